/*
 * Relation line drawn on the design canvas from a source node to a target object, with an
 * arrowhead, a transparent wider hit line for mouse picking, and red end circles shown while
 * selected. cacleLayout places every shape from the bounds of the two ends and then calls
 * calcLayoutArrow to aim the arrowhead, so both ends must be set before layout. setLineType stores
 * the line kind and picks the colour, and getPropertyList exposes the item and check fields to the
 * property editor through handlers that receive this line.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.geom.GGeometry;
import com.vellelia.yes.dev.geom.GPointPair;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.RelationDescription;
import com.vellelia.yes.dev.prop.propitem.CheckDataColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.CheckDataTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.ItemColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.ItemTableKeyItem;

import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.Shape;

public class DesignRelationLine extends AbstractRelationObject {
	/**
	 * Line kinds set by the commands; the two check kinds are drawn blue and Item black.
	 */
	public static final String CheckData = "CheckData";
	public static final String CheckArg = "CheckServer";
	public static final String Item = "Item";
	private DesignRelationNode srcObject = null;
	private AbstractRelationObject tgtObject = null;
	/**
	 * line is the visible stroke; arrow1 and arrow2 are the two arrowhead strokes, both ending at
	 * the line's end point.
	 */
	private Line line = null;
	private Line arrow1 = null, arrow2 = null;
	/**
	 * Invisible stroke hoverWidth pixels wide laid over the line; it receives the move, press and
	 * release events.
	 */
	private Line hitLine = null;
	private Circle startCircle = null;
	private Circle endCircle = null;
	private static final int hoverWidth = 4;
	private static final int circleRadius = 4;
	/**
	 * Tracks whether the end circles belong on the canvas, so addLine can restore them.
	 */
	private boolean isSelected = false;
	private String lineType = Item;
	private String checkDataTableKey = "", checkDataColumnKey = "";
	private String itemTableKey = "", itemColumnKey = "", itemCaption = "";
	/**
	 * Starts at -1 until the property editor sets it.
	 */
	private int checkServerParaindex = -1;

	private static final int selectedWidth = 2;
	private static final int normalWidth = 1;

	/**
	 * The strokes are added to the canvas during construction, so a new line is already on screen;
	 * the circles are added only on selection.
	 */
	public DesignRelationLine(RelationPathDesignCanvas canvas) {
		this.canvas = canvas;
		this.line = new Line();
		this.line.setStroke(Color.BLACK);
		this.arrow1 = new Line();
		this.arrow2 = new Line();
		this.hitLine = new Line();
		this.hitLine.setStroke(Color.TRANSPARENT);
		this.hitLine.setFill(Color.TRANSPARENT);
		this.hitLine.setStrokeWidth(hoverWidth);
		this.startCircle = new Circle(circleRadius);
		this.startCircle.setFill(Color.RED);
		this.endCircle = new Circle(circleRadius);
		this.endCircle.setFill(Color.RED);
		init();
		eventHandler();
	}

	private void init() {
		canvas.getChildren().add(line);
		canvas.getChildren().add(arrow1);
		canvas.getChildren().add(arrow2);
		canvas.getChildren().add(hitLine);
	}

	/** 删除线 */
	public void removeLine() {
		canvas.getChildren().remove(line);
		canvas.getChildren().remove(arrow1);
		canvas.getChildren().remove(arrow2);
		canvas.getChildren().remove(hitLine);
		// The circles are present only while selected, so their presence is checked before both
		// are removed.
		if (canvas.getChildren().contains(startCircle)) {
			canvas.getChildren().remove(startCircle);
			canvas.getChildren().remove(endCircle);
		}
	}

	/** 添加线 */
	public void addLine() {
		canvas.getChildren().add(line);
		canvas.getChildren().add(arrow1);
		canvas.getChildren().add(arrow2);
		canvas.getChildren().add(hitLine);
		if (isSelected) {
			canvas.getChildren().add(startCircle);
			canvas.getChildren().add(endCircle);
		}
	}

	@Override
	public void markSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (isSelected) {
			line.setStrokeWidth(selectedWidth);
			arrow1.setStrokeWidth(selectedWidth);
			arrow2.setStrokeWidth(selectedWidth);
			canvas.getChildren().add(startCircle);
			canvas.getChildren().add(endCircle);
			startCircle.setCenterX(line.getStartX());
			startCircle.setCenterY(line.getStartY());
			endCircle.setCenterX(line.getEndX());
			endCircle.setCenterY(line.getEndY());
		} else {
			line.setStrokeWidth(normalWidth);
			arrow1.setStrokeWidth(normalWidth);
			arrow2.setStrokeWidth(normalWidth);
			canvas.getChildren().remove(startCircle);
			canvas.getChildren().remove(endCircle);
		}
	}

	/** 更新线的布局 */
	public void cacleLayout() {
		// The line leaves the middle of the source's right edge and enters the middle of the
		// target's left edge; a source at (10,20) sized 100x40 and a target at (200,50) of height
		// 30 give a line from (110,40) to (200,65).
		double startX = srcObject.getX() + srcObject.getWidth();
		double startY = srcObject.getY() + srcObject.getHeight() / 2.0;
		double endX = tgtObject.getX();
		double endY = tgtObject.getY() + tgtObject.getHeight() / 2.0;
		line.setStartX(startX);
		line.setStartY(startY);
		line.setEndX(endX);
		line.setEndY(endY);
		// The circles and the hit line are moved even when hidden, so they are already in place
		// when the line is selected or hovered.
		startCircle.setCenterX(startX);
		startCircle.setCenterY(startY);
		endCircle.setCenterX(endX);
		endCircle.setCenterY(endY);
		hitLine.setStartX(startX);
		hitLine.setStartY(startY);
		hitLine.setEndX(endX);
		hitLine.setEndY(endY);
		calcLayoutArrow();
	}

	/**
	 * 计算线末的定位箭头
	 */
	public void calcLayoutArrow() {
		// Coordinates are truncated to int for GGeometry.calcArrow, called with the fixed
		// arguments 8 and 4; its two points become the open ends of the arrowhead strokes, which
		// meet at the line end.
		int sx = (int) line.getStartX();
		int sy = (int) line.getStartY();
		int ex = (int) line.getEndX();
		int ey = (int) line.getEndY();
		GPointPair arrowPoints = GGeometry.calcArrow(sx, sy, ex, ey, 8, 4);
		arrow1.setStartX(arrowPoints.firstPoint.x);
		arrow1.setStartY(arrowPoints.firstPoint.y);
		arrow1.setEndX(ex);
		arrow1.setEndY(ey);
		arrow2.setStartX(arrowPoints.secondPoint.x);
		arrow2.setStartY(arrowPoints.secondPoint.y);
		arrow2.setEndX(ex);
		arrow2.setEndY(ey);
	}

	private void eventHandler() {
		// Hovering and clicking go through the hit line, while dragging is wired only to the
		// circles, so an end can be dragged only while the line is selected and its circles are
		// shown.
		setOnMouseMoved(hitLine);
		CircleEnterHandler circleEnter = new CircleEnterHandler(this);
		CursorMoveHandler cursorRollback = new CursorMoveHandler(this);
		startCircle.setOnMouseEntered(circleEnter);
		endCircle.setOnMouseEntered(circleEnter);
		startCircle.setOnMouseExited(cursorRollback);
		endCircle.setOnMouseExited(cursorRollback);

		setOnMousePressed(hitLine);
		setOnMousePressed(startCircle);
		setOnMousePressed(endCircle);
		setOnMouseDragged(startCircle);
		setOnMouseDragged(endCircle);
		setOnMouseReleased(hitLine);
		setOnMouseReleased(startCircle);
		setOnMouseReleased(endCircle);
	}

	protected void setOnMouseMoved(Shape shape) {
		shape.setOnMouseMoved(new LineMouseMovedHandler(this, shape));
	}

	protected void setOnMousePressed(Shape shape) {
		shape.setOnMousePressed(new LineMousePressedHandler(this, shape));
	}

	protected void setOnMouseDragged(Shape shape) {
		shape.setOnMouseDragged(new LineMouseDraggedHandler(this, shape));
	}

	protected void setOnMouseReleased(Shape shape) {
		shape.setOnMouseReleased(new LineMouseReleasedHandler(this, shape));
	}

	public void setSrcObject(DesignRelationNode src) {
		this.srcObject = src;
	}

	public DesignRelationNode getSrcObject() {
		return srcObject;
	}

	public void setTgtObject(AbstractRelationObject tgt) {
		this.tgtObject = tgt;
	}

	public AbstractRelationObject getTgtObject() {
		return tgtObject;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built on the first request and cached in propertyList; each handler receives this line
		// twice along with its own editor factory.
		if (propertyList == null) {
			propertyList = new PropertyList();

			Property[] properties = { 
					new Property(RelationDescription.itemCaption(), new ItemCaptionProperty(this, new TextPropEditorFactory(), this)),
					new Property(RelationDescription.itemTableKey(), new ItemTableKeyProperty(this, new ComboBoxPropEditorFactory(new ItemTableKeyItem()), this)),
					new Property(RelationDescription.itemColumnKey(), new ItemColumnKeyProperty(this, new ComboBoxPropEditorFactory(new ItemColumnKeyItem()), this)),
					
					new Property(RelationDescription.checkDataTableKey(), new CheckDataTableKeyPropHandler(this, new ComboBoxPropEditorFactory(new CheckDataTableKeyItem()), this)),
					new Property(RelationDescription.checkDataColumnKey(), new CheckDataColumnKeyProperty(this, new ComboBoxPropEditorFactory(new CheckDataColumnKeyItem()), this)),

					new Property(RelationDescription.checkServerParaindex(), new CheckServerParaIndexProperty(this, new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 0.0), this)) };

			propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		return propertyList;
	}

	public Circle getStartCircle() {
		return startCircle;
	}

	public Circle getEndCircle() {
		return endCircle;
	}

	public Line getLine() {
		return line;
	}

	@Override
	public int getType() {
		return 1;
	}

	public void setLineType(String type) {
		// Stores the kind and recolours the line and both arrowhead strokes: blue for the two
		// check kinds, black for anything else.
		this.lineType = type;
		Color color = Color.BLACK;

		if (type == CheckData || type == CheckArg) {
			color = Color.DEEPSKYBLUE;
		}
		this.line.setStroke(color);
		this.arrow1.setStroke(color);
		this.arrow2.setStroke(color);
	}

	public String getLineType() {
		return this.lineType;
	}

	public String getCheckDataTableKey() {
		return checkDataTableKey;
	}

	public void setCheckDataTableKey(String checkDataTableKey) {
		this.checkDataTableKey = checkDataTableKey;
	}

	public String getCheckDataColumnKey() {
		return checkDataColumnKey;
	}

	public void setCheckDataColumnKey(String checkDataColumnKey) {
		this.checkDataColumnKey = checkDataColumnKey;
	}

	public String getItemTableKey() {
		return itemTableKey;
	}

	public void setItemTableKey(String itemTableKey) {
		this.itemTableKey = itemTableKey;
	}

	public String getItemColumnKey() {
		return itemColumnKey;
	}

	public void setItemColumnKey(String itemColumnKey) {
		this.itemColumnKey = itemColumnKey;
	}

	public String getItemCaption() {
		return itemCaption;
	}

	public void setItemCaption(String itemCaption) {
		this.itemCaption = itemCaption;
	}

	public int getCheckServerParaindex() {
		return checkServerParaindex;
	}

	public void setCheckServerParaindex(int checkServerParaindex) {
		this.checkServerParaindex = checkServerParaindex;
	}
}
