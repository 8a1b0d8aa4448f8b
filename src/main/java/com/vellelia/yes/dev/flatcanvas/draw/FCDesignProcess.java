/*
 * A JavaFX pane that acts as the canvas for a process diagram, holding its node list, swimlanes,
 * selection model and process metadata. layouts() rebuilds the pane's children from those lists,
 * adds grip handles around each selected node, and grows the preferred size to fit. Dashed
 * rectangles and lines built in the constructor are previews for marquee selection, moving,
 * resizing and re-anchoring transitions. resizePath and showAlignLine update those previews from
 * pointer coordinates, reading currentState and detectedNode. getComponentState and getResizeState
 * turn gesture names into the integer codes that resizePath switches on.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeSelectionModel;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.bpm.node.util.BorderRect;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.impl.IFCNodeListener;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class FCDesignProcess extends Pane implements IPropertyObject {

	/**
	 * Process metadata being edited; it starts as an empty MetaProcess, is replaced by either
	 * setMetaObject overload, and getKey reads its key.
	 */
	private MetaProcess metaObject = null;
	protected PropertyList propertyList = null;
	String key = "main";

	/**
	 * Interaction code, -1 until set; resizePath treats 3 to 10 as dragging a box handle and 11 or
	 * 12 as moving a transition's start or end, the same numbers getResizeState returns.
	 */
	int currentState = -1;

	// 选中的组件
	private DesignNodeSelectionModel model = null;
	// 所有组件
	private ObservableList<DesignBaseNode> childNodes = FXCollections.observableArrayList();
	// 组件的边框
	private ObservableList<BorderRect> borderRects = FXCollections.observableArrayList();

	IFCNodeListener listener = null;

	double pressX = 0.0;
	double pressY = 0.0;

	String nodeType = "";

	/**
	 * Dashed marquee with a transparent fill; the constructor adds it to the children, but layouts
	 * clears all children without adding it back and resizePath removes it.
	 */
	private Rectangle selectArea = null;

	/**
	 * Each dashed preview shape is built once in the constructor and afterwards only repositioned,
	 * never recreated.
	 */
	private Rectangle newNodePath = null;

	Rectangle moveNodePath = null;

	Rectangle resizeNodePath = null;

	/**
	 * Alignment guides that showAlignLine adds to or removes from the children while a box is
	 * dragged.
	 */
	Line hAlign = null;

	Line vAlign = null;

	/**
	 * 用于绘制两点间的线
	 */
	private Line newLinePath = null;

	Line rePositionLinePath = null;

	DesignBaseNode pointInStartNode = null;
	DesignBaseNode pointInEndNode = null;

	/**
	 * Node being moved or resized; resizePath reads its bounds, so it must not be null when that
	 * runs, and showAlignLine skips it.
	 */
	DesignBaseNode detectedNode = null;

	private ObservableList<DesignSwimline> swimLineCollection = FXCollections.observableArrayList();

	private ArrayList<Object> keys = new ArrayList<Object>();

	IDrawBoard drawBoard = null;

	/**
	 * Every preview shape must exist before the marquee is added and before any drag method
	 * touches them; only the marquee joins the children here.
	 */
	public FCDesignProcess(IFCNodeListener listener, IDrawBoard pDrawBoard) {
		this.listener = listener;
		this.drawBoard = pDrawBoard;
		metaObject = new MetaProcess();
		model = new DesignNodeSelectionModel();
		setStyle("-fx-background-color:#ffffff;-fx-opacity:0.8");
		this.setSelectArea();
		this.setNewNodePath();
		this.setNewLinePath();
		this.setMoveNodePath();
		this.setResizeNodePath();
		this.setRePositionLinePath();
		this.setAlignLine();
		this.getChildren().add(this.selectArea);
		this.init();
	}

	private void init() {

	}

	/*
	 * 设置对齐线
	 */
	private void setAlignLine() {
		// Light red at 80% opacity with a tighter 4/4 dash than the grey 4/8 dashes of the other
		// previews.
		Color color = new Color(1, 0.5, 0.5, 0.8);
		hAlign = new Line();
		hAlign.setStroke(color);
		hAlign.getStrokeDashArray().addAll(4d, 4d);
		vAlign = new Line();
		vAlign.setStroke(color);
		vAlign.getStrokeDashArray().addAll(4d, 4d);
	}

	private void setSelectArea() {
		Color color = Color.web("#969696");
		selectArea = new Rectangle();
		// A fully transparent fill keeps nodes under the marquee visible.
		selectArea.setFill(Color.rgb(0, 0, 0, 0));
		selectArea.setStroke(color);
		selectArea.getStrokeDashArray().addAll(4d, 8d);
	}

	private void setNewNodePath() {
		newNodePath = new Rectangle();
		newNodePath.setFill(Color.WHITE);
		newNodePath.setStroke(Color.web("#969696"));
		newNodePath.getStrokeDashArray().addAll(4d, 8d);
	}

	private void setNewLinePath() {
		newLinePath = new Line();
		newLinePath.setStroke(Color.web("#969696"));
		newLinePath.getStrokeDashArray().addAll(4d, 8d);
	}

	private void setMoveNodePath() {
		Color color = Color.web("#969696");
		moveNodePath = new Rectangle();
		moveNodePath.setFill(Color.rgb(0, 0, 0, 0));
		moveNodePath.setStroke(color);
		moveNodePath.getStrokeDashArray().addAll(4d, 8d);
	}

	private void setResizeNodePath() {
		resizeNodePath = new Rectangle();
		resizeNodePath.setFill(Color.rgb(0, 0, 0, 0));
		resizeNodePath.setStroke(Color.web("#969696"));
		resizeNodePath.getStrokeDashArray().addAll(4d, 8d);
	}

	private void setRePositionLinePath() {
		rePositionLinePath = new Line();
		rePositionLinePath.setStroke(Color.web("#969696"));
		rePositionLinePath.getStrokeDashArray().addAll(4d, 8d);
	}

	/**
	 * With ctrl the node is added to the selection, after dropping the process itself if it is the
	 * first entry, so the canvas and its nodes are not selected together. Without ctrl the
	 * selection and grip handles are replaced. Handles are drawn again only by layouts.
	 */
	public void selectComponent(DesignBaseNode node, boolean isCtrl) {
		System.out.println(node.getCaption());
		System.out.println(isCtrl);
		if (isCtrl) {
			if (this.model.getNodes().size() > 0) {
				Object object = this.model.getNodes().get(0);
				if (object instanceof FCDesignProcess) {
					this.model.getNodes().clear();
				}
			}
		} else {
			this.model.getNodes().clear();
			this.borderRects.clear();
		}
		this.model.getNodes().add(node);
	}

	public void layouts() {
		// Rebuilds the whole child list: swimlane shapes first, then node shapes, then grip
		// handles, so later groups paint on top of earlier ones.
		this.getChildren().clear();
		this.borderRects.clear();
		// The preferred size only ever grows. For example, a node at y 400 with height 60 and text
		// height 20 gives maxY 480, which replaces a prefHeight of 300 but leaves one of 600
		// alone.
		double maxY = 0.0;
		double maxX = 0.0;
		for (DesignSwimline s1 : this.swimLineCollection) {
			this.getChildren().addAll(s1.getChildren());
			s1.layouts();
			if (maxY < s1.getY() + s1.getHeight()) {
				maxY = s1.getY() + s1.getHeight();
			}
			if (maxX < s1.getX() + s1.getWidth()) {
				maxX = s1.getX() + s1.getWidth();
			}
		}
		for (DesignBaseNode node : childNodes) {
			this.getChildren().addAll(node.getChildren());
			// 取的Y轴的最大值,用来设置Canvas的prefHeigth,
			// 这里要加上自身的Height+TextHeight，否则当图形在Canvas下方时无法正常显示字符
			if (maxY < node.getY() + node.getHeight() + node.getTextHeight()) {
				maxY = node.getY() + node.getHeight() + node.getTextHeight();
			}
			if (maxX < node.getX() + node.getWidth()) {
				maxX = node.getX() + node.getWidth();
			}
			node.layouts();
		}
		int index = 0;
		// Only DesignBaseNode entries get handles, so a selected process adds none.
		for (IPropertyObject iObj : this.model.getNodes()) {
			if (iObj instanceof DesignBaseNode) {
				this.layoutSelectedNodeBorderRect((DesignBaseNode) iObj, index);
			}
			index++;
		}
		this.getChildren().addAll(this.borderRects);
		if (maxY > this.getPrefHeight()) {
			this.setPrefHeight(maxY);
		}
		if (maxX > this.getPrefWidth()) {
			this.setPrefWidth(maxX);
		}
	}

	/**
	 * Transitions get two handles, at their start and end points; other nodes get eight on a 3x3
	 * grid of corners and edge midpoints, skipping the center. For a node at (100,50) sized 80x50
	 * the grid is x 100, 140, 180 by y 50, 75, 100, with (140,75) left out.
	 */
	private void layoutSelectedNodeBorderRect(DesignBaseNode node, int index) {
		if (node instanceof DesignTransition) {
			DesignTransition dt = (DesignTransition) node;
			BorderRect rect0 = new BorderRect(node, dt.getStartX(), dt.getStartY());
			BorderRect rect1 = new BorderRect(node, dt.getEndX(), dt.getEndY());
			rect0.setDirection(Direction.begin);
			rect1.setDirection(Direction.end);
			this.borderRects.add(rect0);
			this.borderRects.add(rect1);
			rect0.setStroke(Color.GRAY);
			rect1.setStroke(Color.GRAY);
			return;
		}
		BorderRect rect = null;
		double xOri = node.getX();
		double yOri = node.getY();
		double width = node.getWidth();
		double height = node.getHeight();
		double x = 0;
		double y = 0;
		for (int i = 0; i < 3; i++) {
			x = node.getX() + (width / 2) * i;
			for (int j = 0; j < 3; j++) {
				y = node.getY() + (height / 2) * j;
				if (i == 1 && j == 1) {
					continue;
				}
				rect = new BorderRect(node, x, y);
				rect.setDirection(this.getBorderRectDirection(i, j));
				this.borderRects.add(rect);
				rect.setStroke(Color.GRAY);
			}
		}
	}

	/**
	 * Maps grid column x and row y to the handle's direction; the center (1,1) and any
	 * out-of-range pair give null, which the grid loop never asks for.
	 */
	private Direction getBorderRectDirection(int x, int y) {
		if (x == 0 && y == 0) {
			return Direction.leftTop;
		}
		if (x == 0 && y == 1) {
			return Direction.left;
		}
		if (x == 0 && y == 2) {
			return Direction.leftBottom;
		}
		if (x == 1 && y == 0) {
			return Direction.top;
		}
		if (x == 1 && y == 2) {
			return Direction.bottom;
		}
		if (x == 2 && y == 0) {
			return Direction.rightTop;
		}
		if (x == 2 && y == 1) {
			return Direction.right;
		}
		if (x == 2 && y == 2) {
			return Direction.rightBottom;
		}
		return null;
	}

	/**
	 * Hit test in list order: a box node counts only if the point lies strictly inside its bounds,
	 * so its edges miss, and a transition uses its own contains test. Swimlanes are checked only
	 * when no node matched, so nodes inside a lane win; null means nothing was hit.
	 */
	final DesignBaseNode pointInNode(double x, double y) {
		DesignBaseNode destNode = null;
		for (DesignBaseNode node : this.childNodes) {
			if (!(node instanceof DesignTransition)) {
				if ((x > node.getX()) && (x < node.getX() + node.getWidth())) {
					if ((y > node.getY()) && (y < node.getY() + node.getHeight())) {
						destNode = node;
						break;
					}
				}
			} else {
				DesignTransition transition = (DesignTransition) node;
				if (transition.contains(x, y)) {
					return node;
				}
			}
		}
		if (destNode == null) {
			for (DesignBaseNode node : this.swimLineCollection) {
				if ((x > node.getX()) && (x < node.getX() + node.getWidth())) {
					if ((y > node.getY()) && (y < node.getY() + node.getHeight())) {
						destNode = node;
						break;
					}
				}
			}
		}
		return destNode;
	}

	public ObservableList<DesignBaseNode> getChildNodes() {
		return childNodes;
	}

	public DesignNodeSelectionModel getModel() {
		return model;
	}

	public IFCNodeListener getListener() {
		return listener;
	}

	public Rectangle getMoveNodePath() {
		return moveNodePath;
	}

	public Rectangle getResizeNodePath() {
		return resizeNodePath;
	}

	public Rectangle getSelectArea() {
		return selectArea;
	}

	public Line getRePositionLinePath() {
		return rePositionLinePath;
	}

	public int getCurrentState() {
		return currentState;
	}

	public MetaProcess getMetaObject() {
		return metaObject;
	}

	/**
	 * Besides storing the process, this raises its ID seed to the largest of the seed and every
	 * node ID, including the assistance nodes of user tasks. For example, seed 5 with nodes 3 and
	 * 9 and an assistance node 12 becomes 12.
	 */
	public void setMetaObject(MetaProcess pMetaObject) {
		metaObject = pMetaObject;
		int newseed = pMetaObject.getIdSeed();
		Iterator<MetaNode> it = pMetaObject.iterator();
		MetaNode node;
		while (it.hasNext()) {
			node = it.next();
			newseed = Math.max(node.getID(), newseed);
			if (node instanceof MetaUserTask) {
				MetaUserTask task = (MetaUserTask) node;
				Iterator<MetaNode> assistantIt = task.getAssistanceCollection().iterator();
				while (assistantIt.hasNext()) {
					node = assistantIt.next();
					newseed = Math.max(node.getID(), newseed);
				}
			}
		}
		pMetaObject.setIdSeed(newseed);
	}

	/**
	 * Wires pointer and drag-and-drop events to the handler classes, each of which is given this
	 * pane.
	 */
	private void eventHandler() {
		this.setOnMousePressed(new MousePressHandler(this));
		this.setOnMouseMoved(new MouseMoveHandler(this));
		this.setOnMouseDragged(new MouseDragHandler(this));
		this.setOnMouseReleased(new MouseReleaseHandler(this));

		this.setOnDragOver(new DragOverHandler(this));
		this.setOnDragDropped(new DragDropHandler(this));
		this.setOnDragExited(new DragExitHandler(this));
	}

	/**
	 * Searches nodes before swimlanes and returns the first key match, or null.
	 */
	public DesignBaseNode getNodeByKey(String key) {
		for (DesignBaseNode node : this.childNodes) {
			if (node.getKey().equals(key)) {
				return node;
			}
		}
		for (DesignBaseNode node : this.swimLineCollection) {
			if (node.getKey().equals(key)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Maps event names to interaction codes: Moved gives 1, NewComponent gives 2, Resize gives
	 * getResizeState(cmd), and anything else gives -1. cmd is read only for Resize.
	 */
	public int getComponentState(String event, String cmd) {
		int state = -1;
		int sel = -1;
		switch (event) {
			case "Moved":
				sel = 0;
				break;
			case "Resize":
				sel = 1;
				break;
			case "NewComponent":
				sel = 2;
		}
		switch (sel) {
			case 0: // Move
				state = 1;
				break;
			case 1:
				state = getResizeState(cmd);
				break;
			case 2:
				state = 2;
				break;
		}
		return state;
	}

	/**
	 * str must be the name of a Direction constant, or valueOf throws IllegalArgumentException.
	 * The codes do not follow compass order (left is 6, right is 10), and resizePath depends on
	 * these exact numbers.
	 */
	public int getResizeState(String str) {
		int state = -1;
		Direction dir = Direction.valueOf(str);
		switch (dir) {
			case leftTop:
				state = 3;
				break;
			case top:
				state = 4;
				break;
			case rightTop:
				state = 5;
				break;
			case left:
				state = 6;
				break;
			case right:
				state = 10;
				break;
			case leftBottom:
				state = 7;
				break;
			case bottom:
				state = 8;
				break;
			case rightBottom:
				state = 9;
				break;
			case begin: // 设置连线的起始锚点
				state = 11;
				break;
			case end: // 设置连线的结束锚点
				state = 12;
				break;
		}
		return state;
	}

	/**
	 * Updates a preview of the drag rather than the node itself: the resize rectangle for codes 3
	 * to 10, and the re-anchor line for 11 and 12.
	 */
	final void resizePath(double x, double y) {
		double startX = detectedNode.getX();
		double startY = detectedNode.getY();
		double startWidth = detectedNode.getWidth();
		double startHeight = detectedNode.getHeight();
		DesignTransition transition = null;
		if (detectedNode instanceof DesignTransition) {
			transition = (DesignTransition) detectedNode;
		}
		double currentX = startX;
		double currentY = startY;
		double currentWidth = startWidth;
		double currentHeigth = startHeight;

		// The edge opposite the dragged handle stays fixed; left and top handles move the origin,
		// while right and bottom ones change only the size.
		if (currentState >= 3 && currentState <= 10) {
			switch (currentState) {
				case 3: // leftTop
					currentX = x;
					currentY = y;
					currentWidth = startX + startWidth - x;
					currentHeigth = startY + startHeight - y;
					// Keeps the right edge fixed at the minimum width of 80. With x 100 and width
					// 120 (right edge 220), dragging to x 180 gives width 40, so x becomes 140 and
					// the clamped width of 80 spans 140 to 220.
					if (currentWidth < 80) {
						currentX = startX + startWidth - 80;
					}
					if (currentHeigth < 50) {
						currentY = startY + startHeight - 50;
					}
					break;
				case 4: // top
					currentY = y;
					currentHeigth = startY + startHeight - y;
					if (currentHeigth < 50) {
						currentY = startY + startHeight - 50;
					}
					break;
				case 5: // rightTop
					currentY = y;
					currentWidth = x - startX;
					currentHeigth = startY + startHeight - y;
					if (currentHeigth < 50) {
						currentY = startY + startHeight - 50;
					}
					break;
				case 6: // left
					currentX = x;
					currentWidth = startX + startWidth - x;
					if (currentWidth < 80) {
						currentX = startX + startWidth - 80;
					}
					break;
				case 7: // leftBottom
					currentX = x;
					currentWidth = startX + startWidth - x;
					currentHeigth = y - startY;
					if (currentWidth < 80) {
						currentX = startX + startWidth - 80;
					}
					break;
				case 8: // bottom
					currentHeigth = y - startY;
					break;
				case 9: // rightBottom
					currentWidth = x - startX;
					currentHeigth = y - startY;
					break;
				case 10: // right
					currentWidth = x - startX;
					break;
				default:
					break;
			}

			// Clamps to a minimum of 80 by 50; for right and bottom handles this clamp alone holds
			// the left or top edge in place.
			double midCurrentWidth = currentWidth < 80 ? 80 : currentWidth;
			double midCurrentHeigth = currentHeigth < 50 ? 50 : currentHeigth;
			resizeNodePath.relocate(currentX, currentY);
			resizeNodePath.setWidth(midCurrentWidth);
			resizeNodePath.setHeight(midCurrentHeigth);
			// The marquee is hidden while the resize preview is shown.
			this.getChildren().remove(selectArea);
		} else {
			// Codes 11 and 12 need detectedNode to be a DesignTransition: one end of the line
			// follows the pointer and the other stays at the transition's current end.
			switch (currentState) {
				case 11:
					rePositionLinePath.setStartX(x);
					rePositionLinePath.setStartY(y);
					rePositionLinePath.setEndX(transition.getEndX());
					rePositionLinePath.setEndY(transition.getEndY());
					break;
				case 12:
					rePositionLinePath.setStartX(transition.getStartX());
					rePositionLinePath.setStartY(transition.getStartY());
					rePositionLinePath.setEndX(x);
					rePositionLinePath.setEndY(y);
					break;
			}
		}
	}

	@Override
	public PropertyList getPropertyList() {
		// Created empty on the first request and reused afterwards.
		if (propertyList == null) {
			propertyList = new PropertyList();
		}
		return propertyList;
	}

	/**
	 * Compares the dragged box's center with the center of every other box node, skipping
	 * transitions, detectedNode and selected nodes. A gap under 10 px on an axis shows that axis's
	 * guide through the other node's center, running to 3 px inside the pane's edges. If several
	 * nodes match, the last one in list order positions the guide; a guide with no match is
	 * removed. For example, centers at x 205 and 200 differ by 5, so the vertical guide is drawn
	 * at x 200.
	 */
	final void showAlignLine(double x, double y, double width, double height) {
		double centerX = x + width / 2;
		double centerY = y + height / 2;
		boolean findAlignX = false;
		boolean findAlignY = false;
		for (DesignBaseNode node : this.childNodes) {
			if (node instanceof DesignTransition) {
				continue;
			}
			if (node == this.detectedNode) {
				continue;
			}
			if (this.model.getNodes().contains(node)) {
				continue;
			}
			double tmpCenterX = node.getX() + node.getWidth() / 2;
			double tmpCenterY = node.getY() + node.getHeight() / 2;
			if (Math.abs(tmpCenterX - centerX) < 10) {
				findAlignX = true;
				vAlign.setStartX(tmpCenterX);
				vAlign.setStartY(3);
				vAlign.setEndX(tmpCenterX);
				vAlign.setEndY(getHeight() - 3);
				if (!this.getChildren().contains(vAlign)) {
					this.getChildren().add(vAlign);
				}
			}
			if (Math.abs(centerY - tmpCenterY) < 10) {
				findAlignY = true;
				hAlign.setStartX(3);
				hAlign.setStartY(tmpCenterY);
				hAlign.setEndX(getWidth() - 3);
				hAlign.setEndY(tmpCenterY);
				if (!this.getChildren().contains(hAlign)) {
					this.getChildren().add(hAlign);
				}
			}
		}
		if (!findAlignX) {
			this.getChildren().remove(vAlign);
		}
		if (!findAlignY) {
			this.getChildren().remove(hAlign);
		}
	}

	/**
	 * Casts its argument, so an object that is not a process throws ClassCastException; unlike the
	 * MetaProcess overload, it leaves the ID seed unchanged.
	 */
	public void setMetaObject(AbstractMetaObject pMetaObject) {
		this.metaObject = (MetaProcess) pMetaObject;

	}

	public ObservableList<DesignSwimline> getSwimLineCollection() {
		return this.swimLineCollection;
	}

	public ArrayList<Object> getKeys() {
		return this.keys;
	}

	/**
	 * The key comes from the metadata, not from the key field.
	 */
	public String getKey() {
		return metaObject.getKey();
	}

	/**
	 * The value is stored in propValue itself; propertyKey is ignored.
	 */
	@Override
	public void updatePropertyValue(IPropertyValue propValue, String propertyKey, Object value) {
		propValue.setValue(value);
	}

	/**
	 * Reads back what updatePropertyValue stored in propValue.
	 */
	@Override
	public Object getPropertyValue(IPropertyValue propValue) {
		return propValue.getValue();
	}
}
