/* Stand-in for the repository server the module runs in: the system-model artifact that stores a domain. */
package com.hp.systinet.repository.sdm.generated.artifacts.sys;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

public class HpsoaDomainArtifact extends ArtifactBase {
    private static final ArtifactDescriptor DESCRIPTOR = new ArtifactDescriptor("hpsoaDomainArtifact", true,
            new PropertyDescriptor("r_localId", false, false, false),
            new PropertyDescriptor("r_location", false, false, false));

    public HpsoaDomainArtifact() {
        super(DESCRIPTOR);
    }

    public String getName() {
        return getStringProperty("name");
    }

    public void setName(String name) {
        setStringProperty("name", name);
    }

    public void setDescription(String description) {
        setStringProperty("description", description);
    }

    public String getR_localId() {
        return getStringProperty("r_localId");
    }

    public void setR_localId(String localId) {
        setStringProperty("r_localId", localId);
    }

    public void setR_location(String location) {
        setStringProperty("r_location", location);
    }
}
