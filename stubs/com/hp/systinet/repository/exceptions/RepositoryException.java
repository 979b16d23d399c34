/* Stand-in for the repository server the module runs in: a failure of a repository call. */
package com.hp.systinet.repository.exceptions;

public class RepositoryException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RepositoryException(String message) {
        super(message);
    }
}
