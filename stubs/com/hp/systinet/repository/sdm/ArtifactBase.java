/* Stand-in for the repository server the module runs in: an artifact, whose properties are kept by name; a property is initialized once it is set, even to null. */
package com.hp.systinet.repository.sdm;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArtifactBase {
    private final ArtifactDescriptor descriptor;
    /** System properties hold plain values, the others PropertyValues. */
    private final Map<String, Object> values = new HashMap<String, Object>();

    public ArtifactBase(ArtifactDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ArtifactDescriptor getArtifactDescriptor() {
        return descriptor;
    }

    public String get_artifactSdmName() {
        return descriptor.getSdmName();
    }

    public Uuid get_uuid() {
        return (Uuid) values.get("_uuid");
    }

    public void set_uuid(Uuid uuid) {
        values.put("_uuid", uuid);
    }

    public String get_domainId() {
        return (String) values.get("_domainId");
    }

    public Boolean is_deleted() {
        return (Boolean) values.get("_deleted");
    }

    public Date get_changeTimestamp() {
        return (Date) values.get("_changeTimestamp");
    }

    /**
     * Sets a system property; only the repository does.
     */
    public void setSystemProperty(String name, Object value) {
        values.put(name, value);
    }

    public PropertyValue getProperty(String name) {
        return (PropertyValue) values.get(descriptor.getProperty(name).getSdmName());
    }

    public void setProperty(String name, PropertyValue value) {
        values.put(descriptor.getProperty(name).getSdmName(), value);
    }

    public boolean isPropertyInitialized(String name) {
        return values.containsKey(descriptor.getProperty(name).getSdmName());
    }

    public String getStringProperty(String name) {
        StringProperty property = (StringProperty) getProperty(name);
        return property == null ? null : property.getValue();
    }

    protected void setStringProperty(String name, String value) {
        setProperty(name, value == null ? null : new StringProperty(value));
    }

    /**
     * Returns the plain value of a property, a text for a string property, as filters compare it.
     */
    public Object getValue(String name) {
        Object value = values.get(name);
        return value instanceof StringProperty ? ((StringProperty) value).getValue() : value;
    }

    /**
     * Copies the selected properties that are initialized here to the target, system properties
     * aside.
     */
    public void copyTo(ArtifactBase target, ArtifactPartSelector selector) {
        for (PropertyDescriptor property : descriptor.enumerateProperties()) {
            String name = property.getSdmName();
            if (!property.isSystemProperty() && selector.selects(property) && values.containsKey(name)) {
                target.values.put(name, values.get(name));
            }
        }
    }

    /**
     * Returns a new artifact of the same type with all system properties and the selected others.
     */
    public ArtifactBase copy(ArtifactPartSelector selector) {
        ArtifactBase copy = new ArtifactFactory().newArtifact(get_artifactSdmName());
        for (PropertyDescriptor property : descriptor.enumerateProperties()) {
            if (property.isSystemProperty() && values.containsKey(property.getSdmName())) {
                copy.values.put(property.getSdmName(), values.get(property.getSdmName()));
            }
        }
        copyTo(copy, selector);
        return copy;
    }
}
