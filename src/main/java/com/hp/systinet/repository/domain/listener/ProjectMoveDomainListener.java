/*
 * Before a project artifact is moved to another domain, moves each artifact that the project's
 * consistsOf relationships point to into the same target domain. It fetches the project's
 * relations, collects their target ids, and puts a ProjectMoveInfo into the repository call
 * context for the duration of the nested moves, so code reached by those moves can read the
 * project uuid and the set of content ids. The context entry is removed in a finally block, even
 * when a move throws.
 */
package com.hp.systinet.repository.domain.listener;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.generated.artifacts.HpsoaProjectArtifact;
import com.hp.systinet.repository.sdm.propertytypes.DocumentRelationship;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EventListenerDescriptor(types = EventType.MOVE_TO_DOMAIN, artifactSdmNames = "hpsoaProjectArtifact", placement = EventPlacement.PRE, sdmModels = SdmModelType.PUBLIC)
public class ProjectMoveDomainListener extends EventListenerAbstract {
    private RepositoryService repositoryService;
    
    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public RepositoryEvent onEvent(final RepositoryEvent repositoryEvent) throws RepositoryException {
        HpsoaProjectArtifact stored = (HpsoaProjectArtifact)repositoryEvent.getStoredArtifact();
        // Relations must be loaded here, because the consistsOf list read next is relationship
        // data.
        repositoryService.fetchArtifactProperties(stored, ArtifactPartSelector.RELATIONS);
        List<DocumentRelationship> relLst = stored.getR_consistsOfGroup();
        // With no relationship list, nothing is moved and no context entry is created.
        if (relLst == null) {
            return repositoryEvent;
        }
        String targetDomain = repositoryEvent.getDomainId();
        // A HashSet keeps each target id once, so two relationships to the same artifact yield one
        // entry; ids are stored as strings.
        Set<String> movedSet = new HashSet<String>();
        for (DocumentRelationship rel : relLst) {
             movedSet.add(rel.getTargetId().toString());
        }
        // Published before the first nested move so that entry is already present when each move
        // runs.
        repositoryService.getRepositoryCallContext().put(
            ProjectMoveInfo.REPOSITORY_CONTEXT_KEY, new ProjectMoveInfo(stored.get_uuid().toString(), movedSet));
        try {
            for (DocumentRelationship rel : relLst) {
                 // Moves follow the list order; a target listed twice is moved twice, and the
                 // first failure stops the remaining moves.
                 repositoryService.moveToDomain(rel.getTargetId(), targetDomain);
            }
        } finally {
            repositoryService.getRepositoryCallContext().remove(ProjectMoveInfo.REPOSITORY_CONTEXT_KEY);
        }
        return repositoryEvent;
    }
}
