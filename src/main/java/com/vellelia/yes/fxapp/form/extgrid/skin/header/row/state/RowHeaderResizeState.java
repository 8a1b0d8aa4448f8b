/*
 * Drag state that resizes one row of the grid model. The press records the row to adjust, the
 * starting pointer y and that row's height; each drag sets the height to the old height plus the
 * pointer's travel and notifies the flow. A release returns to the normal state.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state;

import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderFlow;

import javafx.scene.input.MouseEvent;

public class RowHeaderResizeState implements IGridState {

	private RowHeaderFlow flow = null;

	private int adjustIndex = -1;
	
	private int action = -1;
	
	private int oldHeight = -1;
	
	private int oldMouseY = -1;
	
	public RowHeaderResizeState(RowHeaderFlow flow) {
		this.flow = flow;
	}

	@Override
	public void mousePressed(MouseEvent evt, Object context) {
		final RowResizeContext _cxt = (RowResizeContext) context;
		action = _cxt.getAction();
		// action 1 adjusts the row above the hit row
		if (action == 1) {
			// A hit on the first row keeps index 0 rather than going to -1.
			adjustIndex = (_cxt.getIndex() > 0) ? _cxt.getIndex() - 1 : 0;
		} else {
			adjustIndex = _cxt.getIndex();
		}
		oldMouseY = (int) evt.getY();
		oldHeight = flow.getGrid().getModel().getRow(adjustIndex).getHeight();
	}

	@Override
	public void mouseReleased(MouseEvent evt, Object context) {
		flow.setCurrentState(flow.getNormalState()).mouseReleased(evt, context);
	}

	@Override
	public void mouseDragged(MouseEvent evt, Object context) {

		int dy = (int) evt.getY() - oldMouseY;
		int _h = oldHeight + dy;
		
		// Example: old height 20 dragged up by 25 gives -5, which becomes 4.
		if (_h < 0) {
			_h = 4;
		}
		
		flow.getGrid().getModel().setRowHeight(adjustIndex, _h);
		flow.doRowHeightChanged(adjustIndex);
	}

}
