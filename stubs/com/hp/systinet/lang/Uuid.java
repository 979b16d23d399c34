/* Stand-in for the repository server the module runs in: a uuid value. */
package com.hp.systinet.lang;

public class Uuid {
    private final String value;

    public Uuid(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Uuid && value.equals(((Uuid) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
