/*
 * Represents one field on the target side of a data map canvas. It is backed by a MetaTargetField
 * whose entries are MetaFeedback records that link it to feedback fields. initLink turns those
 * records into drawn links. removeField takes the field apart in order: its canvas nodes, then
 * incoming links from source fields (clearing or dropping the source meta entries that pointed
 * here), then outgoing links to feedback fields, then the view entry and finally the meta field.
 * getPropertyList caches the first property group and rebuilds the second one on every call.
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
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 数据映射定义中目标字段对象
 * 
 *
 */
public class DataMapTargetField extends DataMapBaseField {
	/**
	 * May be null. initLink then draws nothing.
	 */
	private MetaTargetField metaTargetField = null;
	/**
	 * Built on the first getPropertyList call. Only its second property group is replaced on later
	 * calls.
	 */
	private PropertyList propertyList = null;

	public DataMapTargetField(
		DataMapTargetTable table,
		MetaTargetField targetField,
		String key, 
		String caption, 
		DataMapDesignCanvas canvas) {
		super(table, key, caption, canvas);
		this.metaTargetField = targetField;
	}

	/**
	 * 初始化参照列表
	 */
	public void initLink() {
		if (this.metaTargetField == null) {
			return;
		}

		// Goes through the feedback entries by index. An entry whose table and field are not found
		// on the canvas is skipped, so no link is drawn for it.
		int size = metaTargetField.size();
		for (int i = 0; i < size; i++) {
			MetaFeedback fb = metaTargetField.get(i);
			String tableKey = fb.getTableKey();
			String fieldKey = fb.getFieldKey();
			DataMapFeedbackField toField = (DataMapFeedbackField) this.canvas.getField(tableKey, fieldKey, 2);
			if (toField != null) { // 在回写列表中查找
				// Links are created with type 0. removeField skips its key-mapping branch for type
				// 0 links and only detaches them and clears the matching source meta.
				DataMapLink link = new DataMapLink(this.canvas, 0);
				link.setFromField(this, 0, 0);
				link.setToField(toField, false);
				toField.setNormalState();
				this.canvas.setSelectedModel(null);
				// Places the new link from this field's out side; the link is already joined to
				// the feedback field by this point.
				this.calcOutLinkPosition(link);
			}
		}
	}

	/**
	 * Delegates unchanged to the base class.
	 */
	@Override
	public void addOutLink(DataMapLink link) {
		super.addOutLink(link);
	}

	/**
	 * Delegates unchanged to the base class.
	 */
	@Override
	public void removeOutLink(DataMapLink link) {
		super.removeOutLink(link);
	}

	@Override
	public void removeField() {
		// The visual nodes leave the canvas first. The link and meta cleanup below does not depend
		// on them.
		this.canvas.getChildren().remove(rect);
		this.canvas.getChildren().remove(text);
		this.canvas.getChildren().remove(deleteBtn);

		// 先删除边关系，这样便于DataMapLink中查找相应的source field，以及相关属性值
		for (DataMapLink link : this.inLinkArray) {
            // Link type 1 is a key-mapping edge. Deleting it clears the focus link and may reset
            // the source table's target key. The source primary flag is cleared only when no other
            // map-key edge remains, and the target primary flag is always cleared.
            if (link.getType() != 0) {
                // These casts require every in link of a target field to start at a
                // DataMapSourceField held by a DataMapSourceTable.
                DataMapSourceTable sourceTable = (DataMapSourceTable) ((DataMapSourceField) link.getFromField()).getTable();
                DataMapSourceObject sourceObject = (DataMapSourceObject) sourceTable.getObject();
                DataMapTargetTable targetTable = (DataMapTargetTable) this.table;
                if (link.getType() == 1){
                    sourceObject.setFocusLink(null); // 先清除焦点字段节点信息
                    sourceTable.updateTargetTableKey(); // 如果源字段对象到目标对象中的参照链接被删除，那么，就将源表的目标表置空
                    if (!sourceObject.hasMapKeyEdge()) {
                    	sourceTable.getMetaSourceTable().setPrimary(false);
                    }
                    targetTable.getMetaTargetTable().setPrimary(false);
                }
            }
		    
            // The line is removed before the link is taken off the source field's out list. The
            // link still holds its from field for the lookups below.
            link.removeLine();

            // This field's definition and table key identify which source meta entry pointed here.
            // For example, with definition "AMOUNT" in table "T1", an entry with target field
            // "AMOUNT" and an empty target table falls back to its source table's target key. If
            // that key is "T1", the entry matches.
            String targetFieldKey = this.definition;
            String targetTableKey = this.table.getKey();

            DataMapSourceField sourceField = (DataMapSourceField) link.getFromField();
            sourceField.removeOutLink(link); // 从列表中移去该节点
            MetaSourceTable metaSourceTable = ((DataMapSourceTable)sourceField.getTable()).getMetaSourceTable();
            
            ArrayList<MetaSourceField> metaSourceFieldArray = sourceField.getMetaSourceFieldArray();
            Iterator<MetaSourceField> mIt = metaSourceFieldArray.iterator();

            while (mIt.hasNext()) {
                MetaSourceField metaSourceField = mIt.next();
                String sourceTargetFieldKey = metaSourceField.getTargetFieldKey();
                String sourceTargetTableKey = metaSourceField.getTargetTableKey();

                // A source field with no target table of its own falls back to its table's target
                // table. Matching needs the same key that the link was made with.
                if (sourceTargetTableKey == null || sourceTargetTableKey.isEmpty()) {
                    sourceTargetTableKey = metaSourceTable.getTargetTableKey(); // 未指定时取源表的目标表
                }
                if (targetFieldKey.equals(sourceTargetFieldKey) && targetTableKey.equals(sourceTargetTableKey)) {
                    // When more than one meta entry shares the source field, the matching entry is
                    // dropped. When it is the only one, it is kept with its target cleared so the
                    // source field itself survives.
                    if (metaSourceFieldArray.size() > 1) {
                        metaSourceFieldArray.remove(metaSourceField);
                        metaSourceTable.remove(metaSourceField);
                    } else {
                        metaSourceField.setTargetFieldKey("");
                        metaSourceField.setTargetTableKey("");
                        metaSourceField.setEdgeType(0);
                    }

                    // Only the first matching entry is handled per link.
                    break;
                }
            }
		}
		
		// Out links end at feedback fields. Each one is taken off its feedback field's in list so
		// that no feedback field keeps a link to the removed field.
		for (DataMapLink link : this.getOutLinkArray()) {
			link.removeLine();

			DataMapFeedbackField field = (DataMapFeedbackField) link.getToField();
			field.removeInLink(link);
		}
		
		DataMapTargetTable table = (DataMapTargetTable) this.table;
		ArrayList<?> fieldArray = table.getFieldArray();
		// The contains check makes a repeated call skip the removal and the resizing.
		// table.remove() runs only when this call is the one that empties the list.
		if (fieldArray.contains(this)) {
			fieldArray.remove(this);
			
			// Removing the last field removes the table. Otherwise the object shrinks to its
			// preferred size.
			if (fieldArray.size() == 0) {
				table.remove();
			} else {
				DataMapTargetObject targetObject = (DataMapTargetObject)table.getObject();
				targetObject.setWidth(Math.min(targetObject.getWidth(), targetObject.prefWidth(-1)));
				targetObject.setHeight(Math.min(targetObject.getHeight(), targetObject.prefHeight(-1)));
				targetObject.calcLayout();
			}
		}
		
		// 最后删除metaTargetField
		table.getMetaTargetTable().remove(this.metaTargetField);
	}

