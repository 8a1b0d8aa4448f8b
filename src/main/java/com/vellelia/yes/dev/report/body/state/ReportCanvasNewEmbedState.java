/*
 * Rubber-band drawing of the rectangle for a new embedded element. ReportCanvasNormalState hands
 * the press here, and mousePressed records the anchor point. Each mouseDragged rebuilds a
 * normalized rectangle from the anchor to the pointer and shows it as the canvas drag rectangle.
 * mouseReleased returns control to the normal state, hides the rectangle and reports the final
 * bounds to the canvas listener.
 */
package com.vellelia.yes.dev.report.body.state;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.ReportCanvasDelegate;

import javafx.scene.input.MouseEvent;

public class ReportCanvasNewEmbedState implements IReportState {

	private ReportCanvasDelegate delegate = null;
	/**
	 * Anchor point set by mousePressed; both stay -1 until the first press.
	 */
	private int oldMouseX = -1;
	private int oldMouseY = -1;
	
	public ReportCanvasNewEmbedState(ReportCanvasDelegate delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(MouseEvent e, Object paramObj) {
		this.oldMouseX = (int)e.getX();
		this.oldMouseY = (int)e.getY();	
	}

	@Override
	public void mouseReleased(MouseEvent e, Object paramObj) {
		// The state is switched back before anything else, so the next press is handled by the
		// normal state; the release is forwarded there as well.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(e, paramObj);
		
		DesignReportCanvas canvas = this.delegate.getCanvas();
		canvas.setDragRectVisible(false);
		canvas.draw();
		
		int currentX = (int) e.getX();
		int currentY = (int) e.getY();
		
		// Min and abs normalize a drag in any direction: a press at (50,40) and a release at
		// (20,70) give left 20, top 40, width 30, height 30.
		int left = Math.min(currentX, this.oldMouseX);
		int top = Math.min(currentY, this.oldMouseY);
		int width = Math.abs(currentX-this.oldMouseX);
		int height = Math.abs(currentY-this.oldMouseY);
		
		canvas.getListener().fireRectDraged(left, top, width, height);
	}

	@Override
	public void mouseDragged(MouseEvent e, Object paramObj) {
		int currentX = (int)e.getX();
		int currentY = (int)e.getY();
		
		int left = Math.min(currentX, this.oldMouseX);
		int top = Math.min(currentY, this.oldMouseY);
		int width = Math.abs(currentX-this.oldMouseX);
		int height = Math.abs(currentY-this.oldMouseY);
		
		DesignReportCanvas canvas = this.delegate.getCanvas();
		canvas.setDragRect(left, top, width, height);
		canvas.setDragRectVisible(true);
		canvas.draw();
	}

}
