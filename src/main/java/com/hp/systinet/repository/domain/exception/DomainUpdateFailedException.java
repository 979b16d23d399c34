/*
 * Both constructors build the same localized DOMAIN_UPDATE_FAILED text from the domain id. The
 * second one also keeps the optimistic lock failure as its cause. The tests expect this exception
 * when an update is made from a stale copy.
 */
package com.hp.systinet.repository.domain.exception;

import com.hp.systinet.repository.domain.l10n.DomainL10n;
import com.hp.systinet.repository.exceptions.OptimisticLockFailedException;

public class DomainUpdateFailedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DomainUpdateFailedException(String domainId) {
        super(new DomainL10n("DOMAIN_UPDATE_FAILED").arg(domainId).getString());
    }

    public DomainUpdateFailedException(String domainId, OptimisticLockFailedException cause) {
        super(new DomainL10n("DOMAIN_UPDATE_FAILED").arg(domainId).getString(), cause);
    }
}
