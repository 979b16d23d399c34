/* Stand-in for the repository server the module runs in: the artifact store, kept in memory by uuid. It hands out and
   takes in copies, and fires the PRE and POST events of each change to the listener beans whose
   descriptor matches. */
package com.hp.systinet.repository;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.OptimisticLockFailedException;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.security.acl.PrincipalWithActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class RepositoryService implements ApplicationContextAware {
    private final Map<Uuid, ArtifactBase> artifacts = new LinkedHashMap<Uuid, ArtifactBase>();
    private final Map<Uuid, List<PrincipalWithActions>> acls = new HashMap<Uuid, List<PrincipalWithActions>>();
    private final ThreadLocal<Map<String, Object>> callContext = ThreadLocal.withInitial(HashMap::new);
    private ApplicationContext applicationContext;
    private long lastTimestamp;

    /**
     * Starts as a freshly installed server: the top level domain, which is in itself, and the
     * default domain under it.
     */
    public RepositoryService() {
        installDomain("topLevelDomain", "Top Level Domain");
        installDomain("defaultDomain", "Default Domain");
    }

    private void installDomain(String localId, String name) {
        HpsoaDomainArtifact domain = new HpsoaDomainArtifact();
        domain.setR_localId(localId);
        domain.setName(name);
        stamp(domain, "topLevelDomain");
        artifacts.put(domain.get_uuid(), domain);
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Map<String, Object> getRepositoryCallContext() {
        return callContext.get();
    }

    public ArtifactBase getArtifact(Uuid uuid, ArtifactPartSelector selector) {
        ArtifactBase stored = artifacts.get(uuid);
        return stored == null ? null : stored.copy(selector);
    }

    public List<ArtifactBase> findArtifacts(FindCommand command) {
        List<ArtifactBase> result = new ArrayList<ArtifactBase>();
        for (ArtifactBase stored : artifacts.values()) {
            if (command.matches(stored)) {
                result.add(stored.copy(command.getArtifactPartSelector()));
            }
        }
        return result;
    }

    public void fetchArtifactProperties(ArtifactBase artifact, ArtifactPartSelector selector) {
        stored(artifact.get_uuid()).copyTo(artifact, selector);
    }

    /**
     * Stores a new artifact in the domain; the artifact given gets its uuid, unless it has one,
     * its domain, the deleted flag and a change timestamp.
     * @param acl the artifact's first ACL, null for none.
     */
    public void createArtifact(ArtifactBase artifact, List<PrincipalWithActions> acl, String domainId) {
        stamp(artifact, domainId);
        fireEvent(EventType.CREATE, EventPlacement.PRE, artifact, null, domainId);
        artifacts.put(artifact.get_uuid(), artifact.copy(ArtifactPartSelector.ALL_PROPERTIES));
        if (acl != null) {
            addAcl(artifact.get_uuid(), acl);
        }
        fireEvent(EventType.CREATE, EventPlacement.POST, artifact, null, domainId);
    }

    /**
     * Saves the initialized properties of the artifact, which must carry the stored change
     * timestamp, and returns the saved artifact with a newer one.
     */
    public ArtifactBase updateArtifact(ArtifactBase artifact) {
        ArtifactBase stored = stored(artifact.get_uuid());
        if (!stored.get_changeTimestamp().equals(artifact.get_changeTimestamp())) {
            throw new OptimisticLockFailedException("Artifact " + artifact.get_uuid() + " was changed since it was read");
        }
        fireEvent(EventType.UPDATE, EventPlacement.PRE, artifact, stored.copy(ArtifactPartSelector.NO_RELATIONS), stored.get_domainId());
        ArtifactBase saved = stored.copy(ArtifactPartSelector.ALL_PROPERTIES);
        artifact.copyTo(saved, ArtifactPartSelector.ALL_PROPERTIES);
        saved.setSystemProperty("_changeTimestamp", nextTimestamp());
        artifacts.put(saved.get_uuid(), saved);
        fireEvent(EventType.UPDATE, EventPlacement.POST, artifact, saved.copy(ArtifactPartSelector.NO_RELATIONS), saved.get_domainId());
        return saved.copy(ArtifactPartSelector.ALL_PROPERTIES);
    }

    public void purgeArtifact(ArtifactBase artifact) {
        ArtifactBase stored = stored(artifact.get_uuid());
        fireEvent(EventType.PURGE, EventPlacement.PRE, artifact, stored.copy(ArtifactPartSelector.NO_RELATIONS), stored.get_domainId());
        artifacts.remove(stored.get_uuid());
        acls.remove(stored.get_uuid());
        fireEvent(EventType.PURGE, EventPlacement.POST, artifact, stored.copy(ArtifactPartSelector.NO_RELATIONS), stored.get_domainId());
    }

    public void moveToDomain(Uuid uuid, String domainId) {
        ArtifactBase stored = stored(uuid);
        fireEvent(EventType.MOVE_TO_DOMAIN, EventPlacement.PRE, null, stored.copy(ArtifactPartSelector.NO_RELATIONS), domainId);
        stored.setSystemProperty("_domainId", domainId);
        fireEvent(EventType.MOVE_TO_DOMAIN, EventPlacement.POST, null, stored.copy(ArtifactPartSelector.NO_RELATIONS), domainId);
    }

    public void addAcl(Uuid uuid, List<PrincipalWithActions> acl) {
        acls.computeIfAbsent(uuid, u -> new ArrayList<PrincipalWithActions>()).addAll(acl);
    }

    /**
     * Hands the event to each listener bean whose descriptor names its type, placement, model and
     * artifact type, with the call context as its data.
     * @param artifact the artifact the call carries, null for a move.
     * @param stored the artifact as stored, null for a create.
     */
    public void fireEvent(EventType type, EventPlacement placement, ArtifactBase artifact, ArtifactBase stored, String domainId) {
        ArtifactBase subject = artifact != null ? artifact : stored;
        String sdmName = subject.get_artifactSdmName();
        SdmModelType model = subject.getArtifactDescriptor().isSystemModel() ? SdmModelType.SYSTEM : SdmModelType.PUBLIC;
        RepositoryEvent event = new RepositoryEvent(artifact, stored, sdmName, domainId, getRepositoryCallContext());
        for (EventListenerAbstract listener : applicationContext.getBeansOfType(EventListenerAbstract.class).values()) {
            EventListenerDescriptor descriptor = listener.getClass().getAnnotation(EventListenerDescriptor.class);
            if (descriptor != null && descriptor.placement() == placement
                    && Arrays.asList(descriptor.types()).contains(type)
                    && Arrays.asList(descriptor.sdmModels()).contains(model)
                    && (descriptor.artifactSdmNames().length == 0 || Arrays.asList(descriptor.artifactSdmNames()).contains(sdmName))) {
                event = listener.onEvent(event);
            }
        }
    }

    private void stamp(ArtifactBase artifact, String domainId) {
        if (artifact.get_uuid() == null) {
            artifact.set_uuid(new Uuid(UUID.randomUUID().toString()));
        }
        artifact.setSystemProperty("_domainId", domainId);
        artifact.setSystemProperty("_deleted", Boolean.FALSE);
        artifact.setSystemProperty("_changeTimestamp", nextTimestamp());
    }

    private ArtifactBase stored(Uuid uuid) {
        ArtifactBase stored = artifacts.get(uuid);
        if (stored == null) {
            throw new RepositoryException("No artifact " + uuid);
        }
        return stored;
    }

    /**
     * Change timestamps grow strictly, even within one millisecond.
     */
    private Date nextTimestamp() {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return new Date(lastTimestamp);
    }
}
