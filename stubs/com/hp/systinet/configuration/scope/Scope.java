/* Stand-in for the repository server the module runs in: the scope of a configuration property. */
package com.hp.systinet.configuration.scope;

public class Scope {
    private final ScopeDimension dimension;
    private final String value;

    public Scope(ScopeDimension dimension, String value) {
        this.dimension = dimension;
        this.value = value;
    }

    /**
     * Returns the value of the dimension, null when the scope is not bound to it.
     */
    public String getDimensionValue(ScopeDimension dimension) {
        return this.dimension == dimension ? value : null;
    }
}
