/*
 * Exercises each domain operation through the real contexts from DomainContextTest. Results are
 * checked in several places: the stored artifacts found by local id, identity of cached instances,
 * audit lines in captured output, the repository ACL and configuration beans, and repository
 * vetoes. Every test starts from a fresh context holding only topLevelDomain and defaultDomain.
 * Any order it asserts is therefore the order of its own create calls.
 */
package com.hp.systinet.repository.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.iterate.PropertyCallbackProcessor;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.configuration.scope.ScopeDimension;
import com.hp.systinet.repository.RepositoryAcl;
import com.hp.systinet.repository.domain.converter.DomainAsArtifact;
import com.hp.systinet.repository.domain.exception.DomainExistsExeption;
import com.hp.systinet.repository.domain.exception.DomainUpdateFailedException;
import com.hp.systinet.repository.domain.exception.DomainVetoException;
import com.hp.systinet.repository.domain.exception.InvalidDomainNameException;
import com.hp.systinet.repository.domain.exception.NoSuchDomainException;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.exceptions.EventVetoException;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.generated.artifacts.HpsoaProjectArtifact;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.PrincipalWithActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * One test for each job of the module, through the two contexts.
 */
public class DomainJobsTest extends DomainContextTest {

    /**
     * Turns domains into "id=name" strings, so one list comparison checks ids, names and order
     * together.
     */
    private static List<String> ids(List<Domain> domains) {
        List<String> result = new ArrayList<String>();
        for (Domain domain : domains) {
            result.add(domain.getDomainId() + "=" + domain.getName());
        }
        return result;
    }

    @Test
    public void createDomainStoresCachesAuditsAndCopiesTheDefaultDomainSecurity() {
        Domain sales = domains.createDomain("sales", "defaultDomain", "Sales", "Sales services");
        // The template overload, built with DomainBuilder and without a description.
        Domain emea = domains.createDomain(new DomainBuilder().domainId("emea").parentId("sales").name("EMEA").build());

        assertEquals("Sales services", storedDomain("sales").getStringProperty("description"));
        // A domain artifact is stored inside its parent domain, so emea's own domain id is sales.
        assertEquals("sales", storedDomain("emea").get_domainId());
        // assertSame shows that getDomain by local id or by uuid returns the cached instance that
        // createDomain returned.
        assertSame(sales, domains.getDomain("sales"));
        assertSame(emea, domains.getDomain(emea.getUuid()));
        // Each create writes one audit line under event id 19500, naming the new domain.
        assertTrue(audit().contains("19500 INFO sales: Domain sales is created."));
        assertTrue(audit().contains("19500 INFO emea: Domain emea is created."));

        RepositoryAcl acl = context.getBean("repository.RepositoryAcl", RepositoryAcl.class);
        List<String> aces = new ArrayList<String>();
        for (DefaultAce ace : acl.getDefaultAcl(Collections.<String>emptyList(), Arrays.asList("sales"))) {
            aces.add(ace.getName() + " " + ace.getAction() + " " + ace.getRoleDomainId() + " " + ace.getConditions().size());
        }
        // The new domain gets Administrator READ and WRITE scoped to itself. The Guest READ entry,
        // with its one condition, stays scoped to topLevelDomain.
        assertEquals(Arrays.asList("Administrator READ sales 0", "Administrator WRITE sales 0", "Guest READ topLevelDomain 1"), aces);
        List<String> creators = new ArrayList<String>();
        for (PrincipalWithActions pwa : acl.getArtifactTypeAcl("hpsoaProjectArtifact")) {
            creators.add(pwa.getPrincipal() + " " + pwa.getRoleDomainId());
        }
        // The first two entries were there before. Each new domain adds Administrator in creation
        // order: sales, then emea.
        assertEquals(Arrays.asList("Administrator defaultDomain", "Guest topLevelDomain", "Administrator sales", "Administrator emea"), creators);
    }

