package com.hp.systinet.repository.domain.event;

import com.hp.systinet.repository.domain.Domain;

/**
 * Called after a domain is created through the domain service.
 * 
 */
public interface DomainCreatedListener {
    /**
     * Called once per created domain, with that domain as argument.
     */
    public void onDomainCreated(Domain domain);
}
