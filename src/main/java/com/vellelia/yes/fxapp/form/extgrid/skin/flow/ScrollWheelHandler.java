/*
 * Turns mouse-wheel events into fixed 15-unit steps on the flow's vertical scroll bar, clamped to
 * the bar's range, then copies the bar's value into the grid's vertical scroll position. Without a
 * vertical bar the event is ignored.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;

import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

final class ScrollWheelHandler implements EventHandler<ScrollEvent> {

	private ExtGrid	grid = null;
	private GridContentFlow flow = null;
	
	ScrollWheelHandler(GridContentFlow _flow, ExtGrid _grid) {
		flow = _flow;
		grid = _grid;
	}

	@Override
	public final void handle(ScrollEvent event) {

		ScrollEvent se = event;
        if(flow.hasVbar) {
            double pos;
            // Only the sign of deltaY matters: a positive delta moves up 15, a zero or negative
            // one moves down 15. For example, value 10 moving up clamps to 0.
            if(se.getDeltaY() > 0.0D) {
                pos = flow.vbar.getValue() - 15.0D;
                if(pos < 0.0D) {
                    pos = 0.0D;
                }
            } else {
                pos = flow.vbar.getValue() + 15.0D;
                if(pos > flow.vbar.getMax()) {
                    pos = flow.vbar.getMax();
                }
            }
            flow.vbar.setValue(pos);
            grid.setYScrollPos((int)flow.vbar.getValue());
        }
	}
}
