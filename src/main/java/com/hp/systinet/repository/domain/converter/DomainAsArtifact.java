package com.hp.systinet.repository.domain.converter;

import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;

/**
 * Converts between domains and domain artifacts.
 * 
 */
public interface DomainAsArtifact {
    /**
     * Returns the stored artifact of the domain with the domain's changes applied.
     * @param domain the domain.
     * @return the domain artifact, not saved.
     */
    public HpsoaDomainArtifact asArtifact(Domain domain);

    /**
     * Returns the domain of the artifact.
     * @param artifact the domain artifact.
     * @return the domain.
     */
    public Domain asDomain(HpsoaDomainArtifact artifact);
}
