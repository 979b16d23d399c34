/*
 * Tests how the repository listeners treat domain artifact changes when the call context marks
 * which domain operation is running. The tests set the DOMAIN_CRUD entry themselves, call the
 * repository directly and check what is vetoed or allowed. They also check the veto for an
 * artifact created with no domain.
 */
package com.hp.systinet.repository.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.repository.domain.exception.InvalidDomainNameException;
import com.hp.systinet.repository.exceptions.EventVetoException;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;

import org.junit.Test;

/**
 * The listeners' checks behind the domain operation that a change comes from, and of the domain
 * an artifact is created in.
 */
public class DomainListenerRulesTest extends DomainContextTest {

    /**
     * Puts the operation into the call context only for the call. The finally block removes it
     * even when the call throws, so later calls in the same test do not run as that operation.
     */
    private void within(DomainCRUD operation, Runnable call) {
        repository.getRepositoryCallContext().put(DomainImplConstants.DOMAIN_CRUD, operation);
        try {
            call.run();
        } finally {
            repository.getRepositoryCallContext().remove(DomainImplConstants.DOMAIN_CRUD);
        }
    }

    private static HpsoaDomainArtifact newDomain(String localId) {
        HpsoaDomainArtifact domain = new HpsoaDomainArtifact();
        domain.setR_localId(localId);
        domain.setName(localId);
        return domain;
    }

    @Test
    public void createListenerRefusesATakenOrEmptyLocalIdWithinTheCreateOperation() {
        try {
            within(DomainCRUD.CREATE, () -> repository.createArtifact(newDomain("defaultDomain"), null, "topLevelDomain"));
            fail();
        } catch (EventVetoException veto) {
            // The veto carries the plain "already exists" text rather than the DomainVetoException
            // wording.
            assertEquals("Domain defaultDomain already exists.", veto.getMessage());
        }
        // An empty local id gets InvalidDomainNameException itself, not an EventVetoException.
        assertRefused(InvalidDomainNameException.class, () -> within(DomainCRUD.CREATE, () -> repository.createArtifact(newDomain(""), null, "defaultDomain")));
    }

    @Test
    public void updateListenerAlsoTakesTheCreateOperation() {
        HpsoaDomainArtifact stored = storedDomain("defaultDomain");
        stored.setName("Renamed in a create");
        // Under the CREATE marker, a plain update of a domain artifact is accepted and stored.
        within(DomainCRUD.CREATE, () -> repository.updateArtifact(stored));
        assertEquals("Renamed in a create", storedDomain("defaultDomain").getName());
    }

    @Test
    public void anArtifactWithoutADomainIsVetoed() {
        try {
            // A null domain id is vetoed like a missing domain, and the message names the domain
            // as null.
            createProject(null);
            fail();
        } catch (EventVetoException veto) {
            assertTrue(veto.getMessage().endsWith(" cannot be assigned to domain null, which does not exist."));
        }
    }
}
