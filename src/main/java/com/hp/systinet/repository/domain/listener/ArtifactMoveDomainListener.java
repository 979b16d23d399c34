/*
 * Pre-move veto hook for public and system artifacts. It first forbids moving a domain artifact
 * that is not deleted, judged on the stored copy. It then requires the target domain ID carried on
 * the event to resolve through the domain service. Any failure throws a localized veto; otherwise
 * the event passes on unchanged.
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
 * Listener that disallows moving artifacts to non-existing domains 
 */
@EventListenerDescriptor(types = EventType.MOVE_TO_DOMAIN, sdmModels = {SdmModelType.PUBLIC, SdmModelType.SYSTEM}, placement = EventPlacement.PRE)
public class ArtifactMoveDomainListener extends EventListenerAbstract {

    private DomainService domainService;

    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    public RepositoryEvent onEvent(RepositoryEvent repositoryEvent) throws RepositoryException {

        ArtifactBase stored = repositoryEvent.getStoredArtifact();

        String sdmName = stored.get_artifactSdmName();

        //a domain artifact that is not deleted must not be moved to another domain
        if ("hpsoaDomainArtifact".equals(sdmName) && (!Boolean.TRUE.equals(stored.is_deleted()))) {
            // Reached when is_deleted is false or null, because Boolean.TRUE.equals treats null as
            // not deleted. Domain artifacts flagged deleted fall through to the target check
            // below.
            throw new EventVetoException(new DomainL10n("DOMAIN_REPARENTED"));
        }

        // The target domain comes from the event, not from either artifact. If it is unknown, the
        // veto names the stored artifact's UUID and that ID.
        String domainId = repositoryEvent.getDomainId();
        if (domainService.getDomain(domainId) == null) {
            throw new EventVetoException(
                    (new DomainL10n("NON_EXISTING_DOMAIN_ASSIGNED")).
                            arg(stored.get_uuid().toString()).arg(domainId));
        }

        return repositoryEvent;
    }
}
