package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;

import javafx.collections.FXCollections;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;

/**
 * Keeps each grid row's MetaProcessMap, kept as row user data, in step with the copy at the same
 * index in tempMapCollection; both are updated on every edit.
 */
final class MapGridListener implements IEnGridListener {
	private BPMMapDesignAspect designAspect;
	private EnGridModel gridModel;
	
	
	MapGridListener(BPMMapDesignAspect designAspect, EnGridModel gridModel) {
		this.designAspect = designAspect;
		this.gridModel = gridModel;
	}

	/**
	 * Every edit is accepted; no value is validated here.
	 */
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> refErrorMsg) {
		return true;
	}

	public final void fireValueChanged(int row, int col) {
		
		EnGridRow gridRow = gridModel.getRow(row);
		EnGridColumn column = gridModel.getColumn(col);
		Object value = gridModel.getCell(row, col).getValue();
		MetaProcessMap map = (MetaProcessMap) gridRow.getUserData();
		String colKey = column.getKey();
		if (colKey.equals("dynamicBinding")) {
			boolean dynamicBinding = TypeConvertor.toBoolean(value);
			map.setDynamicBinding(dynamicBinding);
			designAspect.tempMapCollection.get(row).setDynamicBinding(dynamicBinding);
			if (dynamicBinding) {
				// Column 3 shows the formula or the plain process key depending on the flag, and
				// is refreshed when the flag flips. The false argument is taken to suppress a
				// further change event.
				gridModel.setValue(row, 3, designAspect.tempMapCollection.get(row).getProcessKeyFormula(), false);
			} else {
				gridModel.setValue(row, 3, designAspect.tempMapCollection.get(row).getProcessKey(), false);
			}
		} else if (colKey.equals("mapType")) {
			// Changing the map type rebuilds the key choices for the new type, and clears the key
			// because the old key belongs to the other type's list.
			int type = TypeConvertor.toInteger(value);
			if (type == 1) {
				designAspect.formKeyList.clear();
				designAspect.initFormKeyList();
				designAspect.keyList.setAll(designAspect.formKeyList);
			} else if (type == 2) {
				designAspect.dataObjectKeyList.clear();
				designAspect.initDataObjectKeyList();
				designAspect.keyList.setAll(designAspect.dataObjectKeyList);
			} else {
				designAspect.keyList.setAll(FXCollections.observableArrayList()); 
			}
			designAspect.mapKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(designAspect.keyList))));
			map.setType(type);
			designAspect.tempMapCollection.get(row).setType(type);
			designAspect.tempMapCollection.get(row).setKey("");
			designAspect.BPMMapGrid.getModel().setValue(row, 1, "", false);
		} else if (colKey.equals("mapKey")) {
			String newValue = TypeConvertor.toString(value);
			// The placeholder "none" is never stored as a key.
			if (!newValue.equals("none")) {
				map.setKey(newValue);
				designAspect.tempMapCollection.get(row).setKey(newValue);
			}
		} else if (colKey.equals("value")) {
			String newValue = TypeConvertor.toString(value);
			// Whether the value is a formula or a process key is decided by the cell's current
			// factory, which follows the dynamicBinding flag.
			if (gridModel.getCellFactory(row, col) instanceof TextButtonCellFactory) {
				map.setProcessKeyFormula(newValue);
				designAspect.tempMapCollection.get(row).setProcessKeyFormula(newValue);
			} else {
				map.setProcessKey(newValue);
				designAspect.tempMapCollection.get(row).setProcessKey(newValue);
			}
			
		} else if (colKey.equals("startCaption")) {
			//改变数据
			String newValue = TypeConvertor.toString(value);
			map.setStartCaption(newValue);
			designAspect.tempMapCollection.get(row).setStartCaption(newValue);
		}
		// An empty command is issued only to mark the editor as modified after every change.
		DoCmd.doCmd(designAspect.editor, designAspect, new EmptyCmd());
	}
	
	public final void fireButtonClicked(int row, int col) {
		EnGridColumn column = gridModel.getColumn(col);
		Object value = gridModel.getCell(row, col).getValue();
		String colKey = column.getKey();
		if (colKey.equals("value")) {
			String text = StringTable.getString("General", "Formula");
			ExpEditorDialog dialog = new ExpEditorDialog(text, "" , false);
			dialog.setShowText(TypeConvertor.toString(value));
			dialog.showAndWait();
			if (dialog.isOK()) {
				gridModel.setValue(row, col, dialog.getShowText(), true);
				DoCmd.doCmd(designAspect.editor, designAspect, new EmptyCmd());
			}
		} else if (colKey.equals("perm")) {
			MetaProcessMap map = (MetaProcessMap) gridModel.getRow(row).getUserData();
			String mapCaption = TypeConvertor.toString(gridModel.getCell(row, 1).getValue());
			BPMMapPermSetDialog permDialog = new BPMMapPermSetDialog(mapCaption);
			permDialog.showContent(designAspect.editor.getSolutionPath(), map.getPerm());
			permDialog.showAndWait();
			if (permDialog.getResult().getButtonData() == ButtonData.OK_DONE) {
				map.setPerm(permDialog.getContent());
				DoCmd.doCmd(designAspect.editor, designAspect, new EmptyCmd());
			}
		} else if (colKey.equals("startAction")) {
			String text = StringTable.getString("General", "Formula");
			ExpEditorDialog dialog = new ExpEditorDialog(text, "" , false);
			dialog.setShowText(TypeConvertor.toString(value));
			dialog.showAndWait();
			if (dialog.isOK()) {
				// Like the value column, this setValue passes true, so the change is fired
				// through fireValueChanged again.
				gridModel.setValue(row, col, dialog.getShowText(), true);
				DoCmd.doCmd(designAspect.editor, designAspect, new EmptyCmd());
			}
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
		// A negative row means no row has focus. For types other than 1 or 2 the key list is left
		// as it was.
		if (newRow >= 0) {
			int type = TypeConvertor.toInteger(gridModel.getCell(newRow, 0).getValue());
			if (type == 1) {
				designAspect.formKeyList.clear();
				designAspect.initFormKeyList();
				designAspect.keyList.setAll(designAspect.formKeyList);
			} else if (type == 2) {
				designAspect.dataObjectKeyList.clear();
				designAspect.initDataObjectKeyList();
				designAspect.keyList.setAll(designAspect.dataObjectKeyList);
			} 
			designAspect.mapKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(designAspect.keyList))));
		}
	}
	
	@Override
	public final boolean fireRowChanging(int row, boolean addNew, boolean remove, boolean up, boolean down) {
		// When remove is set, the row is deleted, so its copy in tempMapCollection is removed at
		// the same index before the grid removes it.
		if (remove == true) {
			designAspect.tempMapCollection.remove(row);
		}
		return true;
	}

	@Override
	public final void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
		// A new row gets a fresh MetaProcessMap, inserted at the same index so the two stay
		// aligned.
		if (add == true) {
			MetaProcessMap map = new MetaProcessMap();
			gridModel.getRow(row).setUserData(map);
			designAspect.tempMapCollection.add(row, map);
			designAspect.updateUI();
		}
		DoCmd.doCmd(designAspect.editor, designAspect, new EmptyCmd());
	}

}
