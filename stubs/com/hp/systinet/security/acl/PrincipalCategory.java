/* Stand-in for the repository server the module runs in: the kind of a principal. */
package com.hp.systinet.security.acl;

public enum PrincipalCategory {
    ROLE
}
