/*
 * Serves as a small 5 by 5 resize handle on the border of a DataMigrationBaseObject.
 * calcMoveDirection works out which corner or edge midpoint of the object's rect the handle covers
 * and stores it in moveDirection, which handlerCursor maps to a resize cursor. While dragging,
 * dragBorderRect turns the drag distance into a dashed preview rect held by the object, kept at
 * least the object's minimum size. calcObjectLayout then copies the preview into the object's
 * bounds, lays it out again and removes the preview, so calcMoveDirection must run before dragging
 * and the drag before calcObjectLayout.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * 拖拽节点，拖拽对限内的dashedRect变化
 * 
 */
public class DataMigrationBorderRect extends AbstractDataMigrationObject {
	Rectangle borderRect = null;
	
	private DataMigrationBaseObject<?> object = null;
	
	/**
	 * -1 means no direction: handlerCursor then returns DEFAULT and a drag leaves the bounds
	 * unchanged.
	 */
	private int moveDirection = -1;
	
	public DataMigrationBorderRect(DataMigrationDesignCanvas canvas, DataMigrationBaseObject<?> object) {
		this.canvas = canvas;
		this.object = object;
		this.delegate = (OperationDelegate)canvas.getDelegate();
		
		borderRect = new Rectangle();
		borderRect.setWidth(5);
		borderRect.setHeight(5);
		borderRect.setFill(Color.SEAGREEN);
		borderRect.setStroke(Color.SEAGREEN);

		eventHandler();
	}

	private void eventHandler() {
		setOnMouseMoved(borderRect);
		setOnMousePressed(borderRect);
		setOnMouseDragged(borderRect);
		setOnMouseReleased(borderRect);
	}

	/**
	 * 通过坐标计算移动方向
	 * 
	 * @param rect
	 *            rect
	 */
	public void calcMoveDirection(Rectangle rect) {
		double rcX = rect.getX();
		double rcY = rect.getY(); 
		double rcW = rect.getWidth(); 
		double rcH = rect.getHeight();
		
		double rcDX = rcX + rcW / 2;
		double rcDY = rcY + rcH / 2;
		
		double rcRX = rcX + rcW;
		double rcRY = rcY + rcH; 
		
		double brX = borderRect.getX();
		double brY = borderRect.getY();
		double brW = borderRect.getWidth();
		double brH = borderRect.getHeight();

		double brRX = brX + brW;
		double brRY = brY + brH;
		
		// 左上
		if ((brX < rcX) && (brRX > rcX) && (brY < rcY) && (brRY > rcY)) {
			moveDirection = 4;
			return;
		}
		// 上方
		if ((brX < rcDX) && (brRX > rcDX) && (brY < rcY) && (brRY > rcY)) {
			moveDirection = 0;
			return;
		}
		// 右上
		if ((brX < rcRX) && (brRX > rcRX) && (brY < rcY) && (brRY > rcY)) {
			moveDirection = 5;
			return;
		}
		// 左侧
		if ((brX < rcX) && (brRX > rcX) && (brY < rcDY) && (brRY > rcDY)) {
			moveDirection = 1;
			return;
		}
		// 右侧
		if ((brX < rcRX) && (brRX > rcRX) && (brY < rcDY) && (brRY > rcDY)) {
			moveDirection = 2;
			return;
		}
		// 左下
		if ((brX < rcX) && (brRX > rcX) && (brY < rcRY) && (brRY > rcRY)) {
			moveDirection = 6;
			return;
		}
		// 下方
		if ((brX < rcDX) && (brRX > rcDX) && (brY < rcRY) && (brRY > rcRY)) {
			moveDirection = 3;
			return;
		}
		// 右下
		if ((brX < rcRX) && (brRX > rcRX) && (brY < rcRY) && (brRY > rcRY)) {
			moveDirection = 7;
			return;
		}
	}

	public Cursor handlerCursor() {
		Cursor resultCursor = Cursor.DEFAULT;
		switch (moveDirection) {
		case 4:
			// 左上箭头
			resultCursor = Cursor.NW_RESIZE;
			break;
		case 0:
			// 上方箭头
			resultCursor = Cursor.N_RESIZE;
			break;
		case 5:
			// 右上箭头
			resultCursor = Cursor.NE_RESIZE;
			break;
		case 1:
			// 左侧箭头
			resultCursor = Cursor.W_RESIZE;
			break;
		case 2:
			// 右侧箭头
			resultCursor = Cursor.E_RESIZE;
			break;
		case 6:
			// 左下箭头
			resultCursor = Cursor.SW_RESIZE;
			break;
		case 3:
			// 下方箭头
			resultCursor = Cursor.S_RESIZE;
			break;
		case 7:
			// 右下箭头
			resultCursor = Cursor.SE_RESIZE;
			break;
		}
		return resultCursor;
	}

