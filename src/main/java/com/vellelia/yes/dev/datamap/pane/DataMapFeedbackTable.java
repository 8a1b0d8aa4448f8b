/*
 * Shows one feedback table on the data-map design canvas. It pairs a MetaFeedbackTable with an
 * optional MetaTable and builds one DataMapFeedbackField per feedback entry. Picking a column in
 * the hint combo adds a field through an AddFieldByTableCmd run by DoCmd. remove takes the table's
 * nodes off the canvas and drops it from its DataMapFeedbackObject's table list and meta object,
 * and reAdd puts it back, resizing the owner both times. updateFieldOrder makes the meta entry
 * order follow the on-screen field order.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.cmd.AddFieldByTableCmd;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

public class DataMapFeedbackTable extends DataMapBaseTable {

	/**
	 * The meta definition this table works on; initFields, updateFieldOrder, reAdd and
	 * getMetaObject all read whatever instance is held here, and setMetaObject or
	 * setMetaFeedbackTable can replace it.
	 */
	MetaFeedbackTable metaFeedbackTable = null;;
	private PropertyList propertyList = null;

	public DataMapFeedbackTable(DataMapFeedbackObject obj,
			MetaFeedbackTable metaFeedbackTable, MetaTable metaTable,
			DataMapDesignCanvas canvas, int id) {
		super(obj, metaTable, canvas, id);
		this.metaFeedbackTable = metaFeedbackTable;
		// Without a MetaTable the key comes from the feedback meta, so the table still has the key
		// that remove later uses to drop the meta entry from the owner.
		if (metaTable == null) {
			this.setKey(metaFeedbackTable.getKey());
		}
		// initFields needs metaFeedbackTable already set, because it iterates over it.
		initFields();
		this.eventHandler();
	}

	private void initFields() {
		for (Iterator iterator = this.metaFeedbackTable.iterator(); iterator
				.hasNext();) {
			MetaFeedbackField metaFeedbackField = (MetaFeedbackField) iterator
					.next();
			// The trimmed key is looked up in the MetaTable. On a hit, the column's own key and
			// caption are used. Otherwise the trimmed key stays, the caption is empty and the
			// field's metaColumn is null.
			String fieldKey = metaFeedbackField.getFieldKey().trim();
			MetaColumn metaColumn = null;
			String caption = "";
			if (this.metaTable != null) {
				metaColumn = this.metaTable.get(fieldKey);
				if (metaColumn != null) {
					fieldKey = metaColumn.getKey();
					caption = metaColumn.getCaption();
				}
			}
			DataMapBaseField dmBaseField = new DataMapFeedbackField(this,
					metaFeedbackField, fieldKey, caption, this.canvas);
			((DataMapFeedbackField) dmBaseField).setMetaColumn(metaColumn);
			this.addField(dmBaseField);
		}
	}

	@Override
	protected void doHintComboSelectItem() {
		BaseComboItem item = (BaseComboItem) this.hintCombo.getSelectionModel()
				.getSelectedItem();
		if (item == null)
			return;

		// The combo item is expected to carry a MetaColumn as its meta object and a String caption
		// as its value; a different type throws ClassCastException.
		MetaColumn targetTablefield = (MetaColumn) item.getMetaObject();
		String caption = (String) item.getValue();
		AddFieldByTableCmd cg = new AddFieldByTableCmd(this, this.canvas,
				targetTablefield, caption);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas
				.getDesignAspect(), cg);
		// Clearing the text and selection empties the combo, so each later pick fires a new add.
		this.hintCombo.getEditor().setText("");
		this.hintCombo.getSelectionModel().clearSelection();
	}

	public void eventHandler() {
		this.hintCombo.showingProperty().addListener(
				new FeedbackTableFocusListener(this));
	}

	@Override
	public DataMapBaseField addField(int id) {
		return null;
	}

	@Override
	public void reAdd() {
		this.init();
		this.initFields();

		DataMapFeedbackObject dmSourceObj = (DataMapFeedbackObject) this.object;
		// index is the slot this table should hold in the owner's list. With list size 2, index 5
		// appends at the end, while index 1 inserts at position 1 and shifts the later tables
		// down.
		if (dmSourceObj.getTableArray().size() <= this.index) {
			dmSourceObj.getTableArray().add(this);
		} else {
			((DataMapFeedbackObject) object).getTableArray().add(this.index,
					this);
		}

		// On re-add the owner only grows (max of current and preferred size), while remove only
		// shrinks it (min); calcLayout then lays the tables out again.
		this.object.setWidth(Math.max(this.object.getWidth(), this.object
				.prefWidth(-1)));
		this.object.setHeight(Math.max(this.object.getHeight(), this.object
				.prefHeight(-1)));
		this.object.calcLayout();
		((DataMapFeedbackObject) this.object).getMetaFeedbackObject().add(this.metaFeedbackTable);
	}

	@Override
	public void remove() {
		removeComponent();

		DataMapFeedbackObject dmSourceObj = (DataMapFeedbackObject) this.object;

		ArrayList<DataMapBaseTable> arryList = dmSourceObj.getTableArray();
		// Only a table still in the owner's list is taken out and the owner shrunk; the meta entry
		// is removed by key in either case.
		if (arryList.contains(this)) {
			arryList.remove(this);
			this.object.setWidth(Math.min(this.object.getWidth(), this.object
					.prefWidth(-1)));
			this.object.setHeight(Math.min(this.object.getHeight(), this.object
					.prefHeight(-1)));
			this.object.calcLayout();
		}

		dmSourceObj.getMetaFeedbackObject().remove(this.key);
	}

	/**
	 * Takes this table's nodes and each field's nodes off the canvas but, unlike remove, leaves
	 * the owner's table list and meta object as they are.
	 */
	public void removeTableByObject() {
		removeComponent();

		@SuppressWarnings("rawtypes")
		Iterator iterator = fieldArray.iterator();
		while (iterator.hasNext()) {
			DataMapFeedbackField feedbackField = (DataMapFeedbackField) iterator
					.next();
			feedbackField.removeFieldByObject();
		}
	}

	/**
	 * Adds the same seven nodes removeComponent takes away; later children of a JavaFX parent are
	 * drawn on top, so this order sets their stacking.
	 */
	public void reAddComponent() {
		canvas.getChildren().add(border);
		canvas.getChildren().add(titleRect);
		canvas.getChildren().add(title);
		canvas.getChildren().add(hintRect);
		canvas.getChildren().add(hintText);
		canvas.getChildren().add(hintCombo);
		canvas.getChildren().add(multiSelectBtn);
	}

	private void removeComponent() {
		canvas.getChildren().remove(border);
		canvas.getChildren().remove(titleRect);
		canvas.getChildren().remove(title);
		canvas.getChildren().remove(hintRect);
		canvas.getChildren().remove(hintText);
		canvas.getChildren().remove(hintCombo);
		canvas.getChildren().remove(multiSelectBtn);
	}

	public MetaFeedbackTable getMetaFeedbackTable() {
		return metaFeedbackTable;
	}

	public void setMetaFeedbackTable(MetaFeedbackTable metaFeedbackTable) {
		this.metaFeedbackTable = metaFeedbackTable;
	}

	@Override
	public void updateFieldOrder() {
		// For each on-screen field, the first meta entry with the same key is moved into result,
		// and result is then appended back. Unmatched entries stay at the front in their old
		// order. Example: meta [a,b,c] and screen [c,a] gives result [c,a], meta [b], then
		// [b,c,a].
		MetaFeedbackTable result = new MetaFeedbackTable();

		int fieldCount = this.fieldArray.size();
		for (int index = 0; index < fieldCount; index++) {
			DataMapFeedbackField field = (DataMapFeedbackField) this.fieldArray
					.get(index);
			String fieldKey = field.getDefinition();

			// The size is read again on each pass because matched entries are removed from the
			// meta table inside the loop.
			int feedbackCount = this.metaFeedbackTable.size();
			for (int i = 0; i < feedbackCount; i++) {
				MetaFeedbackField feedbackField = this.metaFeedbackTable
						.get(i);
				if (feedbackField.getFieldKey().equals(fieldKey)) {
					result.add(feedbackField);
					this.metaFeedbackTable.remove(feedbackField);
					break;
				}
			}
		}
		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			MetaFeedbackField field = (MetaFeedbackField) iterator.next();
			this.metaFeedbackTable.add(field);
		}
	}

	@Override
	public PropertyList getPropertyList() {
		// The property list is built once, on first request, and then returned from the cache.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			Property[] propertys = new Property[] {
					new Property(DataMapDescription.feedbackTableKey(),
							new FeedbackTableKeyProperty(this,
									TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.feedbackTableCaption(),
							new FeedbackTableCaptionProperty(this,
									TextPropEditorFactory.getInstance(), this)) };
			this.propertyList.getProperties().addAll(
					PropertyUtil.newProperties(propertys));
		}
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		// Any meta object that is not a MetaFeedbackTable throws ClassCastException here.
		this.metaFeedbackTable = (MetaFeedbackTable) metaObject;

	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaFeedbackTable;
	}

}
