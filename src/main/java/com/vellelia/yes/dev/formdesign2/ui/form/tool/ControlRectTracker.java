/*
 * Draws eight small blue resize handles on the corners and edge midpoints of a selected form
 * element in design mode, plus eight light gray lines, all hidden until show() is called. The
 * constructor builds every shape and gives each handle its own press, release and drag handlers,
 * built from this tracker and that handle's index constant. install() or simpleInstall() must put
 * the handles into a scene container before they can appear. locate() then places them around a
 * given rectangle, and show() and hide() switch handles and lines together.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

/**
 * 这是表单各元素在设计态下标记大小和位置的小方块
 */
public class ControlRectTracker {

	/**
	 * One handle per compass position. Each is ANCHOR_SIZE square and carries the matching resize
	 * cursor, so hovering it shows the drag direction.
	 */
	private Rectangle topLeft = null; 
	private Rectangle topCenter = null;
	private Rectangle topRight = null;
	private Rectangle centerLeft = null;
	private Rectangle centerRight = null;
	private Rectangle bottomLeft = null;
	private Rectangle bottomCenter = null;
	private Rectangle bottomRight = null;

	private Line topLeftLine = null; // 在左上角水平线
	private Line topRightLine = null; // 在右上角水平线
	private Line leftUpLine = null; // 在左上角进入的竖线
	private Line leftDownLine = null; // 在左下角进入的竖线
	private Line rightUpLine = null; // 在右上角进入的竖线
	private Line rightDownLine = null; // 在右下角进入的竖线
	private Line bottomLeftLine = null; // 在左下角水平线
	private Line bottomRightLine = null; // 在右下角水平线
	
	/**
	 * ANCHOR_SIZE is each handle's width and height; HALF_ANCHOR_SIZE is subtracted in locate() to
	 * pull the middle handles back toward the edge centre.
	 */
	private static final double ANCHOR_SIZE = 5.0;
	private static final double HALF_ANCHOR_SIZE = 2.0;

	// 各顶点索引定义
	public static final int TopLeft = 0;
	/**
	 * The values 0 to 7 are handed to each handle's mouse handlers, so a callback can tell which
	 * handle was used.
	 */
	public static final int TopCenter = 1;
	public static final int TopRight = 2;
	public static final int CenterLeft = 3;
	public static final int CenterRight = 4;
	public static final int BottomLeft = 5;
	public static final int BottomCenter = 6;
	public static final int BottomRight = 7;

