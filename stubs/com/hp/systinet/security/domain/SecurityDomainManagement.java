/* Stand-in for the repository server the module runs in: the security configuration of domains. */
package com.hp.systinet.security.domain;

public interface SecurityDomainManagement {
    /**
     * Drops what the ACLs hold for the domain.
     */
    public void deleteSecurityDomainConfiguration(String domainId);
}