    @Test
    public void createDomainRefusesABadLocalIdAMissingParentAndATakenLocalId() {
        // A hyphen in the local id is refused as an invalid name before anything is stored.
        assertRefused(InvalidDomainNameException.class, () -> domains.createDomain("bad-id", "defaultDomain", "Bad", null));
        assertRefused(NoSuchDomainException.class, () -> domains.createDomain("orphan", "nowhere", "Orphan", null));
        // Reusing defaultDomain's local id is refused.
        assertRefused(DomainExistsExeption.class, () -> domains.createDomain("defaultDomain", "topLevelDomain", "Again", null));
        // The refused create with a missing parent left no artifact behind.
        assertNull(storedDomain("orphan"));
    }

    @Test
    public void getDomainReadsByLocalIdAndUuidAndReadsAgainFromTheCache() {
        Domain byLocalId = domains.getDomain("defaultDomain");
        assertEquals("Default Domain", byLocalId.getName());
        assertEquals("topLevelDomain", byLocalId.getParentDomainId());
        assertSame(byLocalId, domains.getDomain(byLocalId.getUuid()));
        assertSame(byLocalId, domains.getDomain("defaultDomain"));
        Domain top = domains.getTopLevelDomain();
        assertEquals("topLevelDomain", top.getDomainId());
        assertNull(top.getParentDomainId());
        // An unknown local id gives null here rather than NoSuchDomainException.
        assertNull(domains.getDomain("nowhere"));
    }

    @Test
    public void updateAndMergeSaveChangesButAStaleUpdateOrANewLocalIdFails() {
        Domain first = domains.getDomain("defaultDomain");
        first.setName("Default");
        domains.updateDomain(first);
        // The stored artifact shows the new name right after updateDomain.
        assertEquals("Default", storedDomain("defaultDomain").getName());
        assertTrue(audit().contains("19501 INFO defaultDomain: Domain defaultDomain is updated."));

        first.setDescription("stale");
        // first still carries the state from before the first save. A second updateDomain on it is
        // refused as stale.
        assertRefused(DomainUpdateFailedException.class, () -> domains.updateDomain(first));
        // mergeDomain writes over the stored domain of the same local id, so the same stale copy
        // succeeds here.
        domains.mergeDomain(first);
        assertEquals("stale", storedDomain("defaultDomain").getStringProperty("description"));

        DomainAsArtifact converter = context.getBean("domain.DomainAsArtifact", DomainAsArtifact.class);
        HpsoaDomainArtifact renamed = converter.asArtifact(domains.getDomain("defaultDomain"));
        // The local id is changed on the converted artifact, then turned back into a domain.
        renamed.setR_localId("renamed");
        assertRefused(DomainVetoException.class, () -> domains.updateDomain(converter.asDomain(renamed)));
        // The veto left no domain stored under the new id.
        assertNull(storedDomain("renamed"));
    }

