/*
 * Checks that the CREATE, UPDATE and DELETE audit events take consecutive ids from 19500, in that
 * order.
 */
package com.hp.systinet.repository.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DomainAuditEventTest {

    @Test
    public void eventIdsFollowTheBaseIdInDeclarationOrder() {
        assertEquals(19500, DomainAuditEvent.CREATE.getEventId());
        assertEquals(19501, DomainAuditEvent.UPDATE.getEventId());
        assertEquals(19502, DomainAuditEvent.DELETE.getEventId());
    }
}