	/**
	 * 根据字段信息返回metaFeedback对象
	 * 
	 * @param fieldKey
	 *            字段关键字
	 * @param tableKey
	 *            表关键字
	 * @param objectKey
	 *            数据对象关键字
	 */
	public MetaFeedback getMetaFeedback(String fieldKey, String tableKey, String objectKey) {
		// Returns the first feedback entry whose field, table and data object keys all equal the
		// arguments, or null when none does. The arguments are on the left of equals, so a null
		// argument throws, while a null stored key simply fails to match.
		MetaFeedback fb = null;
		Iterator<MetaFeedback> it = this.metaTargetField.iterator();
		while (it.hasNext()) {
			MetaFeedback f = it.next();
			String feedbackFieldKey = f.getFieldKey();
			String feedbackTableKey = f.getTableKey();
			String feedbackObjectKey = f.getDataObjectKey();
			if (fieldKey.equals(feedbackFieldKey) && tableKey.equals(feedbackTableKey) && objectKey.equals(feedbackObjectKey)) {
				fb = f;
				break;
			}
		}
		return fb;
	}

	public MetaTargetField getMetaTargetField() {
		return metaTargetField;
	}

	public void setMetaTargetField(MetaTargetField metaTargetField) {
		this.metaTargetField = metaTargetField;
	}
	
	/**
	 * The form key is looked up on every call from the target data object key. The formula dialogs
	 * for contents and condition therefore open against the current form.
	 */
	@Override
	public PropertyList getPropertyList() {
		// 取得表单(Form Key)
		String formKey = Cache.getInstance().getDataObjectList().getBy(canvas.getDataMap()
				.getTgtDataObjectKey()).getFormKey();
		// The first group has five editors: type (combo), key, caption, data type (text) and
		// contents (formula dialog). It is built once and then reused.
		if (propertyList == null) {
			propertyList = new PropertyList();
			Property[] properties = { 
					new Property(DataMapDescription
							.targetFieldType(),
							new TargetFieldTypeProperty(
								this,
								new ComboBoxPropEditorFactory(
										new DataMapFieldTypeItem()),
								this)),
					new Property(DataMapDescription
							.targetFieldKey(),
							new TargetFieldDefinitionProperty(
								this,
								TextPropEditorFactory.getInstance(),
								this)),
					new Property(DataMapDescription
							.targetFieldCaption(),
							new TargetFieldCaptionProperty(
								this,
								TextPropEditorFactory.getInstance(),
								this)),
					new Property(DataMapDescription
							.targetFieldDataType(),
							new TargetFieldDataTypeProperty(
								this,
								TextPropEditorFactory.getInstance(),
								this)),
					new Property(DataMapDescription
							.targetFieldContents(),
							new TargetFieldDefinitionEditProperty(
								this,
								new TextButtonPropEditorFactory(
										new TextFormulaStringDialog(true, formKey)),
								this)),
					};
			propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		
		// A new condition editor with a fresh formula dialog is created on every call, even when
		// it is not installed below.
		Property[] secondProperties = { 
				new Property(DataMapDescription
						.targetFieldCondition(),
						new TargetFieldConditionProperty(
							this,
							new TextButtonPropEditorFactory(
									new TextFormulaStringDialog(true, formKey)),
							this))
				};
		// Condition is shown only when the field has out links. Otherwise the second group left by
		// an earlier call stays.
		if (this.getOutLinkCount() > 0) {
			propertyList.setSecondProperties(PropertyUtil.newProperties(secondProperties));
		}
		return propertyList;
	}

	/**
	 * Replaces the backing meta object. Any other type than MetaTargetField fails the cast with a
	 * ClassCastException.
	 */
	@Override
	public void setMetaObject(AbstractMetaObject obj) {
		metaTargetField = (MetaTargetField) obj;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return metaTargetField;
	}
	
}
