/*
 * Supplies a list view as the dialog's input region and builds it lazily on the first
 * getContentNode call. A ListModel is created, the subclass adds its columns through addColumn,
 * and only then is the ListViewEx built, with the row insert and delete buttons hidden; later
 * calls return the same view.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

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
		if(listView == null) {
			listModel = new ListModel();
			addColumn();
			listView = new ListViewEx(listModel);
			listView.setDeleteRowButtonVisible(false);
			listView.setInsertRowButtonVisible(false);
		}
		return listView;
	}

	protected abstract void addColumn();

}
