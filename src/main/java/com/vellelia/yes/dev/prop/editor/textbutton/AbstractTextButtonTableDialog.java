/*
 * Supplies a list-view editor to the text-button dialog. On first request it builds a ListModel,
 * lets the subclass add columns to it, and wraps it in a ListViewEx with the row insert and delete
 * buttons hidden.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;

import javafx.scene.layout.Region;

public abstract class AbstractTextButtonTableDialog extends AbstractTextButtonDialog {
	protected ListModel listModel = null;
	protected ListViewEx listView = null;
	
	public AbstractTextButtonTableDialog(String title) {
		super(title);
	}

	@Override
	protected Region getContentNode() {
		// Memoized, so each updateGrid rebuild reuses the same view.
		if(this.listView == null) {
			this.listModel = new ListModel();

			// Runs after listModel is assigned and before the view is built, so addColumn can work
			// on the model.
			this.addColumn();
			this.listView = new ListViewEx(this.listModel);
			this.listView.setDeleteRowButtonVisible(false);
			this.listView.setInsertRowButtonVisible(false);
		}
		return this.listView;
	}

	abstract protected void addColumn();
}
