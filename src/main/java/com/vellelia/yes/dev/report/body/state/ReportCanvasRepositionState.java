/*
 * Moves or resizes the current report element while the mouse is dragged. mousePressed is reached
 * from ReportCanvasNormalState only after hit testing found an element; it stores the handle
 * action and takes a snapshot of the element's bounds and the press point. Each mouseDragged
 * rebuilds the bounds from that snapshot plus the total pointer offset, writes them to the
 * element, and then refreshes the tracker and the canvas. mouseReleased switches back to the
 * normal state.
 */
package com.vellelia.yes.dev.report.body.state;

import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.ReportCanvasDelegate;

import javafx.scene.input.MouseEvent;

public class ReportCanvasRepositionState implements IReportState {

	private ReportCanvasDelegate delegate = null;
	
	/**
	 * Handle code from hitTestEmbedAction; the switch in mouseDragged maps it to the edges that
	 * move.
	 */
	private int action = -1;
	
	/**
	 * Bounds at press time; every drag event starts again from these, so offsets never pile up.
	 */
	private int oldLeft = -1;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;
	
	private int oldMouseX = -1;
	private int oldMouseY = -1;
	
	private boolean dragged = false;
	
	public ReportCanvasRepositionState(ReportCanvasDelegate delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(MouseEvent e, Object paramObj) {
		// paramObj must be a boxed Integer; a null here fails on unboxing.
		this.action = (Integer)paramObj;
		
		DesignReportCanvas canvas = this.delegate.getCanvas();
		BaseReportElement element = canvas.getCurrentElement();		
		this.oldLeft = element.getLeft();
		this.oldTop = element.getTop();
		this.oldRight = element.getRight();
		this.oldBottom = element.getBottom();
		
		this.oldMouseX = (int)e.getX();
		this.oldMouseY = (int)e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e, Object paramObj) {
		this.delegate.setCurrentState(this.delegate.getNormalState());
	}

	@Override
	public void mouseDragged(MouseEvent e, Object paramObj) {
		this.dragged = true;
		
		int currentX = (int)e.getX();
		int currentY = (int)e.getY();
		
		// Offset since the press, not since the last drag event: a press at x=100 followed by
		// drags to 130 and then 125 gives movedX 30 and then 25, so left ends at oldLeft+25.
		int movedX = currentX - this.oldMouseX;
		int movedY = currentY - this.oldMouseY;
		
		int left = this.oldLeft;
		int top = this.oldTop;
		int right = this.oldRight;
		int bottom = this.oldBottom;
		
		switch (this.action) {
		case 5: // left top
			left +=  movedX;
			top += movedY;
			break;
		case 7: // right top
			right += movedX;
			top += movedY;
			break;
		case 12: // right bottom
			right += movedX;
			bottom += movedY;
			break;
		case 10: // left bottom
			left +=  movedX;
			bottom += movedY;
			break;
		case 6: // center top
			top += movedY;
			break;
		case 8: // center left
			left +=  movedX;
			break;
		case 9: // center right
			right += movedX;
			break;
		case 11: // center bottom
			bottom += movedY;
			break;
		case 13: // move the whole element
			left +=  movedX;
			right += movedX;
			top += movedY;
			bottom += movedY;
			break;
		// An unknown code leaves the snapshot bounds unchanged, and they are still written back
		// below.
		default:
			break;
		}
		
		DesignReportCanvas canvas = this.delegate.getCanvas();
		BaseReportElement element = canvas.getCurrentElement();
		
		element.setLeft(left);
		element.setTop(top);
		element.setRight(right);
		element.setBottom(bottom);
		
		// The tracker is repositioned after the bounds change, so its handles follow the element
		// before the redraw.
		canvas.repositionRectTracker();
		canvas.draw();
	}
}
