/* Stand-in for the repository server the module runs in: a default ACE, the action that a principal of a role domain gets on
   the artifacts of a domain. */
package com.hp.systinet.security.acl;

import java.util.HashSet;
import java.util.Set;

public class DefaultAce {
    private final String name;
    private final PrincipalCategory category;
    private final Action action;
    private String roleDomainId;
    private final String domainId;
    private Set<DefaultAceCondition> conditions = new HashSet<DefaultAceCondition>();

    public DefaultAce(String name, PrincipalCategory category, Action action, String roleDomainId, String domainId) {
        this.name = name;
        this.category = category;
        this.action = action;
        this.roleDomainId = roleDomainId;
        this.domainId = domainId;
    }

    public String getName() {
        return name;
    }

    public PrincipalCategory getCategory() {
        return category;
    }

    public Action getAction() {
        return action;
    }

    public String getRoleDomainId() {
        return roleDomainId;
    }

    public void setRoleDomainId(String roleDomainId) {
        this.roleDomainId = roleDomainId;
    }

    public String getDomainId() {
        return domainId;
    }

    public Set<DefaultAceCondition> getConditions() {
        return conditions;
    }

    public void setConditions(Set<DefaultAceCondition> conditions) {
        this.conditions = conditions;
    }
}
