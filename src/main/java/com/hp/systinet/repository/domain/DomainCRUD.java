package com.hp.systinet.repository.domain;

/**
 * CRUD.Used by the call context.
 * @hidden
 */
public enum DomainCRUD {
	/**
	 * @hidden
	 */
	CREATE,
	/**
	 * @hidden
	 */
	READ,
	/**
	 * @hidden
	 */
	UPDATE,
	/**
	 * @hidden
	 */
	DELETE
}
