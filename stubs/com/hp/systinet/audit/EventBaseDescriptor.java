/* Stand-in for the repository server the module runs in: the base id and name that a family of audit events shares. */
package com.hp.systinet.audit;

public class EventBaseDescriptor {
    private final long baseId;
    private final String name;

    public EventBaseDescriptor(long baseId, String name) {
        this.baseId = baseId;
        this.name = name;
    }

    public long getBaseId() {
        return baseId;
    }

    public String getName() {
        return name;
    }
}
