/*
 * Shared behaviour for one field row inside a migration table: a bordered rectangle with a text
 * label. Both shapes are added to the canvas at construction and wired to the hover, press, drag,
 * release and delete-key handlers. calcLayout positions the shapes and then re-lays each incoming
 * and outgoing link. The type value switches between a label sized to its text (0) and a label
 * clipped to the width it is given. The field keeps lazily created lists of the links that end or
 * start at it.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public abstract class DataMigrationBaseField extends AbstractDataMigrationObject {

	protected String definition = "";
	protected String caption = "";
	protected int type = 0;
	protected Rectangle rect = null;
	protected Text text = null;
	
	protected ArrayList<DataMigrationLink> outLinkArray = null;		// 关联的输出连接线
	protected ArrayList<DataMigrationLink> inLinkArray = null;		// 关联的输入连接线
	protected DataMigrationBaseTable<?> table = null;
	protected MetaColumn metaColumn = null;
	
	protected static final int TextPadding = 4;
	
	
	/**
	 * With a null caption the label shows only the key, in red; otherwise it reads key, a space,
	 * then the caption.
	 */
	public DataMigrationBaseField(DataMigrationDesignCanvas canvas, DataMigrationBaseTable<?> table, String key, String caption) {
		this.canvas = canvas;
		this.delegate = (OperationDelegate)canvas.getDelegate();
		
		this.table = table;
		this.definition = key;
		this.caption = caption;
		
		text = new Text(this.definition + " " + caption);
		if(caption == null){
			text.setText(definition);
			text.setFill(Color.RED);
		}
		
		rect = new Rectangle();
		rect.setFill(Color.TRANSPARENT);
		rect.setStroke(Color.BLACK);
		
		this.init();
		eventHandler();
	}
	
	public void init(){
		// The text is added after the rectangle so it is drawn on top, and the hover and selection
		// fills stay behind the label.
		canvas.getChildren().add(rect);
		canvas.getChildren().add(text);
	}
	
	private void eventHandler(){
		setOnMouseMoved(text);
		setOnMouseMoved(rect);
		
		setOnMousePressed(text);
		setOnMousePressed(rect);
		
		setOnMouseDragged(text);
		setOnMouseDragged(rect);
		
		setOnMouseReleased(text);
		setOnMouseReleased(rect);
		
		// Key presses are handled on the rectangle only, not on the text.
		rect.setOnKeyPressed(new BaseFieldDeleteKeyHandler(this));
	}
	
	public abstract void deleteField();
	
	public void calcLayout(int x, int y, int w, int h){
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		
		// Centres the label vertically: with h = 20 and a text height of 14, it sits at y + 3.
		double textH = text.prefHeight(w);
		text.resizeRelocate(x + TextPadding, y + (h - textH) / 2, w - TextPadding, textH);
		// For non-zero types the label is reset to the key and shortened one character at a time
		// until its width plus padding fits in w. A non-empty key always keeps at least its first
		// character.
		if(type != 0){
			text.setText(definition);
			for(int i = definition.length(); i > 0 && (text.prefWidth(h) + TextPadding) > w; i--){
				text.setText(definition.substring(0, i));
			}
		}
		
		rect.setX(x);
		rect.setY(y);
		rect.setWidth(w);
		rect.setHeight(h);
		rect.resizeRelocate(x, y, w, h);
		
		// Links are re-laid after this field's bounds change.
		if(this.outLinkArray != null){
			for(DataMigrationLink link : this.outLinkArray){
				link.calcLayout();
			}
		}
		
		if(this.inLinkArray != null){
			for(DataMigrationLink link : this.inLinkArray){
				link.calcLayout();
			}
		}
	}
	
	/**
	 * Type 0 needs the text width plus padding on both sides, for example 60 + 4 + 4 = 68. Other
	 * types return 0 because their label is clipped to whatever width is given.
	 */
	public int prefWidth(int h){
		if (type == 0) {
			return (int) (text.prefWidth(h) + TextPadding + TextPadding);
		}
		return 0;
	}

	@Override
	public void markSelected(boolean marked){
		if(marked){
			rect.setFill(selectedColor);
		}else{
			rect.setFill(Color.TRANSPARENT);
		}
	}

	@Override
	public void markHover(boolean hover){
		// A selected row keeps its fill. The check compares against the shared colour instance.
		if (rect.getFill() == selectedColor) {
			return;
		}
		if(hover){
			rect.setFill(hoverColor);
		}else{
			rect.setFill(Color.TRANSPARENT);
		}
	}

	@Override
	public boolean contains(int px, int py){
		// Half-open bounds: with x = 10 and width = 50, px values from 10 to 59 hit.
		return (x <= px && px < x + width && y <= py && py < y + height);
	}

	@Override
	public AbstractDataMigrationObject hitTest(int px, int py){
		AbstractDataMigrationObject result = null;
		// The row's own area wins. Otherwise the first link containing the point is returned,
		// taken from the in-link list, or from the out-link list if the in-link list was never
		// created. If nothing matches, the result is null.
		if (contains(px, py)) {
			result = this;
		} else {
			if (inLinkArray != null) {
				for (DataMigrationLink link : inLinkArray) {
					if (link.contains(px, py)) {
						return link;
					}
				}
			} else if (outLinkArray != null) {
				for (DataMigrationLink link : outLinkArray) {
					if (link.contains(px, py)) {
						result = link;
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void requestFocus(){
		// Focus is requested later, on the JavaFX application thread, through the runnable.
		Platform.runLater(new BaseFieldFocusRunnable(this));
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDefinition() {
		return this.definition;
	}
	
	public MetaColumn getMetaColumn() {
		return metaColumn;
	}

	public void setMetaColumn(MetaColumn metaColumn) {
		this.metaColumn = metaColumn;
		// Only target fields relabel, showing key, caption and the group type in angle brackets.
		if(this instanceof DataMigrationTargetField){
			String key = metaColumn.getKey();
			String cpation = metaColumn.getCaption();
			int groupType = metaColumn.getGroupType();
			key = key + " " + cpation + this.getGroupTypeStr(groupType);
			text.setText(key);
		}
	}
	
	private String getGroupTypeStr(int groupType){
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		// Group types -1, 0 and 1 map to localized names; any other value yields empty brackets.
		switch(groupType){
			case -1:
				sb.append(StringTable.getString("DataObject", "DataGroupGranularityNone"));
				break;
			case 0:
				sb.append(StringTable.getString("DataObject", "DataGroupGranularityDiscrete"));
				break;
			case 1:
				sb.append(StringTable.getString("DataObject", "DataGroupGranularityPeriod"));
				break;
		}
		sb.append(">");
		return sb.toString();
	}

	public void setType(int type) {
		this.type = type;
		// Non-zero types drop the caption from the label.
		if(type != 0){
			text.setText(definition);
		}
	}
	
	public int getFieldType() {
		return this.type;
	}
	
	public ArrayList<DataMigrationLink> getOutLinkArray() {
		// The list is created on first access, so callers never get null and can add to the
		// returned list.
		if (outLinkArray == null) {
			outLinkArray = new ArrayList<>();
		}
		return outLinkArray;
	}

	public void deleteOutLink(DataMigrationLink outLink) {
		if (outLinkArray == null) {
			return;
		}
		outLinkArray.remove(outLink);
	}
	
	public void addOutLink(DataMigrationLink link){
		if (outLinkArray == null) {
			outLinkArray = new ArrayList<>();
		}
		// Duplicates are ignored, so calcLayout re-lays each link once per call.
		if (!outLinkArray.contains(link)) {
			outLinkArray.add(link);
		}
	}
	

	public ArrayList<DataMigrationLink> getInLinkArray() {
		if (inLinkArray == null) {
			inLinkArray = new ArrayList<>();
		}
		return inLinkArray;
	}

	public void deleteInLink(DataMigrationLink inLink) {
		if (inLinkArray == null) {
			return;
		}
		inLinkArray.remove(inLink);
	}
	
	public void addInLink(DataMigrationLink link){
		if (inLinkArray == null) {
			inLinkArray = new ArrayList<>();
		}
		if (!inLinkArray.contains(link)) {
			inLinkArray.add(link);
		}
	}

	public DataMigrationBaseTable<?> getTable() {
		return table;
	}
}
