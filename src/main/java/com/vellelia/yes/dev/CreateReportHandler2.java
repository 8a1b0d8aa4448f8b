/*
 * Handles the confirm action of a new report dialog. The key from the dialog is checked against
 * the cached report list, and a duplicate shows the dialog again with a prompt. Otherwise
 * CreateReportAction is built with the source report's form key and run on that report, and the
 * result is added as a child of the selected tree item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateReportAction;
import com.vellelia.yes.dev.resource.dialog.NewReportDialog;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateReportHandler2 implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewReportDialog dialog;
	private String folder;
	private MetaReport report;
	private ResourceTreeItem item;
	private MetaProjectProfile profile;
	private ResourceTree tree;

	CreateReportHandler2(DesignWorkspace workspace, NewReportDialog dialog, MetaProjectProfile profile, ResourceTreeItem item, String folder, MetaReport report, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.profile = profile;
		this.item = item;
		this.folder = folder;
		this.report = report;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CreateReportHandler2 handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		
		try {
			Cache instance = Cache.getInstance();
			if (instance.getReportList().contains(key)) {
				handler.dialog.show();
				handler.workspace.showPromptDialog(StringTable.getString("Report", "PromptKeyRepeat"));
				return;
			}
		} catch (Throwable e1) {
			// A throw from the cache lookup is printed, and creation continues unchecked.
			e1.printStackTrace();
		}
		
		// The report must be non-null, because getFormKey is called outside any try and a null
		// would throw out of handle. The form key comes from the source report, not the dialog.
		CreateReportAction action = new CreateReportAction(handler.workspace, handler.profile, handler.item.getSolutionPath(), handler.folder, key, caption, handler.report.getFormKey(),
				false);
		try {
			action.doAction(handler.report);
			// This runs only after a successful doAction. The node takes the parent's sub type and
			// the action's resource path.
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), key, caption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
}
