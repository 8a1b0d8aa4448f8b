/*
 * Models one source column on the migration design canvas as a single visual field that can carry
 * several MetaDMSourceField entries, one for each target it feeds. The owning table collects these
 * entries while it loads. initLink then turns each entry whose target field exists on the canvas
 * into a DataMigrationLink registered on both ends. deleteField undoes this by dropping the links,
 * their entries and the field itself, and then either deletes the emptied table or shrinks its
 * object. The property list offers a reference key editor only while the table is not primary.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yes.dev.prop.propitem.DataMigrationFieldTypeItem;
import com.vellelia.yes.dev.prop.propitem.DataMigrationRefKeyItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;

import java.util.ArrayList;

// 源字段
public class DataMigrationSourceField extends DataMigrationBaseField {
	/**
	 * 含义是，一个源字段迁移到多个目标字段
	 */
	ArrayList<MetaDMSourceField> metaSourceFieldArray = null;
	
	public DataMigrationSourceField(DataMigrationDesignCanvas canvas, DataMigrationSourceTable sourceTable, String key, String caption) {
		super(canvas, sourceTable, key, caption);
		
		metaSourceFieldArray = new ArrayList<MetaDMSourceField>();
	}
	
	/**
	 * Skips an entry whose definition and target field key both match an entry already held. The
	 * target table key is not compared, so entries with the same field key in two different target
	 * tables count as duplicates. Example: while holding (Price, F1), adding (Price, F1) is
	 * ignored and (Price, F2) is appended.
	 */
	public void addMetaDMSourceField(MetaDMSourceField field) {
		boolean has = false;
		for (MetaDMSourceField field2: metaSourceFieldArray) {
			if (field2.getDefinition().equals(field.getDefinition()) && field2.getTargetFieldKey().equals(field.getTargetFieldKey())) {
				has = true;
				break;
			}
		}
		if (!has) {
			metaSourceFieldArray.add(field);
		}
	}
	
	/**
	 * Returns the first entry whose target field key and target table key both match, or null.
	 * Called with two empty keys, it finds an entry that has no target, which is the state
	 * DataMigrationTargetField.deleteField leaves behind.
	 */
	public MetaDMSourceField getMetaSourceField(String fieldKey, String tableKey) {
		MetaDMSourceField metaSourceField = null;
		for (MetaDMSourceField field2: metaSourceFieldArray) {
			if (field2.getTargetFieldKey().equals(fieldKey) && field2.getTargetTableKey().equals(tableKey)) {
				metaSourceField = field2;
				break;
			}
		}
		
		return metaSourceField;
	}
	
	public ArrayList<MetaDMSourceField> getMetaSourceFieldArray() {
		return this.metaSourceFieldArray;
	}
	
	public void initLink() {
		for (MetaDMSourceField metaField: metaSourceFieldArray) {
			String metaTableKey = metaField.getTargetTableKey();
			String metaFieldKey = metaField.getTargetFieldKey();
			DataMigrationTargetField targetField;
			// An entry whose target is not found on the canvas gets no link, so target fields must
			// be built before this runs.
			if ((targetField = canvas.getTargetField(metaTableKey, metaFieldKey)) != null) {
				DataMigrationLink link = new DataMigrationLink(canvas, this);
				link.setTargetField(targetField);
				link.setMetaObject(metaField);
				// The link is registered on both ends so that deleting either field can find and
				// detach it.
				this.addOutLink(link);
				targetField.addInLink(link);
				
				link.calcLayout();
			}
		}
	}
	
	@Override
	public int getType() {
		return 2;
	}
	
	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
	}
	
	@Override
	public AbstractMetaObject getMetaObject() {
		return null;
	}
	
	/**
	 * 删除字段
	 */
	@Override
	public void deleteField() {
		canvas.getChildren().remove(rect);
		canvas.getChildren().remove(text);
		
		DataMigrationSourceTable table = (DataMigrationSourceTable)(this.table);
		table.removeField(this);
		
		// 先删除迁移关系及其元数据，再删除字段本身的元数据
		if (outLinkArray != null) {
			for (DataMigrationLink link: outLinkArray) {
				link.removeLine();
				DataMigrationTargetField targetField = (DataMigrationTargetField)(link.getTargetField());
				targetField.deleteInLink(link);
				
				MetaDMSourceField metaSourceField = (MetaDMSourceField)(link.getMetaObject());
				MetaDMSourceTable sourceTable = table.getMetaSourceTable();
				sourceTable.remove(metaSourceField);
			}
		}
		MetaDMSourceTable sourceTable = table.getMetaSourceTable();
		// This also removes the entry left without a target, if there is one. When none exists,
		// the lookup yields null and that is what is passed to remove.
		sourceTable.remove(getMetaSourceField("", ""));
		
		// 如果表下面的字段删光了，就把表也删除了，防止留下残存数据
		if (table.getFieldCount() == 0) {
			table.deleteTable();
		}
		else {
			DataMigrationSourceObject sourceObject = (DataMigrationSourceObject)(table.getObject());
			// The object only shrinks here, toward its preferred size. Its layout is then
			// recomputed and written back to metadata before the selection is cleared.
			sourceObject.setHeight(Math.min(sourceObject.prefHeight(0), sourceObject.getHeight()));
			sourceObject.setWidth(Math.min(sourceObject.getWidth(), sourceObject.prefWidth(0)));
			sourceObject.calcLayout();
			sourceObject.calcMetaLayout();
			canvas.setSelectedModel(null);
		}
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The form key is resolved on every call, but it only reaches the formula dialog when the
		// list is first built below.
		String fromFormKey = Cache.getInstance().getDataObjectList().getBy(canvas.getDataMigration().getSrcDataObjectKey()).getFormKey();
		
		// Common properties are built once and then cached in propertyList.
		if (propertyList == null) {
			propertyList = new PropertyList();
			
			Property[] commonProperties = {
					new Property(DataMigrationDescription.dmSourceFieldType(), new SourceFieldTypeProperty(this, new ComboBoxPropEditorFactory(new DataMigrationFieldTypeItem()), this))
					, new Property(DataMigrationDescription.dmSourceFieldDefinition(), new DefinitionProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmSourceFieldCaption(), new CaptionProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmSourceFieldDataType(), new DataTypeProperty(this, TextPropEditorFactory.getInstance(), this))
					, new Property(DataMigrationDescription.dmSourceFieldContent(), new DefinitionEditProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, fromFormKey)), this))
				};
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(commonProperties));
		}
		
		// Second properties are rebuilt on each call so they follow the table's current primary
		// flag. A non-primary table shows the reference field key editor, and a primary table
		// shows nothing here.
		Property[] primaryProperties = {
				new Property(DataMigrationDescription.dmSourceFieldRefFieldKey(), new RefFieldKeyProperty(this, new ComboBoxPropEditorFactory(new DataMigrationRefKeyItem()), this))
			};
		Property[] secondaryProperties = {
			};
		if (!((DataMigrationSourceTable)table).getMetaSourceTable().getIsPrimary()) {
			secondaryProperties = primaryProperties;
		}
		this.propertyList.setSecondProperties(PropertyUtil.newProperties(secondaryProperties));
		
		return this.propertyList;
	}
}