    @Test
    public void deleteDomainPurgesItsArtifactConfigurationAndSecurityUnlessItHoldsArtifacts() {
        domains.createDomain("sales", "defaultDomain", "Sales", null);
        domains.createDomain("emea", "sales", "EMEA", null);
        HpsoaProjectArtifact project = createProject("sales");
        ConfigurationFacade configuration = context.getBean("configuration.ConfigurationFacade", ConfigurationFacade.class);
        // Properties are set in both domains' configuration scopes. Only the sales one should go
        // with sales.
        configuration.setProperty(new Scope(ScopeDimension.DOMAIN, "sales"), "owner", "sales team");
        configuration.setProperty(new Scope(ScopeDimension.DOMAIN, "defaultDomain"), "owner", "everyone");

        // sales still holds the emea child domain and the project, so the delete is vetoed.
        assertRefused(DomainVetoException.class, () -> domains.deleteDomain("sales"));
        domains.deleteDomain("emea");
        // With emea gone, the project alone still blocks the delete.
        assertRefused(DomainVetoException.class, () -> domains.deleteDomain("sales"));
        repository.moveToDomain(project.get_uuid(), "defaultDomain");
        domains.deleteDomain("sales");

        assertNull(storedDomain("sales"));
        assertTrue(audit().contains("19502 INFO sales: Domain sales is deleted."));
        final List<String> left = new ArrayList<String>();
        configuration.iterateAll(new PropertyCallbackProcessor() {
            public void onProperty(Scope scope, String name, Object value) {
                left.add(scope.getDimensionValue(ScopeDimension.DOMAIN) + " " + name);
            }
        });
        // Deleting sales removed its configuration but kept defaultDomain's.
        assertEquals(Arrays.asList("defaultDomain owner"), left);
        RepositoryAcl acl = context.getBean("repository.RepositoryAcl", RepositoryAcl.class);
        assertTrue(acl.getDefaultAcl(Collections.<String>emptyList(), Arrays.asList("sales")).isEmpty());
        assertEquals(2, acl.getArtifactTypeAcl("hpsoaProjectArtifact").size());
    }

    @Test
    public void childAndParentDomainsWalkTheTree() {
        domains.createDomain("sales", "defaultDomain", "Sales", null);
        domains.createDomain("emea", "sales", "EMEA", null);
        domains.createDomain("uk", "emea", "UK", null);
        domains.createDomain("apac", "sales", "APAC", null);

        assertEquals(Arrays.asList("defaultDomain=Default Domain"), ids(domains.getChildDomains("topLevelDomain")));
        // Direct children come in creation order, without grandchildren such as uk.
        assertEquals(Arrays.asList("emea=EMEA", "apac=APAC"), ids(domains.getChildDomains("sales")));
        // The deep walk goes layer by layer. First comes sales, then its children emea and apac,
        // and only then uk, one layer further down.
        assertEquals(Arrays.asList("sales=Sales", "emea=EMEA", "apac=APAC", "uk=UK"), ids(domains.getChildDomainsDeep("defaultDomain")));
        // Parents run from the direct parent up to and including the top level domain.
        assertEquals(Arrays.asList("emea=EMEA", "sales=Sales", "defaultDomain=Default Domain", "topLevelDomain=Top Level Domain"),
                ids(domains.getParentDomains("uk")));
    }

    @Test
    public void listDomainsFollowsEachCreateUpdateAndDelete() {
        assertEquals(Arrays.asList("topLevelDomain=Top Level Domain", "defaultDomain=Default Domain"), ids(domains.listDomains()));
        Domain sales = domains.createDomain("sales", "defaultDomain", "Sales", null);
        assertEquals(Arrays.asList("topLevelDomain=Top Level Domain", "defaultDomain=Default Domain", "sales=Sales"), ids(domains.listDomains()));
        sales.setName("Sales and marketing");
        domains.updateDomain(sales);
        // The update shows in the list without reordering it; sales stays at index 2.
        assertEquals("sales=Sales and marketing", ids(domains.listDomains()).get(2));
        domains.deleteDomain("sales");
        // After the delete only the two initial domains remain.
        assertEquals(2, domains.listDomains().size());
    }

    @Test
    public void domainAsArtifactConvertsBothWays() {
        DomainAsArtifact converter = context.getBean("domain.DomainAsArtifact", DomainAsArtifact.class);
        Domain domain = domains.getDomain("defaultDomain");
        domain.setDescription("changed");
        HpsoaDomainArtifact artifact = converter.asArtifact(domain);
        // asArtifact applies the unsaved description change to the artifact it returns.
        assertEquals("changed", artifact.getStringProperty("description"));
        assertEquals(domain.getUuid(), artifact.get_uuid());
        assertEquals("Default Domain", converter.asDomain(artifact).getName());
        // The store is unchanged, because asArtifact does not save.
        assertNull(storedDomain("defaultDomain").getStringProperty("description"));
    }

