/* Stand-in for the repository server the module runs in: marks a value that is never null. */
package com.hp.systinet.annotation;

public @interface NotNull {
}
