/* Stand-in for the repository server the module runs in: a project, the public-model artifact that groups the artifacts it consists of. */
package com.hp.systinet.repository.sdm.generated.artifacts;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.propertytypes.DocumentRelationship;

import java.util.ArrayList;
import java.util.List;

public class HpsoaProjectArtifact extends ArtifactBase {
    private static final ArtifactDescriptor DESCRIPTOR = new ArtifactDescriptor("hpsoaProjectArtifact", false,
            new PropertyDescriptor("r_consistsOfGroup", false, true, false));

    public HpsoaProjectArtifact() {
        super(DESCRIPTOR);
    }

    /**
     * Returns the relationships to the artifacts the project consists of, null when none is set.
     */
    public List<DocumentRelationship> getR_consistsOfGroup() {
        MultiplePropertyValue group = (MultiplePropertyValue) getProperty("r_consistsOfGroup");
        if (group == null) {
            return null;
        }
        List<DocumentRelationship> result = new ArrayList<DocumentRelationship>();
        for (SinglePropertyValue value : group.getValues()) {
            result.add((DocumentRelationship) value);
        }
        return result;
    }
}
