/*
 * Puts an Ehcache read cache and argument validation in front of another DomainService. Lookups by
 * local id or uuid, child lists and the full domain list come from the cache when present;
 * otherwise they are fetched from the delegate and stored. Write methods only validate and
 * delegate, while DomainCacheAspect, which advises these methods, refreshes or evicts cache
 * entries afterward. Cache keys are the DomainImplConstants prefixes followed by the local id, the
 * uuid text or the parent id.
 */
package com.hp.systinet.repository.domain.cache;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.DomainImplConstants;
import com.hp.systinet.repository.domain.exception.InvalidDomainNameException;
import com.hp.systinet.repository.domain.exception.NoSuchDomainException;
import com.hp.systinet.repository.domain.service.DomainService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.lang.Validate;

/**
 * Domain service caching wrapper
 * 
 * @hidden
 */
public class DomainServiceCachingWrapper implements DomainService {
	
	private DomainService delegate;
	private Cache cache;
	/**
	 * Accepts 1 to 31 word characters (letters, digits, underscore): "sales_eu" passes, while
	 * "sales-eu" or a 32-character id is rejected.
	 */
	private static Pattern DOMAIN_NAME = Pattern.compile("^[\\w]{1,31}$");
	
	public void setCache(Cache cache) {
		this.cache = cache;
	}
	
	public void setDelegate(DomainService delegate) {
		this.delegate = delegate;
	}
	
	public Domain getTopLevelDomain() {
		return getDomain("topLevelDomain");
	}

	public Domain createDomain(String localId, String parentDomainId,
			String name, String description) {
		Validate.notNull(localId, "domainId==null");
		Validate.notNull(parentDomainId, "parentDomainId==null");
		Validate.notNull(name, "name==null");
		// Both ids must match the name pattern, while the display name is only checked for null.
		checkName(localId);
		checkName(parentDomainId);
		return delegate.createDomain(localId, parentDomainId, name, description);
	}

	public Domain createDomain(final Domain template) {
		Validate.notNull(template, "template==null");
		Validate.notNull(template.getDomainId(), "template.domainId==null");
		Validate.notNull(template.getName(), "template.name==null");
		if (! "topLevelDomain".equals(template.getDomainId())) {
			Validate.notNull(template.getParentDomainId(), "template.parentDomainId==null");
		}

		checkName(template.getDomainId());
		// The parent id is checked when given; only the top level domain may have none.
		if (template.getParentDomainId() != null) {
			checkName(template.getParentDomainId());
		}
		
		return delegate.createDomain(template);
	}

	public Domain getDomain(String localId) {
		Validate.notNull(localId, "domainId==null");
		// A hit returns the cached domain without calling the delegate. A miss loads the domain
		// and caches it under both its local id and uuid keys, so a later lookup by either form
		// hits. A null result is not cached, so a missing domain reaches the delegate every time.
		Element cacheElement = cache.get(DomainImplConstants.KEY_PREFIX_LOCALID + localId);
		if (cacheElement != null) {
			Domain cachedDomain = (DomainCacheContainer) cacheElement.getValue();
			if (cachedDomain != null) {
				return cachedDomain;
			}
		}
		Domain result =  delegate.getDomain(localId);
		if (result != null) {
			cache.put(new Element(DomainImplConstants.KEY_PREFIX_LOCALID + result.getDomainId(), result));
			cache.put(new Element(DomainImplConstants.KEY_PREFIX_UUID + result.getUuid().toString(), result));
		}
		return result;
	}

	public Domain getDomain(Uuid uuid) {
		Validate.notNull(uuid, "uuid==null");
		Element cacheElement = cache.get(DomainImplConstants.KEY_PREFIX_UUID + uuid.toString());
		if (cacheElement != null) {
			Domain cachedDomain = (DomainCacheContainer) cacheElement.getValue();
			if (cachedDomain != null) {
				return cachedDomain;
			}
		}
		Domain result = delegate.getDomain(uuid);
		if (result != null) {
			cache.put(new Element(DomainImplConstants.KEY_PREFIX_LOCALID + result.getDomainId(), result));
			cache.put(new Element(DomainImplConstants.KEY_PREFIX_UUID + result.getUuid().toString(), result));
		}
		return result;
	}

	public Domain updateDomain(Domain domain) {
		Validate.notNull(domain, "domain==null");
		Validate.notNull(domain.getDomainId(), "domain.domainId==null");
		Validate.notNull(domain.getName(), "domain.name==null");
		// Only the top-level domain may lack a parent id; unlike create, ids are not checked
		// against the name pattern here.
		if (! "topLevelDomain".equals(domain.getDomainId())) {
			Validate.notNull(domain.getParentDomainId(), "domain.parentDomainId==null");
		}
		return delegate.updateDomain(domain);
	}

