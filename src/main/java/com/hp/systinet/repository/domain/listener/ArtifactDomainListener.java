/*
 * Pre-create veto hook for artifacts in the public and system models. It lets a create through
 * only when the new artifact names a domain ID that the domain service resolves. Otherwise it
 * aborts the create with a localized message carrying the artifact UUID and the offending ID.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.EventVetoException;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.ArtifactBase;

/**
 * Event listener that is responsible for disallowing creating of artifact with non-existing domain ID.
 */
@EventListenerDescriptor(types = EventType.CREATE, sdmModels = {SdmModelType.PUBLIC, SdmModelType.SYSTEM}, placement = EventPlacement.PRE)
public class ArtifactDomainListener extends EventListenerAbstract {

    private DomainService domainService;

    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {
        ArtifactBase ab = event.getArtifact();

        //all artifacts of this type are validated by DomainCreateListener
        if ("hpsoaDomainArtifact".equals(event.getSdmName())) {
            return event;
        }

        String domainId = ab.get_domainId();

        // A null domain ID is rejected without querying the service. A non-null ID passes only
        // when getDomain returns a non-null domain.
        if (domainId != null && domainService.getDomain(domainId) != null) {
            return event;
        } else {
            // Throwing stops the create before it happens. The message takes the UUID first and
            // the domain ID second, and that ID may be null here.
            throw new EventVetoException(
                    (new DomainL10n("NON_EXISTING_DOMAIN_ASSIGNED")).
                            arg(ab.get_uuid().toString()).arg(domainId));
        }
    }
}
