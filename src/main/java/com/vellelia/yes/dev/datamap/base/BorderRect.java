/*
 * Draws one small square handle on the selection outline of a data map object and lets the user
 * drag it to resize that object. The three mouse handlers share this object's start, end and
 * dragged state. Press records the start point, each drag previews new bounds on the canvas's
 * dashed rectangle through dragOver, and release commits them through dragDone. calcRectDirection
 * must run before a drag so that direction tells dragOver which edges move; while direction is -1
 * or unmatched, the preview keeps the object's bounds, raised to its minimum size.
 */
package com.vellelia.yes.dev.datamap.base;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.datamap.pane.DataMapBase;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseObject;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * 
 * 选中边框矩形对象
 *
 *
 * BorderRect.java
 * 
 */
public class BorderRect extends DataMapBase {

	/**
	 * Hit and direction tests read this node's x, y, width and height, so its position must be set
	 * through setX and setY; relocate alone changes only its layout position.
	 */
	Rectangle borderRect = null;

	/**
	 * Canvas that owns the shared dashed preview rectangle and the handles that dragDone rebuilds.
	 */
	DataMapDesignCanvas canvas = null;

	/**
	 * Object being resized; it keeps its old bounds until dragDone, so every dragOver computes
	 * from the bounds it had at press time.
	 */
	private DataMapBase object = null;

	// 方向
	private int direction = -1;

	/**
	 * Press point in the handle's parent coordinates, written by the press handler; it stays fixed
	 * for the whole drag, so each delta is measured from the press, not from the previous drag
	 * event.
	 */
	double startX = 0;
	
	double startY = 0;
	
	/**
	 * Latest drag point in the same parent coordinates, written by the drag handler.
	 */
	double endX = 0;
	
	double endY = 0;

	/**
	 * 构造函数
	 * 
	 */
	public BorderRect(DataMapDesignCanvas c, DataMapBaseObject o) {
		this.canvas = c;
		this.object = o;

		this.borderRect = new Rectangle();
		this.borderRect.setWidth(5);
		this.borderRect.setHeight(5);
		this.borderRect.setFill(Color.SEAGREEN);
		this.borderRect.setStroke(Color.SEAGREEN);

		this.eventHandler();
	}

	private void eventHandler() {
		this.borderRect.setOnMousePressed(new BorderRectPressHandler(this));
		this.borderRect.setOnMouseDragged(new BorderRectDragHandler(this));
		this.borderRect.setOnMouseReleased(new BorderRectReleaseHandler(this));
	}

