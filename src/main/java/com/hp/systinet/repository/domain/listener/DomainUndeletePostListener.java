/*
 * After a domain artifact in the system model is undeleted, sends an audit event keyed by its
 * local ID. It uses the CREATE audit type and the same localized "created" text as the create
 * listener, so an undelete is recorded like a new domain. The repository event is returned
 * unaltered.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.audit.EventDispatcher;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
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

@EventListenerDescriptor(types = EventType.UNDELETE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = {"hpsoaDomainArtifact"}, placement = EventPlacement.POST)
public class DomainUndeletePostListener extends EventListenerAbstract {

    private EventFactory eventFactory;
    private EventDispatcher eventDispatcher;

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setEventFactory(EventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {

        // The local ID is read from the stored artifact, without the fetch that the purge
        // listeners perform when that property is not loaded.
        String locId = event.getStoredArtifact().getStringProperty(DomainImplConstants.LOCALID_PROPERTY);
        eventDispatcher.dispatch(eventFactory.createEvent(DomainAuditEvent.getEventDescriptor(),
                DomainAuditEvent.CREATE, EventResult.INFO, locId, (new DomainL10n("DOMAIN_CREATED").arg(locId)).toString()));
        return event;
    }
}
