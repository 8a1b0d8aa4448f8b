/*
 * Command that adds one column as a field on a target object, writing both the canvas view and the
 * MetaDMTargetTable metadata. When the object already shows the column's table, the field is added
 * there unless getField(definition, 0) finds one. When it does not, a new target table view and
 * meta table are created, and their collections are kept in matching order. Afterwards the object
 * is enlarged to its preferred size, laid out again and the selected hint combo emptied; undoCmd
 * removes just the field this run made.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;

public class AddDMFieldByTargetObjectCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;
	private DataMigrationTargetObject dmObject;
	private MetaTable metaTable;
	private String definition;
	/**
	 * Null unless this run created a field; doCmd's true result and any undo depend on it.
	 */
	private DataMigrationTargetField newField;

	public AddDMFieldByTargetObjectCmd(DataMigrationDesignCanvas _canvas, DataMigrationTargetObject _dmObject,
			MetaTable _metaTable, String _definition) {
		this.canvas = _canvas;
		this.dmObject = _dmObject;
		this.metaTable = _metaTable;
		this.definition = _definition;
	}

	@Override
	public boolean doCmd() {
		String _tableKey = this.metaTable.getKey();
		DataMigrationTargetTable _targetTable = this.dmObject.getTable(_tableKey);
		// Looked up before branching; both creation paths call getKey and getCaption on it, so
		// definition must be a column of metaTable.
		MetaColumn _column = this.metaTable.get(this.definition);
		if (_targetTable != null) {
			MetaDMTargetTable _metaTargetTable = _targetTable.getMetaTargetTable();
			DataMigrationTargetField _oldField = _targetTable.getField(this.definition, 0);
			if (_oldField == null) {
				// The meta field is created and appended first because the field view receives it
				// in its constructor.
				MetaDMTargetField _metaField = new MetaDMTargetField();
				_metaField.setFieldKey(this.definition);
				_metaTargetTable.add(_metaField);
				DataMigrationTargetField _newField = new DataMigrationTargetField(this.canvas, _targetTable, _metaField, _column.getKey(), _column.getCaption());
				_newField.setMetaColumn(_column);
				_newField.setType(0);
				_targetTable.addField(_newField);
				this.newField = _newField;
			}
		} else {
			MetaDMTargetTable _metaTargetTable = new MetaDMTargetTable();
			_metaTargetTable.setTableKey(_tableKey);
			
			// Position of metaTable within the data object's own table collection, handed to the
			// new view.
			int index = this.dmObject.getMetaDataObject().getTableCollection().indexOf(this.metaTable);
			DataMigrationTargetTable newTable = new DataMigrationTargetTable(this.canvas,
					this.dmObject, _metaTargetTable,this.metaTable,index);
			int _newIndex = this.dmObject.addTable(newTable);

			MetaDMTargetTableCollection metaTargetTableCollection = this.dmObject.getMetaTargetTableCollection();
			if (_newIndex >= metaTargetTableCollection.size())
				metaTargetTableCollection.add(_metaTargetTable);
			else {
				// insert the new meta table at the same position as the new table
				ArrayList<AbstractMetaObject> list = new ArrayList<AbstractMetaObject>();
				int size = metaTargetTableCollection.size();
				for (int i = 0; i < size; i++) {
					list.add(metaTargetTableCollection.get(i));
				}
				// Example: collection [a, b, c] with _newIndex 2 becomes [a, b, new, c] after the
				// clear and refill; _newIndex 3 would have appended directly.
				list.add(_newIndex, _metaTargetTable);
				metaTargetTableCollection.clear();
				size = list.size();
				for (int i = 0; i < size; i++) {
					metaTargetTableCollection.add((MetaDMTargetTable) list.get(i));
				}
			}

			MetaDMTargetField _metaField = new MetaDMTargetField();
			_metaField.setFieldKey(this.definition);
			_metaTargetTable.add(_metaField);
			DataMigrationTargetField _newField = new DataMigrationTargetField(this.canvas, newTable, _metaField, _column.getKey(), _column.getCaption());
			_newField.setMetaColumn(_column);
			_newField.setType(0);
			newTable.addField(_newField);
			this.newField = _newField;
		}
		this.dmObject.setWidth(Math.max(this.dmObject.getWidth(), this.dmObject.prefWidth(0)));
		this.dmObject.setHeight(Math.max(this.dmObject.getHeight(), this.dmObject.prefHeight(0)));
		this.dmObject.calcLayout();
		// Done whether or not a field was added.
		if (this.dmObject.getDelegate().getSelectedHintCombo() != null) {
			this.dmObject.getDelegate().getSelectedHintCombo().getEditor().setText(null);
			this.dmObject.getDelegate().getSelectedHintCombo().getSelectionModel().clearSelection();
		}
		if (this.newField != null)
			return true;

		return false;
	}

	@Override
	public void undoCmd() {
		if (this.newField == null)
			return;

		this.newField.deleteField();
	}
}
