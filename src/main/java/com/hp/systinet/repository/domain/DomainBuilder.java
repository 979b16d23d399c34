/*
 * Collects domain field values through chained setters, then build wraps them in a Domain whose
 * setters reject changes. Each chained setter stores one value and returns the same builder.
 * Fields left unset stay null, and build does no validation, so a domain without an id or uuid can
 * be produced.
 */
package com.hp.systinet.repository.domain;

import com.hp.systinet.lang.Uuid;

/**
 * Builder creating read-only Domain instances.
 * 
 */
public class DomainBuilder {
    private String domainId;


    /**
     * Stays null unless set, and getParentDomainId then returns that null unchanged; the caching
     * wrapper accepts a null parent only for the local id topLevelDomain.
     */
    private String parentId;


    private Uuid uuid;

    private String name;


    private String description;


    private String location;


    public DomainBuilder parentId(final String parentId) {
        this.parentId = parentId;

        return this;
    }

    public DomainBuilder description(final String description) {
        this.description = description;

        return this;
    }

    public DomainBuilder domainId(final String domainId) {
        this.domainId = domainId;

        return this;
    }

    public DomainBuilder location(final String location) {
        this.location = location;

        return this;
    }

    public DomainBuilder name(final String name) {
        this.name = name;

        return this;
    }

    public DomainBuilder uuid(final Uuid uuid) {
        this.uuid = uuid;

        return this;
    }

    /**
     * Creates a domain from the collected values; its setters are not supported.
     */
    public Domain build() {
        // The anonymous domain reads the builder's fields on each call rather than copying them,
        // so calling a builder setter after build also changes what every domain already built
        // from it returns.
        return new Domain() {
            /**
             * {@inheritDoc}
             */
            public Uuid getUuid() {
                return uuid;
            }

            /**
             * {@inheritDoc}
             */
            public String getDomainId() {
                return domainId;
            }

            /**
             * {@inheritDoc}
             */
            public String getParentDomainId() {
                return parentId;
            }

            /**
             * {@inheritDoc}
             */
            public String getName() {
                return name;
            }

            /**
             * {@inheritDoc}
             */
            public void setName(final String val) {
                throw new UnsupportedOperationException();
            }

            /**
             * {@inheritDoc}
             */
            public String getDescription() {
                return description;
            }

            /**
             * {@inheritDoc}
             */
            public void setDescription(final String val) {
                throw new UnsupportedOperationException();
            }

            /**
             * {@inheritDoc}
             */
            public String getLocation() {
                return location;
            }

            /**
             * {@inheritDoc}
             */
            public void setLocation(final String val) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
