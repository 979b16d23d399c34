/*
 * After a domain artifact is created in the system model, sends an audit event of type CREATE with
 * an INFO result. The event is keyed by the new domain's local ID and carries a localized
 * "created" text. The repository event itself is returned unaltered.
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

@EventListenerDescriptor(types = EventType.CREATE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = {"hpsoaDomainArtifact"}, placement = EventPlacement.POST)
public class DomainCreatePostListener extends EventListenerAbstract {

    private EventFactory eventFactory;
    private EventDispatcher eventDispatcher;

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setEventFactory(EventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {

        // The same local ID serves as the audit subject and as the argument of the localized
        // message, which is turned into text with toString.
        String locId = event.getArtifact().getStringProperty(DomainImplConstants.LOCALID_PROPERTY);
        eventDispatcher.dispatch(eventFactory.createEvent(DomainAuditEvent.getEventDescriptor(),
                DomainAuditEvent.CREATE, EventResult.INFO, locId, (new DomainL10n("DOMAIN_CREATED").arg(locId)).toString()));
        return event;
    }
}
