/*
 * Around advice on the caching wrapper's write methods keeps the domain cache in step with the
 * repository. Each write first clears ASPECT_INFO in the thread's aspect call context and records
 * the operation kind under DOMAIN_CRUD in the repository call context, then proceeds. After
 * success it reads the affected Domain back from ASPECT_INFO and refreshes or evicts its cache
 * entries, and in finally it removes both markers. A separate advice on every wrapper method turns
 * veto and repository runtime exceptions into domain exceptions.
 */
package com.hp.systinet.repository.domain.aspect;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.DomainCRUD;
import com.hp.systinet.repository.domain.DomainImplConstants;
import com.hp.systinet.repository.domain.event.DomainCreatedListener;
import com.hp.systinet.repository.domain.exception.DomainProcessingException;
import com.hp.systinet.repository.domain.exception.DomainVetoException;
import com.hp.systinet.repository.exceptions.EventVetoException;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.security.SecurityManagerImpl;

import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * AspectJ aspect around methods related to the caching wrapper.
 * 
 * @hidden
 */
@Aspect
public class DomainCacheAspect {
    private RepositoryService repositoryService;
	private Cache cache;
	private DomainAspectCallContext aspectCallContext;
    /**
     * Optional: with no listener beans this stays null, which is why the create advice checks it
     * before notifying.
     */
    @Autowired(required=false)
    private List<DomainCreatedListener> createdListeners;

	public void setAspectCallContext(DomainAspectCallContext aspectCallContext) {
		this.aspectCallContext = aspectCallContext;
	}
    
    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setCache(Cache cache) {
		this.cache = cache;
	}
	
	@Around("execution(* com.hp.systinet.repository.domain.cache.DomainServiceCachingWrapper.createDomain(..))")
	public Object aroundCreateDomain(final ProceedingJoinPoint pjp) throws Throwable {
    	// Cleared before proceeding so that a Domain left by an earlier call on this thread cannot
    	// be taken for the one the current call stores under ASPECT_INFO while it runs.
    	aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
        repositoryService.getRepositoryCallContext().put(DomainImplConstants.DOMAIN_CRUD, DomainCRUD.CREATE);
        try {
        	Object retVal = pjp.proceed();
    		SecurityManagerImpl.instance().reloadSecurityContext();
        	// The created domain is expected under ASPECT_INFO once proceed returns; it is then
        	// cached under both its local id key and its uuid key, so getDomain hits by either.
        	Domain cachedVal = (Domain) aspectCallContext.getCallContext().get(DomainImplConstants.ASPECT_INFO);
        	cache.put(new Element(DomainImplConstants.KEY_PREFIX_LOCALID + cachedVal.getDomainId(), cachedVal));
        	cache.put(new Element(DomainImplConstants.KEY_PREFIX_UUID + cachedVal.getUuid().toString(), cachedVal));
        	// The full domain list and the parent's child list now lack the new domain, so both
        	// are evicted; for a domain "sales" under "corp" the keys removed are KEY_DOMAIN_LIST
        	// and KEY_PREFIX_CHILD + "corp".
        	cache.remove(DomainImplConstants.KEY_DOMAIN_LIST);
        	cache.remove(DomainImplConstants.KEY_PREFIX_CHILD + cachedVal.getParentDomainId());
            if (createdListeners != null) {
                for(DomainCreatedListener listener:createdListeners) {
                    // Listeners run only after the cache holds the new domain; an exception from
                    // one skips the remaining listeners but still reaches the finally block.
                    listener.onDomainCreated(cachedVal);
                }
            }
        	return retVal;
        } finally {
            aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
            repositoryService.getRepositoryCallContext().remove(DomainImplConstants.DOMAIN_CRUD);
        }
        
	}

	@Around("execution(* com.hp.systinet.repository.domain.cache.DomainServiceCachingWrapper.updateDomain(..))")
	public Object aroundUpdateDomain(final ProceedingJoinPoint pjp) throws Throwable {
		return aroundMergeUpdateInternal(pjp);
		 
	}

