/*
 * A feedback object box on the canvas, built from a MetaFeedbackObject with one
 * DataMapFeedbackTable per meta table. Choosing an item in its hint combo runs an
 * AddFeedBackFieldByObjectCmd through DoCmd. Removing and re-adding the box keeps three things in
 * step: the canvas children, the chooser's and canvas's object lists, and the chooser's
 * MetaFeedbackCollection. That collection is set to null when its last object goes and is created
 * again when one returns. updateMetaObjectLocation and sortMetaTable copy the box's position, size
 * and table order back into the metadata.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.cmd.AddFeedBackFieldByObjectCmd;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

public class DataMapFeedbackObject extends DataMapBaseObject {
	private DataMapFeedbackChooser feedbackChooser = null;
	MetaFeedbackObject metaFeedbackObject = null;
	
	private PropertyList propertyList = null;

	/**
	 * The meta object's key becomes the object key; prevObject may be null, and then a missing
	 * position stays as stored.
	 */
	public DataMapFeedbackObject(DataMapFeedbackChooser feedbackChooser, MetaFeedbackObject metaFeedbackObject, DataMapDesignCanvas canvas, DataMapBaseObject prevObject) {
		super(canvas, metaFeedbackObject.getKey());
		
		this.feedbackChooser = feedbackChooser;
		this.metaFeedbackObject = metaFeedbackObject;
		
		init(prevObject);
		eventHandler();
	}

	private void init(DataMapBaseObject prevObject) {
		for (Iterator<MetaFeedbackTable> iter = this.metaFeedbackObject.iterator(); iter.hasNext();) {
			MetaFeedbackTable metaTargetTable = iter.next();
			MetaTable metaTable = this.metaTableCollection.get(metaTargetTable.getKey());
			int tableIndex = -1;
			// The index is -1 when no table with this key exists in metaTableCollection.
			if(metaTable != null)
				tableIndex = this.metaTableCollection.indexOf(metaTable);
			
			DataMapFeedbackTable feedbackTable = new DataMapFeedbackTable(this, metaTargetTable, metaTable, canvas, tableIndex);
			addTable(feedbackTable);
		}

		// Stored geometry is loaded and then grown to at least the preferred size, so a stored
		// width of 150 with a preferred width of 220 becomes 220.
		this.x = this.metaFeedbackObject.getX();
		this.y = this.metaFeedbackObject.getY();
		this.width = this.metaFeedbackObject.getWidth();
		this.height = this.metaFeedbackObject.getHeight();
		
		this.setWidth(Math.max(width, prefWidth(-1)));
		this.setHeight(Math.max(height, prefHeight(-1)));
		
		// An x or y of -1 means no stored position; the box then goes 100 pixels right of the
		// previous box and level with its top.
		if (x == -1 && prevObject != null) {
			this.setX(prevObject.getX() + prevObject.getWidth() + 100);
		}

		if (y == -1 && prevObject != null) {
			this.setY(prevObject.getY());

		}
	}
	
	@Override
	protected void doHintComboSelectItem() {
		BaseComboItem selectedItem = (BaseComboItem)hintCombo.getSelectionModel().getSelectedItem();
		if (selectedItem == null) {
			return;
		}
		
		// The item's value is taken as the data object key and its meta object as a MetaTable, and
		// both go into the command.
		String dataObjectKey = (String)selectedItem.getValue();
		MetaTable metaTable = (MetaTable)selectedItem.getMetaObject();
		
		AddFeedBackFieldByObjectCmd cmd = new AddFeedBackFieldByObjectCmd(this, canvas, metaTable, dataObjectKey);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas.getDesignAspect(), cmd);
		
		// The combo's text, selection and popup are reset so the next pick starts empty, and then
		// its items are rebuilt.
		hintCombo.getEditor().setText("");
		hintCombo.getSelectionModel().clearSelection();
		hintCombo.hide();
		
		updateHintComboBoxItems();
	}
	
	public void eventHandler() {
		hintCombo.showingProperty().addListener(new FeedbackObjectFocusListener(this));
	}
	
	@Override
	public void sortMetaTable() {
		// Rebuilds the metadata table order to follow tableArray, so views [B, A] with metadata
		// [A, B, C] leave metadata [B, A]; tables with no matching view are dropped when the items
		// are cleared.
		ArrayList<MetaFeedbackTable> metaTableArray = new ArrayList<MetaFeedbackTable>();

		int count = this.tableArray.size();
		for (int i = 0; i < count; i++) {
			DataMapBaseTable table = this.tableArray.get(i);
			
			for (Iterator<MetaFeedbackTable> iter = this.metaFeedbackObject.iterator(); iter.hasNext();) {
				MetaFeedbackTable metaFeedbackTable = iter.next();
				
				if(table.getKey().equals(metaFeedbackTable.getKey())) {
					metaTableArray.add(metaFeedbackTable);
					break;
				}
			}
		}

		metaFeedbackObject.items().clear();

		for (MetaFeedbackTable metaTable : metaTableArray) {
			metaFeedbackObject.add(metaTable);
		}
	}
	
	@Override
	public void updateMetaObjectLocation() {
		// Copies the box's current position and size into the metadata so they are saved with it.
		metaFeedbackObject.setX(x);
		metaFeedbackObject.setY(y);
		metaFeedbackObject.setWidth(width);
		metaFeedbackObject.setHeight(height);
	}

	/**
	 * Takes the box off the canvas, out of both object lists and out of the collection, but leaves
	 * its tables and fields alone.
	 */
	public void removeObjectByField() {
		removeComponent();

		MetaFeedbackCollection feedbackCollection = feedbackChooser.getMetaFeedbackCollection();
		
		if (feedbackChooser.getObjectArray().contains(this)) {
			feedbackChooser.getObjectArray().remove(this);
		}
		
		if (canvas.getObjectArray().contains(this)) {
			canvas.getObjectArray().remove(this);
		}

		// The meta object is matched by identity and removed by key; if the collection becomes
		// empty, the chooser and its MetaMap are given null.
		int objectCount = feedbackCollection.size();
		for (int i = 0; i < objectCount; i++) {
			MetaFeedbackObject metaObject = feedbackCollection.get(i);

			if (metaObject == metaFeedbackObject) {
				feedbackCollection.remove(metaFeedbackObject.getKey());
				
				if(feedbackCollection.size() == 0) {
					feedbackChooser.setMetaFeedbackCollection(null);
				}
				break;
			}
		}
	}

	/**
	 * Puts the box back: its shapes, each table's and each field's shapes, a size of at least the
	 * preferred size, and a fresh layout. It is then appended to the end of both object lists.
	 */
	public void reAddObject() {
		reAddComponent();

		for (DataMapBaseTable table : tableArray) {
			DataMapFeedbackTable feedbackTable = (DataMapFeedbackTable) table;
			feedbackTable.reAddComponent();

			for (DataMapBaseField field : table.getFieldArray()) {
				DataMapFeedbackField feedbackField = (DataMapFeedbackField) field;
				feedbackField.reAddComponent();
			}
		}

		this.setWidth(Math.max(this.getWidth(), prefWidth(-1)));
		this.setHeight(Math.max(this.getHeight(), prefHeight(-1)));

		calcLayout();

		MetaFeedbackCollection feedbackCollection = feedbackChooser.getMetaFeedbackCollection();

		feedbackChooser.getObjectArray().add(this);

		canvas.getObjectArray().add(this);

		// A null collection is replaced by a new one, and passing it through the chooser also
		// stores it in the MetaMap.
		if (feedbackCollection == null) {
			feedbackCollection = new MetaFeedbackCollection();
			feedbackChooser.setMetaFeedbackCollection(feedbackCollection);
		}

		feedbackCollection.add(metaFeedbackObject);
	}

	public void removeObject() {
		removeComponent();

		// The tables are taken down first, and the bookkeeping after this matches
		// removeObjectByField.
		for (DataMapBaseTable table : tableArray) {
			DataMapFeedbackTable targetTable = (DataMapFeedbackTable) table;
			
			targetTable.removeTableByObject();
		}

		MetaFeedbackCollection feedbackCollection = feedbackChooser.getMetaFeedbackCollection();
		
		if (feedbackChooser.getObjectArray().contains(this)) {
			feedbackChooser.getObjectArray().remove(this);
		}
		
		if (canvas.getObjectArray().contains(this)) {
			canvas.getObjectArray().remove(this);
		}

		int objectCount = feedbackCollection.size();
		for (int i = 0; i < objectCount; i++) {
			MetaFeedbackObject metaObject = feedbackCollection.get(i);
			
			if (metaObject == metaFeedbackObject) {
				feedbackCollection.remove(metaFeedbackObject.getKey());
				
				if(feedbackCollection.size() == 0) {
					feedbackChooser.setMetaFeedbackCollection(null);
				}
				break;
			}
		}
	}

	/**
	 * reAddComponent adds these six shapes back in the same order, which keeps their paint order.
	 */
	public void removeComponent() {
		canvas.getChildren().remove(border);
		canvas.getChildren().remove(titleRect);
		canvas.getChildren().remove(title);

		canvas.getChildren().remove(hintRect);
		canvas.getChildren().remove(hintText);
		canvas.getChildren().remove(hintCombo);
	}

	public void reAddComponent() {
		canvas.getChildren().add(border);
		canvas.getChildren().add(titleRect);
		canvas.getChildren().add(title);

		canvas.getChildren().add(hintRect);
		canvas.getChildren().add(hintText);
		canvas.getChildren().add(hintCombo);
	}

	public MetaFeedbackObject getMetaFeedbackObject() {
		return metaFeedbackObject;
	}

	public void setMetaFeedbackObject(MetaFeedbackObject metaFeedbackObject) {
		this.metaFeedbackObject = metaFeedbackObject;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();

			// Only key and caption are editable, and the caption is put in the feedback property
			// group.
			Property[] propertys = new Property[] {
					new Property(DataMapDescription.feedbackObjectKey(), new FeedbackObjectKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.feedbackObjectCaption(PropGroupType.FeedbackProp), new FeedbackObjectCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
			};
			
			propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
		}

		return propertyList;
	}
	
	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaFeedbackObject = (MetaFeedbackObject)metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaFeedbackObject;
	}
	
	@Override
	public String getTitleText() {
		String sFeedback = StringTable.getString("DataMap", "Feedback");
		// The localized word goes in parentheses with no space before the key, so a word W with
		// key "SO" and caption "Sales Order" gives "(W)SO Sales Order".
		return new StringBuilder().append("(").append(sFeedback).append(")").append(objectKey).append(" ").append(objectCaption).toString();
	}
}
