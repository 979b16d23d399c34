/*
 * Post-purge cleanup for domain artifacts in the system model. It loads the purged domain's local
 * ID if needed and dispatches a DELETE audit event with that ID. It then removes each
 * configuration property whose scope's domain dimension equals the ID, and finally has security
 * domain management drop that domain's security configuration. The steps run in that order in
 * onEvent, so an exception in one step skips the steps after it.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.audit.EventDispatcher;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.iterate.PropertyCallbackProcessor;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.configuration.scope.ScopeDimension;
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
import com.hp.systinet.security.domain.SecurityDomainManagement;

/**
 * Removes configuration properties registered for deleted domain.
 */
@EventListenerDescriptor(types = EventType.PURGE, sdmModels = SdmModelType.SYSTEM, artifactSdmNames = "hpsoaDomainArtifact", placement = EventPlacement.POST)
public class DomainPurgePostListener extends EventListenerAbstract {

    private EventFactory eventFactory;
    private EventDispatcher eventDispatcher;
    private RepositoryService repositoryService;
    private ConfigurationFacade configurationFacade;
    private SecurityDomainManagement securityDomainManagement;

    public void setConfigurationFacade(ConfigurationFacade configurationFacade) {
        this.configurationFacade = configurationFacade;
    }

    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setEventFactory(EventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    public void setSecurityDomainManagement(SecurityDomainManagement securityDomainManagement) {
        this.securityDomainManagement = securityDomainManagement;
    }

    /**
     * Walks all configuration properties through a callback and removes those scoped to this
     * domain. Because equals is called on domainId, a null domain dimension never matches, and
     * such properties are kept.
     */
    private void deleteConfigurationProperties(final String domainId) {
        configurationFacade.iterateAll(new PropertyCallbackProcessor() {
            public void onProperty(Scope scope, String name, Object value) {
                String scopeDomain = scope.getDimensionValue(ScopeDimension.DOMAIN);
                if (domainId.equals(scopeDomain)) {
                    configurationFacade.removeProperty(scope, name);
                }
            }
        });
    }

    private void deleteSecurityConfiguration(String domainId) {
        securityDomainManagement.deleteSecurityDomainConfiguration(domainId);
    }

    public RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException {

        HpsoaDomainArtifact stored = (HpsoaDomainArtifact) event.getStoredArtifact();
        // Only the local ID property is fetched here, a narrower selector than the pre-purge check
        // uses, because nothing else of the stored artifact is read.
        if (!stored.isPropertyInitialized(DomainImplConstants.LOCALID_PROPERTY)) {
            repositoryService.fetchArtifactProperties(stored, new ArtifactPartSelector(DomainImplConstants.LOCALID_PROPERTY));
        }

        String localId = stored.getR_localId();
        // The audit entry is dispatched before any cleanup, so it is already sent if removing
        // configuration fails afterwards.
        eventDispatcher.dispatch(eventFactory.createEvent(DomainAuditEvent.getEventDescriptor(),
                DomainAuditEvent.DELETE, EventResult.INFO, localId, (new DomainL10n("DOMAIN_DELETED").arg(localId)).toString()));

        // Both cleanups key on the local ID, the value that artifacts store in _domainId.
        deleteConfigurationProperties(localId);
        deleteSecurityConfiguration(localId);

        return event;
    }
}
