/*
 * Runtime exception whose message is the localized DUPLICATE_DOMAIN_LOCAL_ID text, with the
 * clashing local id as its argument.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;

public class DuplicateDomainLocalIdException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DuplicateDomainLocalIdException(String domainId) {
        super(new DomainL10n("DUPLICATE_DOMAIN_LOCAL_ID").arg(domainId).getString());
    }
}
