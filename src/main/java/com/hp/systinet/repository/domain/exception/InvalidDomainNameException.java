/*
 * Runtime exception whose message is the localized INVALID_DOMAIN_NAME text, with the refused id
 * passed as domainId.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;

public class InvalidDomainNameException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidDomainNameException(String domainId) {
        super(new DomainL10n("INVALID_DOMAIN_NAME").arg(domainId).getString());
    }
}
