/* Stand-in for the repository server the module runs in: an artifact type, its model and its properties. */
package com.hp.systinet.repository.sdm.desc;

import com.hp.systinet.repository.sdm.exceptions.InvalidPropertyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArtifactDescriptor {
    private final String sdmName;
    private final boolean systemModel;
    private final Map<String, PropertyDescriptor> properties = new LinkedHashMap<String, PropertyDescriptor>();

    /**
     * Every type has the system properties _uuid, _domainId, _deleted and _changeTimestamp and
     * the properties name and description, then its own.
     */
    public ArtifactDescriptor(String sdmName, boolean systemModel, PropertyDescriptor... own) {
        this.sdmName = sdmName;
        this.systemModel = systemModel;
        for (String name : Arrays.asList("_uuid", "_domainId", "_deleted", "_changeTimestamp")) {
            properties.put(name, new PropertyDescriptor(name, true, false, false));
        }
        for (String name : Arrays.asList("name", "description")) {
            properties.put(name, new PropertyDescriptor(name, false, false, false));
        }
        for (PropertyDescriptor property : own) {
            properties.put(property.getSdmName(), property);
        }
    }

    public String getSdmName() {
        return sdmName;
    }

    public boolean isSystemModel() {
        return systemModel;
    }

    public Collection<PropertyDescriptor> enumerateProperties() {
        return properties.values();
    }

    public PropertyDescriptor getProperty(String name) {
        PropertyDescriptor property = properties.get(name);
        if (property == null) {
            throw new InvalidPropertyException(sdmName + " has no property " + name);
        }
        return property;
    }
}
