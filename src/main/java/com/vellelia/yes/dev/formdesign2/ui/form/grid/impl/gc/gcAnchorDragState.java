/*
 * Lets the user drag the selection anchor to preview a larger cell selection that grows along one
 * axis at a time. mousePressed records the selection's cell bounds and their pixel edges.
 * mouseDragged combines those bounds with the cell under the mouse and moves the content's anchor
 * rectangle to match. mouseReleased hands control back to the normal state and hides the anchor.
 * mousePressed must run before any drag, because the recorded fields start at -1.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;

import javafx.scene.input.MouseEvent;

public class gcAnchorDragState implements IDesignState2 {
	
	private gcContentDelegate delegate = null;
	
	/**
	 * These are the cell-index bounds of the selection, captured on press. Every drag starts from
	 * them, so the preview never becomes smaller than the original selection.
	 */
	private int oldLeft = -1;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;
	
	/**
	 * These are the pixel edges of the pressed selection in grid coordinates, which do not depend
	 * on scrolling. Only the bottom-right corner (oldX2, oldY2) is read while dragging.
	 */
	private int oldX1 = -1;
	private int oldY1 = -1;
	private int oldX2 = -1;
	private int oldY2 = -1;
	
	public gcAnchorDragState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}
	
	public void mousePressed(MouseEvent event, Object param) {
		impl_DesignGrid grid = this.delegate.getGrid();
		DesignGridSelectionModel2 selection = grid.getSelectionModel();
		this.oldLeft = selection.getLeft();
		this.oldTop = selection.getTop();
		this.oldRight = selection.getRight();
		this.oldBottom = selection.getBottom();
		
		DesignGridModel2 model = grid.getModel();
		DesignGridRow2 rowTop = model.getRow(this.oldTop);
		DesignGridRow2 rowBottom = model.getRow(this.oldBottom);
		DesignGridColumn2 left = model.getLeafColumn(this.oldLeft);
		DesignGridColumn2 right = model.getLeafColumn(this.oldRight);
		
		this.oldX1 = left.getLeft();
		this.oldY1 = rowTop.getTop();
		this.oldX2 = right.getRight();
		this.oldY2 = rowBottom.getBottom();
	}
	
	public void mouseReleased(MouseEvent event, Object param) {
		// The release is forwarded to the normal state before the anchor is hidden. The selection
		// model itself is not changed here.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, param);
		impl_DesignGrid grid = this.delegate.getGrid();
		DesignGridContent2 content = grid.getContent();
		content.hideAnchor();
	}
	
	public void mouseDragged(MouseEvent event, Object param) {
		if (event.isSecondaryButtonDown()) {
			return ;
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		impl_DesignGrid grid = this.delegate.getGrid();
		DesignGridContent2 content = grid.getContent();
		DesignGridModel2 model = grid.getModel();
		CellID mouseCell = content.hitTest(x, y);
		if (mouseCell == null) {
			return ;
		}
		
		// hitTest works in view coordinates, but the stored corner is in grid coordinates, so the
		// scroll offsets are added before the two are compared.
		int absX = x + grid.getXScrollPos();
		int absY = y + grid.getYScrollPos();
		
		int newLeft = this.oldLeft;
		int newTop = this.oldTop;
		int newRight = this.oldRight;
		int newBottom = this.oldBottom;

		// extend the selection along the axis where the mouse is farther from the anchor corner
		if (Math.abs(absX - this.oldX2) > Math.abs(absY - this.oldY2)) {
			newLeft = Math.min(this.oldLeft, mouseCell.columnIndex);
			newRight = Math.max(this.oldRight, mouseCell.columnIndex);
		}
		else {
			newTop = Math.min(this.oldTop, mouseCell.rowIndex);
			newBottom = Math.max(this.oldBottom, mouseCell.rowIndex);
		}
		
		if (mouseCell == null) {
			return ;
		}
		
		DesignGridRow2 rowTop = model.getRow(newTop);
		DesignGridRow2 rowBottom = model.getRow(newBottom);
		DesignGridColumn2 left = model.getLeafColumn(newLeft);
		DesignGridColumn2 right = model.getLeafColumn(newRight);
		
		// Width and height run between the outer edges of the chosen leaf columns and rows.
		int w = right.getRight() - left.getLeft();
		int h = rowBottom.getBottom() - rowTop.getTop();
		content.locateAnchor(left.getLeft(), rowTop.getTop(), w, h);
	}
}
