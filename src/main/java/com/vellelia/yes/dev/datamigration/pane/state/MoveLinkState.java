/*
 * Drags one end of an existing link. A press decides which endpoint circle holds the cursor. Each
 * drag moves that end of the line and its circle, recomputes the arrow and highlights the object
 * under the cursor. A release, or a new press while a drag is still flagged, hit-tests the drop
 * point. It then runs MoveDMLinkCmd with the link, the hit object and the endpoint, and returns to
 * the normal state.
 */
package com.vellelia.yes.dev.datamigration.pane.state;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;
import com.vellelia.yes.dev.datamigration.pane.OperationDelegate;
import com.vellelia.yes.dev.datamigration.pane.cmd.MoveDMLinkCmd;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;

public class MoveLinkState implements IOperationState
{
	private OperationDelegate delegate = null;
	public MoveLinkState(OperationDelegate delegate) {
		this.delegate = delegate;
	}

	public static final int POSITION_START = 0;
	public static final int POSITION_END = 1;
	
	private int startX = -1;
	private int startY = -1;
	/**
	 * Stays -1 when the press hit neither circle; drags then move no endpoint, and dragDone passes
	 * -1 to the command.
	 */
	private int draggedPosition = -1;//0表示起点圆,1表示终点圆
	private boolean isDraging = false;
	@Override
	public void mouseMoved(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
	}

	@Override
	public void mousePressed(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		// If isDraging is still set, the earlier drag is finished first, using the current source
		// and press point.
		if (isDraging) {//如果仍在拖动中,先完成上次拖动
			dragDone(source, mx, my);
		}
		startX = mx;
		startY = my;
		DataMigrationLink link = (DataMigrationLink)source;
		Circle startCircle = link.getStartCircle();
		Circle endCircle = link.getEndCircle();
		// The start circle is checked first, so if both circles contain the point, the start end
		// is dragged.
		if (startCircle.contains(startX, startY)) {
			draggedPosition = POSITION_START;
		}
		else if (endCircle.contains(startX, startY)) {
			draggedPosition = POSITION_END;
		}
	}

	@Override
	public void mouseDragged(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		isDraging = true;

		DataMigrationDesignCanvas canvas = delegate.getCanvas();
		canvas.setCursor(Cursor.MOVE);
		
		DataMigrationLink link = (DataMigrationLink)source;
		Line line = link.getLine();
		if (draggedPosition == POSITION_START) {
			line.setStartX(mx);
			line.setStartY(my);	
			Circle startCircle = link.getStartCircle();
			startCircle.setCenterX(mx);
			startCircle.setCenterY(my);
		}
		else if (draggedPosition == POSITION_END) {
			line.setEndX(mx);
			line.setEndY(my);	
			Circle endCircle = link.getEndCircle();
			endCircle.setCenterX(mx);
			endCircle.setCenterY(my);
		}	
		
		// The arrow is recomputed after the endpoint moves so it follows the new line geometry.
		link.calcLayoutArrow();
		
		AbstractDataMigrationObject result = canvas.hitTest(mx, my);// 返回匹配对象
		// The old hover mark is cleared only when something new is hit; over empty space the
		// previous hover stays marked.
		if (result != null) {
			if (delegate.getHoverObject() != null) {
				delegate.getHoverObject().markHover(false);
			}
			result.markHover(true);//标色
			delegate.setHoverObject(result);
		}		
	}

	@Override
	public void mouseReleased(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		dragDone(source, mx, my);
	}

	private void dragDone(AbstractDataMigrationObject source, int mx, int my) {
		isDraging = false;
		delegate.setCurrentState(delegate.getNormalState());		
		
		DataMigrationDesignCanvas canvas = delegate.getCanvas();
		canvas.setCursor(Cursor.DEFAULT);	
		
		DataMigrationLink link = (DataMigrationLink)source;
		// The drop target is hit-tested again at the release point and may be null; it goes to the
		// command unchanged.
		AbstractDataMigrationObject tempObject = canvas.hitTest(mx, my);
		MoveDMLinkCmd cmd = new MoveDMLinkCmd(link, tempObject, draggedPosition);
		DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas.getDesignAspect(), cmd);	
				
		// Reset so the next press must pick an endpoint again.
		draggedPosition = -1;		
	}
}
