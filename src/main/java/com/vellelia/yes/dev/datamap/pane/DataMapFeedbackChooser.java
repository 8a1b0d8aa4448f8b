/*
 * Draws a movable box on a data-map design canvas and lays out the map's feedback objects in a row
 * beside it. The box has a title bar and a hint row, and the hint row holds a hidden combo box
 * listing the cached data objects. The constructor adds the shapes to the canvas. It then loads
 * the combo items and one DataMapFeedbackObject per entry of the map's feedback collection in
 * init, and wires the mouse and selection handlers last. The fields x, y, width and height are
 * turned into shape geometry by calcLayout. Dragging moves only the canvas's dashed preview
 * rectangle until dragDone copies its position back.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class DataMapFeedbackChooser extends DataMapBase {
	MetaFeedbackCollection metaFeedbackCollection = null;

	/**
	 * Feedback objects in the order they were added; this stays null until the first addObject,
	 * and getObject treats null as having no objects.
	 */
	private ArrayList<DataMapFeedbackObject> objectArray = null;

	MetaMap metaDataMap = null;
	DataMapDesignCanvas canvas = null;
	
	private Rectangle border = null;
    Rectangle titleRect = null;
    private Rectangle hintRect = null;
    private Text hintText = null;
    ComboBoxEx<String> hintCombo = null;

    private PropertyList propertyList = null; 
    
    private final static int HintHeight = 30;        //提示行的高度
    private final static int TextPadding = 4;        //文字左边的缩进
	
	@SuppressWarnings("unchecked")
	public DataMapFeedbackChooser(MetaMap metaDataMap, DataMapDesignCanvas canvas, int startX, int startY) {
		this.metaDataMap = metaDataMap;
		this.canvas = canvas;
		this.metaFeedbackCollection = metaDataMap.getFeedbackCollection();
		
		this.border = new Rectangle();
		this.border.setFill(BackColor);
		this.border.setStroke(Color.BLACK);
		
		this.titleRect = new Rectangle();
		this.titleRect.setFill(NormalColor);
		this.titleRect.setStroke(Color.BLACK);
		
		this.hintText = new Text();
		this.hintText.setText(StringTable.getString("DataMap", "FeedbackHintText"));
		this.hintText.setFill(Color.GRAY);

		this.hintRect = new Rectangle();
		this.hintRect.setFill(NormalColor);
		this.hintRect.setStroke(Color.BLACK);
		
		this.hintCombo = new ComboBoxEx<String>(true);
		this.hintCombo.setVisible(false);
		
		// Any Throwable from init is printed and swallowed, so the handlers below are still
		// registered even if loading the data objects or feedback objects fails partway.
		try {
			init(startX, startY);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		
		eventHandler();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void init(int startX,int startY) throws Throwable {
		// Children paint in insertion order, so the border is at the bottom and the combo box is
		// drawn on top of the hint rectangle and text.
		canvas.getChildren().add(border);
		canvas.getChildren().add(titleRect);
		canvas.getChildren().add(hintRect);
		canvas.getChildren().add(hintText);
		canvas.getChildren().add(hintCombo);
		
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		ObservableList itemList = FXCollections.observableArrayList();
		int count = dataObjectList.size();
		for (int i = 0; i < count; i++) {
			CacheDataObject dataObject = dataObjectList.get(i);

			String key = dataObject.getKey();
			String caption = dataObject.getCaption();

			// Each item keeps the data object key as its value and shows key and caption joined by
			// a space, for example key "SO" with caption "Sales Order" shows "SO Sales Order"; the
			// meta object is left null.
			String text = key + " " + caption;
			BaseComboItem item = new BaseComboItem(key, text);
			item.setMetaObject(null);
			itemList.add(item);
		}

		//初始化列表数据
		hintCombo.setItems(itemList);
		
		// With no feedback objects the box sits 100 pixels right of the given start, so a start of
		// (20, 40) gives (120, 40).
		if (metaFeedbackCollection == null || metaFeedbackCollection.size() == 0) {
			this.x = startX + 100;
			this.y = startY;
		} else {
			DataMapBaseObject prevObject = null;
			
			int objectCount = metaFeedbackCollection.size();
			for (int i = 0; i < objectCount; i++) {
				MetaFeedbackObject metaFeedbackObject = metaFeedbackCollection.get(i);
				// Each object gets the one before it, so an object with no stored position can be
				// placed to the right of its predecessor.
				DataMapFeedbackObject dataMapObject = new DataMapFeedbackObject(this, metaFeedbackObject, canvas, prevObject);
				addObject(dataMapObject);
				canvas.addObject(dataMapObject);
				
				prevObject = dataMapObject;
			}
			
			// prevObject is now the last object; x becomes at least 100 pixels past its right
			// edge, e.g. an object at 300 with width 200 gives x of at least 600, and y is at
			// least its top.
			this.x = Math.max(this.x, prevObject.getX() + prevObject.getWidth() + 100);
			this.y = Math.max(this.y, prevObject.getY());
		}
	}
	
	/**
	 * Only the title bar reacts to hover and drag; the hint text and the hint rectangle share one
	 * press handler.
	 */
	public void eventHandler() {
		titleRect.setOnMouseMoved(new ShowMoveRectHandler(this));
		titleRect.setOnMouseExited(new HideMoveRectHandler(this));

		titleRect.setOnMousePressed(new DragStartHandler(this));
		titleRect.setOnMouseDragged(new DragHandler(this));
		titleRect.setOnMouseReleased(new DragEndHandler(this));
		
		ClearHintHandler handler = new ClearHintHandler(this);
		hintText.setOnMousePressed(handler);
		hintRect.setOnMousePressed(handler);
		
		hintCombo.getSelectionModel().selectedItemProperty().addListener(new FeedbackHintSelectListener(this));
	}
	
	/**
	 * The object takes the box's current position and the box then moves right by the object's
	 * preferred width plus 100, so a box at 120 with a 180-wide object ends at 400 and repeated
	 * calls lay objects out left to right.
	 */
	public void relocateObject(DataMapFeedbackObject object) {
		object.setX(getX());
		object.setY(getY());
		
		setX(getX() + object.prefWidth(-1) + 100);
		setY(getY());
		
		//隐藏hintCombo
		hintCombo.setVisible(false);
		
		calcLayout();
	}
	
	public void setHintComboInvisible(){
		hintCombo.setVisible(false);
	}
	
	@Override
	public void calcLayout() {
		// Width never shrinks here: it becomes the larger of its current value and the hint text
		// width plus the 4-pixel indent.
		this.width = (int) Math.max(this.width, this.hintText.prefWidth(-1) + TextPadding);
		
		int startX = this.x;
		int startY = this.y;
		
		this.titleRect.setX(startX);
		this.titleRect.setY(startY);
		this.titleRect.setWidth(this.width);
		this.titleRect.setHeight(HintHeight);
		this.titleRect.relocate(startX, startY);
		
		// Despite its name this is a y coordinate, the top of the hint row directly under the
		// 30-pixel title bar.
		int rectHeight = (int) (startY + this.titleRect.getHeight());
		double textHeight = this.hintText.prefHeight(this.width);
		
		// Centers the text in the hint row, so a text height of 16 gives 7 pixels above and below.
		double padding = (HintHeight - textHeight) / 2;
		this.hintText.resizeRelocate(startX + TextPadding, rectHeight + padding, this.width - TextPadding, textHeight);
		
		// The combo box is one pixel narrower and shorter and offset by one pixel, so it sits
		// inside the hint rectangle's border line.
		this.hintCombo.setPrefWidth(this.width-1);
		this.hintCombo.setPrefHeight(HintHeight-1);
		this.hintCombo.relocate(startX+1, rectHeight+1);
		
		this.hintRect.setX(startX);
		this.hintRect.setY(rectHeight);
		this.hintRect.setWidth(this.width);
		this.hintRect.setHeight(HintHeight);
		this.hintRect.relocate(startX, rectHeight);
		
		// Height is always the two 30-pixel rows, 60 in total.
		this.height = (int) (this.titleRect.getHeight() + this.hintRect.getHeight());

		this.border.setX(startX);
		this.border.setY(startY);
		this.border.setWidth(this.width);
		this.border.setHeight(this.height);
		this.border.relocate(startX, startY);
	}
	
	/**
	 * The box itself does not move: the pointer's offset from (xStart, yStart) to (startX, startY)
	 * is added to x and y, and the preview is clamped at 0, so x 120 dragged from 50 to -200 puts
	 * the preview at 0.
	 */
	public void dragOver(double xStart, double yStart, double startX, double startY) {
		Rectangle dashedRect = canvas.getDashedRect();
		
		double newX = x + (startX - xStart);
		double newY = y + (startY - yStart);
		
		if (newX < 0) {
			newX = 0;
		}
		
		if (newY < 0) {
			newY = 0;
		}
		
		dashedRect.setX(newX);
		dashedRect.setY(newY);
		dashedRect.setWidth(this.width);
		dashedRect.setHeight(this.height);
		dashedRect.relocate(newX, newY);
	}
	
	/**
	 * This relies on dragOver having placed the dashed rectangle; its position is truncated to int
	 * and becomes the box's new position, and the border highlight is rebuilt there.
	 */
	public void dragDone() {
		Rectangle dashedRect = canvas.getDashedRect();
		this.x = (int) dashedRect.getX();
		this.y = (int) dashedRect.getY();
		
		calcLayout();
		
		canvas.removeBorderRect();
		canvas.addBorderRect(this);
		canvas.removeDashedRect();
	}

	public MetaMap getMetaDataMap() {
		return metaDataMap;
	}

	public void setMetaDataMap(MetaMap metaDataMap) {
		this.metaDataMap = metaDataMap;
	}

	public MetaFeedbackCollection getMetaFeedbackCollection() {
		return metaFeedbackCollection;
	}

	/**
	 * Writing the collection into the MetaMap as well keeps both pointing at the same collection;
	 * feedback objects pass null here when the last one is removed.
	 */
	public void setMetaFeedbackCollection(MetaFeedbackCollection metaFeedbackCollection) {
		this.metaFeedbackCollection = metaFeedbackCollection;
		this.metaDataMap.setFeedbackCollection(metaFeedbackCollection);
	}

	public void addObject(DataMapFeedbackObject object) {
		if (objectArray == null) {
			objectArray = new ArrayList<DataMapFeedbackObject>();
		}
		objectArray.add(object);
	}

	public int getObjectCount() {
		return objectArray.size();
	}

	public ArrayList<DataMapFeedbackObject> getObjectArray() {
		return objectArray;
	}

	/**
	 * Returns the first object whose key equals objectKey, or null when none matches.
	 */
	public DataMapFeedbackObject getObject(String objectKey) {
		DataMapFeedbackObject result = null;

		if (objectArray == null) {
			return null;
		}

		for (DataMapFeedbackObject object : objectArray) {
			if (object.getObjectKey().equals(objectKey)) {
				result = object;
				break;
			}
		}

		return result;
	}
	
	@Override
	public void setNormalState() {
		canvas.removeBorderRect();
		titleRect.setFill(NormalColor);
	}
	
	@Override
	public void setSelectedState() {
		// Any selected hint combo on the canvas is cleared before this box becomes the selected
		// model.
		canvas.setSelectedHintCombo(null);
		
		canvas.setSelectedModel(this);
		
		canvas.addBorderRect(this);
		titleRect.setFill(SelectedColor);
	}
	
	/**
	 * Created on first use and never filled, so the box shows no editable properties.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();
		}

		return propertyList;
	}
	
	/**
	 * Unlike setMetaFeedbackCollection, this leaves the MetaMap's own collection unchanged.
	 */
	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaFeedbackCollection = (MetaFeedbackCollection)metaObject;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaFeedbackCollection;
	}
}