	/**
	 * @param trackerListener
	 *            各小方块的鼠标事件回调
	 */
	public ControlRectTracker(IRectTrackerListener trackerListener) {
		// The listener is kept on the tracker, not handed to the handlers; they receive the
		// tracker itself, so setListener() can replace the listener after construction.
		this.listener = trackerListener;

		topLeft = new Rectangle();
		topLeft.setWidth(ANCHOR_SIZE);
		topLeft.setHeight(ANCHOR_SIZE);
		topLeft.setStroke(Color.BLACK);
		topLeft.setFill(Color.BLUE);
		topLeft.setCursor(Cursor.NW_RESIZE);
		addEvent(topLeft, TopLeft);

		topCenter = new Rectangle();
		topCenter.setWidth(ANCHOR_SIZE);
		topCenter.setHeight(ANCHOR_SIZE);
		topCenter.setStroke(Color.BLACK);
		topCenter.setFill(Color.BLUE);
		topCenter.setCursor(Cursor.N_RESIZE);
		addEvent(topCenter, TopCenter);

		topRight = new Rectangle();
		topRight.setWidth(ANCHOR_SIZE);
		topRight.setHeight(ANCHOR_SIZE);
		topRight.setStroke(Color.BLACK);
		topRight.setFill(Color.BLUE);
		topRight.setCursor(Cursor.NE_RESIZE);
		addEvent(topRight, TopRight);

		centerLeft = new Rectangle();
		centerLeft.setWidth(ANCHOR_SIZE);
		centerLeft.setHeight(ANCHOR_SIZE);
		centerLeft.setStroke(Color.BLACK);
		centerLeft.setFill(Color.BLUE);
		centerLeft.setCursor(Cursor.W_RESIZE);
		addEvent(centerLeft, CenterLeft);

		centerRight = new Rectangle();
		centerRight.setWidth(ANCHOR_SIZE);
		centerRight.setHeight(ANCHOR_SIZE);
		centerRight.setStroke(Color.BLACK);
		centerRight.setFill(Color.BLUE);
		centerRight.setCursor(Cursor.E_RESIZE);
		addEvent(centerRight, CenterRight);

		bottomLeft = new Rectangle();
		bottomLeft.setWidth(ANCHOR_SIZE);
		bottomLeft.setHeight(ANCHOR_SIZE);
		bottomLeft.setStroke(Color.BLACK);
		bottomLeft.setFill(Color.BLUE);
		bottomLeft.setCursor(Cursor.SW_RESIZE);
		addEvent(bottomLeft, BottomLeft);

		bottomCenter = new Rectangle();
		bottomCenter.setWidth(ANCHOR_SIZE);
		bottomCenter.setHeight(ANCHOR_SIZE);
		bottomCenter.setStroke(Color.BLACK);
		bottomCenter.setFill(Color.BLUE);
		bottomCenter.setCursor(Cursor.S_RESIZE);
		addEvent(bottomCenter, BottomCenter);

		bottomRight = new Rectangle();
		bottomRight.setWidth(ANCHOR_SIZE);
		bottomRight.setHeight(ANCHOR_SIZE);
		bottomRight.setStroke(Color.BLACK);
		bottomRight.setFill(Color.BLUE);
		bottomRight.setCursor(Cursor.SE_RESIZE);
		addEvent(bottomRight, BottomRight);
		
		// Lines get only a stroke colour here; their end points stay at the Line defaults until
		// something sets them.
		topLeftLine = new Line();
		topLeftLine.setStroke(Color.LIGHTGRAY);
		topRightLine = new Line();
		topRightLine.setStroke(Color.LIGHTGRAY);
		leftUpLine = new Line();
		leftUpLine.setStroke(Color.LIGHTGRAY);
		leftDownLine = new Line();
		leftDownLine.setStroke(Color.LIGHTGRAY);
		rightUpLine = new Line();
		rightUpLine.setStroke(Color.LIGHTGRAY);
		rightDownLine = new Line();
		rightDownLine.setStroke(Color.LIGHTGRAY);
		bottomLeftLine = new Line();
		bottomLeftLine.setStroke(Color.LIGHTGRAY);
		bottomRightLine = new Line();
		bottomRightLine.setStroke(Color.LIGHTGRAY);
		
		
		// 初始时全部隐藏
		topLeft.setVisible(false);
		topCenter.setVisible(false);
		topRight.setVisible(false);
		centerLeft.setVisible(false);
		centerRight.setVisible(false);
		bottomLeft.setVisible(false);
		bottomCenter.setVisible(false);
		bottomRight.setVisible(false);
		topLeftLine.setVisible(false);
		topRightLine.setVisible(false);
		leftUpLine.setVisible(false);
		leftDownLine.setVisible(false);
		rightUpLine.setVisible(false);
		rightDownLine.setVisible(false);
		bottomLeftLine.setVisible(false);
		bottomRightLine.setVisible(false);
	}

	/**
	 * Declared after the constructor, but its null initializer runs before the constructor body,
	 * so the listener assigned there is not overwritten.
	 */
	private IRectTrackerListener listener = null;

	private void addEvent(Rectangle rect, int index) {
		// The tracker is passed in two argument positions along with the handle index, and new
		// handler objects are built on every call, so no handler is shared between handles.
		rect.setOnMousePressed(new MousePressHandler(this, this, index));// 鼠标按下
		rect.setOnMouseReleased(new MouseReleaseHandler(this, this, index));// 鼠标抬起
		rect.setOnMouseDragged(new MouseDragHandler(this, this, index));// 鼠标拖拽
	}
	
	/**
	 * 重新设置监听器
	 */
	public void setListener(IRectTrackerListener trackerListener) {
		this.listener = trackerListener;
	}
	
	public IRectTrackerListener getListener() {
		return listener;
	}
	
