/*
 * After a system-model domain artifact is updated, this listener makes sure the stored artifact's
 * local id is loaded and dispatches an audit event recording the update under that id. The
 * descriptor annotation binds it to UPDATE events in POST placement for "hpsoaDomainArtifact". The
 * three setters must be called before onEvent runs, because it uses the repository service,
 * factory and dispatcher directly.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.audit.EventDispatcher;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.domain.DomainAuditEvent;
import com.hp.systinet.repository.domain.DomainImplConstants;
import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

@EventListenerDescriptor(types = EventType.UPDATE, artifactSdmNames = "hpsoaDomainArtifact", placement = EventPlacement.POST, sdmModels = SdmModelType.SYSTEM)
public class DomainUpdatePostListener extends EventListenerAbstract {
    private EventFactory eventFactory;
    private EventDispatcher eventDispatcher;
    private RepositoryService repositoryService;

    public void setrepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setEventFactory(EventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    /**
     * Reads the stored artifact from the event, loads its properties if needed, then dispatches
     * one INFO audit event and returns the same event unchanged.
     */
    public RepositoryEvent onEvent(final RepositoryEvent event) throws RepositoryException {
        HpsoaDomainArtifact stored = (HpsoaDomainArtifact)event.getStoredArtifact();
        // The repository is only called when the local id property is not yet initialized on the
        // stored artifact; NO_RELATIONS loads properties without relationship data, which is
        // enough to read the local id.
        if (!stored.isPropertyInitialized(DomainImplConstants.LOCALID_PROPERTY)) {
            repositoryService.fetchArtifactProperties(stored, ArtifactPartSelector.NO_RELATIONS);
        }
        String localId = stored.getR_localId();
        // The local id is used twice: as the audit event's subject and as the argument of the
        // localized "DOMAIN_UPDATED" message.
        eventDispatcher.dispatch(eventFactory.createEvent(DomainAuditEvent.getEventDescriptor(), DomainAuditEvent.UPDATE, EventResult.INFO, localId,
            new DomainL10n("DOMAIN_UPDATED").arg(localId).toString()));
        return event;
    }
}
