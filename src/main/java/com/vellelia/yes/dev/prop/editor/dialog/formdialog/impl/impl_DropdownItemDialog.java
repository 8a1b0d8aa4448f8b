/*
 * Edits a collection of dropdown items in a grid with four columns: key, text, separator flag and
 * a script button. showContent adds one row per MetaDropdownItem and attaches that item as the
 * row's user data, and newRowAction attaches a fresh item to each row the user adds. The grid
 * listener is given this dialog, and fireValueChangedEvent writes an edited cell back into its
 * row's item. getContent returns the items whose key is non-empty, or null when there are none.
 * The dialog uses the OK and CLOSE buttons, and a key filter on its window hands escape handling
 * to the focused control through denyEscapeClose.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_DropdownItemDialog extends Dialog<ButtonType> {

	/* 内容布局容器 */
	private VBox content = null;

	/* 属性模型 */
	EnGridModel model = null;

	/* 属性表格 */
	private EnGridEx grid = null;
	/**
	 * Lite form of the edited property object, resolved in the constructor and resolved again by
	 * updateDialogContent.
	 */
	ILiteForm form = null;
	private IPropertyObject object = null;

	public impl_DropdownItemDialog(IPropertyObject object) {
		this.object = object;
		this.form = LiteFormUtil.getLiteForm(this.object);
		// initDialog runs first, so the owner, title, buttons and key filter are in place before
		// the content is attached.
		initDialog();
		content = new VBox();
		content.setSpacing(10);
		content.setPrefWidth(600);
		content.setPrefHeight(500);

		layoutContent();
		this.getDialogPane().setContent(content);
		setResizable(true);
	}

	/* 布局内容 */
	private void layoutContent() {
		// The model and grid are built only once; the listener receives this dialog so grid events
		// can reach fireValueChangedEvent and newRowAction.
		if (this.grid == null) {
			this.model = new EnGridModel();
			addModelColumn();
			this.grid = new EnGridEx(this.model);
			this.grid.setListener(new DropdownItemGridListener(this));
		}
		VBox.setVgrow(grid, Priority.ALWAYS);
		content.getChildren().addAll(grid);
	}

	/* 添加视图列 */
	protected void addModelColumn() {
		// Column keys ("itemkey", "itemtext", "itemSeparateColumn", "onclick") are the strings
		// that showContent and fireValueChangedEvent match on, so renaming one means changing
		// those methods as well.
		EnGridColumn itemKeyColumn = new EnGridColumn(this.model, "itemkey", StringTable.getString("Form", "DropdownItemKey")); //$NON-NLS-1$ //$NON-NLS-2$
		itemKeyColumn.setWidth(120);
		TextFieldCellFactory valueFactory = new TextFieldCellFactory();
		itemKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(valueFactory));
		this.model.addColumn(-1, itemKeyColumn);

		EnGridColumn textColumn = new EnGridColumn(this.model, "itemtext", StringTable.getString("Form", "DropdownItemText")); //$NON-NLS-1$ //$NON-NLS-2$
		textColumn.setWidth(120);
		TextFieldCellFactory textValueFactory = new TextFieldCellFactory();
		textColumn.setCellFactoryProvider(new StaticCellFactoryProvider(textValueFactory));
		this.model.addColumn(-1, textColumn);

		/* isSeparator */
		EnGridColumn separatorCol = new EnGridColumn(this.model, "itemSeparateColumn", StringTable.getString("Form", "DropdownItemSeparator")); //$NON-NLS-1$ //$NON-NLS-2$
		separatorCol.setWidth(120);
		// The combo values "true" and "false" match the text showContent writes from
		// getSeparator().toString(), and fireValueChangedEvent turns them back into a boolean with
		// TypeConvertor.toBoolean.
		ObservableList<ComboItem> dataList = FXCollections.observableArrayList();
		dataList.add(new ComboItem("true", StringTable.getString("General", "True"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		dataList.add(new ComboItem("false", StringTable.getString("General", "False"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ComboBoxCellFactory comboFactory = new ComboBoxCellFactory(new ComboBoxItemsProvider(dataList));
		StaticCellFactoryProvider comboProvider = new StaticCellFactoryProvider(comboFactory);
		separatorCol.setCellFactoryProvider(comboProvider);
		this.model.addColumn(-1, separatorCol);

		String eventCaption = StringTable.getString("Form", "SetOnClickEvent");
		// Each cell shows a script button; fireValueChangedEvent has no case for "onclick", so
		// changes in this column leave colId at -1 and the item is not changed.
		EnGridColumn onClickEvent = new EnGridColumn(this.model, "onclick", eventCaption);
		onClickEvent.setWidth(120);
		onClickEvent.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script"))));
		this.model.addColumn(-1, onClickEvent);

	}

	/* 属性视图属性值变更事件 */
	final void fireValueChangedEvent(int nRow, int nColumn) {
		// Resolves the column key to an index, then sets the matching field on the row's item; for
		// example, an edit in "itemtext" gives colId 1 and calls setText with the value as a
		// string. It needs the row's user data to have been set by showContent or newRowAction.
		EnGridRow enRow = this.model.getRow(nRow);
		EnGridColumn col = this.model.getColumn(nColumn);
		Object newValue = this.model.getCell(nRow, nColumn).getValue();
		String colKey = col.getKey();
		MetaDropdownItem menuItem = (MetaDropdownItem) enRow.getUserData();
		int colId = -1;
		switch (colKey) {
			case "itemkey":
				colId = 0;
				break;
			case "itemtext":
				colId = 1;
				break;
			case "itemSeparateColumn":
				colId = 2;
				break;
		}
		switch (colId) {
			case 0:
				menuItem.setKey(TypeConvertor.toString(newValue));
				break;
			case 1:
				menuItem.setText(TypeConvertor.toString(newValue));
				break;
			case 2:
				menuItem.setSeparator(TypeConvertor.toBoolean(newValue));
				break;
		}
	}

	/* 属性视图新增行事件 */
	final void newRowAction(int rowId) {
		// The new row gets an empty item so that later cell edits have an object to write into;
		// until a key is typed, getContent leaves it out.
		MetaDropdownItem menuItem = new MetaDropdownItem();
		EnGridRow newRow = this.model.getRow(rowId);
		newRow.setUserData(menuItem);

	}

	/* 初始化对话框 */
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set")); //$NON-NLS-1$ //$NON-NLS-2$
		this.setHeight(600);
		this.setWidth(600);
		DialogPane dialogPane = getDialogPane();

		// A filter on KeyEvent.ANY at the window receives every key event in the capturing phase,
		// before the controls inside the dialog do.
		dialogPane.getScene().getWindow().addEventFilter(KeyEvent.ANY, new DropdownItemEscapeHandler(this));
		dialogPane.setStyle("-fx-font-family: 'Microsoft YaHei';" + "-fx-font-size: 12");

		ButtonType ok = ButtonType.OK;
		ButtonType cancel = ButtonType.CLOSE;
		dialogPane.getButtonTypes().addAll(ok, cancel);
	}

	protected boolean denyEscapeClose() {
		// Passes the escape press to the focused node when it implements IDevEscEventHandler, and
		// returns true whatever the focused node is.
		Node node = this.getDialogPane().getScene().getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) node).fireEscPressed();
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public void showContent(Object var) {
		// Existing rows are cleared first, so showing content again does not append duplicates; a
		// null argument leaves the grid empty.
		grid.clearRow();
		this.setWidth(600);
		this.setHeight(600);
		if (var != null) {
			MetaDropdownItemCollection items = (MetaDropdownItemCollection) var;
			for (int i = 0; i < items.size(); i++) {
				int idx = model.addRow(-1, null);
				MetaDropdownItem menuItem = items.get(i);
				model.setValue(idx, "itemkey", menuItem.getKey(), false);
				model.setValue(idx, "itemtext", menuItem.getText(), false);
				model.setValue(idx, "itemSeparateColumn", menuItem.getSeparator().toString(), false);

				EnGridRow newRow = this.model.getRow(idx);
				// The row keeps the item object that came from the passed collection, so later
				// edits change that object in place.
				newRow.setUserData(menuItem);
			}
		}

	}

	@SuppressWarnings("unchecked")
	public MetaDropdownItemCollection getContent() {
		// Builds a new collection from the row items whose key is non-empty; for example, rows
		// keyed "a", "" and "b" give two items. With no such row it returns null rather than an
		// empty collection.
		MetaDropdownItemCollection datas = new MetaDropdownItemCollection();
		int nRowCount = this.model.getRowCount();
		for (int nRow = 0; nRow < nRowCount; ++nRow) {
			EnGridRow enRow = this.model.getRow(nRow);
			MetaDropdownItem menuItem = (MetaDropdownItem) enRow.getUserData();
			if (menuItem.getKey() != null && menuItem.getKey().length() > 0) {
				datas.add(menuItem);
			}
		}
		if (datas.size() == 0) {
			return null;
		}
		return datas;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject obj, Property prop) {
		// Only the object and form references are rebound; the grid rows stay as they are.
		this.object = obj;
		this.form = LiteFormUtil.getLiteForm(this.object);
	}
}
