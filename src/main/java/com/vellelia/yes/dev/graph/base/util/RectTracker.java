/*
 * Builds the selection overlay for a node: an outline slightly larger than the node, eight square
 * handles at its corners and edge midpoints, and four arrow triangles outside its sides. Hovering
 * over or clicking an arrow asks the pane handler to fill one shared context menu and shows it at
 * the mouse. Positions are read once from the node's bounds in its parent, so they stay fixed
 * until RectTrackerUtil installs a new tracker.
 */
package com.vellelia.yes.dev.graph.base.util;

import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;
import com.vellelia.yes.dev.graph.base.type.EDirection;

import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;

final class RectTracker extends SelectTracker {
	private Rectangle topLeftHandle = null;
	private Rectangle topMiddleHandle = null;
	private Rectangle topRightHandle = null;
	
	private Rectangle rightMiddleHandle = null;
	
	private Rectangle bottomRightHandle = null;
	private Rectangle bottomMiddleHandle = null;
	private Rectangle bottomLeftHandle = null;
	
	private Rectangle leftMiddleHandle = null;
	
	private ContextMenu contextMenu = null;
	
	public RectTracker(Node node) {
		super(node);
		
		contextMenu = new ContextMenu();
		
		// The bounds are in the node's parent coordinate space and are copied into the shapes, not
		// bound to them.
		Bounds bounds = node.getBoundsInParent();
		
		double offset = 3.0d;
		
		// Example: bounds (10,20)-(110,70) give an outline at (7,17) of size 106×56, with x2=113,
		// y2=73, middle_x=60, middle_y=45.
		double x1 = bounds.getMinX() - offset;
		double y1 = bounds.getMinY() - offset;
		
		double x2 = bounds.getMaxX() + offset;
		double y2 = bounds.getMaxY() + offset;
		
		Rectangle rect = new Rectangle(x1, y1, bounds.getWidth() + offset * 2, bounds.getHeight() + offset * 2);
		rect.setFill(null);
		rect.setStroke(ColorUtil.parseColor("00, f0,ff"));
		
		double handleWidth = 6.0d;
		double handleHeight = 6.0d;
		
		double middle_x = (x1 + x2) / 2;
		double middle_y = (y1 + y2) / 2;
		
		Color handleColor = ColorUtil.parseColor("02,f3,2f");
		
		// Each handle's top-left corner sits on its anchor point, so the handle extends 6 units
		// right and down from it.
		topLeftHandle = new Rectangle(x1, y1, handleWidth, handleHeight);
		topLeftHandle.setFill(handleColor);
		
		topMiddleHandle = new Rectangle(middle_x, y1, handleWidth, handleHeight);
		topMiddleHandle.setFill(handleColor);
		
		topRightHandle = new Rectangle(x2, y1, handleWidth, handleHeight);
		topRightHandle.setFill(handleColor);
		
		rightMiddleHandle = new Rectangle(x2, middle_y, handleWidth, handleHeight);
		rightMiddleHandle.setFill(handleColor);
		
		bottomRightHandle = new Rectangle(x2, y2, handleWidth, handleHeight);
		bottomRightHandle.setFill(handleColor);
		
		bottomMiddleHandle = new Rectangle(middle_x, y2, handleWidth, handleHeight);
		bottomMiddleHandle.setFill(handleColor);
		
		bottomLeftHandle = new Rectangle(x1, y2, handleWidth, handleHeight);
		bottomLeftHandle.setFill(handleColor);
		
		leftMiddleHandle = new Rectangle(x1, middle_y, handleWidth, handleHeight);
		leftMiddleHandle.setFill(handleColor);
		
		Polygon top, right, bottom, left;
		// 1. 上
		{
			EDirection direction = EDirection.Top;
			// Each arrow's base is 8 units outside the outline and its tip 16 units out. With the
			// numbers above, the top arrow has its tip at (60,1) and its base from (52,9) to
			// (68,9).
			top = createArrowPolygon(middle_x, y1 - 8.0d - 8.0d, middle_x - 8.0d, y1 - 8.0d, middle_x + 8.0d, y1 - 8.0d);
		}
		
		// 4. 右
		{
			EDirection direction = EDirection.Right;
			right = createArrowPolygon(x2 + 8.0d + 8.0d, middle_y, x2 + 8.0d, middle_y - 8.0d, x2 + 8.0d, middle_y + 8.0d);
		}
		
		// 3. 下
		{
			EDirection direction = EDirection.Bottom;
			bottom = createArrowPolygon(middle_x, y2 + 8.0d + 8.0d, middle_x - 8d, y2 + 8.0d, middle_x + 8d, y2 + 8.0d);
		}
		
		// 2. 左
		{
			EDirection direction = EDirection.Left;
			left = createArrowPolygon(x1 - 8.0d - 8.0d, middle_y, x1 - 8.0d, middle_y - 8.0d, x1 - 8.0d, middle_y + 8.0d);
		}
		
		// Children are drawn in this order, so the arrows are on top of the handles and the
		// outline.
		super.getChildren().addAll(//
				rect, //
				topLeftHandle, //
				topMiddleHandle, //
				topRightHandle, //
				rightMiddleHandle, //
				bottomRightHandle, //
				bottomMiddleHandle, //
				bottomLeftHandle, //
				leftMiddleHandle, //
				top, left, bottom, right
		);
	}
	
	private Polygon createArrowPolygon(double x1, double y1,//
			double x2, double y2,//
			double x3, double y3) {
		Polygon polygon = new Polygon(new double[] { x1, y1, x2, y2, x3, y3 });
		polygon.setFill(Color.valueOf("#D8E9FF"));
		
		// A menu that is already showing is left alone, so moving between arrows does not refill
		// or reopen it.
		EventHandler<MouseEvent> eventHandler = event -> {
			if (contextMenu.isShowing() && contextMenu.getOwnerNode() == event.getTarget()) {
				return;
			}
			
			if (contextMenu.isShowing()) {
				return;
			}
			
			// The lookup starts from the tracked node, not from this group.
			IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(getNode());
			if (paneHandler == null) {
				return;
			}
			
			// Every arrow passes the same code, 1, to the pane handler when the menu is filled.
			paneHandler.fireFillAnchorPopMenu(contextMenu, 1);
			contextMenu.show(polygon, event.getScreenX(), event.getScreenY());
		};
		
		polygon.setOnMouseEntered(eventHandler);
		polygon.setOnMouseClicked(eventHandler);
		
		return polygon;
	}

}
