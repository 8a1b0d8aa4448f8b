/*
 * Mouse state for dragging the selection's anchor handle so that the selection grows along one
 * axis. mousePressed records the current selection bounds and the pixel position of their
 * bottom-right corner. Each drag then grows the range toward the hit cell, either horizontally or
 * vertically depending on which way the pointer has moved further from that corner, and moves the
 * anchor over the resulting area. On release, control goes back to the normal state and the anchor
 * is hidden.
 */
package com.vellelia.yes.design.template.base.grid.content.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.content.gcContentDelegate;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.grid.struct.CellID;

import javafx.scene.input.MouseEvent;

/**
 * 网格单元格内容拖拽
 * 
 */
public class gcAnchorDragState implements IMouseState {
	// --------------------------------------------------------------------------
	private gcContentDelegate delegate = null;
	/**
	 * Selection bounds and the bottom-right pixel corner are captured on press; every drag extends
	 * from these, not from the area reached by earlier drag events.
	 */
	private int oldLeft = -1;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;
	private int oldX2 = -1;
	private int oldY2 = -1;
	// --------------------------------------------------------------------------

	/**
	 * 网格单元格内容拖拽构造函数
	 * 
	 * @param gcContenDelegate
	 *            content delegate
	 */
	public gcAnchorDragState(gcContentDelegate gcContenDelegate) {
		delegate = gcContenDelegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		BaseGrid grid = delegate.getGrid();
		BaseGridSelectionModel sm = grid.getSelectionModel();
		oldLeft = sm.getLeft();
		oldTop = sm.getTop();
		oldRight = sm.getRight();
		oldBottom = sm.getBottom();

		AbstractGridModel model = grid.getModel();
		AbstractGridRowModel<?> top = model.getRowAt(oldTop);
		AbstractGridRowModel<?> bottom = model.getRowAt(oldBottom);
		AbstractGridColumnModel<?> left = model.getColumnAt(oldLeft);
		AbstractGridColumnModel<?> right = model.getColumnAt(oldRight);

		// The corner is in model pixel coordinates, taken from the rightmost column's right edge
		// and the bottom row's bottom edge.
		oldX2 = right.getRight();
		oldY2 = bottom.getBottom();
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
		IMouseState normalState = delegate.getNormalState();
		// Control returns to the normal state before the release is forwarded to it, and the
		// anchor is hidden afterwards.
		delegate.setCurrentState(normalState).mouseReleased(event, arg);
		delegate.getGrid().getContent().hideAnchor();
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		// Drags with the secondary button held leave the area unchanged.
		if (event.isSecondaryButtonDown()) {
			return;
		}

		int mx = (int) event.getX();
		int my = (int) event.getY();

		BaseGrid grid = delegate.getGrid();
		BaseGridContent content = grid.getContent();
		AbstractGridModel model = grid.getModel();

		// Hit testing uses the pointer position as received, before the scroll offsets are added.
		CellID id = content.hitTest(mx, my);
		if (id == null) {
			return;
		}

		// Adding the scroll offsets puts the pointer in the same model pixel space as oldX2 and
		// oldY2.
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();

		int x2 = mx;
		int y2 = my;

		int left = oldLeft;
		int top = oldTop;
		int right = oldRight;
		int bottom = oldBottom;

		// The axis with the larger distance from the corner wins, and the other axis keeps its old
		// bounds. For a corner at (200, 40) and a pointer at (350, 60), 150 exceeds 20, so only
		// the columns grow to include the hit column; a tie extends the rows.
		if (Math.abs(x2 - oldX2) > Math.abs(y2 - oldY2)) {
			left = Math.min(oldLeft, id.columnIndex);
			right = Math.max(oldRight, id.columnIndex);
		} else {
			top = Math.min(oldTop, id.rowIndex);
			bottom = Math.max(oldBottom, id.rowIndex);
		}

		if (id != null) {
			AbstractGridRowModel<?> top1 = model.getRowAt(top);
			AbstractGridRowModel<?> bottom1 = model.getRowAt(bottom);
			AbstractGridColumnModel<?> left1 = model.getColumnAt(left);
			AbstractGridColumnModel<?> right1 = model.getColumnAt(right);

			// The anchor starts at the left column's left edge and the top row's top edge, and its
			// width and height are the differences between the outer edges.
			content.locateAnchor(left1.getLeft(), top1.getTop(), right1.getRight() - left1.getLeft(),
					bottom1.getBottom() - top1.getTop());

			model.getText(oldTop, oldLeft);
		}
	}
}
