/*
 * Builds the canvas node for a migration target data object. The constructor takes the target
 * table collection from the migration metadata. init then loads the data object, fills the title
 * and a combo that lists every column of every table, creates a table node for each saved target
 * table and places the node. Position and size are kept in the target table collection: init reads
 * them and calcMetaLayout writes them back.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * 目标对象
 */
public class DataMigrationTargetObject extends DataMigrationBaseObject<DataMigrationTargetTable> {
	// 目标表集合
	private MetaDMTargetTableCollection metaTargetTableCollection = null;

	/**
	 * 构造函数
	 * 
	 * @param canvas          设计器
	 * @param objectKey       目标对象标识
	 * @param sourceObject    源对象
	 */
	public DataMigrationTargetObject(MetaDataMigration metaDataMigration, DataMigrationDesignCanvas canvas,
			String objectKey, DataMigrationSourceObject sourceObject) {
		super(canvas, objectKey);
		metaTargetTableCollection = metaDataMigration.getTargetTableCollection();
		// A migration without saved target tables gets a fresh empty collection, so the field is
		// non-null for the iteration and layout reads in init.
		if (metaTargetTableCollection == null) {
			metaTargetTableCollection = new MetaDMTargetTableCollection();
		}
		// Any failure in init is only printed. The node is still built and the hint listener still
		// registered, possibly with an unset title, combo or position.
		try {
			this.init(sourceObject);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.eventHandler();
	}

	/**
	 * 初始化
	 * 
	 * @param sourceObject 源对象
	 */
	private void init(DataMigrationSourceObject sourceObject) throws Throwable {
		// The data object is loaded by objectKey using the canvas's diff setting. When none is
		// found, init stops before the title, combo items, tables and position are set.
		this.metaDataObject = ResMetaReader.getDataObject(objectKey, canvas.isUseDiff());
		if (this.metaDataObject == null) {
			return;
		}

		// 对象标题
		this.objectCaption = this.metaDataObject.getCaption();
		String targetObjectStr = StringTable.getString("DataMigration", "Target");
		// With a localized target label T, key SO and caption Sales, this yields "(T)SO Sales".
		String objectTitle = new StringBuilder().append("(").append(targetObjectStr).append(")").append(this.objectKey)
				.append(" ").append(this.objectCaption).toString();
		this.title.setText(objectTitle);
		// 对象下新增表下拉框的内容
		ObservableList<BaseComboItem<String>> comboItems = FXCollections.observableArrayList();
		if (this.metaDataObject.getTableCollection() != null) {
			this.metaTableCollection = this.metaDataObject.getTableCollection();
			int tableSize = this.metaTableCollection.size();
			String targetTableStr;
			for (int i = 0; i < tableSize; i++) {
				// 字段表
				MetaTable metaTable = this.metaTableCollection.get(i);
				for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
					MetaColumn metaColumn = iterator.next();
					metaColumn.setTable(metaTable);
					// 字段标识
					String metaTableKey = metaColumn.getKey();
					String caption = metaColumn.getCaption();
					targetTableStr = StringTable.getString("DataMigration", "Table");
					// Each combo item is keyed by the column key and carries its MetaTable. In the
					// first table, a column ID captioned Code with group type 0 gives "(X1)ID
					// Code<discrete label>", where X is the localized table label.
					String tableTitle = new StringBuilder().append("(").append(targetTableStr).append((i + 1))
							.append(")").append(metaTableKey).append(" ").append(caption)
							.append(this.getGroupTypeStr(metaColumn.getGroupType())).toString();
					BaseComboItem<String> tableItem = new BaseComboItem<String>(metaTableKey, tableTitle);
					tableItem.setMetaObject(metaTable);
					comboItems.add(tableItem);
				}
				// The same list is set again after each table, so once the loop ends the combo
				// holds the items of all tables.
				this.hintCombo.setItems(comboItems);
			}
		}
		Iterator<MetaDMTargetTable> iterator = this.metaTargetTableCollection.iterator();
		while (iterator.hasNext()) {
			MetaDMTargetTable metaTargetTable = iterator.next();
			// Each saved target table is matched to the data object's table by key, and that
			// table's position in the collection becomes the node's index.
			MetaTable metaTable = this.metaTableCollection.get(metaTargetTable.getTableKey());
			int index = this.metaTableCollection.indexOf(metaTable);
			this.addTable(new DataMigrationTargetTable(canvas, this, metaTargetTable, metaTable, index));
		}

		// 对象坐标&大小
		this.x = this.metaTargetTableCollection.getX();
		this.y = this.metaTargetTableCollection.getY();
		this.width = this.metaTargetTableCollection.getWidth();
		this.height = this.metaTargetTableCollection.getHeight();
		this.prefWidth(0);
		this.prefHeight(0);
		// -1 marks an unplaced object. It is put 100 to the right of the source object (source x
		// 20 and width 200 give x 320), and its top is aligned with the source's top.
		if (this.x == -1) {
			this.setX(sourceObject.getX() + sourceObject.getWidth() + 100);
		}
		if (this.y == -1) {
			this.setY(sourceObject.getY());
		}
		// The size is then set from minWidth and minHeight rather than from the stored width and
		// height read above.
		this.setWidth(this.minWidth);
		this.setHeight(this.minHeight);
	}

