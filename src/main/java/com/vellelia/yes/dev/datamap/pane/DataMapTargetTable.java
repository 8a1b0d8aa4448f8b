/*
 * Represents one target table box and keeps it in step with its MetaTargetTable. Fields are built
 * from the meta fields and resolved against the table's MetaTable columns when one exists; new
 * blank fields are appended to both the meta table and the view. remove and reAdd detach and
 * reattach the box, its canvas nodes and its meta entry while refreshing the source-side key
 * lists, and updateFieldOrder copies the view's field order back into the meta table.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.cmd.AddFieldByTableCmd;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

public class DataMapTargetTable extends DataMapBaseTable {

	private MetaTargetTable metaTargetTable = null;
	private PropertyList    propertyList    = null;

	public DataMapTargetTable(DataMapTargetObject parent, MetaTargetTable targetTable, MetaTable table, DataMapDesignCanvas canvas, int index) {
		super(parent, table, canvas, index);

		this.metaTargetTable = targetTable;

		// Without a MetaTable the key is taken from the meta target table.
		if (table == null) {
			this.setKey(metaTargetTable.getKey());
		}

		// 构建字段集合MetaTargetField
		this.initFields();
		this.eventHandler();
	}

	/**
	 *<b>功  能：</b>TargetTable初始化字段<br>
	 */
	private void initFields() {
		for (Iterator<MetaTargetField> iterator = metaTargetTable.iterator(); iterator.hasNext();) {
			MetaTargetField metaTargetField = iterator.next();
			// The trimmed definition is looked up as a column key of the MetaTable, so a meta
			// field's definition must not be null.
			String definition = metaTargetField.getDefinition().trim();
			MetaColumn metaColumn = null;
			if (metaTable != null) {
				metaColumn = metaTable.get(definition);
			}
			int type = metaTargetField.getType();
			// Unresolved definitions, which is every field when there is no MetaTable, show the
			// definition as key with an empty caption and no column.
			if (metaColumn == null) {
				DataMapTargetField targetField = new DataMapTargetField(this, metaTargetField, definition, "",canvas);
				targetField.setType(type);
				targetField.setMetaColumn(null);
				this.addField(targetField);
			} else {
				// A resolved column supplies the field's key and caption and is kept on the field.
				String fieldKey = metaColumn.getKey();
				String fieldCaption = metaColumn.getCaption();
				DataMapTargetField targetField = new DataMapTargetField(this, metaTargetField, fieldKey, fieldCaption,canvas);
				targetField.setType(type);
				targetField.setMetaColumn(metaColumn);
				this.addField(targetField);
			}
		}
	}

	 @Override
	 protected void doHintComboSelectItem() {
		BaseComboItem item = null;
		item = (BaseComboItem) this.hintCombo.getSelectionModel().getSelectedItem();
        // Returns without running a command when nothing is selected.
        if (item==null) {
            return;
        }
		MetaColumn metaColumn = (MetaColumn) item.getMetaObject();
		String str = (String) item.getValue();
		AddFieldByTableCmd cmd = new AddFieldByTableCmd(this, canvas, metaColumn, str);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas.getDesignAspect(), cmd);
		// Clears the typed text and selection so the next pick starts fresh.
		this.hintCombo.getEditor().setText("");
		this.hintCombo.getSelectionModel().clearSelection();
	}

	/**
	 * 事件监听
	 */
	private void eventHandler() {
		this.hintCombo.showingProperty().addListener(new TargetTableComboFocusListener(this));
	}

	@Override
	public DataMapBaseField addField(int fieldType) {
		// The meta field starts with an empty definition and is appended to the meta table before
		// the view field is added, so both lists grow together.
		MetaTargetField metaField = new MetaTargetField();
		String definition = "";
		String caption = "";
		metaField.setType(fieldType);
		metaField.setDefinition(definition);
		metaTargetTable.add(metaField);
		DataMapTargetField targetField = new DataMapTargetField(this, metaField, definition, caption,canvas);
		targetField.setType(metaField.getType());
		targetField.setMetaColumn(null);
		this.addField(targetField);
		// Math.max only grows the parent object to fit the new row; it never shrinks the current
		// size.
		this.object.setWidth(Math.max(this.object.getWidth(), this.object.prefWidth(-1)));
		this.object.setHeight(Math.max(this.object.getHeight(), this.object.prefHeight(-1)));
		this.object.calcLayout();
		return targetField;
	}

	/**
	 *<b>功  能：</b>初始化字段连接<br>
	 */
	public void initFieldLink() {
		// With no field list there is nothing to link; otherwise each target field links itself.
		if (this.fieldArray == null)
			return;

		for (DataMapBaseField field : this.fieldArray) {
			DataMapTargetField targetField = (DataMapTargetField) field;
			targetField.initLink();
		}
	}

	@Override
	public void reAdd() {

		this.init();
		this.initFields();
		// Restores the table at its remembered index, appending when the index is past the end;
		// e.g. index 3 with two tables left appends it as the third.
		if (this.index >= ((DataMapTargetObject) this.object).getTableArray().size()) {
			((DataMapTargetObject) this.object).getTableArray().add(this);
		} else {
			((DataMapTargetObject) this.object).getTableArray().add(this.index, this);
		}
		// Grows the parent to fit the restored table; the meta table is then appended to the end
		// of the collection whatever the index, and the source key lists are refreshed.
		this.object.setWidth(Math.max(this.object.getWidth(), this.object.prefWidth(-1)));
		this.object.setHeight(Math.max(this.object.getHeight(), this.object.prefHeight(-1)));
		this.object.calcLayout();	
		
		
		((DataMapTargetObject) this.object).getMetaTargetTableCollection().add(metaTargetTable);
		((DataMapTargetObject) this.object).updateTargetTableKeyItem();
	}

	@Override
	public void remove() {
		// Takes each of this table's nodes off the canvas.
		this.canvas.getChildren().remove(border);
		this.canvas.getChildren().remove(titleRect);
		this.canvas.getChildren().remove(title);
		this.canvas.getChildren().remove(addBtn);
		this.canvas.getChildren().remove(hintRect);
		this.canvas.getChildren().remove(hintText);
		this.canvas.getChildren().remove(hintCombo);
		this.canvas.getChildren().remove(multiSelectBtn);
		DataMapTargetObject targetObject = ((DataMapTargetObject) this.object);
		ArrayList<DataMapBaseTable> tableArray = targetObject.getTableArray();
		// Layout shrinks only when the table was still in the parent's list; Math.min never grows
		// the parent.
		if (tableArray.contains(this)) {
			tableArray.remove(this);
			targetObject.setWidth(Math.min(targetObject.getWidth(), targetObject.prefWidth(-1)));
			targetObject.setHeight(Math.min(targetObject.getHeight(), targetObject.prefHeight(-1)));
			targetObject.calcLayout();
		}
		// The meta entry is removed by key and the key lists refreshed whether or not the table
		// was in the parent's list.
		targetObject.getMetaTargetTableCollection().remove(this.key);
		((DataMapTargetObject) this.object).updateTargetTableKeyItem();
	}

	public MetaTargetTable getMetaTargetTable() {
		return metaTargetTable;
	}

	public void setMetaTargetTable(MetaTargetTable metaTargetTable) {
		this.metaTargetTable = metaTargetTable;
	}

	/**
	 *<b>功  能：</b>在交换table字段顺序时使用，同步保存metaTargetTable中字段顺序<br>
	 */
	@Override
	public void updateFieldOrder() {
		// Matches view fields to meta fields by definition, moving each match from metaTargetTable
		// into this temporary table.
		MetaTargetTable newTargetTable = new MetaTargetTable();
		int dataMapFieldCount = this.fieldArray.size();
		for (int k = 0; k < dataMapFieldCount; k++) {
			DataMapTargetField targetField = (DataMapTargetField) this.fieldArray.get(k);
			String fieldDfinition = targetField.getDefinition();
			int metaFieldCount = metaTargetTable.size();
			for (int i = 0; i < metaFieldCount; i++) {
				MetaTargetField metaField = metaTargetTable.get(i);
				if (metaField.getDefinition().equals(fieldDfinition)) {
					newTargetTable.add(metaField);
					// Removing the matched meta field stops a second view field with the same
					// definition from matching it again.
					metaTargetTable.remove(metaField);
					break;
				}
			}
		}
		// Unmatched meta fields stay first, followed by matched ones in view order: meta [a, b, c]
		// with view [c, a] becomes [b, c, a].
		for (Iterator<MetaTargetField> iterator = newTargetTable.iterator(); iterator.hasNext();) {
			MetaTargetField metaTargetField = iterator.next();
			metaTargetTable.add(metaTargetField);
		}
	}

	@Override
	public PropertyList getPropertyList() {
		// The key and caption properties are built once and cached.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			Property[] properties = { 
					 new Property(DataMapDescription.DataMapTargetTableKey(), new TargetTableKeyProperty(this,TextPropEditorFactory.getInstance(), this)),
					 new Property(DataMapDescription.DataMapTargetTableCaption(),new TargetTableCaptionProperty(this,TextPropEditorFactory.getInstance(), this)) };
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		// 判断主表属性是否可修改
		boolean enable=!this.canvas.isHasPrimaryTable();
		Property[] secondProperties = { 
				new Property(DataMapDescription.DataMapTargetTableIsPrimary(enable), new TargetTablePrimaryProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)) };
		this.propertyList.setSecondProperties(PropertyUtil.newProperties(secondProperties));
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		metaTargetTable = (MetaTargetTable) metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return metaTargetTable;
	}
}
