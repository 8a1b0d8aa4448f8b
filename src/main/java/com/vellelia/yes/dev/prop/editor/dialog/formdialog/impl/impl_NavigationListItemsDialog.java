/*
 * Edits navigation-list items in a seven-column grid dialog. The columns are key, caption, icon,
 * image scale type, entry key, entry filter and on-click. showContent fills the grid from a
 * MetaNavigationItemCollection and records each item's key in the shared keys list.
 * checkKeyRepeatOrNull rebuilds that list from the grid to validate an edited key against the
 * other rows. getContent first ends any pending edit, then converts each row with a non-empty key
 * back into a MetaNavigationItem, filling defaults for empty cells.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItemCollection;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_NavigationListItemsDialog extends Dialog<ButtonType> {
	
	private VBox content = null;
	EnGridModel model = null;
	private EnGridEx grid = null;
	/**
	 * Scratch list shared by showContent and checkKeyRepeatOrNull. It is cleared and rebuilt on
	 * every check, so its contents only reflect the most recent call.
	 */
	ArrayList<Object> keys = new ArrayList<Object>();
	/**
	 * Configuration context passed to the constructor and replaced on each updateDialogContent
	 * call.
	 */
	IConfigEnv context = null;
	
	public impl_NavigationListItemsDialog(IConfigEnv context) {
		super();
		
		this.context = context;
		this.initDialog();
		
		this.content = new VBox();
		this.content.setSpacing(10);
		this.layoutContent();
		VBox.setVgrow(this.grid, Priority.ALWAYS);
		
		this.content.getChildren().addAll(this.grid);
		
		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}
	
	/**
	 * Collects column colIndex from every row except rowIndex, then validates key against that
	 * list. It returns a localized message for a null or empty key, or for a duplicate key, and
	 * returns null when the key is acceptable. Example: with keys a, b, c and row 1 edited to "a",
	 * the list is [a, c], so the repeat message is returned. With "b", the list is [a, c] and the
	 * result is null.
	 */
	final String checkKeyRepeatOrNull(String key, int rowIndex, int colIndex) {
		keys.clear();
		for (int index = 0; index < this.model.getRowCount(); index++) {
			String cellok = TypeConvertor.toString(this.model.getCell(index, colIndex).getValue());
			if (index != rowIndex) {
				keys.add(cellok);
			}
		}
		
		// The empty check runs after the list is built, so keys is refreshed even when the key is
		// rejected.
		if ((key == null)||(key.toString().isEmpty())) {
			return StringTable.getString("PromptMessage", "KeyIsNull");
		}
		if (keys.contains(key)) {
			return StringTable.getString("PromptMessage", "KeyRepeate");
		}
		// An accepted key is appended, so the list then holds every key in that column including
		// the edited one.
		keys.add(key);
		return null;
	}
	
	private void layoutContent() {
		if (this.grid == null) {
			this.model = new EnGridModel();
			this.addModelColumn();
			this.grid = new EnGridEx(this.model);
			this.grid.setPrefSize(1000, 400);
			this.grid.setListener(new NavigationListItemsGridListener(this));
		}
	}
	
	/**
	 * Column indices 0 to 6 follow this order and are used directly in showContent and getContent.
	 * The icon and onClick columns use TextButtonCellFactory, and entryFilter uses a check box.
	 */
	protected void addModelColumn() {
		String columnText = StringTable.getString("General", "Key");
		EnGridColumn c = new EnGridColumn(this.model, "key", columnText);
		c.setWidth(120);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("General", "Caption");
		c = new EnGridColumn(this.model, "caption", columnText);
		c.setWidth(120);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "NavigationItemIcon");
		c = new EnGridColumn(this.model, "icon", columnText);
		c.setWidth(120);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "NavigationItemImageScaleType");
		c = new EnGridColumn(this.model, "imageScaleType", columnText);
		c.setWidth(120);
		// The combo values are the same strings that ImageScaleType.toString writes in showContent
		// and ImageScaleType.parse reads in getContent.
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(
				FXCollections.observableArrayList(
						new ComboItem("Center", "Center"),
						new ComboItem("Fit_XY", "Fit_XY"),
						new ComboItem("Fit_Start", "Fit_Start"),
						new ComboItem("Fit_Center", "Fit_Center"),
						new ComboItem("Fit_End", "Fit_End"),
						new ComboItem("Center_Crop", "Center_Crop")
						)))));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "NavigationItemEntryKey");
		c = new EnGridColumn(this.model, "entryKey", columnText);
		c.setWidth(180);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "NavigationItemEntryFilter");
		c = new EnGridColumn(this.model, "entryFilter", columnText);
		c.setWidth(100);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "NavigationItemOnClick");
		c = new EnGridColumn(this.model, "onClick", columnText);
		c.setWidth(180);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		this.model.addColumn(-1, c);
	}
	
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new NavigationListItemsEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * Escape is forwarded to a focused IDevEscEventHandler if there is one. True is returned in
	 * every case.
	 */
	protected boolean denyEscapeClose() {
		Node focusedNode = this.getDialogPane().getScene().getFocusOwner();
		if (focusedNode instanceof IDevEscEventHandler) {
			IDevEscEventHandler eventHandler = (IDevEscEventHandler)focusedNode;
			eventHandler.fireEscPressed();
		}
		return true;
	}
	
	public void showContent(Object value) {
		// Both the rows and the key list are reset, so the key list ends up holding exactly the
		// loaded keys. A non-MetaNavigationItemCollection value throws ClassCastException.
		this.grid.clearRow();
		this.keys.clear();
		if (value != null) {
			MetaNavigationItemCollection items = (MetaNavigationItemCollection)value;
			int l = items.size();
			for (int i = 0; i < l; i++) {
				int rowIndex = this.model.addRow(-1, null);
				this.model.setValue(rowIndex, 0, items.get(i).getKey(), false);
				this.model.setValue(rowIndex, 1, items.get(i).getCaption(), false);
				this.model.setValue(rowIndex, 2, items.get(i).getIcon(), false);
				// The numeric scale type is stored as its text form so that it matches the combo
				// items.
				this.model.setValue(rowIndex, 3, ImageScaleType.toString(items.get(i).getImageScaleType()), false);
				this.model.setValue(rowIndex, 4, items.get(i).getEntryKey(), false);
				this.model.setValue(rowIndex, 5, items.get(i).isEntryFilter(), false);
				this.model.setValue(rowIndex, 6, items.get(i).getOnclick(), false);
				this.keys.add(items.get(i).getKey());
			}
		}
	}
	
	public MetaNavigationItemCollection getContent() {
		// Ends any cell still being edited, so its text reaches the model before the rows are
		// read.
		this.grid.endEdit();
		
		MetaNavigationItemCollection v = new MetaNavigationItemCollection();
		int rowCount = this.model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Rows with a null or empty key are skipped entirely.
			if (this.model.getCell(i, 0).getValue() != null && !this.model.getCell(i, 0).getValue().toString().isEmpty()) {
				MetaNavigationItem item = new MetaNavigationItem();
				item.setKey(this.model.getCell(i, 0).getValue() == null ? "" : this.model.getCell(i, 0).getValue().toString());
				item.setCaption(this.model.getCell(i, 1).getValue() == null ? "" : this.model.getCell(i, 1).getValue().toString());
				item.setIcon(this.model.getCell(i, 2).getValue() == null ? "" : this.model.getCell(i, 2).getValue().toString());
				// An empty scale-type cell becomes 0, and any other cell's text goes through
				// ImageScaleType.parse.
				item.setImageScaleType(this.model.getCell(i, 3).getValue() == null ? 0 : ImageScaleType.parse(model.getCell(i, 3).getValue().toString()));
				item.setEntryKey(this.model.getCell(i, 4).getValue() == null ? "" : this.model.getCell(i, 4).getValue().toString());
				// An empty entry-filter cell defaults to true, and a non-empty one is converted
				// with TypeConvertor.toBoolean.
				item.setEntryFilter(this.model.getCell(i, 5).getValue() == null ? true : TypeConvertor.toBoolean(this.model.getCell(i, 5).getValue()).booleanValue());
				item.setOnclick(this.model.getCell(i, 6).getValue() == null ? "" : this.model.getCell(i, 6).getValue().toString());
				v.add(item);
			}
		}
		// When no row has a key, the result is null rather than an empty collection.
		if (v.size() == 0) return null;
		return v;
	}
	
	public void updateDialogContent(IConfigEnv context, IPropertyObject object, Property property) {
		this.context = context;
	}
}
