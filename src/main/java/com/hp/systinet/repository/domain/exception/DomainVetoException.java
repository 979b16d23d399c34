/*
 * Wraps the failure that vetoed a domain operation and puts its message into the localized
 * DOMAIN_VETOED text. The cause must not be null.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;

public class DomainVetoException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DomainVetoException(RuntimeException cause) {
        super(new DomainL10n("DOMAIN_VETOED").arg(cause.getMessage()).getString(), cause);
    }
}
