/*
 * Pre-purge guard for domain artifacts in the system model. It requires the call context to tag
 * the operation as a domain delete, and it makes sure the stored domain's local ID is loaded. It
 * then searches all artifact types, system model included, for ones that still belong to that
 * domain and are not flagged deleted. Any such artifact stops the purge.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.domain.DomainCRUD;
import com.hp.systinet.repository.domain.DomainImplConstants;
import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.EventVetoException;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.List;

/**
 * Checks that API context is used.
 * Checks that the purged domain contains no artifacts that are not deleted.
 */
@EventListenerDescriptor(types = EventType.PURGE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = "hpsoaDomainArtifact", placement = EventPlacement.PRE)
public class DomainPurgeListener extends EventListenerAbstract {

    private RepositoryService repositoryService;

    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    /**
     * A purge is accepted only under the DELETE tag. A missing tag or any other value vetoes, and
     * the message names DELETE.
     */
    private void checkDomainApiContext(RepositoryEvent event) {
        DomainCRUD op = (DomainCRUD) event.getRepositoryCallContextData().get(DomainImplConstants.DOMAIN_CRUD);
        if (op != DomainCRUD.DELETE) {
            throw new EventVetoException(new DomainL10n("DOMAIN_API_CONTEXT_VIOLATED").arg(DomainCRUD.DELETE.name()));
        }
    }

    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {

        checkDomainApiContext(event);

        HpsoaDomainArtifact stored = (HpsoaDomainArtifact) event.getStoredArtifact();
        // The stored artifact may arrive without its properties. When the local ID is not loaded,
        // properties without relations are fetched into the same object before getR_localId is
        // read.
        if (!stored.isPropertyInitialized(DomainImplConstants.LOCALID_PROPERTY)) {
            repositoryService.fetchArtifactProperties(stored, ArtifactPartSelector.NO_RELATIONS);
        }

        String domId = stored.getR_localId();
        // Artifacts point to their domain through _domainId holding its local ID. The _deleted
        // false filter means artifacts that are only marked deleted do not block the purge.
        FindCommand fc = new FindCommand("artifactBase",
                new PropertyFilter("_domainId", domId).combineAnd(new PropertyFilter("_deleted", Boolean.FALSE))
        );
        fc.setArtifactPartSelector(ArtifactPartSelector.NO_PROPERTIES);
        fc.setSearchSystemModel(FindCommand.SearchSystemModel.ALSO_SYSTEM_MODEL);

        List<ArtifactBase> result = repositoryService.findArtifacts(fc);

        if (result.size() > 0) {
            throw new EventVetoException(new DomainL10n("DOMAIN_HAS_ARTIFACTS").arg(domId));
        }

        return event;
    }
}
