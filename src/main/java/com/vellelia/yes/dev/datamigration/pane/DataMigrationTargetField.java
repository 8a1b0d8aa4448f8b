/*
 * Represents one target column on the migration canvas; it holds its MetaDMTargetField and
 * receives links from source fields. Deleting the field drops every incoming link and repairs the
 * metadata of each linked source field. It then removes the field from its table and from the
 * table's metadata, and deletes the table when it is left empty. The source fields themselves stay
 * on the canvas.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;

import java.util.ArrayList;

// 目标字段
public class DataMigrationTargetField extends DataMigrationBaseField {
	/**
	 * 目标字段元数据，源字段通过link来关联到目标字段
	 */
	private MetaDMTargetField metaTargetField = null;
	
	public DataMigrationTargetField(DataMigrationDesignCanvas canvas, DataMigrationTargetTable table, MetaDMTargetField metaTargetField, String key, String caption) {
		super(canvas, table, key, caption);
		
		this.metaTargetField = metaTargetField;
	}
	
	/**
	 * 设置目标字段元数据对象
	 */
	public void setMetaTargetField(MetaDMTargetField metaTargetField) { 
		this.metaTargetField = metaTargetField; 
	}
	
	public MetaDMTargetField getMetaTargetField() {
		return this.metaTargetField;
	}
	
	@Override
	public int getType() {
		return 5;
	}
	
	/**
	 * 删除字段
	 */
	@Override
	public void deleteField() {
		canvas.getChildren().remove(rect);
		canvas.getChildren().remove(text);
		
		// 目标字段可以直接删除，删除相关联的link，那些源字段不需要删除
		if (inLinkArray != null) {
			for (DataMigrationLink link: inLinkArray) {
				link.removeLine();
				DataMigrationSourceField sourceField = (DataMigrationSourceField)(link.getSourceField());
				sourceField.deleteOutLink(link);
				
				ArrayList<MetaDMSourceField> sourceFieldArray = sourceField.getMetaSourceFieldArray();
				DataMigrationSourceTable sourceTable = (DataMigrationSourceTable)sourceField.getTable();
				MetaDMSourceTable metaSourceTable = sourceTable.getMetaSourceTable();
				boolean removed = false;
				// The source entry that points here is found by this field's definition and its
				// table's key, which is the pair stored as the entry's target.
				String fieldKey = this.definition;
				String tableKey = this.table.getKey();
				MetaDMSourceField removedSourceField = null;
				// 源字段有多条迁移关系时移除指向本字段的那条，否则只清空其迁移目标信息
				for (int i = 0; i < sourceFieldArray.size(); i++) {
					removedSourceField = sourceFieldArray.get(i);
					if (fieldKey.equals(removedSourceField.getTargetFieldKey()) && tableKey.equals(removedSourceField.getTargetTableKey())) {
						// Example: a source field with entries for T.F1 and T.F2 loses the T.F1
						// entry from both its list and the table metadata. Deleting T.F2
						// afterwards leaves its single entry with empty targets and zeroed
						// options, which is the state that DataMigrationSourceField.deleteField
						// later clears with its empty-key lookup.
						if (sourceFieldArray.size() > 1) {
							removed = true;
							break;
						}
						else {
							removedSourceField.setOpSign(0);
							removedSourceField.setIsNegtive(false);
							removedSourceField.setGroupingPolicy(0);
							removedSourceField.setPeriodValue(0);
							removedSourceField.setTargetFieldKey("");
							removedSourceField.setTargetTableKey("");
						}
					}
				}
				
				// removedSourceField is read only when the loop broke on a match, so at that point
				// it holds the matching entry.
				if (removed) {
					sourceFieldArray.remove(removedSourceField);
					metaSourceTable.remove(removedSourceField);
				}
			}
		}
		
		DataMigrationTargetTable table = (DataMigrationTargetTable)(this.table);
		MetaDMTargetTable metaTargetTable = table.getMetaTargetTable();
		// The field leaves both the visual table and the target table metadata before the empty
		// check below.
		table.removeField(this);
		metaTargetTable.remove(this.metaTargetField);
		
		// 如果表下面的字段删光了，就把表也删除了，防止留下残存数据
		if (table.getFieldCount() == 0) {
			table.deleteTable();
		}
		else {
			DataMigrationTargetObject targetObject = (DataMigrationTargetObject)(table.getObject());
			// The object only shrinks, toward its preferred size. Its layout is then recomputed
			// and copied to metadata, and the selection is cleared.
			targetObject.setWidth(Math.min(targetObject.getWidth(), targetObject.prefWidth(0)));
			targetObject.setHeight(Math.min(targetObject.getHeight(), targetObject.prefHeight(0)));
			targetObject.calcLayout();
			targetObject.calcMetaLayout();
			canvas.setSelectedModel(null);
		}
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			
			Property[] commonProperties = {
					new Property(DataMigrationDescription.dmTargetFieldDefinition(PropGroupType.DataColumn), new TargetFieldKeyProperty2(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmTargetFieldCaption(), new TargetFieldCaptionProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmTargetFieldDataType(), new TargetFieldDataTypeProperty(this, TextPropEditorFactory.getInstance(), this))
				};
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(commonProperties));
		}
		
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		// The cast throws ClassCastException for any other metadata type.
		this.metaTargetField = (MetaDMTargetField)metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaTargetField;
	}
}
