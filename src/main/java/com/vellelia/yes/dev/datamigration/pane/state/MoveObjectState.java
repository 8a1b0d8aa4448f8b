/*
 * Moves a canvas object by dragging a dashed preview rectangle and commits the new bounds only on
 * release. A press records the object, the cursor start and the object's original position. Each
 * drag places the dashed rectangle at the original position plus the cursor offset, clamped at
 * zero. A release after a drag copies the rectangle's bounds back to the object. It then
 * recomputes the layout and rebuilds the hover and selection frames.
 */
package com.vellelia.yes.dev.datamigration.pane.state;

import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.OperationDelegate;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

public class MoveObjectState implements IOperationState
{
	private OperationDelegate delegate = null;
	public MoveObjectState(OperationDelegate delegate) {
		this.delegate = delegate;
	}
	private DataMigrationBaseObject<?> moveObject = null;
	private int startX = -1;
	private int startY = -1;
	private boolean dragged = false;
	/**
	 * The original position stays fixed during a drag, so each event computes from the press point
	 * and errors do not add up.
	 */
	private int oldX = -1;
	private int oldY = -1;

	@Override
	public void mouseMoved(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
	}
	@Override
	public void mousePressed(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		moveObject = (DataMigrationBaseObject<?>)source;
		startX = mx;
		startY = my;
		oldX = source.getX();
		oldY = source.getY();
	}

	@Override
	public void mouseDragged(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		dragged = true;
		
		moveObject.addDashedRect();			
		
		// From an original (50, 80) and press (60, 90), a cursor at (40, 70) gives (30, 60), and a
		// cursor at (0, 0) gives (-10, -10), which is clamped to (0, 0).
		int newX = oldX + (mx - startX);
		int newY = oldY + (my - startY);
		
		// 不允许移出画布左上边界
		if (newX < 0) {
			newX = 0;
		}
		if (newY < 0) {
			newY = 0;
		}
		// Width and height come from the object unchanged, so a drag only changes position.
		moveObject.updateDashedRect(newX, newY, moveObject.getWidth(), moveObject.getHeight());

		DataMigrationDesignCanvas canvas = delegate.getCanvas();
		canvas.setCursor(Cursor.MOVE);
	}

	@Override
	public void mouseReleased(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		if (dragged) {
			Rectangle dashedRect = moveObject.getDashedRect();// 按虚线框真正移动
			moveObject.setX((int)dashedRect.getX());// 坐标为画布工作区
			moveObject.setY((int)dashedRect.getY());
			moveObject.setWidth((int)dashedRect.getWidth());
			moveObject.setHeight((int)dashedRect.getHeight());
			moveObject.calcLayout();// 重新计算有效区

			// 调整当前对象的悬浮框及选中框
			moveObject.removeHoverRect();
			moveObject.addHoverRect();
			moveObject.removeSelectedRect();
			moveObject.addSelectedRect();			
			moveObject.removeDashedRect();//避免残留线
			
			DataMigrationDesignCanvas canvas = delegate.getCanvas();
			canvas.setCursor(Cursor.DEFAULT);	
			
			dragged = false;
		}
		
		// Returns to the normal state on every release, whether or not the object moved.
		delegate.setCurrentState(delegate.getNormalState());
	}
}
