/*
 * Command that adds one column of a data-object table as a field on a source object, in both the
 * canvas view and the MetaDMSourceTable metadata. If the object already shows that table, the
 * field goes there unless getField(definition, 0) finds one. Otherwise a new source table view and
 * meta table are created and kept at the same index. Either way the object is then grown, laid out
 * again and its selected hint combo cleared, and undoCmd deletes only the field this run created.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;

public class AddDMFieldBySourceObjectCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;
	private DataMigrationSourceObject dmObject;
	private MetaTable metaTable;
	private String definition;
	/**
	 * Set only when doCmd creates a field; null means nothing was added, so doCmd returns false
	 * and undoCmd does nothing.
	 */
	private DataMigrationSourceField newField;

	public AddDMFieldBySourceObjectCmd(DataMigrationDesignCanvas _canvas, DataMigrationSourceObject _dmObject,
			MetaTable _metaTable, String _definition) {
		this.canvas = _canvas;
		this.dmObject = _dmObject;
		this.metaTable = _metaTable;
		this.definition = _definition;
	}

	@Override
	public boolean doCmd() {
		String _tableKey = this.metaTable.getKey();
		DataMigrationSourceTable _sourceTable = this.dmObject.getTable(_tableKey);
		// definition must name a column of metaTable, since _column is dereferenced whenever a
		// field is built.
		MetaColumn _column = this.metaTable.get(this.definition);
		if (_sourceTable != null) {
			MetaDMSourceTable _metaSourceTable = _sourceTable.getMetaSourceTable();
			DataMigrationSourceField _oldField = _sourceTable.getField(this.definition, 0);
			if (_oldField == null) {
				DataMigrationSourceField _newField = new DataMigrationSourceField(this.canvas, _sourceTable, _column.getKey(), _column.getCaption());
				_newField.setType(0);
				_newField.setMetaColumn(_column);
				_sourceTable.addField(_newField);
				// The meta field is appended to the table's metadata and then linked to the view
				// field it describes.
				MetaDMSourceField _metaField = new MetaDMSourceField();
				_metaField.setDefinition(this.definition);
				_metaField.setType(0);
				_metaSourceTable.add(_metaField);
				_newField.addMetaDMSourceField(_metaField);
				this.newField = _newField;
			}
		} else {
			MetaDMSourceTable _metaSourceTable = new MetaDMSourceTable();
			_metaSourceTable.setTableKey(_tableKey);
			
			int index = this.dmObject.getMetaDataObject().getTableCollection().indexOf(this.metaTable);
			DataMigrationSourceTable newTable = new DataMigrationSourceTable(this.canvas,
					this.dmObject, _metaSourceTable,this.metaTable,index);
			// addTable reports where the view table landed; the meta collection below is kept in
			// that same order.
			int _newIndex = this.dmObject.addTable(newTable);

			MetaDMSourceTableCollection metaSourceTableCollection = this.dmObject.getMetaSourceTableCollection();
			if (_newIndex >= metaSourceTableCollection.size())
				metaSourceTableCollection.add(_metaSourceTable);
			else {
				// insert the new meta table at the same position as the new table
				ArrayList<KeyPairMetaObject> list = new ArrayList<KeyPairMetaObject>();
				int size = metaSourceTableCollection.size();
				for (int i = 0; i < size; i++) {
					list.add((KeyPairMetaObject) metaSourceTableCollection.get(i));
				}
				// Example: meta tables [a, b, c] with _newIndex 1 give [a, new, b, c], and the
				// collection is cleared and refilled in that order; an index of 3 or more takes
				// the append branch instead.
				list.add(_newIndex, _metaSourceTable);
				metaSourceTableCollection.clear();
				size = list.size();
				for (int i = 0; i < size; i++) {
					metaSourceTableCollection.add((MetaDMSourceTable) list.get(i));
				}
			}

			DataMigrationSourceField _newField = new DataMigrationSourceField(this.canvas, newTable, _column.getKey(), _column.getCaption());
			_newField.setType(0);
			_newField.setMetaColumn(_column);
			newTable.addField(_newField);
			MetaDMSourceField _metaField = new MetaDMSourceField();
			_metaField.setDefinition(this.definition);
			_metaField.setType(0);
			_metaSourceTable.add(_metaField);
			_newField.addMetaDMSourceField(_metaField);
			this.newField = _newField;
		}
		// Width and height never shrink here: each becomes the larger of its current value and the
		// preferred size before calcLayout runs.
		this.dmObject.setWidth(Math.max(this.dmObject.getWidth(), this.dmObject.prefWidth(0)));
		this.dmObject.setHeight(Math.max(this.dmObject.getHeight(), this.dmObject.prefHeight(0)));
		this.dmObject.calcLayout();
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
