/* Stand-in for the repository server the module runs in: the audit log, printed to standard output. */
package com.hp.systinet.audit;

public class EventDispatcher {
    public void dispatch(String event) {
        System.out.println("AUDIT " + event);
    }
}
