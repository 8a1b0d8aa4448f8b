/*
 * Lets a user edit a list view's row actions in an OK/Close dialog whose grid has three text
 * columns: key, caption and content. The grid, its model and a TableViewActionKeyListener holding
 * this dialog are created once in the constructor. showContent clears the grid and adds one row
 * per MetaRowAction in the passed collection. getContent reads the cell values back into new
 * MetaRowAction objects.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_TableViewActionCollectionDialog extends Dialog<ButtonType> {

	// 内容界面
	private VBox content = null;

	EnGridModel model = null;

	// 显示
	private EnGridEx grid = null;

	public impl_TableViewActionCollectionDialog() {		
		this.initDialog();

		this.content = new VBox();
		this.content.setSpacing(10d);
		this.layoutContent();

		VBox.setVgrow(this.grid, Priority.ALWAYS);

		this.content.getChildren().addAll(this.grid);

		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}

	// 布局视图
	private void layoutContent() {

		// 构建表格
		if (this.grid == null) {
			this.model = new EnGridModel();
			addModelColumn();

			this.grid = new EnGridEx(model);
			this.grid.setPrefSize(480, 400);
			this.grid.setListener(new TableViewActionKeyListener(this));
		}
	}
	
	/**
	 * Cell indices 0, 1 and 2 in showContent and getContent follow the order in which these
	 * columns are added.
	 */
	protected void addModelColumn() {

		String keyCaption = StringTable.getString("General", "Key");
		EnGridColumn keyColumn = new EnGridColumn(model, "key", keyCaption);
		keyColumn.setWidth(120);
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, keyColumn);

		String captionCaption = StringTable.getString("General", "Caption");
		EnGridColumn captionColumn = new EnGridColumn(model, "caption", captionCaption);
		captionColumn.setWidth(120);
		captionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, captionColumn);

		String contentCaption = StringTable.getString("Form", "Content");
		EnGridColumn contentColumn = new EnGridColumn(model, "Content", contentCaption);
		contentColumn.setWidth(200);
		contentColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, contentColumn);
	}

	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set")); // 设
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY,
				new TableViewEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * When the focused node implements IDevEscEventHandler, Escape is forwarded to it. The method
	 * returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node focusOwner = scene.getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusOwner).fireEscPressed();
		}
		return true;
	}

	/**
	 * Intentionally empty: this dialog keeps no environment, object or property, so nothing
	 * changes between uses.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
	}

	public void showContent(Object obj) {
		// The grid is cleared first so rows from an earlier show do not remain. A null argument
		// leaves the grid empty.
		this.grid.clearRow();

		if (obj != null) {
			MetaRowActionCollection collection = (MetaRowActionCollection) obj;
			for (int i = 0; i < collection.size(); i++) {
				int inserRow = model.addRow(-1, null);
				model.setValue(inserRow, 0, collection.get(i).getKey(), false);
				model.setValue(inserRow, 1, collection.get(i).getCaption(), false);
				model.setValue(inserRow, 2, collection.get(i).getContent(), false);
			}
		}
	}

	/**
	 * Rows with an empty or null key are skipped, and null caption or content becomes "". For
	 * example, rows ("a","A",null) and ("","B","x") give a single action with key "a", caption "A"
	 * and content "". When no row has a key, the result is null rather than an empty collection.
	 */
	public MetaRowActionCollection getContent() {
		MetaRowActionCollection collection = new MetaRowActionCollection();
		MetaRowAction rowAction = null;

		int size = this.model.getRowCount();
		for (int i = 0; i < size; i++) {
			if (this.model.getCell(i, 0).getValue() == null || this.model.getCell(i, 0).getValue().toString().isEmpty()) {
				continue;
			}
			rowAction = new MetaRowAction();
			rowAction.setKey(this.model.getCell(i, 0).getValue() == null ? "" : this.model.getCell(i, 0).getValue().toString());
			rowAction.setCaption(this.model.getCell(i, 1).getValue() == null ? "" : this.model.getCell(i, 1).getValue().toString());
			rowAction.setContent(this.model.getCell(i, 2).getValue() == null ? "" : this.model.getCell(i, 2).getValue().toString());
			collection.add(rowAction);
		}
		return collection.size() == 0 ? null : collection;
	}
}
