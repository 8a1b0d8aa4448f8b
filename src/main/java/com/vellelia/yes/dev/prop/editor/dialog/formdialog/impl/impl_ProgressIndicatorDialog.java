/*
 * Edits progress-indicator items in a five-column grid dialog with OK and Close buttons. The
 * columns are key, caption, title, message and date-time, all edited as text. The constructor
 * builds the grid once, and showContent copies a MetaProgressItemCollection into rows using those
 * column indices. getContent turns each row with a non-empty key back into a MetaProgressItem,
 * using empty strings for blank cells, and returns null when no row qualifies.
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
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_ProgressIndicatorDialog extends Dialog<ButtonType> {

	private VBox content = null;
	/**
	 * Created before the columns in layoutContent, because every EnGridColumn is constructed
	 * against it.
	 */
	EnGridModel model = null;
	private EnGridEx grid = null;
	
	public impl_ProgressIndicatorDialog() {
		super();

		this.initDialog();

		this.content = new VBox();
		this.content.setSpacing(10);
		// Must precede setVgrow and addAll below, since the grid is null until this call creates
		// it.
		this.layoutContent();
		VBox.setVgrow(this.grid, Priority.ALWAYS);

		this.content.getChildren().addAll(this.grid);

		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}
	
	private void layoutContent() {
		// The null check keeps the model and grid from being rebuilt if this runs again.
		if (this.grid == null) {
			this.model = new EnGridModel();
			this.addModelColumn();
			this.grid = new EnGridEx(this.model);
			this.grid.setPrefSize(700, 400);
			this.grid.setListener(new ProgressIndicatorGridListener(this));
		}
	}
	
	/**
	 * The order here defines the indices 0 to 4 used in showContent and getContent, so any change
	 * must be matched in both. Only the key column uses TextFieldCellFactory(true).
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
		
		columnText = StringTable.getString("Form", "ProgressIndicatorItemTitle");
		c = new EnGridColumn(this.model, "title", columnText);
		c.setWidth(120);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "ProgressIndicatorItemMessage");
		c = new EnGridColumn(this.model, "message", columnText);
		c.setWidth(120);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "ProgressIndicatorItemDateTime");
		c = new EnGridColumn(this.model, "dateTime", columnText);
		c.setWidth(120);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
	}
	
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new ProgressIndicatorEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * A focused node implementing IDevEscEventHandler receives the Escape press. The method
	 * returns true whether or not one was found.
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
		// Old rows are always cleared, so null leaves the grid empty. Any other value must be a
		// MetaProgressItemCollection or the cast throws.
		this.grid.clearRow();
		if (value != null) {
			MetaProgressItemCollection items = (MetaProgressItemCollection)value;
			int l = items.size();
			for (int i = 0; i < l; i++) {
				int rowIndex = this.model.addRow(-1, null);
				this.model.setValue(rowIndex, 0, items.get(i).getKey(), false);
				this.model.setValue(rowIndex, 1, items.get(i).getCaption(), false);
				this.model.setValue(rowIndex, 2, items.get(i).getTitle(), false);
				this.model.setValue(rowIndex, 3, items.get(i).getMessage(), false);
				// The date-time is written as whatever getDateTime returns; getContent reads it
				// back through toString into a string.
				this.model.setValue(rowIndex, 4, items.get(i).getDateTime(), false);
			}
		}
	}
	
	/**
	 * As in the navigation dialog, any cell still being edited is ended first so its text is read.
	 */
	public MetaProgressItemCollection getContent() {
		this.grid.endEdit();
		MetaProgressItemCollection v = new MetaProgressItemCollection();
		int rowCount = this.model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Rows whose key is null or empty are dropped. Example: rows (k1, cap, …) and (empty,
			// x, …) yield one item, k1.
			if (this.model.getCell(i, 0).getValue() != null && !this.model.getCell(i, 0).getValue().toString().isEmpty()) {
				MetaProgressItem item = new MetaProgressItem();
				item.setKey(this.model.getCell(i, 0).getValue() == null ? "" : this.model.getCell(i, 0).getValue().toString());
				item.setCaption(this.model.getCell(i, 1).getValue() == null ? "" : this.model.getCell(i, 1).getValue().toString());
				item.setTitle(this.model.getCell(i, 2).getValue() == null ? "" : this.model.getCell(i, 2).getValue().toString());
				item.setMessage(this.model.getCell(i, 3).getValue() == null ? "" : this.model.getCell(i, 3).getValue().toString());
				// Each blank cell among columns 1 to 4 becomes an empty string, never null.
				item.setDateTime(this.model.getCell(i, 4).getValue() == null ? "" : this.model.getCell(i, 4).getValue().toString());
				v.add(item);
			}
		}
		// An empty result is reported as null, which also covers a grid with no rows.
		if (v.size() == 0) return null;
		return v;
	}

	/**
	 * The arguments are ignored; the grid is filled only through showContent.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
	}
}
