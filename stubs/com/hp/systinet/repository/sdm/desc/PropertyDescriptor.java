/* Stand-in for the repository server the module runs in: a property of an artifact type. */
package com.hp.systinet.repository.sdm.desc;

public class PropertyDescriptor {
    private final String sdmName;
    private final boolean systemProperty;
    private final boolean relationship;
    private final boolean incomingRelationship;

    public PropertyDescriptor(String sdmName, boolean systemProperty, boolean relationship, boolean incomingRelationship) {
        this.sdmName = sdmName;
        this.systemProperty = systemProperty;
        this.relationship = relationship;
        this.incomingRelationship = incomingRelationship;
    }

    public String getSdmName() {
        return sdmName;
    }

    public boolean isSystemProperty() {
        return systemProperty;
    }

    public boolean isRelationship() {
        return relationship;
    }

    public boolean isIncomingRelationship() {
        return incomingRelationship;
    }
}
