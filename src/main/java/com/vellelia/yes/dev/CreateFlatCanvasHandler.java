/*
 * Handles the confirm action of a new flat canvas dialog. It reads the key, caption and board
 * size, and shows the dialog again with a prompt if the width or height is not positive or the key
 * is already in the cached flat canvas list. Otherwise CreateFlatCanvasAction creates the canvas
 * and a node for it is added under the selected tree item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateFlatCanvasAction;
import com.vellelia.yes.dev.resource.dialog.NewFlatCanvasDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateFlatCanvasHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewFlatCanvasDialog dialog;
	private String folder;
	private ResourceTreeItem item;
	private ResourceTree tree;

	CreateFlatCanvasHandler(DesignWorkspace workspace, NewFlatCanvasDialog dialog, ResourceTreeItem item, String folder, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.item = item;
		this.folder = folder;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CreateFlatCanvasHandler handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		int width = handler.dialog.getBoardWidth();
		int height = handler.dialog.getBoardHeight();
		
		// Width is checked before height, so with width 0 and height -5 only the width prompt
		// appears. The height prompt shows on a later confirm.
		if (width <= 0) {
			handler.dialog.show();
			handler.workspace.showPromptDialog(StringTable.getString("FlatCanvas", "PromptWidthInvalid"));
			return;
		}
		
		if (height <= 0) {
			handler.dialog.show();
			handler.workspace.showPromptDialog(StringTable.getString("FlatCanvas", "PromptHeightInvalid"));
			return;
		}		
		
		// The duplicate prompt reuses a string from the Report table.
		if (Cache.getInstance().getFlatCanvasList().contains(key)) {
			handler.dialog.show();
			handler.workspace.showPromptDialog(StringTable.getString("Report", "PromptKeyRepeat"));
			return;
		}
		
		// This local folder shadows the field. The action receives the constructor's folder
		// (handler.folder) and then the selected item's resource, in that order.
		String folder = handler.item.getResource();
		CreateFlatCanvasAction action = new CreateFlatCanvasAction(handler.workspace, handler.item.getSolutionPath(), handler.folder, folder, key, caption, width, height);
		try {
			action.doAction();
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), key, caption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
