/*
 * Copies an observed value, truncated to int, into the grid's horizontal scroll position, and
 * notifies the skin listener only while the flow's fireEvent flag is set.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class XScrollListener implements ChangeListener<Number> {
	
	private ExtGrid grid	= null;
	private IExtGridSkinlListener listener = null;
	private GridContentFlow flow = null;

	XScrollListener(GridContentFlow _flow, ExtGrid _grid, IExtGridSkinlListener _listener) {
		flow = _flow;
		grid = _grid;
		listener = _listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {

		Number n = newValue;
		grid.setXScrollPos(n.intValue());
		// With fireEvent off, the grid position still updates; only the notification is
		// suppressed.
		if(flow.fireEvent){
			listener.fireXScrollPosChanged();
		}
	}
}
