/* Stand-in for the repository server the module runs in: one value of a property. */
package com.hp.systinet.repository.sdm.properties;

public interface SinglePropertyValue extends PropertyValue {
}