	/**
	 * Start and end are positions from the same drag; left and top moves shift the origin and
	 * shrink the size, while right and bottom moves grow the size.
	 */
	public void dragBorderRect(double startPosX, double startPosY, double endPosX, double endPosY) {
		object.addDashedRect();
		
		double objX = object.getX();
		double objY = object.getY();
		double objW = object.getWidth();
		double objH = object.getHeight();

		double finalX = objX;
		double finalY = objY;
		double finalW = objW;
		double finalH = objH;

		switch (moveDirection) {
		case 4:
			// 左上箭头
			finalX = objX + (endPosX - startPosX);
			finalY = objY + (endPosY - startPosY);
			finalW = objW - (endPosX - startPosX);
			finalH = objH - (endPosY - startPosY);
			
			// If the width would fall below the minimum, the origin is pinned so the right edge
			// stays put: x 100, width 200, minimum 80 and a +150 drag give x 220, and the width is
			// raised to 80 below.
			if(finalW < object.getMinWidth()) {
				finalX = objX + (objW - object.getMinWidth());
			}
			
			if(finalH < object.getMinHeight()) {
				finalY = objY + (objH - object.getMinHeight());
			}
			break;
		case 0:
			// 上方箭头
			finalY = objY + (endPosY - startPosY);
			finalH = objH - (endPosY - startPosY);

			if(finalH < object.getMinHeight()) {
				finalY = objY + (objH - object.getMinHeight());
			}
			break;
		case 5:
			// 右上箭头
			finalY = objY + (endPosY - startPosY);
			finalW = objW + (endPosX - startPosX);
			finalH = objH - (endPosY - startPosY);

			if(finalH < object.getMinHeight()) {
				finalY = objY + (objH - object.getMinHeight());
			}
			break;
		case 1:
			// 左侧箭头
			finalX = objX + (endPosX - startPosX);
			finalW = objW - (endPosX - startPosX);

			if(finalW < object.getMinWidth()) {
				finalX = objX + (objW - object.getMinWidth());
			}
			break;
		case 2:
			// 右侧箭头
			finalW = objW + (endPosX - startPosX);
			break;
		case 6:
			// 左下箭头
			finalX = objX + (endPosX - startPosX);
			finalW = objW - (endPosX - startPosX);
			finalH = objH + (endPosY - startPosY);
			
			if(finalW < object.getMinWidth()) {
				finalX = objX + (objW - object.getMinWidth());
			}
			break;
		case 3:
			// 下方箭头
			finalH = objH + (endPosY - startPosY);
			break;
		case 7:
			// 右下箭头
			finalW = objW + (endPosX - startPosX);
			finalH = objH + (endPosY - startPosY);
			break;
		}

		// 限制了最小
		Rectangle dashedRect = object.getDashedRect();
		dashedRect.setX(finalX);
		dashedRect.setY(finalY);

		// Sizes are clamped only after the origin is pinned, so the opposite edge stays fixed.
		if(finalW < object.getMinWidth()) {
			finalW = object.getMinWidth();
		}
		
		dashedRect.setWidth(finalW);

		if(finalH < object.getMinHeight()) {
			finalH = object.getMinHeight();
		}
		dashedRect.setHeight(finalH);
		dashedRect.relocate(finalX, finalY);
		
		canvas.setCursor(handlerCursor());
	}

	/**
	 * 根据dashedRect 调整布局节点
	 */
	public void calcObjectLayout() {
		Rectangle dashedRect = object.getDashedRect();
		
		object.setX((int)dashedRect.getX());
		object.setY((int)dashedRect.getY());
		object.setWidth((int)dashedRect.getWidth());
		object.setHeight((int)dashedRect.getHeight());
		object.calcLayout();

		object.removeSelectedRect();
		object.addSelectedRect();
		object.removeDashedRect();
	}

	public void setX(double x) {
		borderRect.setX(x);
	}

	public void setY(double y) {
		borderRect.setY(y);
	}

	public void relocate(double x, double y) {
		borderRect.relocate(x, y);
	}

	public Rectangle getRect() {
		return borderRect;
	}

	@Override
	public void markSelected(boolean value) {
		object.markSelected(value);
	}

	@Override
	public void markHover(boolean value) {
		// 鼠标指针的处理
		Cursor handlerCursor = handlerCursor();
		canvas.setCursor(handlerCursor);
	}
	@Override
	public int getType() {
		return 6;
	}

	/**
	 * The handle never takes part in hit testing and gets input only through the mouse handlers
	 * set in eventHandler.
	 */
	@Override
	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	public AbstractDataMigrationObject hitTest(int x, int y) {
		return null;
	}

	@Override
	public void requestFocus() {
		Platform.runLater(new BorderRectFocusRunnable(this));
	}

	public DataMigrationDesignCanvas getCanvas() {
		return canvas;
	}

	public DataMigrationBaseObject<?> getObject() {
		return object;
	}


	@Override
	public PropertyList getPropertyList() {
		// Created lazily and then reused; it holds no entries here.
		if (propertyList == null) {
			propertyList = new PropertyList();
		}
		return propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject metaObject) {
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return null;
	}
}
