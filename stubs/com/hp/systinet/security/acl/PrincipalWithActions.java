/* Stand-in for the repository server the module runs in: the actions granted to a principal of a role domain. */
package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

import java.util.List;

public class PrincipalWithActions {
    private final Principal principal;
    private final String roleDomainId;
    private final List<Action> actions;

    public PrincipalWithActions(Principal principal, String roleDomainId, List<Action> actions) {
        this.principal = principal;
        this.roleDomainId = roleDomainId;
        this.actions = actions;
    }

    public String getRoleDomainId() {
        return roleDomainId;
    }

    public PrincipalCategory getPrincipalCategory() {
        return principal.getCategory();
    }

    public String getPrincipal() {
        return principal.getName();
    }
}
