/*
 * Handles mouse presses in the default interaction state. Each press hides any open context menu,
 * hit-tests the point, and selects the grid component. A secondary-button press also opens the
 * context menu for the cell found.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;

import javafx.scene.input.MouseEvent;

// 正常逻辑
public class igcNormalState implements IDesignState {
	
	private igcContentDelegate delegate = null;
	
	public igcNormalState(igcContentDelegate delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		// 鼠标的位置，
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		impl_DesignGridItem grid = delegate.getGrid();
		DesignGridItemContent content = grid.getContent();
		
		BaseLayoutComponent c = grid.getComponent();
		
		IDesignLayoutListener l = c.getSite().getListener();
		
		// The menu is hidden on every press, so a new right-click reopens it rather than stacking
		// a second one.
		l.hideContextMenu();
		
		// 是否在行列区域内
		CellID cellID = content.hitTest(x, y);
		
		// 选择控件
		grid.selectComponent();
		
		// Row and column stay -1 when the press misses every cell, and the context menu then
		// receives -1 for both.
		int columnIndex = -1;
		int rowIndex = -1;
		
		if (cellID != null) {
			columnIndex = cellID.getColumnIndex();
			rowIndex = cellID.getRowIndex();
		}
		if (event.isSecondaryButtonDown()) {
			// The menu is positioned at screen coordinates, not at content coordinates.
			l.fireContextMenu(c, new GridOptContext(0, rowIndex, columnIndex, null), event.getScreenX(), event.getScreenY());
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent event, Object context) {
	}
	
	@Override
	public void mouseDragged(MouseEvent event, Object context) {
	}
	
}