	/**
	 * Shared by update and merge: the same steps as create but without the security context reload
	 * or listener notification; the refreshed domain replaces the cached one under both keys.
	 */
	private Object aroundMergeUpdateInternal(
			final ProceedingJoinPoint pjp) throws Throwable {
		aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
        repositoryService.getRepositoryCallContext().put(DomainImplConstants.DOMAIN_CRUD, DomainCRUD.UPDATE);
        try {
        	Object retVal = pjp.proceed();
        	Domain cachedVal = (Domain) aspectCallContext.getCallContext().get(DomainImplConstants.ASPECT_INFO);
        	cache.put(new Element(DomainImplConstants.KEY_PREFIX_LOCALID + cachedVal.getDomainId(), cachedVal));
        	cache.put(new Element(DomainImplConstants.KEY_PREFIX_UUID + cachedVal.getUuid().toString(), cachedVal));
        	cache.remove(DomainImplConstants.KEY_DOMAIN_LIST);
        	cache.remove(DomainImplConstants.KEY_PREFIX_CHILD + cachedVal.getParentDomainId());
        	return retVal;
        } finally {
            aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
            repositoryService.getRepositoryCallContext().remove(DomainImplConstants.DOMAIN_CRUD);
        }
	}
    
    @Around("execution(* com.hp.systinet.repository.domain.cache.DomainServiceCachingWrapper.mergeDomain(..))")
    public Object aroundMergeDomain(final ProceedingJoinPoint pjp) throws Throwable {
        return aroundMergeUpdateInternal(pjp);
    }
    
	@Around("execution(* com.hp.systinet.repository.domain.cache.DomainServiceCachingWrapper.setDomainContacts(..))")
	public Object aroundSetDomainContacts(final ProceedingJoinPoint pjp) throws Throwable {
        // Only marks the operation as an update; no cache entry is refreshed or evicted after
        // contacts change.
        aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
        repositoryService.getRepositoryCallContext().put(DomainImplConstants.DOMAIN_CRUD, DomainCRUD.UPDATE);
        try {
            return pjp.proceed();
        } finally {
            aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
            repositoryService.getRepositoryCallContext().remove(DomainImplConstants.DOMAIN_CRUD);
        }
	}
	
	
	@Around("execution(* com.hp.systinet.repository.domain.cache.DomainServiceCachingWrapper.deleteDomain(..))")
	public Object aroundDeleteDomain(final ProceedingJoinPoint pjp) throws Throwable {
    	aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
        repositoryService.getRepositoryCallContext().put(DomainImplConstants.DOMAIN_CRUD, DomainCRUD.DELETE);
        try {
        	Object retVal = pjp.proceed();
        	Domain cachedVal = (Domain) aspectCallContext.getCallContext().get(DomainImplConstants.ASPECT_INFO);
        	// A deleted domain's entries are removed rather than refreshed, together with the full
        	// list and its parent's child list.
        	cache.remove(DomainImplConstants.KEY_PREFIX_LOCALID + cachedVal.getDomainId());
        	cache.remove(DomainImplConstants.KEY_PREFIX_UUID + cachedVal.getUuid().toString());
        	cache.remove(DomainImplConstants.KEY_DOMAIN_LIST);
        	cache.remove(DomainImplConstants.KEY_PREFIX_CHILD + cachedVal.getParentDomainId());
        	return retVal;
        } finally {
            aspectCallContext.getCallContext().remove(DomainImplConstants.ASPECT_INFO);
            repositoryService.getRepositoryCallContext().remove(DomainImplConstants.DOMAIN_CRUD);
        }
	}
	
	
	/**
	 * Matches every wrapper method, including those the advice above also wraps; only
	 * RuntimeExceptions are examined, so errors and checked exceptions pass through untouched.
	 */
	@Around("execution(* com.hp.systinet.repository.domain.cache.DomainServiceCachingWrapper.*(..))")
	public Object exceptionHandler(final ProceedingJoinPoint pjp) throws Throwable {
		try {
			return pjp.proceed();
		} catch(RuntimeException ex) {
			// The veto test comes first, so an exception matching both types becomes a
			// DomainVetoException; any other runtime exception is rethrown as is.
			if (ex instanceof EventVetoException) {
				throw new DomainVetoException(ex);
			}
			if (ex instanceof RepositoryException) {
				throw new DomainProcessingException(ex);
			}
			throw ex;
		}
		
	}
}
