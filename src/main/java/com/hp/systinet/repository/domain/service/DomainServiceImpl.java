/*
 * Implements domain create, read, update, merge and delete on top of the repository service. Each
 * domain is stored as a system-model "hpsoaDomainArtifact" and found by its local id property or
 * by uuid. Results are wrapped in DomainCacheContainer. After a successful repository write,
 * create, update, merge and delete also place the resulting domain into the aspect call context
 * under ASPECT_INFO. The repository service is looked up lazily from the bean factory, so
 * setBeanFactory must have run first. Access-control and optimistic-lock failures become domain
 * exceptions.
 */
package com.hp.systinet.repository.domain.service;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.domain.ChangeAwareDomain;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.DomainBuilder;
import com.hp.systinet.repository.domain.DomainImplConstants;
import com.hp.systinet.repository.domain.aspect.DomainAspectCallContext;
import com.hp.systinet.repository.domain.cache.DomainCacheContainer;
import com.hp.systinet.repository.domain.exception.DomainExistsExeption;
import com.hp.systinet.repository.domain.exception.DomainSecurityException;
import com.hp.systinet.repository.domain.exception.DomainUpdateFailedException;
import com.hp.systinet.repository.domain.exception.DuplicateDomainLocalIdException;
import com.hp.systinet.repository.domain.exception.NoSuchDomainException;
import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.exceptions.AccessControlException;
import com.hp.systinet.repository.exceptions.OptimisticLockFailedException;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.role.Principal;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This implementation of {@link com.hp.systinet.repository.domain.service.DomainService} is
 * backed by {@link com.hp.systinet.repository.RepositoryService}.
 *
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class DomainServiceImpl implements DomainService, BeanFactoryAware {
    private ArtifactFactory artifactFactory;
    private final Object repositoryServiceMonitor = new Object();
    /**
     * Volatile so that a reference published by the double-checked lookup below is seen fully by
     * other threads.
     */
    private volatile RepositoryService repositoryService;
    private ValuesFactory valuesFactory;
    private BeanFactory beanFactory;
    private DomainAspectCallContext aspectCallContext;

    public void setAspectCallContext(final DomainAspectCallContext aspectCallContext) {
        this.aspectCallContext = aspectCallContext;
    }

    public void setArtifactFactory(final ArtifactFactory artifactFactory) {
        this.artifactFactory = artifactFactory;
    }

    public void setValuesFactory(final ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }

    /**
     * Double-checked lazy lookup: the unsynchronized check avoids locking once the bean is set,
     * and the second check inside the lock stops two threads from both fetching
     * "repository.RepositoryService".
     */
    private RepositoryService getRepositoryService() {
        if (repositoryService == null) {
            synchronized (repositoryServiceMonitor) {
                if (repositoryService == null) {
                    repositoryService = beanFactory.getBean("repository.RepositoryService", RepositoryService.class);
                }
            }
        }
        return  repositoryService;
    }

    public Domain getTopLevelDomain() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null when no artifact has this local id; more than one match throws
     * DuplicateDomainLocalIdException.
     */
    public Domain getDomain(final String localId) {
        HpsoaDomainArtifact art = getArtifact(localId);
        if (art == null) {
            return null;
        }
        return new DomainCacheContainer(art);
    }

    /**
     * Deleted artifacts are treated as absent, so a deleted domain yields null.
     */
    public Domain getDomain(final Uuid uuid) {
        HpsoaDomainArtifact art = getArtifact(uuid, false);
        if (art == null) {
            return null;
        }
        return new DomainCacheContainer(art);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Domain updateDomain(final Domain domain) {
        // Looks the target up by uuid, then updates it with the stale-timestamp check enabled.
        HpsoaDomainArtifact gotDomain = getArtifact(domain.getUuid(), false);
        if (gotDomain == null) {
            throw new NoSuchDomainException(domain.getDomainId());
        }
        return updateDomainInternal(domain, gotDomain, true);
    }

    public Domain mergeDomain(Domain from) {
        // Resolves the stored domain by domain id and then reloads it by uuid. The stored artifact
        // is therefore never a deleted one, and the changes are applied without the timestamp
        // check.
        Domain dbDom = getDomain(from.getDomainId());
        if (dbDom == null) {
            throw new NoSuchDomainException(from.getDomainId());
        }
        HpsoaDomainArtifact dbArt = getArtifact(dbDom.getUuid(), false);
        if (dbArt == null) {
            throw new NoSuchDomainException(from.getDomainId());
        }
        return updateDomainInternal(from, dbArt, false);
    }

    /**
     * Requires a ChangeAwareDomain, because changes are applied through its applyChanges onto the
     * loaded artifact.
     */
    private Domain updateDomainInternal(final Domain from, final HpsoaDomainArtifact to, final boolean checkUpdate) {
        if (!(from instanceof ChangeAwareDomain)) {
           throw new UnsupportedOperationException((new DomainL10n("EXPECTED_INSTANCE",
               new Object[]{ChangeAwareDomain.class.getName()})).getString());
        }
        ChangeAwareDomain changeAware = (ChangeAwareDomain)from;
        Long time = changeAware.getTimestamp();
        long artTime = to.get_changeTimestamp().getTime();
        // With checkUpdate set, a caller timestamp older than the stored one is rejected. For
        // example, 1000 against 1500 throws, while 1500 against 1500 passes; a null timestamp
        // always passes.
        if (checkUpdate && time != null && time < artTime) {
            throw new DomainUpdateFailedException(from.getDomainId());
        }
        changeAware.applyChanges(to, valuesFactory);
        Domain result = null;
        try {
            // An access-control failure becomes DomainSecurityException, and an optimistic-lock
            // failure becomes DomainUpdateFailedException carrying the cause.
            result = new DomainCacheContainer((HpsoaDomainArtifact)getRepositoryService().updateArtifact(to));
        } catch (AccessControlException ex) {
            throw new DomainSecurityException(ex);
        } catch (OptimisticLockFailedException ex) {
            throw new DomainUpdateFailedException(from.getDomainId(), ex);
        }

        // Only reached after a successful update, so the call context never holds a domain whose
        // write failed.
        aspectCallContext.getCallContext().put(DomainImplConstants.ASPECT_INFO, result);
        return result;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteDomain(final String localId) {
        HpsoaDomainArtifact gotDomain = getArtifact(localId);
        if (gotDomain == null) {
            throw new NoSuchDomainException(localId);
        }
        try {
            // The artifact is purged, not marked deleted; the call context then gets a container
            // built from the artifact as it was loaded before the purge.
            getRepositoryService().purgeArtifact(gotDomain);
        } catch (AccessControlException ex) {
            throw new DomainSecurityException(ex);
        }
        aspectCallContext.getCallContext().put(DomainImplConstants.ASPECT_INFO, new DomainCacheContainer(gotDomain));
    }

    private HpsoaDomainArtifact getArtifact(final String localId) {
        // Exact match on the local id property, searching the system model only and loading all
        // properties.
        FindCommand fc = new FindCommand("hpsoaDomainArtifact", new PropertyFilter(DomainImplConstants.LOCALID_PROPERTY, localId));
        fc.setArtifactPartSelector(ArtifactPartSelector.ALL_PROPERTIES);
        fc.setSearchSystemModel(FindCommand.SearchSystemModel.ONLY_SYSTEM_MODEL);
        List<ArtifactBase> result = getRepositoryService().findArtifacts(fc);
        // More than one match is an error instead of picking the first.
        if (result.size() > 1) {
            throw new DuplicateDomainLocalIdException(localId);
        }
        if (result.isEmpty()) {
            return null;
        }
        return (HpsoaDomainArtifact)result.get(0);
    }

    private HpsoaDomainArtifact getArtifact(final Uuid uuid, final boolean includeDeleted) {
        // The lang Uuid is converted to the repository's uuid type through its string form.
        HpsoaDomainArtifact gotDomain = (HpsoaDomainArtifact)getRepositoryService().getArtifact(valuesFactory.toUuid(uuid.toString()), ArtifactPartSelector.ALL_PROPERTIES);
        if (gotDomain == null || (!includeDeleted && Boolean.TRUE.equals(gotDomain.is_deleted()))) {
            return null;
        }
        return gotDomain;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Domain createDomain(final String localId, final String parentDomainId, final String name, final String description) {
        return createDomain((new DomainBuilder()).name(name).description(description)
            .domainId(localId).parentId(parentDomainId).build());
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Domain createDomain(final Domain template) {
        // A missing parent defaults to "topLevelDomain". The parent must exist and the local id
        // must be unused before any artifact is built.
        String parentDomainId = template.getParentDomainId();
        String localId = template.getDomainId();
        if (parentDomainId == null) {
            parentDomainId = "topLevelDomain";
        }
        HpsoaDomainArtifact parent = getArtifact(parentDomainId);
        if (parent == null) {
            throw new NoSuchDomainException(parentDomainId);
        }
        HpsoaDomainArtifact domArt = getArtifact(localId);
        if (domArt != null) {
            throw new DomainExistsExeption(localId);
        }
        domArt = (HpsoaDomainArtifact)artifactFactory.newArtifact("hpsoaDomainArtifact");
        // A ChangeAwareDomain applies its own changes. Any other template has its name,
        // description, local id and location copied directly.
        if (template instanceof ChangeAwareDomain) {
            ChangeAwareDomain changeAware = (ChangeAwareDomain)template;
            changeAware.applyChanges(domArt, valuesFactory);
        } else {
            domArt.setName(template.getName());
            domArt.setDescription(template.getDescription());
            domArt.setR_localId(localId);
            domArt.setR_location(template.getLocation());
        }
        // A template uuid is kept on the new artifact; without one, no uuid is set here.
        if (template.getUuid() != null) {
            domArt.set_uuid(valuesFactory.toUuid(template.getUuid().toString()));
        }
        // The new artifact is created under the parent domain id.
        getRepositoryService().createArtifact(domArt, null, parentDomainId);
        // Grants the "Administrator" role principal, paired with the new local id, READ and WRITE
        // on the new artifact. This relies on domArt carrying its uuid once createArtifact
        // returns.
        PrincipalWithActions pwa = new PrincipalWithActions(Principal.getRolePrincipal("Administrator"),
            localId, Arrays.asList(Action.READ, Action.WRITE));
        getRepositoryService().addAcl(domArt.get_uuid(), Arrays.asList(pwa));
        Domain result = new DomainCacheContainer(domArt);
        aspectCallContext.getCallContext().put(DomainImplConstants.ASPECT_INFO, result);
        return result;
    }

    public List<Domain> getChildDomains(final String localId) {
        List<Domain> result = new LinkedList<Domain>();
        // Children are domain artifacts whose "_domainId" equals the given local id;
        // "topLevelDomain" is skipped, so it never appears as a child.
        FindCommand fc = new FindCommand("hpsoaDomainArtifact", new PropertyFilter("_domainId", localId));
        fc.setArtifactPartSelector(ArtifactPartSelector.ALL_PROPERTIES);
        fc.setSearchSystemModel(FindCommand.SearchSystemModel.ONLY_SYSTEM_MODEL);
        List<ArtifactBase> arts = getRepositoryService().findArtifacts(fc);
        for (ArtifactBase ab : arts) {
            String subLid = ab.getStringProperty(DomainImplConstants.LOCALID_PROPERTY);
            if ("topLevelDomain".equals(subLid)) {
                continue;
            }
            result.add(new DomainCacheContainer((HpsoaDomainArtifact)ab));
        }
        return result;
    }

    public List<Domain> listDomains() {
        List<Domain> result = new LinkedList<Domain>();
        // No filter is applied, so every system-model domain artifact is returned, including
        // "topLevelDomain".
        FindCommand fc = new FindCommand("hpsoaDomainArtifact");
        fc.setArtifactPartSelector(ArtifactPartSelector.ALL_PROPERTIES);
        fc.setSearchSystemModel(FindCommand.SearchSystemModel.ONLY_SYSTEM_MODEL);
        List<ArtifactBase> arts = getRepositoryService().findArtifacts(fc);
        for (ArtifactBase ab : arts) {
            result.add(new DomainCacheContainer((HpsoaDomainArtifact)ab));
        }
        return result;
    }

    public List<Domain> getChildDomainsDeep(String localId) {
        throw new UnsupportedOperationException();
    }

    public List<Domain> getParentDomains(final String localId) {
        throw new UnsupportedOperationException();
    }
}
