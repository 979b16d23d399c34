/*
 * Runtime exception whose message is the localized DOMAIN_EXISTS text, with the taken domain id as
 * its argument.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;

public class DomainExistsExeption extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DomainExistsExeption(String domainId) {
        super(new DomainL10n("DOMAIN_EXISTS").arg(domainId).getString());
    }
}
