/* Stand-in for the repository server the module runs in: an update made from a stale copy of an artifact. */
package com.hp.systinet.repository.exceptions;

public class OptimisticLockFailedException extends RepositoryException {
    private static final long serialVersionUID = 1L;

    public OptimisticLockFailedException(String message) {
        super(message);
    }
}
