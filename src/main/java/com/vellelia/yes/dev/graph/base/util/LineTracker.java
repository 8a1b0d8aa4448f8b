/*
 * Builds the selection overlay for a connector: small squares at the start, middle and end of the
 * line, plus a triangular arrow under the middle square. Hovering over or clicking the arrow asks
 * the enclosing graph pane handler to fill a context menu, then shows that menu at the mouse.
 * LineTrackerUtil creates this overlay and adds it to the pane.
 */
package com.vellelia.yes.dev.graph.base.util;

import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.type.EDirection;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;

final class LineTracker extends SelectTracker {
	private Rectangle startHandle = null;
	private Rectangle middleHandle = null;
	private Rectangle endHandle = null;
	
	private ContextMenu contextMenu = null;
	
	public LineTracker(Node node) {
		super(node);
		
		contextMenu = new ContextMenu();
		
		// The tracked node's user data must be a LineModel; anything else throws
		// ClassCastException here.
		LineModel lineModel = (LineModel) node.getUserData();
		double[] linePoints = lineModel.getLinePoints();
		// With fewer than four coordinates the tracker stays an empty group, with no handles and
		// no arrow.
		if (linePoints == null || linePoints.length < 4) {
			return;
		}
		
		double handleWidth = 6.0d;
		double handleHeight = 6.0d;
		
		// Start and end handles are shifted left by half their width, so each is centred
		// horizontally on its end point, with its top edge at the point's y.
		double x0 = linePoints[0] - handleWidth / 2;
		double y0 = linePoints[1];
		
		double x1 = linePoints[0];
		double y1 = linePoints[1];
		
		double x2 = linePoints[2] - handleWidth / 2;
		double y2 = linePoints[3];
		
		double x3 = linePoints[2];
		double y3 = linePoints[3];
		
		double x_mid = (x1 + x3) / 2 - handleWidth / 2;
		double y_mid = (y1 + y3) / 2;
		
		// With more than four coordinates, the middle handle and the arrow are placed at the
		// origin.
		if (linePoints.length > 4) {
			x_mid = 0;
			y_mid = 0;
		}
		
		{
			Color handleColor = ColorUtil.parseColor("02,f3,2f");
			startHandle = new Rectangle(x0, y0, handleWidth, handleHeight);
			startHandle.setFill(handleColor);
			
			middleHandle = new Rectangle(x_mid, y_mid, handleWidth, handleHeight);
			middleHandle.setFill(handleColor);
			
			endHandle = new Rectangle(x2, y2, handleWidth, handleHeight);
			endHandle.setFill(handleColor);
		}
		
		{
			EDirection direction = EDirection.Bottom;
			double offset = 8.0d;
			double size = 8.0d;
			
			// The arrow points down below the middle handle. For a handle at (50,20) the tip is at
			// (50,36) and the base runs from (42,28) to (58,28).
			double top_x = x_mid, top_y = y_mid + offset + size;
			double left_x = x_mid - size, left_y = y_mid + offset;
			double right_x = x_mid + size, right_y = y_mid + offset;
			
			Polygon arrow = new Polygon(new double[] { top_x, top_y, left_x, left_y, right_x, right_y });
			arrow.setFill(Color.valueOf("#D8E9FF"));
			// A menu that is already showing is left alone, so hovering over the arrow again does
			// not refill or reopen it.
			EventHandler<MouseEvent> eventHandler = event -> {
				if (contextMenu.isShowing() && contextMenu.getOwnerNode() == event.getTarget()) {
					return;
				}
				
				if (contextMenu.isShowing()) {
					return;
				}
				
				IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(getNode());
				if (paneHandler == null) {
					return;
				}
				
				// Bottom's ordinal, 2, is the code handed to the pane handler for filling the
				// menu.
				paneHandler.fireFillAnchorPopMenu(contextMenu, EDirection.Bottom.ordinal());
				contextMenu.show(arrow, event.getScreenX(), event.getScreenY());
			};
			
			arrow.setOnMouseEntered(eventHandler);
			arrow.setOnMouseClicked(eventHandler);
			
			super.getChildren().addAll(//
					startHandle, //
					middleHandle, //
					endHandle,
					arrow);
		}
		
	}
	
}