	/**
	 * Remembers the group given to install(); only install() sets it, so after simpleInstall()
	 * alone it stays null.
	 */
	private impl_TrackerGroup trackerGroup = null;
	/**
	 * 安装到设计画布上
	 * @param trackerGroup
	 */
	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		
		// Only the eight handles go into the group; neither install method adds the lines.
		trackerGroup.permanentAdd(topLeft);
		trackerGroup.permanentAdd(topCenter);
		trackerGroup.permanentAdd(topRight);
		trackerGroup.permanentAdd(centerLeft);
		trackerGroup.permanentAdd(centerRight);
		trackerGroup.permanentAdd(bottomLeft);
		trackerGroup.permanentAdd(bottomCenter);
		trackerGroup.permanentAdd(bottomRight);
	}
	
	/**
	 * Adds the same eight handles straight to a given child list, without recording a tracker
	 * group.
	 */
	public void simpleInstall(ObservableList<Node> children) {
		children.add(topLeft);
		children.add(topCenter);
		children.add(topRight);
		children.add(centerLeft);
		children.add(centerRight);
		children.add(bottomLeft);
		children.add(bottomCenter);
		children.add(bottomRight);
	}
	
	/**
	 * 显示移动范围小块
	 */
	public void show() {
		// Only visibility changes here; positions come from the last locate() call.
		topLeft.setVisible(true);
		topCenter.setVisible(true);
		topRight.setVisible(true);
		centerLeft.setVisible(true);
		centerRight.setVisible(true);
		bottomLeft.setVisible(true);
		bottomCenter.setVisible(true);
		bottomRight.setVisible(true);
		topLeftLine.setVisible(true);
		topRightLine.setVisible(true);
		leftUpLine.setVisible(true);
		leftDownLine.setVisible(true);
		rightUpLine.setVisible(true);
		rightDownLine.setVisible(true);
		bottomLeftLine.setVisible(true);
		bottomRightLine.setVisible(true);
	}

	/**
	 * 隐藏移动范围小块
	 */
	public void hide() {
		topLeft.setVisible(false);
		topCenter.setVisible(false);
		topRight.setVisible(false);
		centerLeft.setVisible(false);
		centerRight.setVisible(false);
		bottomLeft.setVisible(false);
		bottomCenter.setVisible(false);
		bottomRight.setVisible(false);
		topLeftLine.setVisible(false);
		topRightLine.setVisible(false);
		leftUpLine.setVisible(false);
		leftDownLine.setVisible(false);
		rightUpLine.setVisible(false);
		rightDownLine.setVisible(false);
		bottomLeftLine.setVisible(false);
		bottomRightLine.setVisible(false);
	}
	
	/**
	 * Converts an x local to a handle into its parent's space by adding only the handle's layoutX,
	 * ignoring any translate or scale; with layoutX 105, x 2 gives 107.
	 */
	public double pointToParentX(Rectangle rect,double x) {
		return x + rect.getLayoutX();
	}
	
	public double pointToParentY(Rectangle rect,double y) {
		return y + rect.getLayoutY();
	}

	/**
	 * 移到指定位置
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void locate(double x, double y, double w, double h) {
		// Worked case x=10, y=20, w=100, h=40: wc = 10+50-2 = 58, ww = 10+100-5 = 105, hc =
		// 20+20-2 = 38, hh = 20+40-5 = 55. The right and bottom handles sit inside the rectangle,
		// their far edges flush with x+w = 110 and y+h = 60.
		double wc = x + w / 2.0 - HALF_ANCHOR_SIZE;
		double ww = x + w - ANCHOR_SIZE;
		double hc = y + h / 2.0 - HALF_ANCHOR_SIZE;
		double hh = y + h - ANCHOR_SIZE;

		// 顶边
		topLeft.resizeRelocate(x, y, ANCHOR_SIZE, ANCHOR_SIZE);
		topCenter.resizeRelocate(wc, y, ANCHOR_SIZE, ANCHOR_SIZE);
		topRight.resizeRelocate(ww, y, ANCHOR_SIZE, ANCHOR_SIZE);

		// 中间
		centerLeft.resizeRelocate(x, hc, ANCHOR_SIZE, ANCHOR_SIZE);
		centerRight.resizeRelocate(ww, hc, ANCHOR_SIZE, ANCHOR_SIZE);

		// 底边
		bottomLeft.resizeRelocate(x, hh, ANCHOR_SIZE, ANCHOR_SIZE);
		bottomCenter.resizeRelocate(wc, hh, ANCHOR_SIZE, ANCHOR_SIZE);
		bottomRight.resizeRelocate(ww, hh, ANCHOR_SIZE, ANCHOR_SIZE);
	}

	
}
