/* Stand-in for the repository server the module runs in: the default ACEs of domains and the create permissions of artifact
   types, kept in memory. It is also the security domain management, so both work on one ACL. */
package com.hp.systinet.repository;

import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.domain.SecurityDomainManagement;
import com.hp.systinet.security.role.Principal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepositoryAcl implements SecurityDomainManagement {
    private final List<DefaultAce> defaultAcl = new ArrayList<DefaultAce>();
    private final Map<String, List<PrincipalWithActions>> artifactTypeAcls = new LinkedHashMap<String, List<PrincipalWithActions>>();

    /**
     * Starts as a freshly installed server: the default domain's administrators may read and
     * write its artifacts and the top level domain's guests may read its public ones; both may
     * create projects.
     */
    public RepositoryAcl() {
        defaultAcl.add(new DefaultAce("Administrator", PrincipalCategory.ROLE, Action.READ, "defaultDomain", "defaultDomain"));
        defaultAcl.add(new DefaultAce("Administrator", PrincipalCategory.ROLE, Action.WRITE, "defaultDomain", "defaultDomain"));
        DefaultAce guests = new DefaultAce("Guest", PrincipalCategory.ROLE, Action.READ, "topLevelDomain", "defaultDomain");
        guests.getConditions().add(new DefaultAceCondition("taxonomy", "public", "urn:x-repository:visibility", "equals"));
        defaultAcl.add(guests);
        addArtifactTypeCreatePermission("hpsoaProjectArtifact", Principal.getRolePrincipal("Administrator"), "defaultDomain");
        addArtifactTypeCreatePermission("hpsoaProjectArtifact", Principal.getRolePrincipal("Guest"), "topLevelDomain");
    }

    /**
     * Returns the default ACEs of the domains, for the named principals or, when none is named,
     * for all.
     */
    public List<DefaultAce> getDefaultAcl(List<String> principalNames, List<String> domainIds) {
        List<DefaultAce> result = new ArrayList<DefaultAce>();
        for (DefaultAce ace : defaultAcl) {
            if (domainIds.contains(ace.getDomainId()) && (principalNames.isEmpty() || principalNames.contains(ace.getName()))) {
                result.add(ace);
            }
        }
        return result;
    }

    /**
     * @param replace whether the ACEs replace those of the same domains or are added to them.
     */
    public void addDefaultAcl(List<DefaultAce> aces, boolean replace) {
        for (DefaultAce ace : aces) {
            if (replace) {
                defaultAcl.removeIf(old -> old.getDomainId().equals(ace.getDomainId()));
            }
        }
        defaultAcl.addAll(aces);
    }

    /**
     * Returns each artifact type that takes an ACL with its create permissions.
     */
    public Map<String, List<PrincipalWithActions>> getAvailableArtifactTypesForAcl() {
        return new LinkedHashMap<String, List<PrincipalWithActions>>(artifactTypeAcls);
    }

    public List<PrincipalWithActions> getArtifactTypeAcl(String artifactType) {
        return new ArrayList<PrincipalWithActions>(artifactTypeAcls.get(artifactType));
    }

    /**
     * Lets the principal of the role domain create artifacts of the type.
     */
    public void addArtifactTypeCreatePermission(String artifactType, Principal principal, String roleDomainId) {
        artifactTypeAcls.computeIfAbsent(artifactType, type -> new ArrayList<PrincipalWithActions>())
                .add(new PrincipalWithActions(principal, roleDomainId, Arrays.asList(Action.WRITE)));
    }

    /**
     * Drops the default ACEs of the domain and of its roles, and its roles' create permissions.
     */
    public void deleteSecurityDomainConfiguration(String domainId) {
        defaultAcl.removeIf(ace -> domainId.equals(ace.getDomainId()) || domainId.equals(ace.getRoleDomainId()));
        for (List<PrincipalWithActions> acl : artifactTypeAcls.values()) {
            acl.removeIf(pwa -> domainId.equals(pwa.getRoleDomainId()));
        }
    }
}
