/*
 * Wraps a runtime failure as its cause and puts that cause's message into the localized
 * DOMAIN_PROCESSING text. The cause must not be null.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;

public class DomainProcessingException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DomainProcessingException(RuntimeException cause) {
        super(new DomainL10n("DOMAIN_PROCESSING").arg(cause.getMessage()).getString(), cause);
    }
}
