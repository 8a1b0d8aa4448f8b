/*
 * Drives a column-width drag. The press records which leaf to resize, its starting width and the
 * pointer x. Each drag sets that leaf's width in the model to the starting width plus the pointer
 * travel, never below 15, and notifies the grid. Release returns control to the normal state and
 * reports the old and new widths to the form listener. It must be entered with a chResizeContext
 * as the press context.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;

import javafx.scene.input.MouseEvent;

public class chResizeState implements IDesignState2 {
	private DesignGridColumnHeader2 columnHeader = null;
	
	public chResizeState(DesignGridColumnHeader2 columnHeader){
		this.columnHeader = columnHeader;
	}
	
	private int adjustIndex = -1;
	private int action = -1;
	private int oldWidth = -1;
	private int oldMouseX = -1;
	private int newWidth = -1;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		chResizeContext columnResizeContext = (chResizeContext) context;
		this.action = columnResizeContext.getAction();
		
		if(this.action != DesignGridColumnHeader2.Empty){
			if(this.action == DesignGridColumnHeader2.Resize_Before){
				// On a left edge the leaf to the left is resized; getMouseAction already returns
				// Empty for this case on leaf 0.
				this.adjustIndex = columnResizeContext.getIndex() - 1;
			}else{
				this.adjustIndex = columnResizeContext.getIndex();
			}
			// Only the difference from later drag positions is used, so no scroll offset is added
			// here.
			this.oldMouseX = (int) event.getX();
			
			impl_DesignGrid grid = this.columnHeader.getGrid();
			DesignGridModel2 model = grid.getModel();
			DesignGridColumn2 column = model.getLeafColumn(this.adjustIndex);
			this.oldWidth = column.getWidth();
			this.newWidth = this.oldWidth;
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		impl_DesignGrid grid = this.columnHeader.getGrid();

		// The normal state's release runs first, hiding the highlight and clearing its drag
		// tracking.
		this.columnHeader.setCurrentState(this.columnHeader.getNormalState()).mouseReleased(event, context);

		if(this.action != DesignGridColumnHeader2.Empty){
			BaseDesignComponent2 c = grid.getComponent();
			IDesignFormListener2 l = c.getSite().getListener();
			// If the mouse never moved, newWidth still equals oldWidth as set on press.
			l.fireGridColumnWidthChanged(c, this.adjustIndex, this.oldWidth, this.newWidth);
		}
		
		// action and the widths are left as they are; the next press overwrites them.
		this.adjustIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if(this.action != DesignGridColumnHeader2.Empty){
			int x = (int) event.getX();
			int delta = x - this.oldMouseX;
			
			// Example: a starting width of 80 pressed at x 200 and dragged to x 150 gives 30;
			// dragged to x 50 it gives -70, which is clamped to 15.
			this.newWidth = this.oldWidth + delta;
			if(this.newWidth < 15){
				this.newWidth = 15;
			}
			impl_DesignGrid grid = this.columnHeader.getGrid();
			DesignGridModel2 model = grid.getModel();
			// The model changes on every drag event, not only at release.
			model.setLeafColumnWidth(this.adjustIndex, this.newWidth);
			grid.fireLeafColumnWidthChanged(this.adjustIndex);
		}
	}

}
