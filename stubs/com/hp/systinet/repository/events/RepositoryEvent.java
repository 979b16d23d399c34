/* Stand-in for the repository server the module runs in: an event around a repository call. */
package com.hp.systinet.repository.events;

import com.hp.systinet.repository.sdm.ArtifactBase;

import java.util.Map;

public class RepositoryEvent {
    private final ArtifactBase artifact;
    private final ArtifactBase storedArtifact;
    private final String sdmName;
    private final String domainId;
    private final Map<String, Object> repositoryCallContextData;

    /**
     * @param artifact the artifact the call carries, null for a move.
     * @param storedArtifact the artifact as stored, null for a create.
     * @param domainId the domain the artifact is created in or moved to, else its domain.
     */
    public RepositoryEvent(ArtifactBase artifact, ArtifactBase storedArtifact, String sdmName, String domainId,
            Map<String, Object> repositoryCallContextData) {
        this.artifact = artifact;
        this.storedArtifact = storedArtifact;
        this.sdmName = sdmName;
        this.domainId = domainId;
        this.repositoryCallContextData = repositoryCallContextData;
    }

    public ArtifactBase getArtifact() {
        return artifact;
    }

    public ArtifactBase getStoredArtifact() {
        return storedArtifact;
    }

    public String getSdmName() {
        return sdmName;
    }

    public String getDomainId() {
        return domainId;
    }

    public Map<String, Object> getRepositoryCallContextData() {
        return repositoryCallContextData;
    }
}
