package com.hp.systinet.repository.domain.service;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.domain.Domain;

import java.util.List;

/**
 * Manages the domains of the repository.
 * 
 */
public interface DomainService {
    /**
     * Returns the top level domain.
     * @return the top level domain.
     */
    public Domain getTopLevelDomain();

    /**
     * Returns domain of given local id.
     * @param localId local id of the domain.
     * @return the domain, null means no such domain.
     */
    public Domain getDomain(String localId);

    /**
     * Returns domain of given uuid.
     * @param uuid uuid of the domain artifact.
     * @return the domain, null means no such domain.
     */
    public Domain getDomain(Uuid uuid);

    /**
     * Creates a domain under the parent domain.
     * @return the created domain.
     */
    public Domain createDomain(String localId, String parentDomainId, String name, String description);

    /**
     * Creates a domain with the values of the template.
     * @param template the domain to create.
     * @return the created domain.
     */
    public Domain createDomain(Domain template);

    /**
     * Saves the changes of the domain; changes made from a stale copy are refused.
     * @param domain the changed domain.
     * @return the saved domain.
     */
    public Domain updateDomain(Domain domain);

    /**
     * Saves the changes of the domain over the stored one of the same local id.
     * @param domain the changed domain.
     * @return the saved domain.
     */
    public Domain mergeDomain(Domain domain);

    /**
     * Deletes the domain of given local id.
     * @param localId local id of the domain.
     */
    public void deleteDomain(String localId);

    /**
     * Returns the direct child domains.
     * @param localId local id of the parent domain.
     * @return the direct child domains.
     */
    public List<Domain> getChildDomains(String localId);

    /**
     * Returns all domains under the domain, layer by layer.
     * @param localId local id of the parent domain.
     * @return all domains under the domain.
     */
    public List<Domain> getChildDomainsDeep(String localId);

    /**
     * Returns the parent domains, from the direct parent up to the top level domain.
     * @param localId local id of the domain.
     * @return the parent domains.
     */
    public List<Domain> getParentDomains(String localId);

    /**
     * Returns all domains.
     * @return all domains.
     */
    public List<Domain> listDomains();
}
