package com.hp.systinet.repository.domain.l10n;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Localized message of the domain package; the texts live in DomainL10n.properties beside this
 * class.
 * 
 */
public class DomainL10n {
    private final String key;
    private final List<Object> args = new ArrayList<Object>();

    public DomainL10n(String key) {
        this.key = key;
    }

    /**
     * Copies the array's elements, so later changes to the array are not seen. A null array
     * throws.
     */
    public DomainL10n(String key, Object[] args) {
        this(key);
        this.args.addAll(Arrays.asList(args));
    }

    /**
     * Adds the next message argument.
     * @return this message.
     */
    public DomainL10n arg(Object arg) {
        args.add(arg);
        return this;
    }

    public String getString() {
        // Looks up the bundle on each call, in the default locale. A missing key throws
        // MissingResourceException. Arguments fill {0}, {1} in the order they were added.
        return MessageFormat.format(ResourceBundle.getBundle(DomainL10n.class.getName()).getString(key), args.toArray());
    }

    @Override
    public String toString() {
        return getString();
    }
}
