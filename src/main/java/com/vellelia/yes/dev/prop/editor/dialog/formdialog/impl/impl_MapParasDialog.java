/*
 * Edits a list of key/value parameters in a JavaFX dialog with OK and Close buttons. The
 * constructor builds a two-column grid once. showContent copies a MetaParas collection into the
 * grid's rows, and getContent builds a new MetaParas from those rows after editing. Column 0 holds
 * keys and column 1 holds values, and both directions rely on those fixed indices.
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
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_MapParasDialog extends Dialog<ButtonType> {
	
	private VBox content = null;
	/**
	 * Created in layoutContent before the columns are added, because each EnGridColumn is
	 * constructed against this model.
	 */
	EnGridModel model = null;
	private EnGridEx grid = null;
	private MetaParas items = null;
	
	public impl_MapParasDialog() {
		super();
		
		this.initDialog();
		
		this.content = new VBox();
		this.content.setSpacing(10);
		// Must run before setVgrow and addAll below, since grid stays null until layoutContent
		// creates it.
		this.layoutContent();
		VBox.setVgrow(this.grid, Priority.ALWAYS);
		
		this.content.getChildren().addAll(this.grid);
		
		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}
	
	private void layoutContent() {
		// The null check makes the build happen at most once; a second call keeps the existing
		// model and grid.
		if (this.grid == null) {
			this.model = new EnGridModel();
			this.addModelColumn();
			this.grid = new EnGridEx(this.model);
			this.grid.setPrefSize(400, 400);
			this.grid.setListener(new MapParasGridListener(this));
		}
	}
	
	/**
	 * Column order fixes the indices used elsewhere: key is 0 and value is 1. Any added or
	 * reordered column must be matched in showContent and getContent.
	 */
	protected void addModelColumn() {
		String columnText = StringTable.getString("General", "Key");
		EnGridColumn c = new EnGridColumn(this.model, "key", columnText);
		c.setWidth(180);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
		
		columnText = StringTable.getString("Form", "Value");
		c = new EnGridColumn(this.model, "value", columnText);
		c.setWidth(180);
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, c);
	}

	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new MapParasEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * When the focused node implements IDevEscEventHandler, Escape is forwarded to it. True is
	 * returned whether or not such a handler was found.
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
		// Rows are cleared first, so a null value leaves an empty grid. A non-null value must be a
		// MetaParas or the cast throws ClassCastException.
		this.grid.clearRow();
		if (value != null) {
			this.items = (MetaParas)value;
			int l = this.items.size();
			for (int i = 0; i < l; i++) {
				int rowIndex = this.model.addRow(-1, null);
				this.model.setValue(rowIndex, 0, this.items.get(i).getKey(), false);
				this.model.setValue(rowIndex, 1, this.items.get(i).getValue(), false);
			}
		}
	}
	
	public MetaParas getContent() {
		MetaParas v = new MetaParas();
		int rowCount = this.model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Only rows with a non-null, non-empty key are kept, and a null value becomes an empty
			// string. Example: rows (a,1), (empty,2), (b,null) give a=1 and b="".
			if (this.model.getCell(i, 0).getValue() != null && !this.model.getCell(i, 0).getValue().toString().isEmpty()) {
				MetaPara para = new MetaPara();
				para.setKey(this.model.getCell(i, 0).getValue() == null ? "" : this.model.getCell(i, 0).getValue().toString());
				para.setValue(this.model.getCell(i, 1).getValue() == null ? "" : this.model.getCell(i, 1).getValue().toString());
				v.add(para);
			}
		}
		// No kept rows, including an empty grid, yields null rather than an empty collection.
		if (v.size() == 0) return null;
		return v;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
	}
}
