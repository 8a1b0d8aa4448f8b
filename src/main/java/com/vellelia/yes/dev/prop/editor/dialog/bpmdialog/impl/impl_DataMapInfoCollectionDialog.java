/*
 * Shows a dialog with an editable four-column grid (key, caption, auto-start check box, form key)
 * for a collection of bill data-map entries. showContent clears the grid and loads one row per
 * MetaBillDataMapInfo. It also records, in indexs, the largest number found after a "map" key
 * prefix. getContent reads the rows back into a new collection. Key edits can be checked with
 * checkKeyRepeatOrNull, which rebuilds the shared keys list from the grid on each call. The model
 * is created once during construction, and every later call works against that same model.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_DataMapInfoCollectionDialog extends Dialog<ButtonType> {
	
	private VBox content = null;
	
	private EnGridEx grid = null;
	
	/**
	 * Created by addColumn during construction; every read and write below goes through it by
	 * column key or index.
	 */
	EnGridModel model = null;
	
	/**
	 * Scratch list of keys: showContent appends the loaded keys, while checkKeyRepeatOrNull clears
	 * and refills it from the grid, so it reflects only the last of these calls.
	 */
	ArrayList<String> keys  = new ArrayList<String>();
	
	/**
	 * Receives one entry per showContent call with non-null data: the highest map number seen in
	 * that load, or 0 if there was none.
	 */
	ArrayList<Integer> indexs  = new ArrayList<Integer>();
	
	public impl_DataMapInfoCollectionDialog() {
		
		// Runs before content exists, since it only sets up the owner, title, buttons and key
		// filter; the grid is added afterwards by layoutContent.
		this.initDialog();
	    
	    this.content = new VBox();
	    this.content.setSpacing(10);
	    this.content.setPrefSize(600, 500);
	    
	    this.layoutContent();
	    
	    this.getDialogPane().setContent(this.content);
	    this.setResizable(true);
	}

	private void layoutContent() {
		this.content.setPrefSize(400, 400);
		// The model is still null on the first layout, so the four columns are built here before
		// the grid is bound to it.
		if(this.model == null) {
			this.addColumn();
		}
		this.grid = new EnGridEx(this.model);
		this.grid.setPrefWidth(400);
		this.grid.setPrefHeight(400);
		// The grid listener is handed this dialog.
		this.grid.setListener(new DataMapInfoGridListener(this));
		this.content.getChildren().add(grid);
		VBox.setVgrow(this.grid, Priority.ALWAYS);
	}
	
	/**
	 * Returns a localized message when newKey is null or empty, or is already used in the given
	 * column by another row; returns null when the key is acceptable, after appending it to keys.
	 * Example: rows hold "a" and "b", and editing row 1 to "a" gives keys ["a"], so the repeat
	 * message is returned. Editing row 0 to "a" compares only against ["b"] and returns null.
	 */
	final String checkKeyRepeatOrNull(String newKey, int row, int columnIndex) {
		String oldKey;
		keys.clear();
		for(int i=0;i<model.getRowCount();i++) {
			oldKey = TypeConvertor.toString(model.getCell(i, columnIndex).getValue());
			// the edited row's own key is not compared against itself
			if(i == row) continue;
			keys.add(oldKey);
		}
		// The empty check comes after the rebuild, so keys is refreshed even when an empty key is
		// rejected.
		if(newKey == null || newKey.toString().isEmpty()) {
			return StringTable.getString("PromptMessage", "KeyIsNull");
		}
		if(keys.contains(newKey)) {
			return StringTable.getString("PromptMessage", "KeyRepeate");
		}
		keys.add(newKey);
		return null;
	}
	
	private void addColumn() {
		this.model = new EnGridModel();
		EnGridColumn column = null;
		
		String key = StringTable.getString("BPM", "DataMapKey");
		//DataMapKey
		column = new EnGridColumn(model,"key",key);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		
		key = StringTable.getString("BPM", "DataMapCaption");
		//DataMapCaption
		column = new EnGridColumn(model,"caption",key);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		
		key = StringTable.getString("BPM", "DataMapAutoStart");
		//DataMapAutoStart
		column = new EnGridColumn(model,"autoStart",key);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, column);
		
		key = StringTable.getString("BPM", "DataMapFormKey");
		//DataMapFormKey
		column = new EnGridColumn(model,"formKey",key);
		column.setWidth(80);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
	}

    private void initDialog() {
    	this.initOwner(Utils.getWindow(null));
        this.setTitle(StringTable.getString("General", "Set"));
        this.setHeight(600);
        this.setWidth(600);
        // A filter on the dialog window for every key event type lets DataMapInfoKeyHandler see
        // keys before the controls inside do.
        this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new DataMapInfoKeyHandler(this));
        this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK,ButtonType.CLOSE);
    }
    
	/**
	 * Passes Esc to the focused node when it implements IDevEscEventHandler, and returns true in
	 * every case.
	 */
	protected boolean denyEscapeClose() {
        Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
        
        if (focusOwner instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) focusOwner).fireEscPressed();
        }

        return true;
    }

	public void showContent(Object data) {
		// The grid is emptied even when data is null, which leaves an empty table.
		this.grid.clearRow();
		if(data!=null) {
			MetaBillDataMapInfoCollection collection = (MetaBillDataMapInfoCollection)data;
			// Largest number found after a "map" prefix. For the keys map2, map10, mapx and map it
			// ends at 10; with no such key it stays 0.
			int curMapIndex = 0;
			for(int i=0;i<collection.size();i++) {
				MetaBillDataMapInfo mapInfo = collection.get(i);
				//DataMapKey
				int row = model.addRow(-1, null);
				model.setValue(row, "key", mapInfo.getDataMapKey(), false);
				model.setValue(row, "caption", mapInfo.getCaption(), false);
				model.setValue(row, "autoStart", mapInfo.isAutoStart(), false);
				model.setValue(row, "formKey", mapInfo.getFormKey(), false);
				//将mapInfo的key全部加入到keys中，防止重复
				keys.add(mapInfo.getDataMapKey());
				// Only "map" followed by digits counts. "map" alone gives an empty suffix, which
				// isNumberic accepts, so it is skipped here. Digits outside int range
				// are skipped as well.
				if(mapInfo.getDataMapKey().startsWith("map")) {
					String indexStr = mapInfo.getDataMapKey().substring(3);
					if(!indexStr.isEmpty() && isNumberic(indexStr)) {
						try {
							int intVal = Integer.parseInt(indexStr);
							if(curMapIndex<intVal) {
								curMapIndex = intVal;
							}
						} catch (NumberFormatException e) {
							// suffix outside int range does not count
						}
					}
				}
			}
			this.indexs.add(curMapIndex);
		}
	}

	/**
	 * True when every character passes Character.isDigit; an empty string also passes because the
	 * loop never runs.
	 */
	private boolean isNumberic(String indexStr) {
		for(int i=0;i<indexStr.length();i++) {
			if(! Character.isDigit(indexStr.charAt(i))) {
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Builds a new collection from the rows in grid order and drops any row whose key is null or
	 * empty. Caption and form key go through TypeConvertor.toString, and autoStart through
	 * toBoolean.
	 */
	public MetaBillDataMapInfoCollection getContent() {
		MetaBillDataMapInfoCollection mapInfoCollection = new MetaBillDataMapInfoCollection();
		for(int i=0;i<model.getRowCount();i++) {
			Object val = model.getCell(i, "key").getValue();
			if(val != null && ! val.toString().isEmpty()) {
				MetaBillDataMapInfo mapInfo = new MetaBillDataMapInfo();
				mapInfo.setDataMapKey(val.toString());
				mapInfo.setCaption(TypeConvertor.toString(model.getCell(i, "caption").getValue()));
				mapInfo.setAutoStart(TypeConvertor.toBoolean(model.getCell(i, "autoStart").getValue()));
				mapInfo.setFormKey(TypeConvertor.toString(model.getCell(i, "formKey").getValue()));
				mapInfoCollection.add(mapInfo);
			}
		}
		// An empty result is returned as null rather than as an empty collection, so callers must
		// handle null.
		if(mapInfoCollection.size() == 0) return null;
		return mapInfoCollection;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		
	}
}
