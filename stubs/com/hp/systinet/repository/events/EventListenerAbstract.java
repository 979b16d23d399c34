/* Stand-in for the repository server the module runs in: a listener that the repository calls for the events its descriptor names. */
package com.hp.systinet.repository.events;

import com.hp.systinet.repository.exceptions.RepositoryException;

public abstract class EventListenerAbstract {
    /**
     * Handles the event; an exception stops the repository call.
     * @return the event handed to the next listener.
     */
    public abstract RepositoryEvent onEvent(RepositoryEvent event) throws RepositoryException;
}
