/* Stand-in for the repository server the module runs in: a text value. */
package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

public class StringProperty implements SinglePropertyValue {
    private final String value;

    public StringProperty(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
