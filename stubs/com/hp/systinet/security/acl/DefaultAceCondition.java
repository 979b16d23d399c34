/* Stand-in for the repository server the module runs in: a condition under which a default ACE applies. */
package com.hp.systinet.security.acl;

public class DefaultAceCondition {
    private final String category;
    private final String value;
    private final String taxUri;
    private final String operator;

    public DefaultAceCondition(String category, String value, String taxUri, String operator) {
        this.category = category;
        this.value = value;
        this.taxUri = taxUri;
        this.operator = operator;
    }

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public String getTaxUri() {
        return taxUri;
    }

    public String getOperator() {
        return operator;
    }
}