	/**
	 * 判断点是否包含在矩形中
	 * 
	 */
	public boolean calcPointInRect(double x, double y) {
		boolean flag = false;

		// Bounds are inclusive on all four sides: with the handle at (10, 20) and size 5, the
		// point (15, 25) is inside and (15.1, 25) is not.
		if (x >= this.borderRect.getX() && x <= (this.borderRect.getX() + this.borderRect.getWidth()) && y >= this.borderRect.getY()
				&& y <= (this.borderRect.getY() + this.borderRect.getHeight())) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 计算节点方向
	 * 
	 */
	public void calcRectDirection(Rectangle rect) {
		// The object's four corners and four edge midpoints are the candidate points; for x=100,
		// y=50, w=200, h=100 they use x values 100, 200, 300 and y values 50, 100, 150.
		double x = rect.getX();
		double y = rect.getY();
		double w = rect.getWidth();
		double h = rect.getHeight();
		double mx = x + w / 2;
		double my = y + h / 2;

		double nx = x + w;
		double ny = y + h;

		double nrx = this.borderRect.getX();
		double nry = this.borderRect.getY();
		double nrw = this.borderRect.getWidth();
		double nrh = this.borderRect.getHeight();
		// nrmx and nrmy hold the handle's right and bottom edges.
		double nrmx = nrx + nrw;
		double nrmy = nry + nrh;

		// A branch matches when the handle strictly straddles that point on both axes; a 5x5
		// handle at (297, 97) against the object above fails the earlier tests on x or y and
		// matches the right test, since 297 < 300 < 302 and 97 < 100 < 102. If nothing matches,
		// direction keeps its previous value.
		if (nrx < x && nrmx > x && nry < y && nrmy > y) {
			// 左上
			this.direction = 3;
		} else if (nrx < mx && nrmx > mx && nry < y && nrmy > y) {
			// 上
			this.direction = 4;
		} else if (nrx < nx && nrmx > nx && nry < y && nrmy > y) {
			// 右上
			this.direction = 5;
		} else if (nrx < x && nrmx > x && nry < my && nrmy > my) {
			// 左
			this.direction = 6;
		} else if (nrx < nx && nrmx > nx && nry < my && nrmy > my) {
			// 右
			this.direction = 10;
		} else if (nrx < x && nrmx > x && nry < ny && nrmy > ny) {
			// 左下
			this.direction = 7;
		} else if (nrx < mx && nrmx > mx && nry < ny && nrmy > ny) {
			// 下
			this.direction = 8;
		} else if (nrx < nx && nrmx > nx && nry < ny && nrmy > ny) {
			// 右下
			this.direction = 9;
		}
	}

	/**
	 * 拖拽中
	 * 
	 */
	public void dragOver(double startX, double startY, double endX, double endY) {
		// Starts from the object's current bounds and adds the delta (end minus start): moving the
		// left or top edge shifts the origin by the delta and shrinks the size by it, while moving
		// the right or bottom edge grows the size.
		double x1 = this.object.getX();
		double y1 = this.object.getY();
		double w = this.object.getWidth();
		double h = this.object.getHeight();
		double newX = x1;
		double newY = y1;
		double newWidth = w;
		double newHeight = h;

		switch (this.direction) {
		case 3:
			newX = x1 + (endX - startX);
			newY = y1 + (endY - startY);
			newWidth = w - (endX - startX);
			newHeight = h - (endY - startY);
			//不能小于最小尺寸
			if(newWidth<this.object.getMinWidth()){
				// Pins the left edge so the right edge stays at x1 + w: with x1=100, w=80, minimum
				// 20 and delta 70, newX is 170 and width 10, so newX becomes 160 and the width is
				// raised to 20 below, keeping the right edge at 180.
				newX = x1 + (w-this.object.getMinWidth());
			}
			if(newHeight<this.object.getMinHeight()){
				// Same pinning for the top edge, keeping the bottom at y1 + h.
				newY = y1 + (h-this.object.getMinHeight());
			}
			break;
		case 4:
			newY = y1 + (endY - startY);
			newHeight = h - (endY - startY);
			if(newHeight<this.object.getMinHeight()){
				newY = y1 + (h-this.object.getMinHeight());
			}
			break;
		case 5:
			newY = y1 + (endY - startY);
			// The right edge grows with the delta, so only y needs pinning here; width is raised
			// to the minimum afterwards.
			newWidth = w + (endX - startX);
			newHeight = h - (endY - startY);
			if(newHeight<this.object.getMinHeight()){
				newY = y1 + (h-this.object.getMinHeight());
			}
			break;
		case 6:
			newX = x1 + (endX - startX);
			newWidth = w - (endX - startX);
			//宽不能小于最小宽
			if(newWidth<this.object.getMinWidth()){
				newX = x1 + (w-this.object.getMinWidth());
			}
			break;
		case 10:
			newWidth = w + (endX - startX);
			break;
		case 7:
			newX = x1 + (endX - startX);
			newWidth = w - (endX - startX);
			newHeight = h + (endY - startY);
			if(newWidth<this.object.getMinWidth()){
				newX = x1 + (w-this.object.getMinWidth());
			}
			break;
		case 8:
			newHeight = h + (endY - startY);
			break;
		case 9:
			newWidth = w + (endX - startX);
			newHeight = h + (endY - startY);
			break;
		default:
			break;
		}

		// 为拖拽矩形赋位置值
		Rectangle dashedRect = this.canvas.getDashedRect();
		dashedRect.setX(newX);
		dashedRect.setY(newY);
		//小于最小尺寸
		if(newWidth<this.object.getMinWidth()){
			// Applied after the origin is set and for every direction, so right and bottom drags
			// below the minimum keep their origin and stop at the minimum size.
			newWidth = this.object.getMinWidth();
		}
		dashedRect.setWidth(newWidth);
		if(newHeight<this.object.getMinHeight()){
			newHeight = this.object.getMinHeight();
		}
		dashedRect.setHeight(newHeight);
		dashedRect.relocate(newX, newY);
	}

	/**
	 * 拖拽结束
	 * 
	 */
	public void dragDone() {
		// Commits the preview; the dashed rectangle's values are truncated to int, so 160.7
		// becomes 160, before being written to the object.
		Rectangle dashedRect = this.canvas.getDashedRect();
		// 设置对象的位置和大小
		int x = (int) dashedRect.getX();
		int y = (int) dashedRect.getY();
		int w = (int) dashedRect.getWidth();
		int h = (int) dashedRect.getHeight();

		this.object.setX(x);
		this.object.setY(y);
		this.object.setWidth(w);
		this.object.setHeight(h);

		// Layout is recalculated only once all four bounds are set.
		this.object.calcLayout();

		// Handles are rebuilt only after the object holds its new bounds; the preview is removed
		// last.
		this.canvas.removeBorderRect();
		this.canvas.addBorderRect(this.object);
		this.canvas.removeDashedRect();
	}

	public void setX(double x) {
		this.borderRect.setX(x);
	}

	public void setY(double y) {
		this.borderRect.setY(y);
	}

	public void relocate(double x, double y) {
		this.borderRect.relocate(x, y);
	}

	public Rectangle getRect() {
		return this.borderRect;
	}

	public int getDirection() {
		return this.direction;
	}

	@Override
	public void setNormalState() {
		// The handle has no normal state of its own; resetting it resets the object it belongs to.
		this.object.setNormalState();
	}

	/**
	 * The selection border shows no properties of its own.
	 */
	@Override
	public PropertyList getPropertyList() {
		return new PropertyList();
	}
}
