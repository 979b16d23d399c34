package com.hp.systinet.repository.domain;

/**
 * Domain implementation constants.
 * @hidden
 */
public interface DomainImplConstants {
	/**
	 * Name of local id property.
	 * @hidden
	 */
	static final String LOCALID_PROPERTY = "r_localId";
	/**
	 * Name of domain contacts property
	 * @hidden
	 */
	static final String  CONTACT_PROPERTY = "r_domainContact";
	
	/**
	 * Cache key prefixes: the domain local id, uuid or parent local id is appended, so
	 * "LocalIdKey." plus "topLevelDomain" forms one key.
	 */
	static final String KEY_PREFIX_UUID = "com.hp.systinet.repository.domain.UuidKey.";
	static final String KEY_PREFIX_LOCALID = "com.hp.systinet.repository.domain.LocalIdKey.";
	static final String KEY_PREFIX_CHILD = "com.hp.systinet.repository.domain.ChildDomainKey.";
	static final String KEY_DOMAIN_LIST = "com.hp.systinet.repository.domain.DomainList";
	/**
	 * Call context keys shared by the caching wrapper, the aspect and the listeners.
	 */
	static final String DOMAIN_CRUD = "com.hp.systinet.repository.domain.CRUD";
	static final String ASPECT_INFO = "com.hp.systinet.repository.domain.aspectInfo";

}
