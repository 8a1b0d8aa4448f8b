/*
 * Shows, in a modal dialog, the operations of one user task as editable grid rows and writes them
 * back to the task when OK is pressed. The constructor makes sure the task has an operation
 * collection, fills the grid from it, and then blocks in showAndWait. Each row keeps its
 * MetaBPMOperation object as user data. save rebuilds the task's collection from those objects,
 * keeping only operations that have a key.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

public class impl_AssistanceNodeOperationDialog extends Dialog<ButtonType> {
	private MetaUserTask usertask = null;
	private MetaOperationCollection operationCollection = null;
	private EnGridEx grid = null;
	EnGridModel model = null;

	public impl_AssistanceNodeOperationDialog(Object owner, String title, MetaUserTask usertask) {
		super();
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.usertask = usertask;
		// A task without a collection gets a new empty one at once, so addRow and save always have
		// a list to work on.
		this.operationCollection = this.usertask.getOperationCollection();
		if (this.operationCollection == null) {
			operationCollection = new MetaOperationCollection();
			this.usertask.setOperationCollection(operationCollection);
		}
		initDialog();
		this.setResizable(true);
		// Showing from inside the constructor means that new returns only after the dialog has
		// closed.
		this.showAndWait();
	}

	private void initDialog() {
		this.addColumn();
		this.addRow();
		this.grid = new EnGridEx(this.model);
		grid.setPrefWidth(700);
		grid.setPrefHeight(400);
		grid.setListener(new AssistanceNodeOperationListener(this));
		this.getDialogPane().setContent(grid);
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button btnOk = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		// Saving is attached to the OK button's action; Cancel closes without calling save.
		btnOk.setOnAction(new OperationSaveHandler(this));
	}

	protected void addColumn() {
		this.model = new EnGridModel();
		String title = StringTable.getString("BPM", "OperationKey");
		EnGridColumn column = new EnGridColumn(model, "key", title);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		title = StringTable.getString("BPM", "OperationCaption");
		column = new EnGridColumn(model, "caption", title);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		title = StringTable.getString("BPM", "OperationEnable");
		column = new EnGridColumn(model, "enable", title);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		title = StringTable.getString("BPM", "OperationVisible");
		column = new EnGridColumn(model, "visible", title);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		title = StringTable.getString("BPM", "OperationIcon");
		column = new EnGridColumn(model, "icon", title);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		title = StringTable.getString("BPM", "OperationTemplateKey");
		column = new EnGridColumn(model, "templateKey", title);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);

		// The header comes from OperationAction, while title is then reused as the button caption
		// Set.
		title = StringTable.getString("BPM", "OperationAction");
		column = new EnGridColumn(model, "action", title);
		title = StringTable.getString("General", "Set");
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(title)));
		model.addColumn(-1, column);
	}

	protected boolean denyEscapeClose() {
		Node focus = this.getDialogPane().getScene().getFocusOwner();
		if (focus instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focus).fireEscPressed();
		}
		return true;
	}

	/**
	 * Needs the model from addColumn and must run before the grid is created. Empty collections
	 * give an empty grid.
	 */
	protected void addRow() {
		for (int rowIndex = 0; rowIndex < operationCollection.size(); rowIndex++) {
			MetaBPMOperation operation = operationCollection.get(rowIndex);
			int row = model.addRow(-1, null);
			model.setValue(row, "key", operation.getKey(), false);
			model.setValue(row, "caption", operation.getCaption(), false);
			model.setValue(row, "enable", operation.getEnable(), false);
			model.setValue(row, "visible", operation.getVisible(), false);
			model.setValue(row, "icon", operation.getIcon(), false);
			model.setValue(row, "templateKey", operation.getTemplateKey(), false);
			// The row holds the live operation object; save reads it back from here.
			model.getRow(row).setUserData(operation);
		}
	}

	protected void save() {
		// The list is emptied before the loop, which still works because every row holds its own
		// operation object.
		operationCollection.clear();
		for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
			EnGridRow row = model.getRow(rowIndex);
			MetaBPMOperation operation = (MetaBPMOperation) row.getUserData();
			if (!operation.getKey().isEmpty()) {
				operationCollection.add(operation);
			}
		}
		// A task left with no keyed operations has its collection set to null instead of an empty
		// list.
		if (operationCollection.size() == 0) {
			usertask.setOperationCollection(null);
		} else {
			usertask.setOperationCollection(operationCollection);
		}
	}
}
