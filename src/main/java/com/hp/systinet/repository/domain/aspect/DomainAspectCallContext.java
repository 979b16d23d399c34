package com.hp.systinet.repository.domain.aspect;

import java.util.HashMap;
import java.util.Map;

/**
 * Domain aspect thread local call context. 
 * Contains variables shared between service wrapper, aspect and listener. 
 * 
 */
public class DomainAspectCallContext {

	/**
	 * Each thread gets its own map, so values from one call are never seen by another thread.
	 */
	ThreadLocal<Map<String, Object>> callContext = new ThreadLocal<Map<String,Object>>();
	
	public Map<String, Object> getCallContext() {
		Map<String, Object> result = callContext.get();
		if (result == null) {
			// The map is created lazily on first access and kept for the thread afterwards;
			// callers must remove their own keys.
			callContext.set(new HashMap<String, Object>());
			return callContext.get();
		}
		return result;
	}
	
}
