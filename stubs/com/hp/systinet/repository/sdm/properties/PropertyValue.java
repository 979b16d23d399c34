/* Stand-in for the repository server the module runs in: the value of an artifact property. */
package com.hp.systinet.repository.sdm.properties;

public interface PropertyValue {
}
