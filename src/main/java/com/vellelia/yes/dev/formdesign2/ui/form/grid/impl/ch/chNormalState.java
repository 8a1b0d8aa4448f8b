/*
 * The header's idle state. A press on a leaf edge hands the same event to the resize state. A
 * press elsewhere on a leaf selects the column under the pointer and remembers that leaf's
 * top-level column. A press outside every leaf selects the grid component. While a column press is
 * held, drags track and highlight the top-level column under the pointer; on release, a different
 * target is reported to the form listener as a column drag-drop.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;

import javafx.scene.input.MouseEvent;

public class chNormalState implements IDesignState2 {
	private DesignGridColumnHeader2 columnHeader = null;
	
	public chNormalState(DesignGridColumnHeader2 columnHeader){
		this.columnHeader = columnHeader;
	}
	
	private int pressedIndex = -1;
	private int pressedTopIndex = -1;
	/**
	 * Reused out-parameter that receives the top-level index from hitTestColumn.
	 */
	private RefObject<Integer> refIndex = new RefObject<Integer>(-1);
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		final impl_DesignGrid grid = this.columnHeader.getGrid();
		
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int index = this.columnHeader.hitTestLeaf(x);
		int topIndex = -1;
		DesignGridColumn2 column = null;
		
		if(index != -1){
			int action = this.columnHeader.getMouseAction(x, y, index);
			if(action == DesignGridColumnHeader2.Empty){
				DesignGridColumnHeader2 columnHeader = grid.getColumnHeader();
				column = columnHeader.hitTestColumn(x, y, this.refIndex);
				topIndex = this.refIndex.getValue();
				// fireEvent and clearOther are both true, so content and row-header selections are
				// cleared.
				columnHeader.select(topIndex, column, true, true);
				
				this.pressedIndex = index;
				// The index is already known not to be -1 here, so this test always passes.
				if(index != -1){
					DesignGridModel2 model = grid.getModel();
					DesignGridColumn2 leafColumn = model.getLeafColumn(index);
					DesignGridColumn2 topColumn = leafColumn.getTopParent();
					this.pressedTopIndex = model.columnIndexOf(topColumn);
				}
			}else if(action == DesignGridColumnHeader2.Resize || action == DesignGridColumnHeader2.Resize_Before){
				chResizeContext resizeContext = new chResizeContext(index, action);
				// setCurrentState returns the new state, so this same press is passed on to the
				// resize state, with a context naming the leaf and the edge.
				this.columnHeader.setCurrentState(this.columnHeader.getResizeState()).mousePressed(event, resizeContext);
			}
		}else{
			grid.selectComponent();
		}
		
		// Runs after every branch. After a resize press or a miss, topIndex stays -1 and column
		// stays null in the menu context.
		if(event.isSecondaryButtonDown()){
			BaseDesignComponent2 c = grid.getComponent();
			IDesignFormListener2 l = c.getSite().getListener();
			GridOptContext optCtx = new GridOptContext(2, -1, topIndex, column);
			l.fireContextMenu(c, optCtx, event.getScreenX(), event.getScreenY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// Copies are taken before the reset so the drop check uses this press's values. Example:
		// pressed on top column 1 and released over 3 fires a drag-drop from 1 to 3. Releasing
		// over the same column, or off every leaf, fires nothing.
		final int oldPressedTopIndex = this.pressedTopIndex;
		final int oldTargetTopIndex = this.targetTopIndex;
		
		this.columnHeader.hideHighlightArea();
		
		this.pressedIndex = -1;
		this.pressedTopIndex = -1;
		this.targetTopIndex = -1;
		
		if(oldPressedTopIndex != -1 && oldTargetTopIndex != -1 && oldPressedTopIndex != oldTargetTopIndex){
			impl_DesignGrid grid = this.columnHeader.getGrid();
			BaseDesignComponent2 c = grid.getComponent();
			IDesignFormListener2 l = c.getSite().getListener();
			l.fireGridColumnDragDrop(c, oldPressedTopIndex, oldTargetTopIndex);
		}
	}

	private int targetTopIndex = -1;
	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Only presses that selected a column set pressedIndex, so drags after a resize press or a
		// miss do nothing here.
		if(this.pressedIndex != -1){
			final int x = (int) event.getX();
			final int index = this.columnHeader.hitTestLeaf(x);
			if(index != -1){
				impl_DesignGrid grid = this.columnHeader.getGrid();
				DesignGridModel2 model = grid.getModel();
				DesignGridColumn2 leafColumn = model.getLeafColumn(index);
				DesignGridColumn2 topColumn = leafColumn.getTopParent();
				this.targetTopIndex = model.columnIndexOf(topColumn);
			}else{
				this.targetTopIndex = -1;
			}
			
			this.columnHeader.showHighlightArea(this.targetTopIndex);
		}
	}

}
