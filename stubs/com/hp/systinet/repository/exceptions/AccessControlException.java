/* Stand-in for the repository server the module runs in: a call that the caller may not make. */
package com.hp.systinet.repository.exceptions;

public class AccessControlException extends RepositoryException {
    private static final long serialVersionUID = 1L;

    public AccessControlException(String message) {
        super(message);
    }
}
