/*
 * Holds a project's uuid and the ids of its content while ProjectMoveDomainListener moves that
 * content, stored in the repository call context under REPOSITORY_CONTEXT_KEY.
 */
package com.hp.systinet.repository.domain.listener;

import java.util.Set;

public class ProjectMoveInfo {
    public final static String REPOSITORY_CONTEXT_KEY = "com.hp.systinet.repository.domain.listener.ProjectMoveInfo";
    private final String projectUuid;
    private final Set<String> contentUuids;

    public Set<String> getContentUuids() {
        return contentUuids;
    }

    public String getProjectUuid() {
        return projectUuid;
    }

    public ProjectMoveInfo(final String projectUuid, final Set<String> contentUuids) {
        this.projectUuid = projectUuid;
        // The set is kept as passed, so later changes by the caller show through the getter.
        this.contentUuids = contentUuids;
    }
}
