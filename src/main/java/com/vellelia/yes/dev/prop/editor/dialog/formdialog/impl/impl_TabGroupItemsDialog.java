/*
 * Lets a user edit a tab group's item collection in an OK/Close dialog whose EnGridEx grid has
 * five columns, in order: text, icon, selected icon, form key and action. The grid and its model
 * are built once, and a TabGroupItemsGridListener receives this dialog as the grid listener.
 * showContent clears the grid, rebuilds the form-key combo choices from the form cache and adds
 * one row per item of a clone of the passed collection. Each row keeps its MetaTabItem as user
 * data, and getContent gathers those objects into a new collection.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_TabGroupItemsDialog extends Dialog<ButtonType> {

	// 内容界面
	private VBox content = null;

	/**
	 * Shared by layoutContent, showContent and getContent, and also reachable from classes in this
	 * package.
	 */
	EnGridModel model = null;

	// 显示
	private EnGridEx grid = null;

	// 弹出框所依赖的配置环境和对象
	IPropertyObject object = null;

	IConfigEnv env = null;

	public impl_TabGroupItemsDialog(IConfigEnv env, IPropertyObject object) {
		this.env = env;
		this.object = object;
		
		this.initDialog();

		this.content = new VBox();
		this.content.setSpacing(10d);
		this.layoutContent();

		// The grid is set to grow vertically so that resizing the dialog gives the extra height to
		// the table.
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
			this.grid.setPrefSize(1000, 400);
			this.grid.setListener(new TabGroupItemsGridListener(this));
		}
	}
	
	/**
	 * Column order fixes the indices that showContent writes to (0 text, 1 icon, 2 selected icon,
	 * 3 form key, 4 action), so a reorder here must be matched there.
	 */
	protected void addModelColumn() {
		
		String keyCaption = StringTable.getString("Form", "TabItemText");
		EnGridColumn keyColumn = new EnGridColumn(model, "text", keyCaption);
		keyColumn.setWidth(100);
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, keyColumn);

		String iconCaption = StringTable.getString("Form", "TabItemIcon");
		EnGridColumn iconColumn = new EnGridColumn(model, "icon", iconCaption);
		iconColumn.setWidth(150);
		iconColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		model.addColumn(-1, iconColumn);
		
		String selectedIconCaption = StringTable.getString("Form", "TabItemSelectedIcon");
		EnGridColumn selectedIconColumn = new EnGridColumn(model, "selectedIcon", selectedIconCaption);
		selectedIconColumn.setWidth(150);
		selectedIconColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		model.addColumn(-1, selectedIconColumn);
		
		String formKeyCaption = StringTable.getString("Form", "TabItemFormKey");
		EnGridColumn formKeyColumn = new EnGridColumn(model, "formKey", formKeyCaption);

		formKeyColumn.setWidth(240);
		// The form-key cell offers a searchable combo filled from the form cache at build time;
		// showContent replaces this provider on every show.
		formKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.getItems()))));
		model.addColumn(-1, formKeyColumn);

		String action = StringTable.getString("Form", "TabItemAction");
		EnGridColumn actionColumn = new EnGridColumn(model, "action", action);
		actionColumn.setWidth(200);
		actionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		model.addColumn(-1, actionColumn);
	}

	/**
	 * Each cached form becomes a ComboItem whose value is the form key and whose text is the key
	 * and caption joined by a space, for example key "SO" with caption "Sales" gives "SO Sales".
	 * Any Throwable is printed and the items gathered so far are returned, which may be an empty
	 * list.
	 */
	private ObservableList<ComboItem> getItems() {
		ObservableList<ComboItem> data = FXCollections.observableArrayList();
		try {
			CacheFormList cacheFormList = Cache.getInstance().getFormList();
			int size = cacheFormList.size();
			for (int i = 0; i < size; i++) {
				CacheForm cacheForm = cacheFormList.get(i);
				String key = cacheForm.getKey();
				String caption = cacheForm.getCaption();
				data.add(new ComboItem(key, key + " " + caption));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return data;
	}

	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set")); // 设
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY,
				new TabGroupItemsEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node focusOwner = scene.getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusOwner).fireEscPressed();
		}
		return true;
	}
	
	public void showContent(Object obj) {
		this.grid.clearRow();
		
		EnGridModel model = this.model;
		
		// Index 3 is the form-key column, and its provider is rebuilt so that forms added to the
		// cache since the last show appear in the combo.
		EnGridColumn formKeyColumn = model.getColumn(3);
		formKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.getItems()))));

		if (obj != null) {
			// Rows are filled from a clone of the passed collection, and each row keeps that
			// clone's item as its user data.
			MetaTabItemCollection collection = (MetaTabItemCollection) ((MetaTabItemCollection) obj).clone(); // 复制
			for (int i = 0; i < collection.size(); i++) {
				int inserRow = model.addRow(-1, null);
				model.setValue(inserRow, 0, collection.get(i).getText(), false);
				model.setValue(inserRow, 1, collection.get(i).getIcon(), false);
				model.setValue(inserRow, 2, collection.get(i).getSelectedIcon(), false);
				model.setValue(inserRow, 3, collection.get(i).getFormKey(), false);
				// A null action shows as an empty cell; otherwise the action's content text is
				// shown.
				model.setValue(inserRow, 4, collection.get(i).getAction() == null ? "" : collection.get(i).getAction().getContent(), false);
				model.getRow(inserRow).setUserData(collection.get(i));
			}
		}
	}

	/**
	 * Editing is ended first so that a cell still being edited is committed. The result comes from
	 * the row user data, not from the cell values. An empty grid gives null instead of an empty
	 * collection.
	 */
	public MetaTabItemCollection getContent() {
		this.grid.endEdit();
		
		MetaTabItemCollection columns = new MetaTabItemCollection();
		int size = this.model.getRowCount();
		for (int i = 0; i < size; i++) {
			columns.add((MetaTabItem) this.model.getRow(i).getUserData());
		}
		return columns.size() == 0 ? null : columns;
	}

	/**
	 * The property argument is ignored, and the grid keeps its rows until the next showContent.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		this.env = env;
		this.object = object;
	}
}
