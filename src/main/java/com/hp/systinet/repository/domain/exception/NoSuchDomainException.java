/*
 * Runtime exception whose message is the localized NO_SUCH_DOMAIN text, with the missing domain id
 * as its argument.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;

public class NoSuchDomainException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchDomainException(String domainId) {
        super(new DomainL10n("NO_SUCH_DOMAIN").arg(domainId).getString());
    }
}
