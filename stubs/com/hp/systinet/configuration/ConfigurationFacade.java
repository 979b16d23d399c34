/* Stand-in for the repository server the module runs in: configuration properties kept in memory by scope and name. */
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.iterate.PropertyCallbackProcessor;
import com.hp.systinet.configuration.scope.Scope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationFacade {
    private final Map<Scope, Map<String, Object>> properties = new LinkedHashMap<Scope, Map<String, Object>>();

    public void setProperty(Scope scope, String name, Object value) {
        properties.computeIfAbsent(scope, s -> new LinkedHashMap<String, Object>()).put(name, value);
    }

    /**
     * Visits a snapshot of the properties, so the processor may remove them.
     */
    public void iterateAll(PropertyCallbackProcessor processor) {
        for (Map.Entry<Scope, Map<String, Object>> scoped : new ArrayList<Map.Entry<Scope, Map<String, Object>>>(properties.entrySet())) {
            for (Map.Entry<String, Object> property : new ArrayList<Map.Entry<String, Object>>(scoped.getValue().entrySet())) {
                processor.onProperty(scoped.getKey(), property.getKey(), property.getValue());
            }
        }
    }

    public void removeProperty(Scope scope, String name) {
        Map<String, Object> scoped = properties.get(scope);
        if (scoped != null) {
            scoped.remove(name);
        }
    }
}
