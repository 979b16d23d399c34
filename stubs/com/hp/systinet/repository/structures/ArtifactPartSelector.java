/* Stand-in for the repository server the module runs in: which properties of an artifact a call loads. */
package com.hp.systinet.repository.structures;

import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ArtifactPartSelector {
    public static final ArtifactPartSelector ALL_PROPERTIES = new ArtifactPartSelector(true, true);
    public static final ArtifactPartSelector NO_PROPERTIES = new ArtifactPartSelector(false, false);
    public static final ArtifactPartSelector NO_RELATIONS = new ArtifactPartSelector(true, false);
    public static final ArtifactPartSelector RELATIONS = new ArtifactPartSelector(false, true);

    private final boolean properties;
    private final boolean relations;
    private final Set<String> names = new HashSet<String>();

    private ArtifactPartSelector(boolean properties, boolean relations) {
        this.properties = properties;
        this.relations = relations;
    }

    /**
     * Selects the named properties only.
     */
    public ArtifactPartSelector(String... names) {
        this(false, false);
        this.names.addAll(Arrays.asList(names));
    }

    public boolean selects(PropertyDescriptor property) {
        return names.contains(property.getSdmName()) || (property.isRelationship() ? relations : properties);
    }
}
