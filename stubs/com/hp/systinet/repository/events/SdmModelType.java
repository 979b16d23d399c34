/* Stand-in for the repository server the module runs in: the public model and the system model that artifact types belong to. */
package com.hp.systinet.repository.events;

public enum SdmModelType {
    PUBLIC, SYSTEM
}
