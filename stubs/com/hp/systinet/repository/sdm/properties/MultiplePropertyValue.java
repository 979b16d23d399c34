/* Stand-in for the repository server the module runs in: the values of a multi-valued property. */
package com.hp.systinet.repository.sdm.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiplePropertyValue implements PropertyValue {
    private final List<SinglePropertyValue> values;

    public MultiplePropertyValue(List<SinglePropertyValue> values) {
        this.values = Collections.unmodifiableList(new ArrayList<SinglePropertyValue>(values));
    }

    public List<SinglePropertyValue> getValues() {
        return values;
    }
}
