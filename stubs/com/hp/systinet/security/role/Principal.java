/* Stand-in for the repository server the module runs in: a principal, such as a role, by category and name. */
package com.hp.systinet.security.role;

import com.hp.systinet.security.acl.PrincipalCategory;

public class Principal {
    private final PrincipalCategory category;
    private final String name;

    public Principal(PrincipalCategory category, String name) {
        this.category = category;
        this.name = name;
    }

    public static Principal getRolePrincipal(String name) {
        return new Principal(PrincipalCategory.ROLE, name);
    }

    public PrincipalCategory getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
