package com.hp.systinet.repository.domain;

import com.hp.systinet.lang.Uuid;

/**
 * A domain: one area of the tree that every stored artifact belongs to.
 * 
 */
public interface Domain {
    /**
     * Returns uuid of the domain artifact.
     * @return uuid of the domain artifact.
     */
    public Uuid getUuid();

    /**
     * Returns local id of the domain.
     * @return local id of the domain.
     */
    public String getDomainId();

    /**
     * Returns local id of the parent domain.
     * @return local id of the parent domain, null for the top level domain.
     */
    public String getParentDomainId();

    /**
     * Setters change only this object. updateDomain or mergeDomain saves the change.
     */
    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    public String getLocation();

    /**
     * Setting null still marks the location as changed, and the save clears the stored value.
     */
    public void setLocation(String location);
}