	/**
	 * Builds the angle-bracketed group label for a column: -1, 0 and 1 map to the localized none,
	 * discrete and period texts, and any other value gives "<>".
	 */
	private String getGroupTypeStr(int groupType) {
		StringBuilder tableTileBuilder = new StringBuilder().append("<");
		switch (groupType) {
		case -1: {
			tableTileBuilder.append(StringTable.getString("DataObject", "DataGroupGranularityNone"));
			break;
		}
		case 0: {
			tableTileBuilder.append(StringTable.getString("DataObject", "DataGroupGranularityDiscrete"));
			break;
		}
		case 1: {
			tableTileBuilder.append(StringTable.getString("DataObject", "DataGroupGranularityPeriod"));
			break;
		}
		}
		tableTileBuilder.append(">");
		return tableTileBuilder.toString();
	}

	/**
	 * 事件处理
	 */
	private void eventHandler() {
		// 鼠标提示列表收起
		this.hintCombo.showingProperty().addListener(new TargetObjectHintListener(this));
	}

	/**
	 * 设置 目标表集合
	 * 
	 * @param metaTargetTableCollection 目标表集合
	 */
	public void setMetaTargetTableCollection(MetaDMTargetTableCollection metaTargetTableCollection) {
		this.metaTargetTableCollection = metaTargetTableCollection;
	}

	/**
	 * 获取 目标表集合
	 * 
	 * @return 目标表集合
	 */
	public MetaDMTargetTableCollection getMetaTargetTableCollection() {
		return this.metaTargetTableCollection;
	}

	/**
	 * 获取字段
	 * 
	 * @param tableKey   所属表标识
	 * @param fieldKey   字段标识
	 * @return
	 */
	public DataMigrationTargetField getField(String tableKey, String fieldKey) {
		// Table key and field definition are matched ignoring case. The break only leaves the
		// field loop, so if several tables match, the last match found wins. Null is returned when
		// nothing matches.
		DataMigrationTargetField targetField = null;
		int tableCount = this.getTableCount();
		for (int i = 0; i < tableCount; i++) {
			DataMigrationTargetTable targetTable = this.getTable(i);
			if(tableKey.equalsIgnoreCase(targetTable.getKey())) {
				int fieldCount = targetTable.getFieldCount();
				for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
					DataMigrationTargetField copyTargetField = targetTable.getField(fieldIndex);
					if(fieldKey.equalsIgnoreCase(copyTargetField.getDefinition())) {
						targetField = copyTargetField;
						break;
					}
				}
			}
		}
		return targetField;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void calcMetaLayout() {
		// Writes the node's current position and size into the target table collection, the
		// reverse of the reads in init, so the layout is kept in the metadata.
		this.metaTargetTableCollection.setX(this.x);
		this.metaTargetTableCollection.setY(this.y);
		this.metaTargetTableCollection.setWidth(this.width);
		this.metaTargetTableCollection.setHeight(this.height);
	}

	@Override
	public PropertyList getPropertyList() {
		// Built on the first call and cached, so later calls return the same key and caption
		// property instances.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			Property[] properties = {
					new Property(
							DataMigrationDescription.dmTargetObjectKey(PropGroupType.TargetDataObject), new TargetObjectKeyProperty(this, 
							TextPropEditorFactory.getInstance(), this)),
					new Property(
							DataMigrationDescription.dmTargetObjectCaption(),
							new TargetObjectCaptionProperty(this, TextPropEditorFactory.getInstance(),
									this)), };
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject abstractMetaObject) {
		this.metaTargetTableCollection = (MetaDMTargetTableCollection) abstractMetaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaTargetTableCollection;
	}
}
