/* Stand-in for the repository server the module runs in: makes new artifacts by type name; a type it does not know is a plain public-model type. */
package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.generated.artifacts.HpsoaProjectArtifact;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;

public class ArtifactFactory {
    public ArtifactBase newArtifact(String sdmName) {
        switch (sdmName) {
            case "hpsoaDomainArtifact":
                return new HpsoaDomainArtifact();
            case "hpsoaProjectArtifact":
                return new HpsoaProjectArtifact();
            default:
                return new ArtifactBase(new ArtifactDescriptor(sdmName, false));
        }
    }
}
