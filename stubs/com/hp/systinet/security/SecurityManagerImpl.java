/* Stand-in for the repository server the module runs in: the security manager; it keeps no security context of its own. */
package com.hp.systinet.security;

import com.hp.systinet.security.adapter.SecurityAdapterException;

public class SecurityManagerImpl {
    private static final SecurityManagerImpl INSTANCE = new SecurityManagerImpl();

    public static SecurityManagerImpl instance() {
        return INSTANCE;
    }

    /**
     * The stand-in reads the ACLs when they are asked for, so there is no context to reload.
     */
    public void reloadSecurityContext() throws SecurityAdapterException {
    }
}
