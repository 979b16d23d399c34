/*
 * Starts one Spring context from host-context.xml and domain-context.xml and takes the domain
 * service bean from it. It then runs a short domain life cycle: create, read, update, walk up the
 * parents, list all domains, and delete. Each result is printed through describe.
 */
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Does the host's part: loads the stand-in server and the domain module, then calls the domain
 * service.
 */
public class DomainExample {
    public static void main(String[] args) {
        // Try-with-resources closes the context and its beans when the block ends, including when
        // a call throws.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("host-context.xml", "domain-context.xml")) {
            DomainService domains = context.getBean("domain.DomainService", DomainService.class);

            Domain sales = domains.createDomain("sales", "defaultDomain", "Sales", "Sales services");
            System.out.println("created: " + describe(sales));
            // emea goes under sales, so sales must be created first. That makes
            // getParentDomains("emea") start with sales.
            domains.createDomain("emea", "sales", "EMEA", null);

            Domain read = domains.getDomain("sales");
            // This changes only the object read; nothing is stored until updateDomain saves it.
            read.setDescription("Sales and marketing services");
            System.out.println("updated: " + describe(domains.updateDomain(read)));

            for (Domain domain : domains.getParentDomains("emea")) {
                System.out.println("parent of emea: " + describe(domain));
            }
            for (Domain domain : domains.listDomains()) {
                System.out.println("domain: " + describe(domain));
            }

            domains.deleteDomain("emea");
            // emea was the only child created under sales, so after the delete this count should
            // be 0.
            System.out.println("children of sales after delete: " + domains.getChildDomains("sales").size());
        }
    }

    private static String describe(Domain domain) {
        // For the top level domain the parent id is null, so the text ends in "in null".
        return domain.getDomainId() + " (" + domain.getName() + ", " + domain.getDescription() + ") in " + domain.getParentDomainId();
    }
}
