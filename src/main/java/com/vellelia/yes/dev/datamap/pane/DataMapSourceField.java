/*
 * A source-table field on the data-map canvas, backed by a list of MetaSourceField entries, each
 * of which can map it to one target field. initLink turns those entries into DataMapLink lines to
 * target fields found on the canvas. It also flags the owning source object when an entry has edge
 * type 3. Lookups match entries by target field key and target table key, and a blank table key
 * stands for the source table's own target table key. removeField removes the field's nodes and
 * links, resets primary flags for type-1 links, shrinks or removes the owning table and deletes
 * the field's entries from the MetaSourceTable.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yes.dev.prop.propitem.DataMapFieldTypeItem;
import com.vellelia.yes.dev.prop.propitem.DataMapRefKeyItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

import java.util.ArrayList;


public class DataMapSourceField extends DataMapBaseField {

	/**
	 * Created by the first addMetaSourceField, which the constructor always calls, so after
	 * construction it is never null, though it is empty if the entry given was null.
	 */
	ArrayList<MetaSourceField> metaSourceFieldArray = null;
	private PropertyList propertyList = null;

	public DataMapSourceField(DataMapSourceTable dmSourceTable,
			MetaSourceField metaSourceField, String fieldKey, String caption,
			DataMapDesignCanvas canvas) {
		super(dmSourceTable, fieldKey, caption, canvas);
		this.addMetaSourceField(metaSourceField);
	}

	public void initLink() {

		if (this.metaSourceFieldArray == null) {
			return;
		}

		for (int i = 0; i < metaSourceFieldArray.size(); i++) {
			MetaSourceField metaSourceField = metaSourceFieldArray.get(i);
			// The edge type comes from the entry. It sets the map-key flag before the target key
			// is checked, so a type-3 entry with no target field still marks the owner.
			int type = metaSourceField.getEdgeType();
			// edge type 3 is the map key edge
			if (type == 3) {
				((DataMapSourceObject) this.table.getObject()).setMapKeyEdge(
						true, this.table.getKey(), this.definition);
			}

			if (metaSourceField.getTargetFieldKey() == null
					|| metaSourceField.getTargetFieldKey().isEmpty())
				continue;
			String targetFieldKey = metaSourceField.getTargetFieldKey();
			String targetTableKey = metaSourceField.getTargetTableKey();
			if (targetFieldKey != null && !targetFieldKey.isEmpty()) {
				// A blank target table key falls back to the source table's own target table key.
				if (targetTableKey == null || targetTableKey.isEmpty()) {
					DataMapSourceTable dmSourceTable = (DataMapSourceTable) this.table;
					targetTableKey = dmSourceTable.getMetaSourceTable()
							.getTargetTableKey();
				}
				DataMapTargetField targetField = (DataMapTargetField) this.canvas
						.getField(targetTableKey, targetFieldKey, 1);
				// When no matching target field is on the canvas, no link is drawn and the entry
				// is left unchanged.
				if (targetField != null) {
					// The link takes the entry's edge type and starts at this field. The target
					// field is then set back to its normal state and the canvas selection cleared
					// before calcOutLinkPosition places the line.
					DataMapLink link = new DataMapLink(this.canvas, type);
					link.setFromField(this, 0, 0);
					link.setToField(targetField, false);
					targetField.setNormalState();
					this.canvas.setSelectedModel(null);
					calcOutLinkPosition(link);
				}
			}

		}
	}

	public void addMetaSourceField(MetaSourceField metaSourceField) {
		if (metaSourceFieldArray == null) {
			metaSourceFieldArray = new ArrayList<MetaSourceField>();
		}
		// Null entries are not stored, so lookups on such a field find nothing and return null.
		if (metaSourceField != null)
			metaSourceFieldArray.add(metaSourceField);
	}

	public boolean containMetaSourceField(MetaSourceField metaSourceField) {
		return metaSourceFieldArray.contains(metaSourceField);
	}

	/**
	 * Returns the first entry whose target field key equals targetFieldKey and whose table key
	 * equals targetTableKey, or null if none does. A blank table key is replaced by the default
	 * first. Example: entry (field "F", table "") in a source table whose target key is "T"
	 * matches ("F","T").
	 */
	public MetaSourceField getMetaSourceField(String targetFieldKey,
			String targetTableKey) {
		MetaSourceField ret = null;
		for (MetaSourceField msf : metaSourceFieldArray) {
			String t1 = msf.getTargetFieldKey();
			String t3 = msf.getTargetTableKey();
			if (t1 == null || t1.isEmpty()) {
				continue;
			}
			if (t3 == null || t3.isEmpty()) {
				t3 = ((DataMapSourceTable) this.table).getMetaSourceTable()
						.getTargetTableKey();
			}
			if (targetFieldKey.equals(t1) && targetTableKey.equals(t3)) {
				ret = msf;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the first entry with an empty target field key that is not a type-3 map-key edge, or
	 * null if there is none.
	 */
	public MetaSourceField getEmptyMetaSourceField() {
		MetaSourceField ret = null;
		for (MetaSourceField msf : metaSourceFieldArray) {
			if (msf.getTargetFieldKey().equals("")
					&& msf.getEdgeType() != 3) {
				ret = msf;
				break;
			}
		}
		return ret;
	}

	/**
	 * Only entries with a target field are changed: a blank table key becomes tkey, and a key
	 * equal to removeKey is cleared. Example: keys "", "A", "B" with tkey "T" and removeKey "A"
	 * become "T", "", "B".
	 */
	public void updateTargetTableKey(String tkey, String removeKey) {
		for (MetaSourceField mtf : metaSourceFieldArray) {

			String fkey = mtf.getTargetFieldKey();
			String tkey1 = mtf.getTargetTableKey();

			if (fkey == null || fkey.isEmpty())
				continue;

			if (tkey1 == null || tkey1.isEmpty()) {
				mtf.setTargetTableKey(tkey);
			} else if (tkey1.equals(removeKey)) {
				mtf.setTargetTableKey("");
			}

		}
	}

	@Override
	public void removeField() {
		canvas.getChildren().remove(this.rect);
		canvas.getChildren().remove(this.text);
		canvas.getChildren().remove(this.deleteBtn);

		for (DataMapLink link : getOutLinkArray()) {
			// Type-0 links skip the primary bookkeeping and are only unhooked from both ends
			// below.
			if (link.getType() != 0) {
				DataMapSourceTable dmSourceTable = (DataMapSourceTable) this
						.getTable();
				DataMapSourceObject dmSourceObject = (DataMapSourceObject) dmSourceTable
						.getObject();
				// link type 1 is the primary link
				if (link.getType() == 1) {
					dmSourceObject.setFocusLink(null);
					DataMapTargetTable dmTargetTable = (DataMapTargetTable) link
							.getToField().getTable();
					// The source table keeps its primary flag while the owner has a map-key edge,
					// but the target table's flag is always cleared before the target table keys
					// are updated.
					if (!dmSourceObject.hasMapKeyEdge()) {
						dmSourceTable.getMetaSourceTable().setPrimary(false);
					}
					dmTargetTable.getMetaTargetTable().setPrimary(false);
					dmSourceTable.updateTargetTableKey();
				}
			}
			link.removeLine();
			((DataMapTargetField) link.getToField()).removeInLink(link);
		}

		DataMapSourceTable dmSourceTable = (DataMapSourceTable) this.table;

		ArrayList<DataMapBaseField> fieldArray = dmSourceTable.getFieldArray();
		// Removing the last field removes the whole table through its remove method; otherwise the
		// owner shrinks to its preferred size and is laid out again.
		if (fieldArray.contains(this)) {
			fieldArray.remove(this);
			if (fieldArray.size() == 0) {
				dmSourceTable.remove();
			} else {
				DataMapSourceObject dmSourceObj = (DataMapSourceObject) table
						.getObject();
				dmSourceObj.setWidth(Math.min(dmSourceObj.getWidth(),
						dmSourceObj.prefWidth(-1)));
				dmSourceObj.setHeight(Math.min(dmSourceObj.getHeight(),
						dmSourceObj.prefHeight(-1)));
				dmSourceObj.calcLayout();
			}
		}
		
		// Every meta entry of this field is removed from the MetaSourceTable, even when the field
		// was no longer in the table's field list.
		MetaSourceTable mSourceTable = dmSourceTable.getMetaSourceTable();
		for (MetaSourceField msField : this.metaSourceFieldArray) {
			mSourceTable.remove(msField);
		}
	}

	public ArrayList<MetaSourceField> getMetaSourceFieldArray() {
		return metaSourceFieldArray;
	}

	public int getMetaSourceFieldCount() {
		return this.metaSourceFieldArray.size();
	}

	@Override
	public PropertyList getPropertyList() {

		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			// The form key of the map's source data object, found through the cache, is passed to
			// the formula dialog of the content property.
			String formKey = Cache.getInstance().getDataObjectList()
					.getBy(this.canvas.getDataMap().getSrcDataObjectKey())
					.getFormKey();
			Property[] propertys = new Property[] {
					new Property(
							DataMapDescription.sourcefieldType(),
							new SourceFieldTypeProperty(
									this,
									new ComboBoxPropEditorFactory(
											new DataMapFieldTypeItem()), this)),
					new Property(DataMapDescription.sourcefieldKey(),
							new SourceFieldDefinitionProperty(this,
									TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.sourcefieldCaption(),
							new SourceFieldCaptionProperty(this,
									TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.sourcefieldDataType(),
							new SourceFieldDataTypeProperty(this,
									TextPropEditorFactory.getInstance(), this)),
					new Property(
							DataMapDescription.sourcefieldContent(),
							new SourceFieldDefinitionEditProperty(
									this,
									new TextButtonPropEditorFactory(
											new TextFormulaStringDialog(true,
													formKey)), this)) };
			this.propertyList.getProperties().addAll(
					PropertyUtil.newProperties(propertys));
		}
		// The ref-key property is rebuilt on each call but set as the second property group only
		// when the source table is not primary; for a primary table this call leaves the second
		// group as it was.
		Property[] subpropertys = new Property[] { new Property(
				DataMapDescription.sourcefieldRefKey(),
				new SourceFieldRefKeyProperty(this, new ComboBoxPropEditorFactory(
						new DataMapRefKeyItem()), this)) };
		
		DataMapSourceTable dmSourceTable = (DataMapSourceTable) this.table;
		if(!dmSourceTable.getMetaSourceTable().isPrimary())
			this.propertyList.setSecondProperties(PropertyUtil.newProperties(subpropertys));
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {

	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return null;
	}
}