	@SuppressWarnings("unchecked")
	public List<Domain> getChildDomains(String domainId) {
		Validate.notNull(domainId, "domainId==null");
		checkName(domainId);
		// The parent is resolved first, so an unknown id raises NoSuchDomainException even when a
		// child list is cached under that id.
		Domain dom = getDomain(domainId);
		if (dom == null) {
			throw new NoSuchDomainException(domainId);
		}
 		Element cachedVal = cache.get(DomainImplConstants.KEY_PREFIX_CHILD + domainId);
		if (cachedVal != null) {
			List<Domain> cachedList = (List<Domain>) cachedVal.getValue();
			if (cachedList != null) {
				return Collections.unmodifiableList(cachedList);
			}
		}
		List<Domain> resultList = delegate.getChildDomains(domainId);
		// The delegate's list is cached as returned, and callers get a read-only view of it.
		cache.put(new Element(DomainImplConstants.KEY_PREFIX_CHILD + domainId, resultList));
		return Collections.unmodifiableList(resultList);
	}

	public List<Domain> getParentDomains(String domainId) {
		Validate.notNull(domainId, "domainId==null");
		checkName(domainId);
		LinkedList<Domain> result = new LinkedList<Domain>();
		Domain dom = getDomain(domainId);
		if (dom == null) {
			throw new NoSuchDomainException(domainId);
		}
		String domId = dom.getParentDomainId();
		// Climbs parent links until one is null; for "sales" under "corp" under "topLevelDomain"
		// the result is [corp, topLevelDomain], nearest first, without the starting domain.
		while(domId != null) {
			dom = getDomain(domId);
			result.addLast(dom);
			domId = dom.getParentDomainId();
		}
		return Collections.unmodifiableList(result);
	}
	
	public List<Domain> getChildDomainsDeep(String domainId) {
		Validate.notNull(domainId, "domainId==null");
		checkName(domainId);
		LinkedList<Domain> stack = new LinkedList<Domain>();
		LinkedList<Domain> result = new LinkedList<Domain>();
		List<Domain> initLayer = getChildDomains(domainId);
		stack.addAll(initLayer);
		result.addAll(initLayer);
		// Taking from the front while appending at the back visits domains breadth-first: for root
		// R with children A and B, and C under A, the result is [A, B, C]. Each level goes through
		// getChildDomains, so every level gets cached.
		while(!stack.isEmpty()) {
			Domain curDom = stack.removeFirst();
			List<Domain> nextLayer = getChildDomains(curDom.getDomainId());
			stack.addAll(nextLayer);
			result.addAll(nextLayer);
		}
		return Collections.unmodifiableList(result);
	}

	public void deleteDomain(String domainId) {
		Validate.notNull(domainId, "domainId==null");
		checkName(domainId);
		// Only validates; cache eviction for the deleted domain happens in DomainCacheAspect after
		// this returns.
		delegate.deleteDomain(domainId);
	}

	
	@SuppressWarnings("unchecked")
	public List<Domain> listDomains() {
		Element cachedVal = cache.get(DomainImplConstants.KEY_DOMAIN_LIST);
		if (cachedVal != null) {
			List<Domain> cachedList = (List<Domain>) cachedVal.getValue();
			if (cachedList != null) {
				return Collections.unmodifiableList(cachedList);
			}
		}
		List<Domain> resultList = delegate.listDomains();
		// The whole list is cached under a single key, which the aspect evicts after every create,
		// update, merge and delete.
		cache.put(new Element(DomainImplConstants.KEY_DOMAIN_LIST, resultList));
		return Collections.unmodifiableList(resultList);
	}

    private void checkName(String localId) throws InvalidDomainNameException {
        // Null is tested first because the pattern matcher does not accept a null input; both
        // cases throw the same exception.
        if (localId == null) {
        	throw new InvalidDomainNameException(localId);
        }
        if (! DOMAIN_NAME.matcher(localId).matches()) {
        	throw new InvalidDomainNameException(localId);
        }
    }

	public Domain mergeDomain(Domain domain) {
		Validate.notNull(domain, "domain==null");
		Validate.notNull(domain.getDomainId(), "domain.domainId==null");
		Validate.notNull(domain.getName(), "domain.name==null");
		if (! "topLevelDomain".equals(domain.getDomainId())) {
			Validate.notNull(domain.getParentDomainId(), "domain.parentDomainId==null");
		}
		return delegate.mergeDomain(domain);
	}
}
