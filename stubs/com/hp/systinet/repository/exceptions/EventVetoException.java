/* Stand-in for the repository server the module runs in: a listener's veto, which stops the repository call. */
package com.hp.systinet.repository.exceptions;

public class EventVetoException extends RepositoryException {
    private static final long serialVersionUID = 1L;

    /**
     * @param message the localized message; its text is the exception's message.
     */
    public EventVetoException(Object message) {
        super(String.valueOf(message));
    }
}
