/*
 * Exercises the domain service against the repository's two installed domains, the top level
 * domain and the default domain beneath it. The tests cover argument and id checks, the cache of
 * domains and child lists, how repository failures turn into domain exceptions, and the rules for
 * updating and converting domains. Each test works through the inherited domains service. It
 * checks results through that service, the repository call context, the stored domain or the
 * domain.DomainAsArtifact converter bean.
 */
package com.hp.systinet.repository.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.repository.domain.converter.DomainAsArtifact;
import com.hp.systinet.repository.domain.exception.DomainExistsExeption;
import com.hp.systinet.repository.domain.exception.DomainProcessingException;
import com.hp.systinet.repository.domain.exception.InvalidDomainNameException;
import com.hp.systinet.repository.domain.exception.NoSuchDomainException;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;

import org.junit.Test;

/**
 * The rules under the domain service: the wrapper's checks, the cache, the aspect and the update
 * rules.
 */
public class DomainServiceRulesTest extends DomainContextTest {

    /**
     * Matches every PRE update event of the system model and throws, so the repository stops the
     * update before saving anything; the aspect test registers it to force a repository failure.
     */
    @EventListenerDescriptor(types = EventType.UPDATE, sdmModels = SdmModelType.SYSTEM, placement = EventPlacement.PRE)
    public static class FailingListener extends EventListenerAbstract {
        public RepositoryEvent onEvent(RepositoryEvent event) {
            throw new RepositoryException("storage failed");
        }
    }

    @Test
    public void wrapperChecksNullsAndLocalIds() {
        // A null domain id is refused before any lookup.
        assertRefused(IllegalArgumentException.class, () -> domains.createDomain(null, "defaultDomain", "Name", null));
        assertRefused(IllegalArgumentException.class, () -> domains.createDomain(new DomainBuilder().domainId("sales").name("Sales").build()));
        assertRefused(DomainExistsExeption.class, () -> domains.createDomain(new DomainBuilder().domainId("topLevelDomain").name("Top").build()));
        // The name is the letter a, thirty digits and the letter b, 32 characters in all, and is
        // refused; the next line's name of 31 characters, ending in an underscore, is accepted,
        // which pins the length boundary.
        assertRefused(InvalidDomainNameException.class, () -> domains.createDomain("a123456789012345678901234567890b", "defaultDomain", "Long", null));
        domains.createDomain("a12345678901234567890123456789_", "defaultDomain", "Longest", null);
        assertRefused(NoSuchDomainException.class, () -> domains.getChildDomains("nowhere"));
        assertRefused(NoSuchDomainException.class, () -> domains.getParentDomains("nowhere"));
        assertRefused(IllegalArgumentException.class, () -> domains.updateDomain(new DomainBuilder().domainId("defaultDomain").parentId("topLevelDomain").build()));
    }

    @Test
    public void cacheDropsWhatCreateUpdateAndDeleteChange() {
        assertTrue(domains.getChildDomains("defaultDomain").isEmpty());
        Domain created = domains.createDomain("sales", "defaultDomain", "Sales", null);
        // The empty child list read at the start is not served from the cache afterwards, because
        // the create drops it.
        assertEquals("sales", domains.getChildDomains("defaultDomain").get(0).getDomainId());

        created.setName("Sales and marketing");
        domains.updateDomain(created);
        Domain updated = domains.getDomain("sales");
        // The update leaves the caller's object as it is and caches a new instance; looking it up
        // by id and by uuid yields that same instance.
        assertNotSame(created, updated);
        assertSame(updated, domains.getDomain(created.getUuid()));
        assertEquals("Sales and marketing", domains.getChildDomains("defaultDomain").get(0).getName());

        domains.deleteDomain("sales");
        assertNull(domains.getDomain("sales"));
        assertNull(domains.getDomain(created.getUuid()));
        assertTrue(domains.getChildDomains("defaultDomain").isEmpty());
        DomainAsArtifact converter = context.getBean("domain.DomainAsArtifact", DomainAsArtifact.class);
        // Once the domain is deleted, the converter refuses even an object that was valid before
        // the delete.
        assertRefused(NoSuchDomainException.class, () -> converter.asArtifact(updated));
    }

    @Test
    public void aspectTurnsRepositoryFailuresIntoDomainExceptionsAndClearsItsMarker() {
        // Registered only now, so the listener affects this test's calls alone.
        context.getBeanFactory().registerSingleton("failing", new FailingListener());
        assertRefused(DomainProcessingException.class, () -> domains.updateDomain(domains.getDomain("defaultDomain")));
        // The aspect clears its DOMAIN_CRUD marker from the thread's call context even when the
        // call fails.
        assertFalse(repository.getRepositoryCallContext().containsKey(DomainImplConstants.DOMAIN_CRUD));
        // A missing domain gives NoSuchDomainException, not the wrapped DomainProcessingException.
        assertRefused(NoSuchDomainException.class, () -> domains.deleteDomain("nowhere"));
    }

    @Test
    public void updateAndConversionNeedAChangeAwareDomainAndUpdateSkipsTheStaleCheckWithoutATimestamp() {
        // Built directly rather than read from the service, so it is not change aware, even though
        // it carries the stored uuid.
        Domain plain = new DomainBuilder().domainId("defaultDomain").parentId("topLevelDomain").name("Plain")
                .uuid(domains.getDomain("defaultDomain").getUuid()).build();
        try {
            domains.updateDomain(plain);
            fail();
        } catch (UnsupportedOperationException expected) {
            assertEquals("An instance of com.hp.systinet.repository.domain.ChangeAwareDomain is expected.", expected.getMessage());
        }
        assertRefused(NoSuchDomainException.class, () -> domains.mergeDomain(new DomainBuilder().domainId("nowhere").parentId("defaultDomain").name("None").build()));

        DomainAsArtifact converter = context.getBean("domain.DomainAsArtifact", DomainAsArtifact.class);
        // This artifact is filled in by hand and never read, so it has no change timestamp; the
        // update below still succeeds, which shows the stale check is skipped when no timestamp is
        // present.
        HpsoaDomainArtifact unread = new HpsoaDomainArtifact();
        unread.set_uuid(plain.getUuid());
        unread.setSystemProperty("_domainId", "topLevelDomain");
        unread.setR_localId("defaultDomain");
        unread.setName("Unread");
        domains.updateDomain(converter.asDomain(unread));
        assertEquals("Unread", storedDomain("defaultDomain").getName());

        // With the deleted flag set, the converter refuses to make a domain from the artifact.
        unread.setSystemProperty("_deleted", Boolean.TRUE);
        assertRefused(NoSuchDomainException.class, () -> converter.asDomain(unread));
        assertRefused(UnsupportedOperationException.class, () -> converter.asArtifact(plain));
    }
}
