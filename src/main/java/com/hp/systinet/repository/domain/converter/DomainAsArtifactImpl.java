/*
 * Converts between domain objects and stored domain artifacts in both directions. asArtifact loads
 * the current artifact by the domain's UUID and lets the change-aware domain write its pending
 * changes onto it, so the result is the stored artifact with edits applied; this class does not
 * save it. asDomain wraps an artifact in a cache container after rejecting deleted ones. All three
 * collaborators come in through setters and must be set before either conversion is called.
 */
package com.hp.systinet.repository.domain.converter;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.domain.ChangeAwareDomain;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.cache.DomainCacheContainer;
import com.hp.systinet.repository.domain.exception.NoSuchDomainException;
import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import org.apache.commons.lang.Validate;

public class DomainAsArtifactImpl implements DomainAsArtifact {
    private DomainService domainService;

    private RepositoryService repositoryService;
    private ValuesFactory valuesFactory;

    public void setValuesFactory(ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }

    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setDomainService(DomainService domainService) {
        this.domainService = domainService;
    }

    
    public HpsoaDomainArtifact asArtifact(Domain domain) {
        Validate.notNull(domain);
        Validate.notNull(domain.getDomainId());
        Validate.notNull(domain.getUuid());

        if (!(domain instanceof ChangeAwareDomain)) {
            throw new UnsupportedOperationException(new DomainL10n("EXPECTED_INSTANCE", new Object[]{ChangeAwareDomain.class.getName()}).getString());
        }

        // The UUID is turned into a repository value through its string form. All properties are
        // requested, so the artifact carries every stored value before the domain's changes are
        // laid over it.
        HpsoaDomainArtifact result = (HpsoaDomainArtifact) repositoryService.getArtifact(valuesFactory.toUuid(domain.getUuid().toString()), ArtifactPartSelector.ALL_PROPERTIES);
        // A null result means no artifact exists for that UUID, and it is reported by the domain
        // ID instead.
        if (result == null) {
            throw new NoSuchDomainException(domain.getDomainId());
        }

        ChangeAwareDomain changeAware = (ChangeAwareDomain) domain;
        changeAware.applyChanges(result, valuesFactory);

        return result;
    }

    public Domain asDomain(HpsoaDomainArtifact artifact) {
        Validate.notNull(artifact, "artifact==null");
        Validate.notNull(artifact.get_uuid(), "artifact.uuid==null");
        Validate.notNull(artifact.getR_localId(), "artifact.r_localId==null");

        // is_deleted returns a Boolean, so null counts as not deleted; only an explicit true is
        // rejected.
        if ((artifact.is_deleted() != null) && artifact.is_deleted()) {
            throw new NoSuchDomainException(artifact.getR_localId());
        }

        return new DomainCacheContainer(artifact);
    }
}
