/*
 * Pre-create guard for domain artifacts in the system model. It first requires the call context to
 * mark the operation as a domain create. It then reads the local ID from the new artifact and
 * rejects a null or empty value. Finally it searches the system model for domain artifacts that
 * already hold that ID, and any match stops the create.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.domain.DomainCRUD;
import com.hp.systinet.repository.domain.DomainImplConstants;
import com.hp.systinet.repository.domain.exception.DuplicateDomainLocalIdException;
import com.hp.systinet.repository.domain.exception.InvalidDomainNameException;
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
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.List;

/**
 * Checks that API context is used.
 * Checks that no other domain with same localID exists.
 */
@EventListenerDescriptor(types = EventType.CREATE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = {"hpsoaDomainArtifact"}, placement = EventPlacement.PRE)
public class DomainCreateListener extends EventListenerAbstract {

    private RepositoryService repositoryService;

    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    // Reads the operation tag that the call context data holds under the DOMAIN_CRUD key. Any
    // value other than CREATE, including a missing tag (null), vetoes the event, and the message
    // names CREATE.
    private void checkDomainApiContext(RepositoryEvent event) {

        DomainCRUD op = (DomainCRUD) event.getRepositoryCallContextData().get(DomainImplConstants.DOMAIN_CRUD);
        if (op != DomainCRUD.CREATE) {
            throw new EventVetoException(new DomainL10n("DOMAIN_API_CONTEXT_VIOLATED").arg(DomainCRUD.CREATE.name()));
        }
    }


    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {

        // The context check runs before any property is read. A create without the CREATE tag
        // therefore fails with the context message even when its local ID is invalid.
        checkDomainApiContext(event);

        ArtifactBase ab = event.getArtifact();
        String locId = ab.getStringProperty(DomainImplConstants.LOCALID_PROPERTY);

        // An empty string is treated like a missing value and raises the invalid-name exception
        // rather than a veto.
        if (locId == null || locId.length() == 0) {
            throw new InvalidDomainNameException(locId);
        }

        FindCommand fc = new FindCommand("hpsoaDomainArtifact", new PropertyFilter(DomainImplConstants.LOCALID_PROPERTY, locId));
        // Only the number of matches matters, so no properties are loaded and only the system
        // model is searched.
        fc.setArtifactPartSelector(ArtifactPartSelector.NO_PROPERTIES);
        fc.setSearchSystemModel(FindCommand.SearchSystemModel.ONLY_SYSTEM_MODEL);

        List<ArtifactBase> result = repositoryService.findArtifacts(fc);

        // More than one hit means duplicates already exist, and this is reported with its own
        // exception instead of the veto below.
        if (result.size() > 1) {
            //this sholdn't ever happen
            throw new DuplicateDomainLocalIdException(locId);
        }

        // Exactly one existing domain with this local ID blocks the new one.
        if (result.size() > 0) {
            throw new EventVetoException(new DomainL10n("DOMAIN_EXISTS").arg(locId));
        }

        return event;
    }
}
