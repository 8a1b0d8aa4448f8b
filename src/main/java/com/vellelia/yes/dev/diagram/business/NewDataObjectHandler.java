/*
 * Handles confirmation of the new-data-object dialog opened from a business diagram element. A key
 * already in the data object cache reopens the dialog with a prompt. Otherwise the handler builds
 * the project's DataObject folder path, runs CreateDataObjectAction, copies key and caption onto
 * the element model, and adds a matching item to the workspace resource tree.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.diagram.business.dialog.BDNewDataObjectDialog;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataObjectAction;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewDataObjectHandler implements EventHandler<ActionEvent> {
    private BDNewDataObjectDialog dialog;
    private ElementModel model;
    private BusinessDiagramAspect aspect;

    NewDataObjectHandler(BusinessDiagramAspect aspect, BDNewDataObjectDialog dialog, ElementModel model) {
        this.aspect = aspect;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public final void handle(ActionEvent event) {
        String key = this.dialog.getKey();
        String caption = this.dialog.getCaption();
        try {
            // On a duplicate key the dialog is shown again so the user can change it, and nothing
            // is created; if the cache lookup itself throws, the trace is printed and creation
            // continues.
            if (Cache.getInstance().getDataObjectList().contains(key)) {
                this.dialog.show();
                DialogUtil.showPromptDialog(StringTable.getString("DataObject", "DataObjectKeyRepeat"));
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
        String editorKey = this.aspect.editor.getProject();
        String solutionPath = this.aspect.editor.getSolutionPath();
        String projectPath = solutionPath + File.separatorChar + editorKey;
        // The target folder is solution/project/DataObject; for example, solution path S and
        // project P give S/P/DataObject with the platform separator.
        String dataObjectPath = projectPath + File.separatorChar + "DataObject";
        MetaProjectProfile project = GlobalSetting.getMetaFactory().getProjectCollection(solutionPath).get(editorKey);
        CreateDataObjectAction action = new CreateDataObjectAction(workspace, project, solutionPath, dataObjectPath, key, caption);

        try {
            action.doAction(null);
            // The element takes the new key and caption only after doAction returns without
            // throwing; a failure prints the trace and skips every later step in this block.
            this.model.setKey(key);
            this.model.setCaption(caption);

            ResourceTree resourceTree = workspace.getLeftPane().getResourcePane().getTree();
            ResourceTreeItem root = resourceTree.findTreeItem(solutionPath, projectPath, projectPath + File.separator + "DataObject");
            // The item goes under the project's DataObject node and uses action.getResource(), so
            // it has to follow doAction.
            resourceTree.createNewItem(root, 3, root.getSubType(), key, caption, action.getResource());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
