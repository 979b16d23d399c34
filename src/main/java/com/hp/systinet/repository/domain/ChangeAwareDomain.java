package com.hp.systinet.repository.domain;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.sdm.properties.PropertyValue;

import java.util.Set;

/**
 * Interface for change aware domains.
 * 
 */
public interface ChangeAwareDomain {
	/**
	 * Returns set of names of the properties changed since the last flush.
	 * @return set of names of the properties changed since the last flush.
	 */
	public @NotNull Set<String> getChangedProperties();

	/**
	 * Returns time of the last flush.
	 * @return time of the last flush, null means the domain was not flushed yet
	 */
    public @Nullable Long getTimestamp();

    /**
     * Returns specified property.
     * @param name name of the property.
     * @return specified property, null means the property is not set.
     */
    public @Nullable PropertyValue getProperty(@NotNull String name);

    /**
     * Applies changes to the domain artifact. 
     * @param artifact domain artifact.
     * @param valuesFactory value factory used to create MultiplePropertyValue values.
     */
    public void applyChanges(@NotNull HpsoaDomainArtifact artifact, @NotNull ValuesFactory valuesFactory);
}
