/* Stand-in for the repository server the module runs in: a relationship to another artifact. */
package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

public class DocumentRelationship implements SinglePropertyValue {
    private final Uuid targetId;

    public DocumentRelationship(Uuid targetId) {
        this.targetId = targetId;
    }

    public Uuid getTargetId() {
        return targetId;
    }
}