    @Test
    public void creatingAnArtifactInAMissingDomainIsVetoed() {
        HpsoaProjectArtifact project = createProject("defaultDomain");
        assertEquals("defaultDomain", repository.getArtifact(project.get_uuid(), ArtifactPartSelector.NO_PROPERTIES).get_domainId());
        // A project in a domain that does not exist is vetoed by the repository event, not by a
        // domain exception.
        assertRefused(EventVetoException.class, () -> createProject("nowhere"));
    }

    @Test
    public void movingToAMissingDomainOrMovingALiveDomainIsVetoed() {
        HpsoaProjectArtifact project = createProject("defaultDomain");
        assertRefused(EventVetoException.class, () -> repository.moveToDomain(project.get_uuid(), "nowhere"));
        domains.createDomain("sales", "topLevelDomain", "Sales", null);
        // A domain artifact cannot be moved with moveToDomain. It stays in topLevelDomain, as the
        // next line checks.
        assertRefused(EventVetoException.class, () -> repository.moveToDomain(storedDomain("sales").get_uuid(), "defaultDomain"));
        assertEquals("topLevelDomain", storedDomain("sales").get_domainId());
    }

    @Test
    public void movingAProjectMovesItsContent() {
        domains.createDomain("sales", "defaultDomain", "Sales", null);
        HpsoaProjectArtifact first = createProject("defaultDomain");
        HpsoaProjectArtifact second = createProject("defaultDomain");
        HpsoaProjectArtifact project = createProject("defaultDomain", first.get_uuid(), second.get_uuid());
        // Moving a project also moves the artifacts it consists of; the loop checks all three.
        repository.moveToDomain(project.get_uuid(), "sales");
        for (HpsoaProjectArtifact moved : Arrays.asList(project, first, second)) {
            assertEquals("sales", repository.getArtifact(moved.get_uuid(), ArtifactPartSelector.NO_PROPERTIES).get_domainId());
        }
    }

    @Test
    public void domainArtifactsChangedOutsideTheDomainServiceAreVetoed() {
        HpsoaDomainArtifact outside = new HpsoaDomainArtifact();
        outside.setR_localId("outside");
        outside.setName("Outside");
        // Creating, updating or purging domain artifacts directly through the repository is
        // vetoed, unlike the same steps done through the domain service.
        assertRefused(EventVetoException.class, () -> repository.createArtifact(outside, null, "defaultDomain"));
        HpsoaDomainArtifact stored = storedDomain("defaultDomain");
        stored.setName("Changed");
        assertRefused(EventVetoException.class, () -> repository.updateArtifact(stored));
        domains.createDomain("empty", "defaultDomain", "Empty", null);
        assertRefused(EventVetoException.class, () -> repository.purgeArtifact(storedDomain("empty")));
        // This entry is not removed; it lasts only as long as this test's fresh context.
        repository.getRepositoryCallContext().put(DomainImplConstants.DOMAIN_CRUD, DomainCRUD.DELETE);
        // Even with DOMAIN_CRUD set to DELETE, a pre-delete event for defaultDomain is vetoed.
        assertRefused(EventVetoException.class, () -> repository.fireEvent(EventType.DELETE, EventPlacement.PRE, stored, stored, "topLevelDomain"));
        assertEquals("Default Domain", storedDomain("defaultDomain").getName());
        // The vetoed purge left the empty domain stored.
        assertFalse(storedDomain("empty") == null);
    }

    @Test
    public void undeletingADomainAuditsItsCreation() {
        ArtifactBase stored = storedDomain("defaultDomain");
        // Firing a post-undelete event directly writes the creation audit line, here shown with
        // its logger name prefix.
        repository.fireEvent(EventType.UNDELETE, EventPlacement.POST, stored, stored, "topLevelDomain");
        assertTrue(audit().contains("platform.repository.domain 19500 INFO defaultDomain: Domain defaultDomain is created."));
    }
}
