/*
 * Deletes a project from a solution once the user confirms. It removes the files via
 * DeleteProjectAction, then the tree node, the meta factory entry and the cached solution entry,
 * closes related tabs, and bumps the running-environment counter. The project key comes from
 * target item 1's profile, while the solution path and the removed node come from the item given
 * at construction.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.resource.action.DeleteProjectAction;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteProjectHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem item;
    private ResourceTreeMouseEventHandler handler;

    DeleteProjectHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional<ButtonType> buttonType = handler.showDeleteDialog(2);
        if (buttonType.isPresent() && buttonType.get() == ButtonType.OK) {
            ResourceTreeItem item1 = handler.getTargetItem(1);
            if (item1 != null) {
                // 1.删除项目
                MetaProjectProfile projectProfileMeta = item1.getProjectProfile();
                
                String solutionPath = this.item.getSolutionPath();
                String projectPath = projectProfileMeta.getKey();
                // The project folder is the solution path joined with the project key. For
                // example, solution /ws/s1 and key p1 give /ws/s1/p1 on a slash-separated system.
                String fullPath = solutionPath + File.separatorChar + projectPath;
                DeleteProjectAction da = new DeleteProjectAction(solutionPath, projectPath, fullPath);

                da.doAction();

                handler.deleteItem(this.item);
                
                // The project is dropped first from the meta factory and then from the cached
                // solution list; both are looked up by solution path and project key.
                GlobalSetting.getMetaFactory().removeProject(solutionPath, projectPath);
                // 删除内存结构
                Cache.getInstance().getSolutionList().getByPath(solutionPath).removeBy(projectPath);

                handler.resourceTree.closeDeletedTab(this.item);
                
                // Reached only after a confirmed dialog and a resolved target item, following all
                // of the removals.
                RunningEnv.getInstance().plusNumber();
            }
        }
    }
    
}
