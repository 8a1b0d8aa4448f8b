/*
 * Idle state of the canvas that decides what a mouse press starts. A non-zero element type from
 * the listener hands the press to the new-embed state. A hit on an existing element selects it and
 * hands the press, with the hit action, to the reposition state. A press on empty space ends
 * editing and, with the secondary button, asks for the report context menu; release and drag do
 * nothing here.
 */
package com.vellelia.yes.dev.report.body.state;

import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.ReportCanvasDelegate;

import javafx.scene.input.MouseEvent;

public class ReportCanvasNormalState implements IReportState {

	private ReportCanvasDelegate delegate = null;
	
	public ReportCanvasNormalState(ReportCanvasDelegate delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(MouseEvent e, Object paramObj) {
		int elementType = this.delegate.getCanvas().getListener().fireGetElementType();
		// any element type other than 0 means a new embed is being drawn
		if (elementType != 0) {
			// The press is forwarded with a null parameter because the new-embed state reads only
			// the event coordinates.
			this.delegate.setCurrentState(this.delegate.getNewEmbedState()).mousePressed(e, null);
		}
		else {
			int currentX = (int) e.getX();
			int currentY = (int) e.getY();
			
			DesignReportCanvas canvas = this.delegate.getCanvas();
			BaseReportElement element = canvas.hitTestEmbed(currentX ,currentY);
			boolean changed = canvas.setCurrentElement(element);
			if (changed == true) { //改变成功就重画
				canvas.draw();
			}
			if (element != null) {
				// The action code from hit testing tells the reposition state which handle or the
				// element body was grabbed; it is boxed to Integer here and cast back there.
				int action = canvas.hitTestEmbedAction(currentX ,currentY);
				this.delegate.setCurrentState(this.delegate.getRepositionState()).mousePressed(e, action);
			}
			else {
				canvas.endEdit();
				if (e.isSecondaryButtonDown()) {
					double x = e.getScreenX();
					double y = e.getScreenY();
					// Screen coordinates are passed to the context menu callback, not the
					// canvas-local ones used for hit testing.
					canvas.getListener().fireReportContextMenu((int)x, (int)y);
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object paramObj) {

	}

	@Override
	public void mouseDragged(MouseEvent e, Object paramObj) {

	}

}
