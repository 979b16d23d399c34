/*
 * Wraps an AccessControlException as its cause and puts that cause's message into the localized
 * DOMAIN_SECURITY text. The cause must not be null.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.exceptions.AccessControlException;

public class DomainSecurityException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DomainSecurityException(AccessControlException cause) {
        super(new DomainL10n("DOMAIN_SECURITY").arg(cause.getMessage()).getString(), cause);
    }
}
