/* Stand-in for the repository server the module runs in: visits configuration properties. */
package com.hp.systinet.configuration.iterate;

import com.hp.systinet.configuration.scope.Scope;

public interface PropertyCallbackProcessor {
    public void onProperty(Scope scope, String name, Object value);
}
