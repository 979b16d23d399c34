/* Stand-in for the repository server the module runs in: which events a listener receives; no artifact names means any. */
package com.hp.systinet.repository.events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventListenerDescriptor {
    EventType[] types();

    SdmModelType[] sdmModels();

    String[] artifactSdmNames() default {};

    EventPlacement placement();
}
