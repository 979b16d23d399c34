/*
 * When a domain is created, copies the security setup of a source domain (by default
 * "defaultDomain") into it. It reloads the security context, copies every default ACE of the
 * source domain with the new domain as target, then grants artifact-type create permission in the
 * new domain to each principal that holds it with the source as role domain. The class runs in a
 * required, writable transaction, and repositoryAcl must be set before onDomainCreated is called.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.RepositoryAcl;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.event.DomainCreatedListener;
import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.role.Principal;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class SecurityCopyDomainCreatePostListener implements DomainCreatedListener {
    public RepositoryAcl repositoryAcl;
    /**
     * Source domain whose ACL entries are copied; a public field, so it can be reassigned.
     */
    public String copyFromDomainId = "defaultDomain";

    public void onDomainCreated(final Domain domain) {
        String domainId = domain.getDomainId();
        // refresh security adapter
        try {
            // A SecurityAdapterException from the reload is swallowed, so ACL copying continues
            // whether or not the reload succeeded.
            SecurityManagerImpl.instance().reloadSecurityContext();
        } catch(SecurityAdapterException sae) {
            // nothing to do here
        }
        // copy default acl
        List<DefaultAce> ddDefAces = repositoryAcl.getDefaultAcl(Collections.<String>emptyList(), Arrays.asList(copyFromDomainId));
        List<DefaultAce> newDAs = new LinkedList<DefaultAce>();
		for (DefaultAce da : ddDefAces) {
            // The copy keeps name, category, action and role domain; only the last argument
            // changes, pointing the entry at the new domain.
            DefaultAce newDA = new DefaultAce(da.getName(), da.getCategory(), da.getAction(), da.getRoleDomainId(), domainId);
            // Only role principals whose role domain is the source are remapped: a role in
            // "defaultDomain" becomes the same role in the new domain, while roles from other
            // domains keep theirs.
            if (PrincipalCategory.ROLE.equals(da.getCategory())) {
                if (da.getRoleDomainId().equals(copyFromDomainId)) {
                    newDA.setRoleDomainId(domainId);
                }
            }
            // Conditions are rebuilt as new objects, so the copies share no condition instances
            // with the source entries.
            Set<DefaultAceCondition> conditions = new HashSet<DefaultAceCondition>();
            for (DefaultAceCondition cnd : da.getConditions()) {
                conditions.add(new DefaultAceCondition(cnd.getCategory(), cnd.getValue(), cnd.getTaxUri(), cnd.getOperator()));
            }
            newDA.setConditions(conditions);
            newDAs.add(newDA);
		}
        // All copied entries are added in one call, after the loop.
        repositoryAcl.addDefaultAcl(newDAs, false);

        // copy create permissions
        for (String collection: repositoryAcl.getAvailableArtifactTypesForAcl().keySet()) {
            for (PrincipalWithActions pwa : repositoryAcl.getArtifactTypeAcl(collection)) {
                // The comparison starts from copyFromDomainId, so an entry with a null role domain
                // is simply skipped.
                if (copyFromDomainId.equals(pwa.getRoleDomainId())) {
                    repositoryAcl.addArtifactTypeCreatePermission(collection, new Principal(pwa.getPrincipalCategory(), pwa.getPrincipal()), domainId);                             
                }
            }
        }
    }

    public void setRepositoryAcl(RepositoryAcl repositoryAcl) {
        this.repositoryAcl = repositoryAcl;
    }

}
