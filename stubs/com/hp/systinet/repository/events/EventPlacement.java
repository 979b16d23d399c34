/* Stand-in for the repository server the module runs in: before or after the change an event is fired. */
package com.hp.systinet.repository.events;

public enum EventPlacement {
    PRE, POST
}
