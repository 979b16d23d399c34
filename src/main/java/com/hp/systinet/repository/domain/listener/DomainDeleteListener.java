/*
 * Pre-delete listener for domain artifacts in the system model. It vetoes every delete that
 * reaches it with a localized failure message, so a plain delete never removes a domain artifact.
 * Purge and undelete of domains are handled by separate listeners.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.EventVetoException;
import com.hp.systinet.repository.exceptions.RepositoryException;

@EventListenerDescriptor(types = EventType.DELETE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = "hpsoaDomainArtifact", placement = EventPlacement.PRE)
public class DomainDeleteListener extends EventListenerAbstract {

    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {
        throw new EventVetoException(new DomainL10n("DELETE_DOMAIN_FAIL"));
    }
}
