/*
 * One field row inside a feedback table, tied to a MetaFeedbackField. Each of its incoming links
 * starts at a target field, whose MetaTargetField holds a MetaFeedback naming this field's key,
 * table key and data object key. removeField deletes those records and the row's shapes. It then
 * takes the row out of its table and deletes its metadata, removing the table when it empties or
 * shrinking the owning object otherwise. removeFieldByObject only clears the links and their
 * records, and reAddComponent puts the three shapes back on the canvas.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

import java.util.ArrayList;

public class DataMapFeedbackField extends DataMapBaseField {

	private MetaFeedbackField metaFeedbackField = null;

	private PropertyList propertyList = null;

	public DataMapFeedbackField(DataMapFeedbackTable table, MetaFeedbackField metaFeedbackField, String key, String caption, DataMapDesignCanvas canvas) {
		super((DataMapBaseTable) table, key, caption, canvas);

		this.metaFeedbackField = metaFeedbackField;
	}
	
	/**
	 * Adds the shapes back in the order removeField takes them off; links and metadata are not
	 * restored here.
	 */
	public void reAddComponent(){
		canvas.getChildren().add(rect);
		canvas.getChildren().add(text);
		canvas.getChildren().add(deleteBtn);
	}

	@Override
	public void removeField() {
		canvas.getChildren().remove(rect);
		canvas.getChildren().remove(text);
		canvas.getChildren().remove(deleteBtn);

		// For each link the line is erased, detached from the source target field, and the first
		// MetaFeedback matching this field is deleted from that field's metadata; the break
		// removes at most one entry per link.
		for (DataMapLink line : inLinkArray) {
			line.removeLine();

			DataMapTargetField targetField = (DataMapTargetField) line.getFromField();
			MetaTargetField metaTargetField = targetField.getMetaTargetField();
			targetField.removeOutLink(line);

			// The field key is compared on getDefinition, while table and data object keys come
			// from the owning table and its object.
			String myFieldKey = getDefinition();
			String myTable = table.getKey();
			String myDataObject = this.table.getObject().getObjectKey();
			String fieldKey = null;
			String table2 = null;
			String dataObject = null;
			int fieldCount = metaTargetField.size();
			for (int j = 0; j < fieldCount; j++) {
				MetaFeedback metaFeedback = metaTargetField.get(j);

				fieldKey = metaFeedback.getFieldKey();
				table2 = metaFeedback.getTableKey();
				dataObject = metaFeedback.getDataObjectKey();

				if (myFieldKey.equals(fieldKey) && myTable.equals(table2) && myDataObject.equals(dataObject)) {
					metaTargetField.remove(metaFeedback);
					break;
				}
			}
		}

		DataMapFeedbackTable feedbackTable = (DataMapFeedbackTable) table;
		ArrayList<DataMapBaseField> fieldArray = feedbackTable.getFieldArray();
		// When the last row goes the whole table is removed; otherwise the object only shrinks
		// toward its preferred size, so width 300 with preferred 240 becomes 240, while width 200
		// stays 200.
		if (fieldArray.contains(this)) {
			fieldArray.remove(this);

			if (fieldArray.size() == 0) {
				feedbackTable.remove();
			}
			else {
				DataMapFeedbackObject destObject = (DataMapFeedbackObject) feedbackTable.getObject();
				destObject.setWidth(Math.min(destObject.getWidth(), destObject.prefWidth(-1)));
				destObject.setHeight(Math.min(destObject.getHeight(), destObject.prefHeight(-1)));

				destObject.calcLayout();
			}
		}
		
		// The metadata is removed even when the row was not in the table's field array.
		feedbackTable.getMetaFeedbackTable().remove(metaFeedbackField);
	}

	/**
	 * Does the same link cleanup as removeField but leaves the source field's out-link list, the
	 * table's field array and the table metadata as they are.
	 */
	public void removeFieldByObject() {
		canvas.getChildren().remove(rect);
		canvas.getChildren().remove(text);
		canvas.getChildren().remove(deleteBtn);

		for (DataMapLink line : inLinkArray) {
			line.removeLine();

			DataMapTargetField targetField = (DataMapTargetField) line.getFromField();
			MetaTargetField metaTargetField = targetField.getMetaTargetField();

			String myFieldKey = getDefinition();
			String myTable = table.getKey();
			String myDataObject = this.table.getObject().getObjectKey();
			String fieldKey = null;
			String table2 = null;
			String dataObject = null;
			int fieldCount = metaTargetField.size();
			for (int j = 0; j < fieldCount; j++) {
				MetaFeedback metaFeedback = metaTargetField.get(j);

				fieldKey = metaFeedback.getFieldKey();
				table2 = metaFeedback.getTableKey();
				dataObject = metaFeedback.getDataObjectKey();

				if (myFieldKey.equals(fieldKey) && myTable.equals(table2) && myDataObject.equals(dataObject)) {
					metaTargetField.remove(metaFeedback);
					break;
				}
			}
		}
	}

	public MetaFeedbackField getMetaFeedbackField() {
		return metaFeedbackField;
	}

	public void setMetaFeedbackField(MetaFeedbackField metaFeedbackField) {
		this.metaFeedbackField = metaFeedbackField;
	}

	/**
	 * Built on the first call with text editors for key, caption and data type, then returned from
	 * the cache.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();

			Property[] propertys = new Property[] {
					new Property(DataMapDescription.feedbackFieldKey(), new FeedbackFieldDefinitionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.feedbackFieldCaption(), new FeedbackFieldCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.feedbackFieldDataType(), new FeedbackFieldDataTypeProperty(this, TextPropEditorFactory.getInstance(), this)),	
			};
			
			propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
		}

		return propertyList;
	}
	
	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaFeedbackField = (MetaFeedbackField)metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaFeedbackField;
	}
}
