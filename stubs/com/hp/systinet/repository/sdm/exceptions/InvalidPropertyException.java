/* Stand-in for the repository server the module runs in: a property that the artifact type does not have. */
package com.hp.systinet.repository.sdm.exceptions;

import com.hp.systinet.repository.exceptions.RepositoryException;

public class InvalidPropertyException extends RepositoryException {
    private static final long serialVersionUID = 1L;

    public InvalidPropertyException(String message) {
        super(message);
    }
}
