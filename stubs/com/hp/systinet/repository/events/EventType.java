/* Stand-in for the repository server the module runs in: the kinds of repository events. */
package com.hp.systinet.repository.events;

public enum EventType {
    CREATE, UPDATE, DELETE, PURGE, UNDELETE, MOVE_TO_DOMAIN
}
