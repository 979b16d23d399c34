/* Stand-in for the repository server the module runs in: a failure of the security adapter. */
package com.hp.systinet.security.adapter;

public class SecurityAdapterException extends Exception {
    private static final long serialVersionUID = 1L;
}
