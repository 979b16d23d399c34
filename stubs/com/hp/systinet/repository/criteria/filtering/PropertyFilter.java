/* Stand-in for the repository server the module runs in: a property, system ones too, equal to a value. */
package com.hp.systinet.repository.criteria.filtering;

import com.hp.systinet.repository.sdm.ArtifactBase;

import java.util.Objects;

public class PropertyFilter extends ArtifactFilter {
    private final String name;
    private final Object value;

    public PropertyFilter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public boolean matches(ArtifactBase artifact) {
        return Objects.equals(artifact.getValue(name), value);
    }
}
