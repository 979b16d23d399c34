/* Stand-in for the repository server the module runs in: the result an audit event records. */
package com.hp.systinet.audit;

public enum EventResult {
    INFO
}
