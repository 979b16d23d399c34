/*
 * Holds a detached copy of one domain artifact. The constructor validates the artifact and copies
 * its identifiers, change timestamp and user-visible properties into a map. The name, description
 * and location setters write into that map and record the property name as changed. applyChanges
 * later copies the map back onto an artifact, rebuilding multi-valued properties with the supplied
 * factory. Equality and hash code depend on the local id alone.
 */
package com.hp.systinet.repository.domain.cache;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.domain.ChangeAwareDomain;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Domain implementation, the values are loaded from the domain artifact.
 * 
 * @hidden
 */
public class DomainCacheContainer implements Domain, Serializable, ChangeAwareDomain {
    private final Uuid uuid;
	private final String domainId;
	private final String parentDomainId;
	private final Long timestamp;
    private final Map<String,PropertyValue> domainProps= new HashMap<String, PropertyValue>();
    private final Set<String> changedProperties = new HashSet<String>();
		
	public DomainCacheContainer(HpsoaDomainArtifact domArt) {
		Validate.notNull(domArt, "domainArtifact==null");
		Validate.notNull(domArt.getName(), "domainArtifact.name==null");
		Validate.notNull(domArt.get_uuid(), "domainArtifact.uuid==null");
		Validate.notNull(domArt.getR_localId(), "domainArtifact.r_localId==null");
		Validate.notNull(domArt.get_domainId(), "domainArtifact._domainId==null");
		// The domain id comes from r_localId and _domainId is read as the parent, except for
		// "topLevelDomain", which always gets a null parent.
		domainId = domArt.getR_localId();
		if (! "topLevelDomain".equals(domainId)) {
			parentDomainId = domArt.get_domainId();
		} else {
			parentDomainId = null;
		}
		for(PropertyDescriptor propDes: domArt.getArtifactDescriptor().enumerateProperties()) {
			String propName = propDes.getSdmName();
			// Only properties that are set on the artifact and are not system properties are
			// copied; an unset description, for example, has no map entry, so getDescription
			// returns null.
			if (domArt.isPropertyInitialized(propName) && ! propDes.isSystemProperty()) {
				/* Skip incoming relationships. */
				if (propDes.isRelationship() && propDes.isIncomingRelationship()) {
					continue;
				}
				domainProps.put(propName, domArt.getProperty(propName));
			}
		}
		this.uuid = domArt.get_uuid();
		if (domArt.get_changeTimestamp() == null) {
			timestamp = null;
		} else {
			// A null change timestamp stays null, which getTimestamp reports as a domain not yet
			// flushed.
			timestamp = domArt.get_changeTimestamp().getTime();
		}
	}

    
	/**
	 * Stores the value and records the property's name, so getChangedProperties returns it.
	 */
	private void updateProperty(String name, PropertyValue val) {
		// Null values are stored as entries mapped to null, so the getter returns null and
		// applyChanges later sets that property to null on the artifact.
		domainProps.put(name, val);
		changedProperties.add(name);
	}
    public String getDescription() {
        // The stored value must be a StringProperty for this cast, as the setters create it.
        StringProperty strProp = (StringProperty) domainProps.get("description");
        if (strProp == null) return null;
        return (String) strProp.getValue();
    }

    public void setDescription(String description) {
        updateProperty("description", description == null ? null : new StringProperty(description));
    }

    public String getLocation() {
    	StringProperty strProp = (StringProperty) domainProps.get("r_location");
    	if (strProp == null) return null;
    	return (String) strProp.getValue();
    }

    public void setLocation(String location) {
        updateProperty("r_location", location == null ? null : new StringProperty(location));
    }

    public String getName() {
    	StringProperty strProp = (StringProperty) domainProps.get("name");
    	if (strProp == null) return null;
    	return (String) strProp.getValue();
    }

    public void setName(String name) {
        updateProperty("name", name == null ? null : new StringProperty(name));
    }

    public String getDomainId() {
        return domainId;
    }

	public String getParentDomainId() {
		return parentDomainId;
	}

	public Uuid getUuid() {
		return uuid;
	}

    @Override
    public Long getTimestamp() {
		return timestamp;
	}


    public Set<String> getChangedProperties() {
        // Returns a read-only view, so later setter calls also show up in a set obtained earlier.
        return Collections.unmodifiableSet(changedProperties);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DomainCacheContainer other = (DomainCacheContainer) obj;
        // Only the local id is compared, so two containers for "sales" with different names or
        // timestamps are equal.
        if ((this.domainId == null) ? (other.domainId != null) : !this.domainId.equals(other.domainId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // For example, id "a" (hashCode 97) gives 31 * 7 + 97 = 314, and a null id gives 217.
        hash = 31 * hash + (this.domainId != null ? this.domainId.hashCode() : 0);
        return hash;
    }


    public PropertyValue getProperty(String name) {
        Validate.notNull(name, "name=null");
        return domainProps.get(name);
    }

    public void applyChanges(HpsoaDomainArtifact artifact, ValuesFactory valuesFactory) {
        // Every held property is written, not only those in changedProperties, so unchanged values
        // loaded at construction are reapplied too.
        for (Map.Entry<String, PropertyValue> entry : domainProps.entrySet()) {
            PropertyValue value = entry.getValue();
            if (value instanceof MultiplePropertyValue) {
                List<SinglePropertyValue> propLst = ((MultiplePropertyValue) value).getValues();
                // Multi-valued properties are rebuilt through the factory from their list of
                // single values before being set.
                value = valuesFactory.asMultiPropertyValue(propLst);
            }
            artifact.setProperty(entry.getKey(), value);
        }
    }
}
