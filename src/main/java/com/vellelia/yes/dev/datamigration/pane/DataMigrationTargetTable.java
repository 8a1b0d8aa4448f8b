/*
 * Represents one target table of a target object on the canvas, paired with its MetaDMTargetTable.
 * The constructor builds a field node for each saved target field that has a column in the data
 * object's table, then listens for the hint combo closing. deleteTable and reAddTable mirror each
 * other: they remove or restore the table's six canvas nodes, its entry in the owning object and
 * its entry in the target table collection. Both then resize and relayout the owning object and
 * write the layout back to the metadata.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.Iterator;

/**
 * 目标表
 */
public class DataMigrationTargetTable extends DataMigrationBaseTable<DataMigrationTargetField> {
	// 目标表
	private MetaDMTargetTable metaTargetTable = null;

	/**
	 * 构造函数
	 * 
	 * @param canvas           设计器
	 * @param object           所属对象
	 * @param metaTargetTable  目标表
	 * @param metaTable        元数据表
	 * @param index            索引
	 */
	public DataMigrationTargetTable(DataMigrationDesignCanvas canvas, DataMigrationTargetObject object,
			MetaDMTargetTable metaTargetTable, MetaTable metaTable, int index) {
		super(canvas, object, metaTable, index);
		this.metaTargetTable = metaTargetTable;
		this.init();
		this.eventHandler();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Iterator<MetaDMTargetField> iterator = this.metaTargetTable.iterator();
		while (iterator.hasNext()) {
			MetaDMTargetField metaTargetField = iterator.next();
			// Target fields whose key has no column in the table are skipped, so they get no field
			// node but stay in metaTargetTable.
			MetaColumn metaColumnField = metaTable.get(metaTargetField.getFieldKey());
			if (metaColumnField != null) {
				DataMigrationTargetField targetField = new DataMigrationTargetField(canvas, this, metaTargetField,
						metaColumnField.getKey(), metaColumnField.getCaption());
				targetField.setMetaColumn(metaColumnField);
				this.addField(targetField);
			}
		}
	}

	/**
	 * 事件处理
	 */
	private void eventHandler() {
		// 鼠标提示列表收起
		this.hintCombo.showingProperty().addListener(new TargetTableHintListener(this));
	}

	/**
	 * 设置 目标表
	 * 
	 * @param metaTargetTable 目标表
	 */
	public void setMetaTargetTable(MetaDMTargetTable metaTargetTable) {
		this.metaTargetTable = metaTargetTable;
	}

	/**
	 * 获取 目标表
	 * 
	 * @return 目标表
	 */
	public MetaDMTargetTable getMetaTargetTable() {
		return this.metaTargetTable;
	}

	@Override
	public DataMigrationBaseField addField(int index) {
		// Adding a field at an index is not supported here and always yields null.
		return null;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	protected void swapMetaField(int index, int otherIndex) {
		// Both fields are removed, then reinserted lower index first so the second insert lands at
		// the right place. For [a,b,c,d,e] with index 3 and otherIndex 1, removal leaves [a,c,e];
		// d then goes to 1 and b to 3, giving [a,d,c,b,e].
		MetaDMTargetField field = this.metaTargetTable.get(index);
		MetaDMTargetField otherField = this.metaTargetTable.get(otherIndex);
		this.metaTargetTable.remove(field);
		this.metaTargetTable.remove(otherField);
		if (index > otherIndex) {
			this.metaTargetTable.add(otherIndex, field);
			this.metaTargetTable.add(index, otherField);
		} else {
			this.metaTargetTable.add(index, otherField);
			this.metaTargetTable.add(otherIndex, field);
		}
	}

	@Override
	public void reAddTable() {
		// The six nodes are added back in the same order deleteTable removes them, with the hint
		// combo last so it is drawn above the others.
		this.canvas.getChildren().add(this.border);
		this.canvas.getChildren().add(this.titleRect);
		this.canvas.getChildren().add(this.title);
		this.canvas.getChildren().add(this.hintRect);
		this.canvas.getChildren().add(this.hintText);
		this.canvas.getChildren().add(this.hintCombo);
		DataMigrationTargetObject targetObject = (DataMigrationTargetObject) this.object;
		MetaDMTargetTableCollection metaTargetTable = targetObject.getMetaTargetTableCollection();
		// The table is registered with the object and the collection before the size is
		// recomputed, and Math.max only lets the object grow here.
		targetObject.addTable(this);
		metaTargetTable.add(this.metaTargetTable);
		targetObject.setWidth(Math.max(targetObject.getWidth(), targetObject.prefWidth(0)));
		targetObject.setHeight(Math.max(targetObject.getHeight(), targetObject.prefHeight(0)));
		targetObject.calcLayout();
		targetObject.calcMetaLayout();
		this.canvas.setSelectedModel(null);
	}

	@Override
	public void deleteTable() {
		this.canvas.getChildren().remove(this.border);
		this.canvas.getChildren().remove(this.titleRect);
		this.canvas.getChildren().remove(this.title);
		this.canvas.getChildren().remove(this.hintRect);
		this.canvas.getChildren().remove(this.hintText);
		this.canvas.getChildren().remove(this.hintCombo);
		DataMigrationTargetObject targetObject = (DataMigrationTargetObject) this.object;
		MetaDMTargetTableCollection metaTargetTable = targetObject.getMetaTargetTableCollection();
		targetObject.removeTable(this);
		// The meta entry is removed by table key, and Math.min below only lets the object shrink.
		metaTargetTable.remove(this.metaTargetTable.getKey());
		targetObject.setWidth(Math.min(targetObject.getWidth(), targetObject.prefWidth(0)));
		targetObject.setHeight(Math.min(targetObject.getHeight(), targetObject.prefHeight(0)));
		targetObject.calcLayout();
		targetObject.calcMetaLayout();
		this.canvas.setSelectedModel(null);
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached, holding the key and caption properties of this table.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			Property[] properties = {
					new Property(
							DataMigrationDescription.dmTargetTableKey(PropGroupType.DataTable), new TargetTableKeyProperty2(this, 
							TextPropEditorFactory.getInstance(), this)),
					new Property(
							DataMigrationDescription.dmTargetTableCaption(),
							new TargetTableCaptionProperty(this, TextPropEditorFactory.getInstance(),
									this)), };
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject abstractMetaObject) {
		// Anything other than a MetaDMTargetTable makes this cast throw ClassCastException.
		this.metaTargetTable = (MetaDMTargetTable) abstractMetaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaTargetTable;
	}
}
