/*
 * A field row inside a data-map table on the design canvas, owning a rectangle, a label and a
 * hidden delete button that are added straight to the canvas, plus the links entering and leaving
 * it. calcLayout places the shapes and then recomputes every attached link, so moves and resizes
 * go through it or through dragOver. Outgoing links are kept in a left or a right list by the edge
 * the line leaves from, and calcOutLinkPosition re-sorts a link each time it draws it. A vertical
 * drag swaps this field with the sibling under the pointer through the table, clamps the preview
 * inside the table border, and dragDone snaps the shapes to the stored slot.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;

public abstract class DataMapBaseField extends DataMapBase {
	
	protected Rectangle rect = null;
	
	protected Text text = null;
	
	/**
	 * Sum of the vertical offsets of swaps made during the current drag; it is subtracted from the
	 * pointer movement because this.y jumps to the swapped slot, and dragDone resets it to 0.
	 */
	private double exchangeDelta = 0;
	
	protected Button deleteBtn = null;
	
	/**
	 * Non-zero makes the label show only the definition, shortened to fit, and makes isExist
	 * return true.
	 */
	protected int type = 0;
	
	protected int assign = 1;
	
	protected String definition = "";
	
	protected String caption = "";
	
	protected MetaColumn metaColumn = null;
	
	protected DataMapBaseTable table = null;
	
	protected DataMapDesignCanvas canvas = null;
	
	protected ArrayList<DataMapLink> inLinkArray = null;
	
	/*
	 * 出口连线按方向分别存放在左侧和右侧两个链表中
	 */
	protected ArrayList<DataMapLink> leftOutLinkArray = null;
	
	/**
	 * Out links whose line starts at the field's right edge, plus any added by addOutLink until
	 * the next layout re-sorts them.
	 */
	protected ArrayList<DataMapLink> rightOutLinkArray = null;
	
	protected static final int TextPadding = 4;
	
	/**
	 * Creating a field adds its shapes to the canvas and wires handlers at once; a null caption
	 * gives a label of the definition followed by a space.
	 */
	public DataMapBaseField(DataMapBaseTable table, String definition, String caption, DataMapDesignCanvas designPanel) {
		this.table = table;
		this.canvas = designPanel;
		this.definition = definition;
		this.caption = caption;
		
		text = new Text(this.definition + " " + (caption == null ? "" : caption));
		
		rect = new Rectangle();
		rect.setFill(NormalColor);
		rect.setStroke(Color.BLACK);
		
		inLinkArray = new ArrayList<DataMapLink>();
		leftOutLinkArray = new ArrayList<DataMapLink>();
		rightOutLinkArray = new ArrayList<DataMapLink>();
		
		ImageView deleteBtnIcon = new ImageView(ImageTable.getImageIcon("deleteBtn"));
		
		deleteBtn = new Button();
		deleteBtn.setGraphic(deleteBtnIcon);
		// Double.MIN_VALUE minimums let the button shrink to the 20x20 size that calcLayout sets.
		deleteBtn.setMinHeight(Double.MIN_VALUE);
		deleteBtn.setMinWidth(Double.MIN_VALUE);
		deleteBtn.setVisible(false);
		deleteBtn.setOnAction(new DeleteFieldHandler(this, designPanel));
		
		init();
		eventHandler();
		
	}
	
	
	private void init() {
		canvas.getChildren().add(rect);
		canvas.getChildren().add(text);
		canvas.getChildren().add(deleteBtn);
	}
	
	
	/**
	 * 用于删除界面上的字段
	 */
	public abstract void removeField();
	
	/**
	 * 用于判断字段是否存在
	 * @return true表示存在，false表示不存在
	 */
	public boolean isExist(){
		// When this is false, calcLayout prefixes the label with a single asterisk and paints it
		// red.
		if (this.type != 0 || this.metaColumn != null) {
			return true;
		}
		return false;
	}
	private void eventHandler() {
		
		DeleteKeyHandler deleteHandler = new DeleteKeyHandler(this);
		text.setOnKeyPressed(deleteHandler);
		rect.setOnKeyPressed(deleteHandler);
		
		setMousePressed(text);
		setMousePressed(rect);
		
		setMouseDragged(text);
		setMouseDragged(rect);
		
		FieldDragDoneHandler dragHandler = new FieldDragDoneHandler(this);
		text.setOnMouseReleased(dragHandler);
		rect.setOnMouseReleased(dragHandler);
		
		FieldMouseMoveHandler mouseMovedPressed = new FieldMouseMoveHandler(this);
		text.setOnMouseMoved(mouseMovedPressed);
		rect.setOnMouseMoved(mouseMovedPressed);
		
		FieldNormalStateHandler fieldNormalState = new FieldNormalStateHandler(this);
		text.setOnMouseExited(fieldNormalState);
		rect.setOnMouseExited(fieldNormalState);
		
	}
	
	
	private void setMousePressed(final Shape node) {
		node.setOnMousePressed(new FieldPressHandler(this, node));
	}
	
	@SuppressWarnings("unchecked")
	private void setMouseDragged(final Shape node) {
		node.setOnMouseDragged(new FieldDragHandler(this, node));
	}
	
	@Override
	public void setNormalState() {
		rect.setFill(NormalColor);
		this.deleteBtn.setVisible(false);
	}
	
	@Override
	public void setMouseMovedInState() {
		// A selected fill takes precedence over hover, so moving over a selected field keeps its
		// highlight.
		if (rect.getFill() != SelectedColor) {
			rect.setFill(MoveColor);
		}
	}
	
	@Override
	public void setSelectedState() {
		canvas.setSelectedHintCombo(null);
		canvas.setSelectedModel(this);
		
		rect.setFill(SelectedColor);
		this.deleteBtn.setVisible(true);
		
		// The runnable is queued to run later on the JavaFX application thread, after this handler
		// returns.
		Platform.runLater(new FieldFocusRunnable(this));
		
	}

	public void calcLayout(int _x, int _y, int w, int h) {
		x = _x;
		y = _y;
		
		setWidth(w);
		setHeight(h);
		double textHeight = text.prefHeight(w);
		// The label is centred vertically: with h=24 and a text height of 16 it sits 4 below the
		// top.
		text.resizeRelocate(_x + TextPadding, _y + (h - textHeight) / 2, w - TextPadding, textHeight);
		// This prepends "*" to the current text once, unless it is already marked. When type is
		// non-zero, the text is reset to the definition just below, which drops the mark.
		if (!this.isExist()) {
			if (!text.getText().startsWith("*")) {
				text.setText("*" + text.getText());
			}
			text.setFill(Color.RED);
		}
		
		if (type != 0) {
			text.setText(definition);
			// Each pass measures the current text and, if too wide, cuts the definition to its
			// first i characters; the first pass sets the full text again. For "ABCDE" where three
			// characters fit: i=5 gives "ABCDE", i=4 gives "ABCD", i=3 gives "ABC", and i=2
			// measures "ABC", which fits, and stops. At least one character is left.
			for (int i = definition.length(); i > 0; i--) {
				// 缩短字段的长度以适应框
				double textWidth = text.prefWidth(h) + TextPadding;
				if (textWidth <= w) {
					break;
				}
				else {
					text.setText(definition.substring(0, i));
				}
			}
		}
		rect.setX(_x);
		rect.setY(_y);
		
		rect.setWidth(w);
		rect.setHeight(h);
		rect.resizeRelocate(_x, _y, w, h);
		
		deleteBtn.setPrefSize(20, 20);
		// The button sits 4 in from the right edge and is centred vertically: with x=100 and w=200
		// its left is 276.
		deleteBtn.resizeRelocate(_x + rect.getWidth() - 20 - 4, _y + (rect.getHeight() - 20) / 2, 20, 20);
		
		calcAllLinkPosition();
	}
	
	private void calcAllLinkPosition(){
		// 这个的目的是在，保证DataMapField自身的位置变化后，此字段的出口线条的位置也要变化
		ArrayList<DataMapLink> tmpLink = new ArrayList<DataMapLink>();
		for (DataMapLink link : leftOutLinkArray) {
			tmpLink.add(link);
		}
		leftOutLinkArray.clear();
		
		for (DataMapLink link:rightOutLinkArray){
			tmpLink.add(link);
		}
		rightOutLinkArray.clear(); 
		
		for (DataMapLink link : tmpLink) {
			this.calcOutLinkPosition(link);
		}
		
		tmpLink.clear(); 
		
		this.calcInLinkPosition();
	}
	
	
	/**
	 * Only type 0 fields report a width, made of the label width plus padding on both sides; other
	 * types return 0.
	 */
	public int prefWidth(int height) {
		int result = 0;
		if (type == 0) {
			result += text.prefWidth(height) + TextPadding + TextPadding;
		}
		return result;
	}
	
	/**
	 * 计算以此字段为目标字段的入口线条的位置，当具有入口的字段改变位置或大小的时候需要
	 */
	public void calcInLinkPosition(){
		// This uses the same four-case geometry as calcOutLinkPosition but moves the end circle
		// and leaves the side lists alone.
		for (DataMapLink link : this.inLinkArray) {
			DataMapBaseField sourceField = link.getFromField();
			DataMapBaseField targetField = link.getToField();
			
			double sourceLeft = sourceField.getX();
			double sourceRight = sourceField.getX() + sourceField.getWidth();
			double sourceMidY = sourceField.getY() + sourceField.getHeight() / 2;
			
			double targetLeft = targetField.getX();
			double targetRight = targetField.getX() + targetField.getWidth();
			double targetMidY = targetField.getY() + targetField.getHeight() / 2;
			
			Line mainLine = link.getMainLine();
			
			// For example, a source spanning 0..100 and a target spanning 150..250 give a line
			// from x=100 to x=150.
			if (sourceRight < targetLeft) { // 当出口的字段在左边入口字段的左边且有充足的空间的时候
				mainLine.setStartX(sourceRight);
				mainLine.setStartY(sourceMidY);
				
				mainLine.setEndX(targetLeft);
				mainLine.setEndY(targetMidY);
				
			}
			else if (sourceLeft > targetRight) { // 当出口字段在右边入口字段的右边
				mainLine.setStartX(sourceLeft);
				mainLine.setStartY(sourceMidY);
				
				mainLine.setEndX(targetRight);
				mainLine.setEndY(targetMidY);
				
			}
			
			else if (sourceLeft >= targetLeft && sourceLeft < targetRight) {		// 当出口字段在右边入口字段占的空间中，连线占满空间
				mainLine.setStartX(sourceLeft);
				mainLine.setStartY(sourceMidY);
				
				mainLine.setEndX(targetRight);
				mainLine.setEndY(targetMidY);
			}
			else {
				mainLine.setStartX(sourceRight);
				mainLine.setStartY(sourceMidY);
				
				mainLine.setEndX(targetLeft);
				mainLine.setEndY(targetMidY);
				
			}
			link.calcTriangleArrow();
			
			
			
			Circle endCircle = link.getEndCircle();
			
			// The end circle is repositioned only while it is on the canvas.
			if (canvas.getChildren().contains(endCircle)) {
				endCircle.setCenterX(mainLine.getEndX());
				endCircle.setCenterY(mainLine.getEndY());
			}
			link.updateHitLinePosition();
			
		}
	}
	
	public void calcOutLinkPosition(DataMapLink link){
		
		// The link is taken out of whichever side list holds it before being re-added, so a
		// re-layout does not leave it in both lists.
		if (leftOutLinkArray != null && leftOutLinkArray.contains(link)) {
			leftOutLinkArray.remove(link);
		}
		else if(rightOutLinkArray != null && rightOutLinkArray.contains(link)){
			rightOutLinkArray.remove(link);
		}
		
		DataMapBaseField sourceField = link.getFromField();
		DataMapBaseField targetField = link.getToField();
		
		double sourceLeft = sourceField.getX();
		double sourceRight = sourceField.getX() + sourceField.getWidth();
		double sourceMidY = sourceField.getY() + sourceField.getHeight() / 2;
		
		double targetLeft = targetField.getX();
		double targetRight = targetField.getX() + targetField.getWidth();
		double targetMidY = targetField.getY() + targetField.getHeight() / 2;
		
		Line mainLine = link.getMainLine();
		
		// If the source's left edge lies inside the target's span, the third case draws from the
		// source's left to the target's right; any other overlap falls to the last case, which
		// draws from right to left.
		if (sourceRight < targetLeft) { // 当出口的字段在左边入口字段的左边且有充足的空间的时候
			mainLine.setStartX(sourceRight);
			mainLine.setStartY(sourceMidY);
			
			mainLine.setEndX(targetLeft);
			mainLine.setEndY(targetMidY);
			
			rightOutLinkArray.add(link);
		}
		else if (sourceLeft > targetRight) { // 当出口字段在右边入口字段的右边
			mainLine.setStartX(sourceLeft);
			mainLine.setStartY(sourceMidY);
			
			mainLine.setEndX(targetRight);
			mainLine.setEndY(targetMidY);
			
			leftOutLinkArray.add(link);
		}
		
		else if (sourceLeft >= targetLeft && sourceLeft < targetRight) {		// 当出口字段在右边入口字段占的空间中，连线占满空间
			mainLine.setStartX(sourceLeft);
			mainLine.setStartY(sourceMidY);
			
			mainLine.setEndX(targetRight);
			mainLine.setEndY(targetMidY);
			
			leftOutLinkArray.add(link);
		}
		else {
			mainLine.setStartX(sourceRight);
			mainLine.setStartY(sourceMidY);
			
			mainLine.setEndX(targetLeft);
			mainLine.setEndY(targetMidY);
			
			rightOutLinkArray.add(link);
		}
		link.calcTriangleArrow();
		
		
		
		Circle startCircle = link.getStartCircle();
		
		// The start circle is repositioned only while it is on the canvas.
		if (this.canvas.getChildren().contains(startCircle)) {
			startCircle.setCenterX(mainLine.getStartX());
			startCircle.setCenterY(mainLine.getStartY());
		}
		link.updateHitLinePosition();
	}
	
	public void dragOver(double startX, double startY, double pointX, double pointY) {
		// A swap happens only when the pointer is within the field's horizontal span but above or
		// below it.
		if (pointX > this.x && pointX< this.x + this.width && (pointY< this.y || pointY>this.y+ this.height)) {
			DataMapBaseField field = this.table.getField(pointX, pointY);
			if (field != null) {
				// If this.y=40 and the field under the pointer has y=64, the delta grows by 24 and
				// this field's slot becomes y=64.
				this.exchangeDelta += (field.getY() - this.y);
				
				int x = field.getX();
				int y = field.getY();
				
				// The other field moves into this field's old slot at once, while this field's
				// shapes only follow through the preview below.
				field.calcLayout(this.x, this.y, this.width, this.height);
				
				this.x = x;
				this.y = y;
				
				int index = this.table.getFieldIndex(this);
				int targetIndex = this.table.getFieldIndex(field);
				if (targetIndex != index) {
					this.table.setFieldByIndex(field, targetIndex, this, index);
				}
			}
		}

		// For example, this.y=64 after a swap, startY=50, pointY=76 and a delta of 24 give rectY =
		// 64 + (76-50-24) = 66.
		double textY = this.y + (pointY - startY - this.exchangeDelta) + (height - text.prefHeight(width)) / 2;
		double rectY = this.y + (pointY - startY - this.exchangeDelta);
		// The limits are the border top plus the title height and the border bottom minus the
		// title height.
		double maxY = this.table.getBorder().getY() + this.table.getBorder().getHeight() - this.table.getTitleRect().getHeight();
		double minY = this.table.getBorder().getY() + this.table.getTitleRect().getHeight();
		if (textY >= maxY) {
			textY = maxY;
		}
		if (textY <= minY) {
			textY = minY;
		}
		if (rectY >= maxY) {
			rectY = maxY;
		}
		if (rectY <= minY) {
			rectY =  minY;
		}
		
		text.relocate(this.x + TextPadding, textY);
		
		rect.relocate(this.x, rectY);
		
		calcAllLinkPosition();
	}
	
	public void dragDone() {
		// The shapes return from the dragged preview to the stored slot, which may be a swapped
		// one.
		calcLayout(this.x, this.y, this.width, this.height);
		this.exchangeDelta = 0;
	}
	
	public void removeOutLink(DataMapLink link) {
		if (this.leftOutLinkArray.contains(link)) {
			this.leftOutLinkArray.remove(link);
		}
		else if (rightOutLinkArray.contains(link)) {
			rightOutLinkArray.remove(link);
		}
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
		if (type != 0) {				// 类型不为0时，文本只显示定义
			text.setText(definition);
		}
	}
	
	public int getAssign() {
		return assign;
	}
	
	public void setAssign(int assign) {
		this.assign = assign;
	}
	
	public String getDefinition() {
		return definition;
	}
	
	public void setDefinition(String definition) {
		// The label is not refreshed here; calcLayout rewrites it from the definition only when
		// type is non-zero.
		this.definition = definition;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public MetaColumn getMetaColumn() {
		return metaColumn;
	}
	
	public void setMetaColumn(MetaColumn metaColumn) {
		this.metaColumn = metaColumn;
	}
	
	public DataMapBaseTable getTable() {
		return table;
	}
	
	public void setTable(DataMapBaseTable table) {
		this.table = table;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	
	public void setRect(Rectangle rect) {
		this.rect = rect;
	}
	
	public Text getText() {
		return text;
	}
	
	public void setText(Text text) {
		this.text = text;
	}
	
	public ArrayList<DataMapLink> getInLinkArray() {
		return inLinkArray;
	}
	
	public void addInLink(DataMapLink link) {
		// Null and duplicate links are ignored.
		if (link == null) {
			return;
		}
		if (!this.inLinkArray.contains(link)) {
			this.inLinkArray.add(link);
		}
	}
	
	public void removeInLink(DataMapLink link) {
		if (this.inLinkArray.contains(link)) {
			this.inLinkArray.remove(link);
		}
	}
	
	public void addOutLink(DataMapLink link) {
		// There is no duplicate check; the link starts on the right list and moves to the correct
		// side on the next layout.
		rightOutLinkArray.add(link);
	}
	
	public ArrayList<DataMapLink> getLeftOutLinkArray() {
		return leftOutLinkArray;
	}
	
	public ArrayList<DataMapLink> getRightOutLinkArray() {
		return rightOutLinkArray;
	}
	
	public ArrayList<DataMapLink> getOutLinkArray() {
		// Returns a new list with left links before right ones, so changes to it do not alter the
		// field's lists.
		ArrayList<DataMapLink> array = new ArrayList<DataMapLink>();
		array.addAll(leftOutLinkArray);
		array.addAll(rightOutLinkArray);
		return array;
	}
	
	public int getOutLinkCount() {
		// Counts both side lists; an in link is not counted.
		return leftOutLinkArray.size() + rightOutLinkArray.size();
	}
}
