/* Stand-in for the repository server the module runs in: makes property values. */
package com.hp.systinet.repository.sdm;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import java.util.List;

public class ValuesFactory {
    public Uuid toUuid(String value) {
        return new Uuid(value);
    }

    public MultiplePropertyValue asMultiPropertyValue(List<SinglePropertyValue> values) {
        return new MultiplePropertyValue(values);
    }
}
