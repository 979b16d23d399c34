/* Stand-in for the repository server the module runs in: a dimension that scopes configuration properties. */
package com.hp.systinet.configuration.scope;

public enum ScopeDimension {
    DOMAIN
}
