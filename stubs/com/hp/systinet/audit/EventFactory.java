/* Stand-in for the repository server the module runs in: makes an audit event, here the line that the dispatcher prints. */
package com.hp.systinet.audit;

public class EventFactory {
    /**
     * The event id is the base id of the descriptor plus the ordinal of the event constant.
     */
    public String createEvent(EventBaseDescriptor descriptor, Enum<?> event, EventResult result, String subject, String message) {
        return descriptor.getName() + " " + (descriptor.getBaseId() + event.ordinal()) + " " + result + " " + subject + ": " + message;
    }
}
