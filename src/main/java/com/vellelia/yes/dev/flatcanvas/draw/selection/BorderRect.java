/*
 * A small square handle drawn around a selected view. Pressing it puts the board into resize mode
 * for the handle's direction, and hovering over it shows a resize cursor that matches that
 * direction.
 */
package com.vellelia.yes.dev.flatcanvas.draw.selection;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class BorderRect extends Rectangle {

	private Direction direction = Direction.left;
	/**
	 * Center of the handle in board coordinates; init offsets the square from this point.
	 */
	private double x = 0;
	private double y = 0;

	private AbstractGraphView view = null;
	private IDrawBoard board = null;

	public BorderRect(IDrawBoard board, AbstractGraphView view, double x, double y) {
		this.board = board;
		this.view = view;
		this.x = x;
		this.y = y;
		init();
	}

	private void init() {
		this.setFill(Color.WHITE);
		// Shifting by half of the 5-unit side centers the square on (x, y): a handle at (60, 45)
		// covers 57.5 to 62.5 horizontally.
		this.setX(x - 2.5);
		this.setY(y - 2.5);
		this.setWidth(5);
		this.setHeight(5);

		// 事件处理
		eventHandler();
	}

	private void eventHandler() {
		this.setOnMousePressed((MouseEvent event) -> {
			// The direction is read when the press happens, so the value given by setDirection
			// after construction decides the resize mode.
			board.getOptDelegate().switchResizeState(direction);
		});

		this.setOnMouseReleased((MouseEvent event) -> {

		});

		this.setOnMouseMoved((MouseEvent event) -> {
			// Opposite corners share a cursor, and so do opposite edges; a direction outside these
			// eight cases leaves the cursor unchanged.
			switch (direction) {
			case leftTop:
			case rightBottom:
				setCursor(Cursor.NW_RESIZE);
				break;
			case top:
			case bottom:
				setCursor(Cursor.S_RESIZE);
				break;
			case rightTop:
			case leftBottom:
				setCursor(Cursor.SW_RESIZE);
				break;
			case left:
			case right:
				setCursor(Cursor.E_RESIZE);
				break;
			}
			// Consuming the move event keeps handlers higher up the scene graph from also reacting
			// to it.
			event.consume();
		});
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public Direction getDirection() {
		return direction;
	}
}
