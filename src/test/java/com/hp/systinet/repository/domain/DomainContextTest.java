/*
 * Abstract base for the domain tests. Before each test it sends System.out into a buffer and
 * builds a fresh context from the same two XML files as the example. It then takes the domain
 * service and repository beans from that context. After each test it closes the context and
 * restores System.out. audit() returns everything printed in between, so tests can search it for
 * audit lines. The helpers look up a stored domain artifact and create project artifacts.
 */
package com.hp.systinet.repository.domain;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.hp.systinet.lang.Uuid;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.command.FindCommand;
import com.hp.systinet.repository.criteria.filtering.PropertyFilter;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.generated.artifacts.HpsoaProjectArtifact;
import com.hp.systinet.repository.sdm.generated.artifacts.sys.HpsoaDomainArtifact;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.propertytypes.DocumentRelationship;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the stand-in server and the domain module as the example does, afresh for each test, and
 * keeps what the audit log prints.
 */
public abstract class DomainContextTest {
    protected ClassPathXmlApplicationContext context;
    protected DomainService domains;
    protected RepositoryService repository;
    /**
     * Collects all standard output of one test; a new buffer is made for each test instance.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startContext() {
        stdout = System.out;
        // Output is redirected before the context starts, so anything printed during startup is
        // kept too. The second argument turns on autoflush, so each println reaches the buffer at
        // once.
        System.setOut(new PrintStream(printed, true));
        context = new ClassPathXmlApplicationContext("host-context.xml", "domain-context.xml");
        domains = context.getBean("domain.DomainService", DomainService.class);
        repository = context.getBean("repository.RepositoryService", RepositoryService.class);
    }

    @After
    public void closeContext() {
        // The context is closed while output is still captured. System.out is restored only after
        // that.
        context.close();
        System.setOut(stdout);
    }

    /**
     * Runs the call and checks that it throws exactly the expected exception.
     */
    protected static void assertRefused(Class<? extends RuntimeException> expected, Runnable call) {
        try {
            call.run();
            // fail throws an AssertionError, which is not a RuntimeException. It therefore passes
            // the catch below and fails the test when nothing was thrown.
            fail("expected " + expected.getSimpleName());
        } catch (RuntimeException ex) {
            // assertSame on the class demands the exact type, so a subclass or a wrapping
            // exception fails the check.
            assertSame(expected, ex.getClass());
        }
    }

    protected String audit() {
        return printed.toString();
    }

    protected HpsoaDomainArtifact storedDomain(String localId) {
        // Matches on r_localId in the system model only. It returns the first match, or null when
        // no domain artifact has that local id.
        FindCommand find = new FindCommand("hpsoaDomainArtifact", new PropertyFilter("r_localId", localId));
        find.setSearchSystemModel(FindCommand.SearchSystemModel.ONLY_SYSTEM_MODEL);
        List<ArtifactBase> found = repository.findArtifacts(find);
        return found.isEmpty() ? null : (HpsoaDomainArtifact) found.get(0);
    }

    /**
     * Creates a project in the domain, consisting of the given artifacts.
     */
    protected HpsoaProjectArtifact createProject(String domainId, Uuid... content) {
        HpsoaProjectArtifact project = new HpsoaProjectArtifact();
        List<SinglePropertyValue> group = new ArrayList<SinglePropertyValue>();
        for (Uuid uuid : content) {
            // Each given uuid becomes one relationship in r_consistsOfGroup. With no uuids the
            // group is empty.
            group.add(new DocumentRelationship(uuid));
        }
        project.setProperty("r_consistsOfGroup", new ValuesFactory().asMultiPropertyValue(group));
        // The project is stored in the given domain. The tests pass a missing domain or null here
        // to provoke vetoes.
        repository.createArtifact(project, null, domainId);
        return project;
    }
}
