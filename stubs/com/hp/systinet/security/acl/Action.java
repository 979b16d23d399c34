/* Stand-in for the repository server the module runs in: an action that an ACL grants. */
package com.hp.systinet.security.acl;

public enum Action {
    READ, WRITE
}
