/* Stand-in for the repository server the module runs in: a search for artifacts by type name and filter. */
package com.hp.systinet.repository.command;

import com.hp.systinet.repository.criteria.filtering.ArtifactFilter;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

public class FindCommand {
    /**
     * Whether system-model artifacts are searched; when unset only the public model is.
     */
    public enum SearchSystemModel {
        ONLY_SYSTEM_MODEL, ALSO_SYSTEM_MODEL
    }

    private final String sdmName;
    private final ArtifactFilter filter;
    private ArtifactPartSelector artifactPartSelector = ArtifactPartSelector.ALL_PROPERTIES;
    private SearchSystemModel searchSystemModel;

    public FindCommand(String sdmName) {
        this(sdmName, null);
    }

    /**
     * @param sdmName type name of the artifacts, "artifactBase" for any type.
     */
    public FindCommand(String sdmName, ArtifactFilter filter) {
        this.sdmName = sdmName;
        this.filter = filter;
    }

    public ArtifactPartSelector getArtifactPartSelector() {
        return artifactPartSelector;
    }

    public void setArtifactPartSelector(ArtifactPartSelector artifactPartSelector) {
        this.artifactPartSelector = artifactPartSelector;
    }

    public void setSearchSystemModel(SearchSystemModel searchSystemModel) {
        this.searchSystemModel = searchSystemModel;
    }

    public boolean matches(ArtifactBase artifact) {
        boolean systemModel = artifact.getArtifactDescriptor().isSystemModel();
        if (systemModel ? searchSystemModel == null : searchSystemModel == SearchSystemModel.ONLY_SYSTEM_MODEL) {
            return false;
        }
        return ("artifactBase".equals(sdmName) || sdmName.equals(artifact.get_artifactSdmName()))
                && (filter == null || filter.matches(artifact));
    }
}
