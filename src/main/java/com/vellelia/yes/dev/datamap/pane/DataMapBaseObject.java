/*
 * Draws one data object as a box on a data-map design canvas: a title band, a hint band with a
 * column picker combo and a "..." button, and its tables stacked below. The constructor creates
 * the shapes, then init adds them to the canvas and loads the object's tables and columns from
 * resource metadata, and eventHandler wires the mouse and key handlers. Subclasses supply the
 * title text, table sorting, the combo-selection action and the metadata position update.
 * Placement runs through calcLayout, while dragging works in two steps: dragOver moves the
 * canvas's dashed preview rectangle and dragDone commits its position.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public abstract class DataMapBaseObject extends DataMapBase {
	
	/**
	 * Kind codes for an object; nothing in this class reads them.
	 */
	public static final int ObjectType_Source = 0;
	public static final int ObjectType_Target = 1;
	public static final int ObjectType_Feedback = 2;
	
	protected Rectangle border = null;

	protected Text title = null;
	protected Rectangle titleRect = null;
	
	protected Text hintText = null;
	protected Rectangle hintRect = null;
	
	/**
	 * Cached by prefWidth, prefHeight and calcLayout so callers can read the last computed size
	 * without recomputing it.
	 */
	protected double minWidth = 0;
	protected double minHeight = 0;
	
	protected String objectKey = "";
	protected String objectCaption = "";
	
	/**
	 * Tables placed in this object, kept by addTable in the order of their tables in
	 * metaTableCollection; calcLayout stacks them in this order.
	 */
	protected ArrayList<DataMapBaseTable> tableArray = null;
	/**
	 * Stays null if the metadata could not be loaded or has no table collection; addTable and
	 * updateHintComboBoxItems depend on it.
	 */
	protected MetaTableCollection metaTableCollection = null;
	protected DataMapDesignCanvas canvas = null;
	
	protected ComboBoxEx<String> hintCombo = null;
	protected Button multilSelBtn = null;
	
	protected abstract void doHintComboSelectItem();
	
	private MetaDataObject dataObject = null;
	
	private static final int TitleHeight = 30;
	private static final int HintHeight = 30;
	private static final int TextPadding = 4;
	
	/**
	 * init must run before eventHandler, since the shapes are on the canvas and the metadata is
	 * loaded before handlers can fire; the combo and button start hidden.
	 */
	public DataMapBaseObject(DataMapDesignCanvas _canvas, String _objectKey) {
	    canvas = _canvas;
	    objectKey = _objectKey;
	    tableArray = new ArrayList<DataMapBaseTable>();
	    border = new Rectangle();
	    border.setFill(BackColor);
	    border.setStroke(Color.BLACK);
	    
	    title = new Text();
	    title.setFill(Color.BLUE);
	    title.setFont(Font.font("Microsoft YaHei", FontWeight.BOLD, 14));
	    titleRect = new Rectangle();
	    titleRect.setFill(NormalColor);
	    titleRect.setStroke(Color.BLACK);
	
	    hintRect = new Rectangle();
	    hintRect.setFill(NormalColor);
	    hintRect.setStroke(Color.BLACK);
	
	    hintText = new Text();
	    hintText.setText(StringTable.getString("DataMap", "ObjectHintText"));
	    hintText.setFill(Color.GRAY);
	    
	    hintCombo = new ObjectHintCombo(this);
	    hintCombo.setVisible(false);
	    hintCombo.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
	    
	    multilSelBtn = new Button("...");
	    multilSelBtn.setVisible(false);
	    
	    // Registered on the combo's visibility so the multi-select button can respond whenever the
	    // combo is shown or hidden.
	    hintCombo.visibleProperty().addListener(new ObjectMultiSelectButtonListener(this));
	    
	    multilSelBtn.setOnAction(new ObjectMultiSelectHandler(this, canvas));
	    
	    init();
	    eventHandler();
	}

	/**
	 * Pads the border by 3 pixels on every side, e.g. a border at (10,20) sized 100x50 gives
	 * (7,17) sized 106x56.
	 */
	public Rectangle getBounds() {
	    return new Rectangle(border.getX()-3, border.getY()-3, border.getWidth()+6, border.getHeight()+6);
	}
	
	public MetaDataObject getMetaDataObject() {
		return dataObject;
	}
	
	private void init() {
	    // Insertion order sets the drawing order: each band's text and the combo and button are
	    // added after their rectangles, so they paint on top and get the mouse first.
	    canvas.getChildren().add(border);
	    canvas.getChildren().add(titleRect);
	    canvas.getChildren().add(title);
	    canvas.getChildren().add(hintRect);
	    canvas.getChildren().add(hintText); 
	    canvas.getChildren().add(hintCombo); 
	    canvas.getChildren().add(multilSelBtn); 
		
	    try {
			ObservableList items = FXCollections.observableArrayList();
			
		    dataObject = ResMetaReader.getDataObject(objectKey, canvas.isUseDiff());
		    // On a missing data object this returns before the title text is set at the end of
		    // init, leaving the title empty.
		    if (dataObject == null)
		    	return;
		    objectCaption = dataObject.getCaption();
		    if (dataObject.getTableCollection() != null) {
		    	metaTableCollection = dataObject.getTableCollection();
		        int tabSize = metaTableCollection.size();
		        for (int i = 0; i < tabSize; ++i) {
		            MetaTable table = metaTableCollection.get(i);
		            for (Iterator<MetaColumn> itCol = table.iterator(); itCol.hasNext();) {
						MetaColumn column = itCol.next();
		                String key = column.getKey();
		                String caption = column.getCaption();
		                String tableString = StringTable.getString("DataMap", "Table");
		                StringBuilder sb = new StringBuilder();
				        // Each item reads "(" + the localized table word + 1-based table position
				        // + ")" + column key + space + caption, e.g. the second table's column
				        // "Name" gives "(Table2)Name" followed by its caption.
				        sb.append("(");
				        sb.append(tableString);
				        sb.append(i + 1);
				        sb.append(")");
				        sb.append(key);
				        sb.append(" ");
				        sb.append(caption);
				        String content = sb.toString();
		                BaseComboItem item = new BaseComboItem(key, content);
		                item.setMetaObject(table);
		                items.add(item);
		            }
		        }
		        hintCombo.setItems(items);
		    }
		} 
        catch (Throwable e) {
            e.printStackTrace();
        }
	    
	    title.setText(getTitleText());
	}
	
	/**
	 * Rebuilds the combo items, narrowing the mode-1 tables to the first placed table whose
	 * metadata has mode 1, together with the tables whose parent key matches it.
	 */
	public void updateHintComboBoxItems() {
		String key = "";
		for (int i = 0; i < tableArray.size(); ++i) {
			DataMapBaseTable table = tableArray.get(i);
			MetaTable mt = table.getMetaTable();
			// Only the first matching placed table counts; an empty key means no narrowing at all.
			if (mt != null && mt.getTableMode() == 1) {
				key = table.getKey();
				break;
			}
		}
		
	    if (metaTableCollection != null) {
	        hintCombo.getItems().clear();
	        ObservableList items = FXCollections.observableArrayList();
	        int tabSize = metaTableCollection.size();
	        for (int i = 0; i < tabSize; ++i) {
	            MetaTable table = metaTableCollection.get(i);
	            // Tables of any other mode are always listed. A mode-1 table is kept only if its
	            // own key or its parent key equals the chosen key, ignoring case.
	            if (table.getTableMode() == 1 && !key.isEmpty()) {
	            	if (!table.getKey().equalsIgnoreCase(key) && !table.getParentKey().equalsIgnoreCase(key)) {
	            		continue;
	            	}
	            }
	            
	            for (Iterator<MetaColumn> itCol = table.iterator(); itCol.hasNext();) {
					MetaColumn column = itCol.next();
	                String cKey = column.getKey();
	                String caption = column.getCaption();
	                String tableString = StringTable.getString("DataMap", "Table");
	                StringBuilder sb = new StringBuilder();
			        sb.append("(");
			        sb.append(tableString);
			        // The number is the table's position in the whole collection, so skipped
			        // tables leave gaps in the numbering.
			        sb.append(i + 1);
			        sb.append(")");
			        sb.append(cKey);
			        sb.append(" ");
			        sb.append(caption);
			        String content = sb.toString();
	                BaseComboItem item = new BaseComboItem(cKey, content);
	                item.setMetaObject(table);
	                items.add(item);
	            }
	        }
	        hintCombo.setItems(items);
	    }
	}
	
	public MetaTableCollection getMetaTableCollection() {
		return this.metaTableCollection;
	}
	
	public abstract String getTitleText();
	
	public abstract void sortMetaTable();
	
	private void eventHandler() {
		// Handlers go on both the title text and its rectangle because the text covers part of the
		// rectangle and would otherwise swallow the events.
		MouseMovedStateHandler mouseMovedHandler = new MouseMovedStateHandler(this);
	    title.setOnMouseMoved(mouseMovedHandler);
	    titleRect.setOnMouseMoved(mouseMovedHandler);
	    
	    HideMoveRectHandler2 hideMoveRectHandler = new HideMoveRectHandler2(this);
	    title.setOnMouseExited(hideMoveRectHandler);
	    titleRect.setOnMouseExited(hideMoveRectHandler);
	    
	    UpdateHintComboHandler updateHintComboHandler = new UpdateHintComboHandler(this);
	    hintText.setOnMousePressed(updateHintComboHandler);
	    hintRect.setOnMousePressed(updateHintComboHandler);
	    
	    DeleteKeyHandler2 deleteKeyHandler = new DeleteKeyHandler2(this);
	    border.setOnKeyPressed(deleteKeyHandler);
	    title.setOnKeyPressed(deleteKeyHandler);
	    titleRect.setOnKeyPressed(deleteKeyHandler);
	
	    setMousePressedEvent(title);
	    setMousePressedEvent(titleRect);
	    setMousePressedEvent(border);
	    
	    setMouseDraggedEvent(title);
	    setMouseDraggedEvent(titleRect);
	    setMouseDraggedEvent(border);
	    
	   DragDoneHandler dragDoneHandler = new DragDoneHandler(this);
	   title.setOnMouseReleased(dragDoneHandler);
	   titleRect.setOnMouseReleased(dragDoneHandler);
	   border.setOnMouseReleased(dragDoneHandler);
	}
	
	private void setMousePressedEvent(final Shape shape) {
		ShapePressHandler mpHandler = new ShapePressHandler(this, shape);
	    shape.setOnMousePressed(mpHandler);
	}
	
	private void setMouseDraggedEvent(final Shape shape) {
		ObjectDragHandler ddHandler = new ObjectDragHandler(this, shape);
	    shape.setOnMouseDragged(ddHandler);
	}
	
	/**
	 * Positions every shape from x, y and width, stacking the title band, the hint band and then
	 * each table, and records the total height in minHeight.
	 */
	public void calcLayout() {
	    border.setX(x);
	    border.setY(y);
	    border.setWidth(width);
	    border.setHeight(height);
	    border.resizeRelocate(x, y, width, height);
	   
	    titleRect.setX(x);
	    titleRect.setY(y);
	    titleRect.setWidth(width);
	    titleRect.setHeight(TitleHeight);
	    titleRect.resizeRelocate(x, y, width, TitleHeight);
	    
	    // grow the title character by character and cut it once it no longer fits
	    String sText = getTitleText();
	    String showText = "";
	    for (int i = 0; i < sText.length(); ++i) {
	    	showText = showText + sText.charAt(i);
	    	title.setText(showText);
	    	// When the grown text reaches the box width, the last two characters are dropped: the
	    	// one that overflowed and one more. For example, if "ABCDE" is too wide, the title
	    	// shows "ABC".
	    	if ((int)title.prefWidth(TitleHeight) >= width) {
	    		title.setText(showText.substring(0, showText.length() - 2));
	    		break;
	    	}
	    }
	    
	    int _y = y;
	    double _h = title.prefHeight(width);
	    // Centers the text vertically in the band, e.g. a text height of 18 puts it at y + (30 -
	    // 18) / 2 = y + 6.
	    double tTop = (double)y + ((double)TitleHeight - _h) / 2d;
	    title.resizeRelocate(x + TextPadding, tTop, width - TextPadding, _h);
	    
	    _y += TitleHeight;
	    hintRect.setX(x);
	    hintRect.setY(_y);
	    hintRect.setWidth(width);
	    hintRect.setHeight(HintHeight);
	    hintRect.resizeRelocate(x, _y, width, HintHeight);
	    
	    double hintHeight = hintText.prefHeight(width);
	    double hTop = (double)_y + ((double)HintHeight - hintHeight) / 2d;
	    double hintWidth = hintText.prefWidth(HintHeight);
	    // Right-aligns the hint text, with its right edge 1 pixel inside the box.
	    hintText.resizeRelocate(x + width - hintWidth - 1, hTop, hintWidth, hintHeight);
	    // The combo takes the width minus 31, leaving a 30-wide square at the right for the
	    // button; both are inset 1 pixel so they sit inside the hint rectangle's stroke.
	    hintCombo.setPrefWidth(width - HintHeight - 1);
	    hintCombo.setPrefHeight(HintHeight - 1);
	    hintCombo.relocate(x + 1, _y + 1);
	    
	    multilSelBtn.setPrefWidth(HintHeight);
	    multilSelBtn.setPrefHeight(HintHeight - 1);
	    multilSelBtn.relocate(x + width - HintHeight, _y + 1);
	    
	    _y += HintHeight;
	    
	    int count = tableArray.size();
	    for (int i = 0; i < count; ++i) {
	        DataMapBaseTable table = tableArray.get(i);
	        // Each table lays itself out at the running y and returns its height, which moves the
	        // next table down.
	        int height = table.calcLayout(x, _y, width);
	        _y += height;
	    }
	    
	    minHeight = _y - y;
	    
	    // Called last so the metadata receives the final position.
	    updateMetaObjectLocation();
	}
	
	public abstract void updateMetaObjectLocation();

	/**
	 * Takes the wider of title width + 8 and hint width + 4, capped at 400, and then lets any
	 * wider table exceed that cap. For example, a 450 title gives 400, but a 500-wide table still
	 * gives 500.
	 */
	public int prefWidth(int height) {
	    int result = (int)title.prefWidth(height) + TextPadding + TextPadding;
	    int resultTwo = (int)hintText.prefWidth(height);
	    resultTwo += TextPadding; 
	    result = Math.max(result, resultTwo);
	    if (result > 400) {
	    	result = 400;
	    }
	    for (DataMapBaseTable table : tableArray) {
	        int width = table.prefWidth(height);
	        result = Math.max(result, width);
	    }
	    minWidth = result;
	    return result;
	}

	public int prefHeight(int width) {
	    // The two fixed bands take 60 pixels, and each table's preferred height is added to that.
	    int result = TitleHeight + HintHeight;
	    for (DataMapBaseTable table : tableArray) {
	        int height = table.prefHeight(width);
	        result += height;
	    }
	    minHeight = result;
	    return result;
	    
	}
	
	/**
	 * Applies the pointer's movement from (x1,y1) to (x2,y2) to the object's position, clamped at
	 * the canvas origin. For example, with x = 50, a drag from 100 to 30 gives 50 - 70 = -20,
	 * which becomes 0. Only the dashed preview moves; the object itself stays in place.
	 */
	public void dragOver(double x1, double y1, double x2, double y2) {
		Rectangle dashedRect = canvas.getDashedRect();
		
		double dx = x2 - x1;
		double dy = y2 - y1;
		
		double _x = x + dx;
		double _y = y + dy;
		
		if (_x < 0) {
			_x = 0;
		}
		
		if (_y < 0) {
			_y = 0;
		}
		
		dashedRect.setX(_x);
		dashedRect.setY(_y);
		dashedRect.setWidth(width);
		dashedRect.setHeight(height);
		dashedRect.relocate(_x, _y);
	}
	
	/**
	 * Commits the preview's position, which dragOver must have placed, truncated to whole pixels.
	 * It then re-lays out the object and redraws the selection border around the new bounds before
	 * hiding the preview.
	 */
	public void dragDone() {
		Rectangle dashedRect = canvas.getDashedRect();
		x = (int)dashedRect.getX();
		y = (int)dashedRect.getY();
		calcLayout();
		canvas.removeBorderRect();
		canvas.addBorderRect(this);
		canvas.removeDashedRect();
	}
	
	/**
	 * Case-insensitive match on the table key; returns the first match or null.
	 */
	public DataMapBaseTable getTable(String key) {
		DataMapBaseTable table = null;
		for (DataMapBaseTable t : tableArray) {
			if (key.equalsIgnoreCase(t.getKey())) {
				table = t;
				break;
			}
		}
		return table;
	}
	
	public ArrayList<DataMapBaseTable> getTableArray() {
		return tableArray;
	}
	
	/**
	 * Inserts before the first placed table whose collection index is at least the new table's
	 * index. For example, with placed tables at indexes 0 and 3, a new one at index 2 goes to
	 * position 1. The first table and tables without metadata are appended.
	 */
	public void addTable(DataMapBaseTable table) {
		if (tableArray.size() == 0) {
			tableArray.add(table);
			return;
		}
		
		MetaTable mt = table.getMetaTable();
		if (mt == null) {
			tableArray.add(table);
			return;
		}
		
		int index = metaTableCollection.indexOf(mt);
		int newIndex = 0;
		int size = tableArray.size();
		for (int i = 0; i < size; ++i) {
			DataMapBaseTable t = tableArray.get(i);
			MetaTable temp = t.getMetaTable();
			int order = metaTableCollection.indexOf(temp);
			if (order >= index) {
				break;
			}
			newIndex++;
		}
		tableArray.add(newIndex, table);
	}
	
	public int getTableCount() {
		return tableArray.size();
	}
	
	public DataMapBaseTable getTable(int index) {
		return tableArray.get(index);
	}
	
	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public Rectangle getBorder() {
		return border;
	}

	public void setBorder(Rectangle border) {
		this.border = border;
	}
	
	public double getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(double minWidth) {
		this.minWidth = minWidth;
	}

	public double getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(double minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * Removes the highlight and the canvas selection border.
	 */
	public void setNormalState() {
		titleRect.setFill(NormalColor);
	    canvas.removeBorderRect();
	}
	
	/**
	 * Clears any selected hint combo before marking this object as the canvas selection. Focus is
	 * requested through Platform.runLater so it happens after the current event has finished.
	 */
	public void setSelectedState() {
		canvas.setSelectedHintCombo(null);
		canvas.setSelectedModel(this);
	    canvas.addBorderRect(this);
	    titleRect.setFill(SelectedColor);
	    Platform.runLater(new ObjectTitleFocusRunnable(this));
	}
	
	/**
	 * Shows the canvas's move indicator for this object while the pointer is over its title.
	 */
	public void setMouseMovedInState() {
	    canvas.showMoveRect(this);
	}
	
}
