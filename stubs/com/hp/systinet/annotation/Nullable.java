/* Stand-in for the repository server the module runs in: marks a value that may be null. */
package com.hp.systinet.annotation;

public @interface Nullable {
}
