/*
 * Tests the cache container on domain artifacts read straight from a new RepositoryService. The
 * container copies the parent id, local id, timestamp and initialized properties from its
 * artifact. It records each setter call as a changed property. applyChanges then writes those
 * changes, together with the kept values such as the name, onto a target artifact.
 */
package com.hp.systinet.repository.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.domain.cache.DomainCacheContainer;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The domain kept in the cache: what it copies of its artifact and what it writes back.
 */
public class DomainCacheContainerTest {

    /**
     * Searches only the system model for domain artifacts and loads the parts the selector asks
     * for. The tests rely on index 0 being the top level domain and index 1 the default domain.
     */
    private static List<ArtifactBase> freshDomains(ArtifactPartSelector selector) {
        FindCommand find = new FindCommand("hpsoaDomainArtifact");
        find.setSearchSystemModel(FindCommand.SearchSystemModel.ONLY_SYSTEM_MODEL);
        find.setArtifactPartSelector(selector);
        return new RepositoryService().findArtifacts(find);
    }

    @Test
    public void copiesTheInitializedPropertiesAndWritesAllOfThemBack() {
        List<ArtifactBase> stored = freshDomains(ArtifactPartSelector.ALL_PROPERTIES);
        DomainCacheContainer top = new DomainCacheContainer((HpsoaDomainArtifact) stored.get(0));
        HpsoaDomainArtifact defaultArtifact = (HpsoaDomainArtifact) stored.get(1);
        DomainCacheContainer defaultDomain = new DomainCacheContainer(defaultArtifact);

        // The top level domain has no parent, so its parent id is null.
        assertNull(top.getParentDomainId());
        assertEquals("topLevelDomain", defaultDomain.getParentDomainId());
        assertEquals("defaultDomain", defaultDomain.getDomainId());
        assertEquals(defaultArtifact.get_changeTimestamp().getTime(), defaultDomain.getTimestamp().longValue());
        // The artifact's domain id is kept as the parent id, not as a copied property. description
        // is null because the default domain has none stored.
        assertNull(defaultDomain.getProperty("_domainId"));
        assertNull(defaultDomain.getProperty("description"));

        assertTrue(defaultDomain.getChangedProperties().isEmpty());
        defaultDomain.setDescription("described");
        defaultDomain.setLocation(null);
        assertEquals(new HashSet<String>(Arrays.asList("description", "r_location")), defaultDomain.getChangedProperties());
        // The target copy carries no properties. Every value checked below must therefore come
        // from applyChanges.
        HpsoaDomainArtifact target = (HpsoaDomainArtifact) defaultArtifact.copy(ArtifactPartSelector.NO_PROPERTIES);
        defaultDomain.applyChanges(target, new ValuesFactory());
        assertEquals("described", target.getStringProperty("description"));
        // The name was never changed, yet it is written back too.
        assertEquals("Default Domain", target.getName());
        // A null change is written as an initialized property holding null, not skipped.
        assertTrue(target.isPropertyInitialized("r_location"));
        assertNull(target.getStringProperty("r_location"));
    }

    @Test
    public void needsTheNameOfTheArtifact() {
        try {
            // An artifact loaded with NO_PROPERTIES has no name, so the constructor refuses it
            // with IllegalArgumentException.
            new DomainCacheContainer((HpsoaDomainArtifact) freshDomains(ArtifactPartSelector.NO_PROPERTIES).get(1));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
