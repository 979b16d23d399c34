package com.hp.systinet.repository.domain;

import com.hp.systinet.audit.EventBaseDescriptor;

/**
 * Audit events used by the domain package.
 * 
 */
public enum DomainAuditEvent {

    /**
     * Domain created.
     * @pattern Domain ^(%1) is created. (Domain name)
     */
    CREATE,

    /**
     * Domain updated.
     * @pattern Domain ^(%1) is updated. (Domain name)
     */
    UPDATE,

    /**
     * Domain deleted.
     * @pattern Domain ^(%1) is deleted. (Domain name)
     */
    DELETE;

    /**
     * Default base id for all events from this enum.
     * @hidden
     */
    private static final long BASE_ID = 19500;

    /**
     * Event base.
     * @hidden
     */
    private static final EventBaseDescriptor BASE =
            new EventBaseDescriptor(BASE_ID, "platform.repository.domain");

    /**
     * Returns event base descriptor.
     * @return event base descriptor.
     * @hidden
     */
    public static EventBaseDescriptor getEventDescriptor() {
        // One descriptor is shared by all three events; its base id must match BASE_ID used in
        // getEventId.
        return BASE;
    }

    /**
     * Returns individual event id.
     * @return event id.
     * @hidden
     */
    public long getEventId() {
        // Ids run from BASE_ID upward in declaration order, so CREATE is 19500, UPDATE 19501 and
        // DELETE 19502. Reordering or inserting constants changes the id of every later event.
        return BASE_ID + ordinal();
    }
}
