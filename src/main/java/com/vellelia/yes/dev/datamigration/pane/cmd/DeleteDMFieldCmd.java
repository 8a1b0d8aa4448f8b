/*
 * Deletes one field from a data-migration design table as an undoable command, and rebuilds it
 * with its links on undo. doCmd records the field's table, position and every in- and out-link;
 * for a target field it also records, for each incoming link, the source side's matching mapping
 * object and mapping count. It then deletes the field. undoCmd re-adds the table if it is empty,
 * reinserts the same field object at its old index, and recreates each recorded link between
 * fields found again on the canvas. Undo reads only state captured by doCmd, so doCmd must run
 * first.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;

import java.util.ArrayList;

public class DeleteDMFieldCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;

	private DataMigrationBaseField dmField;

	private ArrayList<DataMigrationLink> links;

	private DataMigrationBaseTable<?> dmTable;

	/**
	 * Mapping type taken from a source field's first mapping object; it stays 0 when a target
	 * field is deleted.
	 */
	private int type = 0;

	/**
	 * Position of the field in its table before deletion; undo reinserts the field at this index.
	 */
	private int fieldIndex;
	
	private MetaDMSourceField metaSourceField = null;
	
	private int sourceFieldSize = 0;

	/**
	 * Entry i holds the mapping object matched for incoming link i of a target field, or null if
	 * none matched; it lines up with the in-links at the front of links.
	 */
	private ArrayList<MetaDMSourceField> metaSourceFieldList;

	/**
	 * Entry i holds how many mapping objects link i's source field had, which decides how undo
	 * restores that mapping.
	 */
	private ArrayList<Integer> sourceFieldSizeList;

	public DeleteDMFieldCmd(DataMigrationDesignCanvas canvas, DataMigrationBaseField dmField) {
		this.canvas = canvas;
		this.dmField = dmField;
	}

	@Override
	public boolean doCmd() {
		// Table and index are read before deleteField so undo can put the field back in the same
		// slot.
		dmTable = this.dmField.getTable();
		fieldIndex = this.dmTable.indexOf(this.dmField);

		// The lists are recreated on each doCmd, so a redo after an undo starts from fresh
		// entries.
		links = new ArrayList<DataMigrationLink>();
		metaSourceFieldList = new ArrayList<MetaDMSourceField>();
		sourceFieldSizeList = new ArrayList<Integer>();
		// In-links come first in this list, then out-links; undo relies on that order to pair each
		// in-link with its saved mapping.
		links.addAll(dmField.getInLinkArray());
		links.addAll(dmField.getOutLinkArray());

		// A source field keeps only the type of its first mapping; a target field instead records
		// mapping state from each incoming link's source field.
		if (dmField instanceof DataMigrationSourceField) {
			DataMigrationSourceField sourceField = (DataMigrationSourceField) dmField;
			MetaDMSourceField metaObject = sourceField.getMetaSourceFieldArray().get(0);
			type = metaObject.getType();
		} else {
			for (DataMigrationLink dmLink : this.dmField.getInLinkArray()) {
				DataMigrationBaseField sourceDMField = dmLink.getSourceField();
				// Every incoming link is treated as starting at a source field.
				DataMigrationSourceField sourceField = (DataMigrationSourceField) sourceDMField;
				ArrayList<MetaDMSourceField> metaSourceFieldArray = sourceField.getMetaSourceFieldArray();
				String definition = dmField.getDefinition();
				String key = dmField.getTable().getKey();
				// Recorded per incoming link, so each link keeps its own count and match.
				sourceFieldSize = metaSourceFieldArray.size();
				this.metaSourceField = null;
				// Looks for the mapping whose target field key equals this field's definition and
				// whose target table key equals this table's key. With several mappings the live
				// object is kept, since undo adds it back to the list. With only one, a clone is
				// kept so its values can later be copied onto the source's remaining mapping.
				// Example: a source with 3 mappings records the live object and size 3. If nothing
				// matches, null is recorded.
				for (int i = 0; i < metaSourceFieldArray.size(); i++) {
					MetaDMSourceField metaObject = metaSourceFieldArray.get(i);
					String targetFieldKey = metaObject.getTargetFieldKey();
					String targetTableKey = metaObject.getTargetTableKey();
					if (definition.equals(targetFieldKey) && key.equals(targetTableKey)) {
						if(sourceFieldSize>1) {
							this.metaSourceField = metaObject;
							break;
						}
						this.metaSourceField = (MetaDMSourceField) metaObject.clone();
						break;
					}
				}
				this.metaSourceFieldList.add(this.metaSourceField);
				this.sourceFieldSizeList.add(sourceFieldSize);
			}
		}
		// The field is deleted only after all its state is captured; doCmd always reports success.
		this.dmField.deleteField();
		return true;
	}

	@Override
	public void undoCmd() {
		// 选中的表如果是最后一个字段
		if (this.dmTable.getFieldCount() == 0) {
			this.dmTable.reAddTable();
		}

		// The same field object is reused; a source field gets its recorded type back before it is
		// inserted at fieldIndex.
		this.dmField.init();

		if (this.dmTable instanceof DataMigrationSourceTable) {
			this.dmField.setType(type);
			((DataMigrationSourceTable)this.dmTable).addField(fieldIndex, (DataMigrationSourceField) this.dmField);
		} else if (this.dmTable instanceof DataMigrationTargetTable) {
			// For a target table, the field's meta object is also inserted into the table meta at
			// the same index, so meta order matches field order.
			MetaDMTargetTable metaTargetTable = ((DataMigrationTargetTable)this.dmTable).getMetaTargetTable();

			MetaDMTargetField metaObject = (MetaDMTargetField) this.dmField.getMetaObject();
			metaTargetTable.add(fieldIndex, metaObject);

			((DataMigrationTargetTable)this.dmTable).addField(fieldIndex, (DataMigrationTargetField) this.dmField);
		}

		// Each link is rebuilt, not reused. Both ends are looked up on the canvas by table key and
		// definition, so the new link attaches to the field objects that exist now.
		for (int i = 0; i < this.links.size(); i++) {
			DataMigrationLink link = this.links.get(i);
			if (null == link) {
				continue;
			}

			// The source end must also match the mapping type, so a source field with the same key
			// and definition but a different type is skipped.
			DataMigrationBaseField sourceFieldTemp = 
					this.getField(link.getSourceField().getTable().getKey(), link.getSourceField().getDefinition(), ((MetaDMSourceField)link.getMetaObject()).getType());
			// Type 0 only affects source tables; target tables are matched on key and definition
			// alone.
			DataMigrationBaseField targetFieldTemp = this.getField(link.getTargetField().getTable().getKey(),
					link.getTargetField().getDefinition(), 0);

			DataMigrationLink linkTemp = new DataMigrationLink(canvas, sourceFieldTemp);
			linkTemp.setTargetField(targetFieldTemp);
			sourceFieldTemp.addOutLink(linkTemp);
			targetFieldTemp.addInLink(linkTemp);
			linkTemp.setMetaObject(link.getMetaObject());
			linkTemp.calcLayout();
			
			// When a source field comes back, the link's mapping is pointed at the target's
			// current keys and registered on the source field and on its table meta at fieldIndex.
			if (this.dmField instanceof DataMigrationSourceField) {
				// 更新映射关系
				MetaDMSourceField metaSourceField = (MetaDMSourceField) linkTemp.getMetaObject();
				metaSourceField.setTargetFieldKey(targetFieldTemp.getDefinition());
				metaSourceField.setTargetTableKey(targetFieldTemp.getTable().getKey());
				MetaDMSourceTable metaSourceTable = ((DataMigrationSourceTable)sourceFieldTemp.getTable()).getMetaSourceTable();

				((DataMigrationSourceField) sourceFieldTemp).addMetaDMSourceField(metaSourceField);
				((DataMigrationSourceField) sourceFieldTemp).setType(metaSourceField.getType());
				metaSourceTable.add(fieldIndex,metaSourceField);
			} else {
				// For a target field the mapping goes back on the original source field. With more
				// than one mapping, the saved live object is appended again. With one, the
				// source's remaining mapping for this key and definition gets the saved clone's
				// values copied onto it.
				DataMigrationSourceField sourceField = (DataMigrationSourceField) link.getSourceField();
				ArrayList<MetaDMSourceField> metaSourceFieldArray = sourceField.getMetaSourceFieldArray();
				MetaDMSourceTable metaSourceTable = ((DataMigrationSourceTable)(sourceField.getTable())).getMetaSourceTable();
				String definition = dmField.getDefinition();
				String key = dmField.getTable().getKey();
				this.metaSourceField = this.metaSourceFieldList.get(i);
				this.sourceFieldSize = this.sourceFieldSizeList.get(i);
				if(this.sourceFieldSize > 1) {
					metaSourceFieldArray.add(this.metaSourceField);
					metaSourceTable.add(this.metaSourceField);
				} else {
					MetaDMSourceField metaSourceField = sourceField.getMetaSourceField(key, definition);
					metaSourceField.setOpSign(this.metaSourceField.getOpSign());
					metaSourceField.setIsNegtive(this.metaSourceField.getIsNegtive());
					metaSourceField.setGroupingPolicy(this.metaSourceField.getGroupingPolicy());
					metaSourceField.setPeriodValue(this.metaSourceField.getPeriodValue());
					metaSourceField.setTargetFieldKey(this.metaSourceField.getTargetFieldKey());
					metaSourceField.setTargetTableKey(this.metaSourceField.getTargetTableKey());
				}
			}
		}

		// Width and height only grow: each becomes the larger of its current and preferred value,
		// and the layout is then recomputed.
		this.dmTable.getObject().setWidth(Math.max(this.dmTable.getObject().getWidth(), this.dmTable.getObject().prefWidth(0)));
		this.dmTable.getObject().setHeight(Math.max(this.dmTable.getObject().getHeight(), this.dmTable.getObject().prefHeight(0)));
		this.dmTable.getObject().calcLayout();
	}

	/**
	 * Scans source tables first, matching table key, definition and field type, then target tables
	 * on key and definition only. Returns the first match, or null if nothing matches.
	 */
	private DataMigrationBaseField getField(String tableKey, String fieldDefinition, int fieldType) {
		for (int i = 0; i < this.canvas.getSourceObject().getTableCount(); i++) {
			DataMigrationSourceTable table = this.canvas.getSourceObject().getTable(i);
			for (int j = 0; j < table.getFieldCount(); j++) {
				DataMigrationSourceField field = table.getField(j);
				int fieldTypeOld = field.getFieldType();
				if (table.getKey().equals(tableKey) && field.getDefinition().equals(fieldDefinition) && fieldTypeOld == fieldType) {
					return field;
				}
			}
		}
		for (int i = 0; i < this.canvas.getTargetObject().getTableCount(); i++) {
			DataMigrationTargetTable table = this.canvas.getTargetObject().getTable(i);
			for (int j = 0; j < table.getFieldCount(); j++) {
				DataMigrationBaseField field = table.getField(j);
				if (table.getKey().equals(tableKey) && field.getDefinition().equals(fieldDefinition)) {
					return field;
				}
			}
		}
		return null;
	}
}
