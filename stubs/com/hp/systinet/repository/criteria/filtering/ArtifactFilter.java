/* Stand-in for the repository server the module runs in: a condition that found artifacts meet. */
package com.hp.systinet.repository.criteria.filtering;

import com.hp.systinet.repository.sdm.ArtifactBase;

public abstract class ArtifactFilter {
    public abstract boolean matches(ArtifactBase artifact);

    /**
     * Returns a filter that both this and the other filter must pass.
     */
    public ArtifactFilter combineAnd(final ArtifactFilter other) {
        final ArtifactFilter self = this;
        return new ArtifactFilter() {
            public boolean matches(ArtifactBase artifact) {
                return self.matches(artifact) && other.matches(artifact);
            }
        };
    }
}
