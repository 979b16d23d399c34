/*
 * Pre-update guard for domain artifacts in the system model. It requires the call context to carry
 * a CREATE or UPDATE tag, and then it blocks any change to the local ID. When the update carries
 * that property, the stored value is loaded if needed and compared, and any difference vetoes the
 * update. Updates that leave the local ID out pass once the context check succeeds.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.RepositoryService;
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
import com.hp.systinet.repository.sdm.exceptions.InvalidPropertyException;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.EnumSet;

/**
 * Checks that API context is used.
 * Checks that the local ID of the domain is not changed.
 */
@EventListenerDescriptor(types = EventType.UPDATE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = {"hpsoaDomainArtifact"}, placement = EventPlacement.PRE)
public class DomainUpdateListener extends EventListenerAbstract {

    private RepositoryService repositoryService;

    public void setrepositoryService(RepositoryService publicRepositoryService) {
        this.repositoryService = publicRepositoryService;
    }

    private void checkDomainApiContext(RepositoryEvent event) {

        DomainCRUD op = (DomainCRUD) event.getRepositoryCallContextData().get(DomainImplConstants.DOMAIN_CRUD);
        // Both CREATE and UPDATE tags are accepted here, whereas the create and purge guards each
        // accept one. A null tag is not in the set, so it vetoes.
        if (!EnumSet.of(DomainCRUD.CREATE, DomainCRUD.UPDATE).contains(op)) {
            throw new EventVetoException(new DomainL10n("DOMAIN_API_CONTEXT_VIOLATED").arg(DomainCRUD.UPDATE.name()));
        }
    }


    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {
        checkDomainApiContext(event);

        checkLocalId(event);

        return event;
    }

    private void checkLocalId(RepositoryEvent event) throws InvalidPropertyException, EventVetoException {
        HpsoaDomainArtifact update = (HpsoaDomainArtifact) event.getArtifact();
        HpsoaDomainArtifact stored = (HpsoaDomainArtifact) event.getStoredArtifact();

        // An update that does not set the local ID cannot change it, so no fetch or comparison is
        // needed.
        if (!update.isPropertyInitialized(DomainImplConstants.LOCALID_PROPERTY)) {
            return;
        }

        if (!stored.isPropertyInitialized(DomainImplConstants.LOCALID_PROPERTY)) {
            repositoryService.fetchArtifactProperties(stored, ArtifactPartSelector.NO_RELATIONS);
        }

        // The check calls equals on the update's value, so it is case-sensitive; for example,
        // changing "sales" to "Sales" vetoes the update.
        if (!update.getR_localId().equals(stored.getR_localId())) {
            throw new EventVetoException(new DomainL10n("LOCAL_ID_UPDATE"));
        }
    }
}
