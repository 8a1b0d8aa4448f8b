/*
 * Edits the extra source list of one MetaTable: a one-column grid of MetaTableSource keys plus an
 * ExpandSourceInfoPane for the focused source. Each grid row holds its MetaTableSource as user
 * data. loadData fills rows from the table's source collection, a focus change saves the detail
 * pane and loads the next source, and save rebuilds the table's collection from the rows in grid
 * order.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;

import java.util.Iterator;

import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class TableExpandSourcePane extends VBox implements IAttributeChangedCallBack {

	private MetaDataObject metaDataObject = null;

	private MetaTable metaTable = null;

	private IPlugin editor = null;
	
	private IAspect aspect = null;
	
	EnGridEx expandSourceGrid = null; 
	
	private ExpandSourceInfoPane infoPane = null;
	
	public TableExpandSourcePane(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;
		initialize();
	}

	private void initialize() {
		EnSplitPane splitPane = new EnSplitPane();
		splitPane.addItem(getExpandSourceGrid(), new DefSize(1, 20));
		splitPane.addItem(getExpandSourceInfoPane(), new DefSize(1, 80));
		// The detail pane stays disabled until fireFocusRowChanged loads a source into it.
		infoPane.setDisable(true);
		expandSourceGrid.setGirdEditable(false);
		
		this.getChildren().add(splitPane);
		VBox.setVgrow(splitPane, Priority.ALWAYS);
	}
	
	private EnGridEx getExpandSourceGrid() {
		// Lazily built; initialize is the only caller, and it also relies on the expandSourceGrid
		// field being set here.
		if (expandSourceGrid == null) {
			EnGridModel gridModel = new EnGridModel();
			
			String columnKey = DataObjectDesignerUtil.getString("TableKey");
			EnGridColumn column1;
			(column1 = new EnGridColumn(gridModel, "Key", columnKey)).setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			gridModel.addColumn(-1, column1);
			
			expandSourceGrid = new EnGridEx(gridModel);
			expandSourceGrid.setListener(new ExpandSourceGridListener(this));
		}
		return expandSourceGrid; 
	}

	final void addNewRow(int newRowIndex) {
		EnGridModel gridModel = expandSourceGrid.getModel();
		// A blank MetaTableSource is attached so that the casts in fireFocusRowChanged and save
		// find a source on every row.
		gridModel.getRow(newRowIndex).setUserData(new MetaTableSource());
		doCmd(new EmptyCmd());
	}

	private ExpandSourceInfoPane getExpandSourceInfoPane() {
		if (infoPane == null) {
			infoPane = new ExpandSourceInfoPane(editor, aspect, this);
		}
		return infoPane;
	}

	public void loadData(MetaDataObject metaDataObject, MetaTable metaTable) {
		this.metaDataObject = metaDataObject;
		this.metaTable = metaTable;
		MetaTableSourceCollection metaTableSourceCollection = metaTable.getSourceCollection();
		// A table with no source collection leaves the grid unchanged; otherwise one row is
		// appended per source, in collection order.
		if (metaTableSourceCollection == null) {
			return;
		}
		EnGridModel gridModel = expandSourceGrid.getModel();
		for (Iterator<MetaTableSource> it = metaTableSourceCollection.iterator(); it.hasNext();) {
			MetaTableSource mts = it.next();
			int row = gridModel.addRow(-1, null);
			gridModel.getRow(row).setUserData(mts);
			gridModel.setValue(row, "Key", mts.getKey(), false);
		}
	}

	public void fireFocusRowChanged(int oldRow, int newRow) {
		EnGridModel gridModel = expandSourceGrid.getModel();
		// Saves the detail pane into the old source, then refreshes that row's Key cell so a key
		// edited in the detail pane shows in the grid.
		if (oldRow >= 0 && gridModel.getRow(oldRow) != null) {
			infoPane.save();
			MetaTableSource mts = (MetaTableSource) gridModel.getRow(oldRow).getUserData();
			gridModel.setValue(oldRow, "Key", mts.getKey(), false);
		}
		if (newRow >= 0) {
			MetaTableSource mts = (MetaTableSource) gridModel.getRow(newRow).getUserData();
			// The data object and table are handed to the detail pane before LoadData.
			infoPane.setMetaDataObject(metaDataObject);
			infoPane.setMetaTable(this.metaTable);
			infoPane.LoadData(mts);
			infoPane.setDisable(false);
		}
	}

	public void save() {
		// Ending the edit and saving the detail pane first writes pending input into the
		// MetaTableSource objects before they are collected.
		expandSourceGrid.endEdit();
		infoPane.save();
		EnGridModel gridModel = expandSourceGrid.getModel();
		int rowCount = gridModel.getRowCount();
		if (rowCount == 0) {
			// With no rows, the collection is set to null rather than to an empty collection.
			metaTable.setSourceCollection(null);
		} else {
			MetaTableSourceCollection metaTableSourceCollection = new MetaTableSourceCollection();
			for (int i = 0; i < rowCount; i++) {
				MetaTableSource source = (MetaTableSource) gridModel.getRow(i).getUserData();
				int type = source.getSourceType();

				// keep only the setting that belongs to the source type
				if (type == 1) {
					source.setImpl("");
					source.setFormula("");
					source.setLinkTable("");
				} else if (type == 2) {
					source.setStatement(null);
					source.setFormula("");
					source.setLinkTable("");
				} else if (type == 3) {
					source.setStatement(null);
					source.setImpl("");
					source.setLinkTable("");
				} else if (type == 4) {
					source.setStatement(null);
					source.setImpl("");
					source.setFormula("");
				}
				metaTableSourceCollection.add(source);
			}
			metaTable.setSourceCollection(metaTableSourceCollection);
		}
	}
	
	final void doCmd(ICmd command) {
		DoCmd.doCmd(editor, aspect, command);
	}

	@Override
	public void updateUIByAttribute(String key, Object value) {
		// Only the "Key" attribute is mapped. The passed value is written into the focus row's Key
		// cell, and other keys change nothing.
		int row = expandSourceGrid.getSelectionModel().getFocusRow();
		EnGridModel gridModel = expandSourceGrid.getModel();
		int colIndex = -1;
		switch (key) {
		case "Key":
			colIndex = 0;
			break;
		}

		switch (colIndex) {
		case 0:
			gridModel.setValue(row, "Key", value, true);
			break;
		}
	}

	public void setChildEditable(boolean isEditable) {
		// Only the detail pane's editability changes; the grid keeps the non-editable state set in
		// initialize.
		infoPane.setChildEditable(isEditable);
	}

}
