/*
 * Shows a GraphBoard inside a scroll pane, over a Canvas that paints a light grey dashed grid on a
 * white field. The canvas is added to the shared Pane first, so it lies beneath the board, and its
 * size is bound to the board's size. The grid is repainted when the canvas changes size and on
 * every layout pass.
 */
package com.vellelia.yes.dev.graph;

import com.vellelia.yes.dev.graph.base.model.GraphModel;

import javafx.beans.value.ChangeListener;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;

public class GraphPane extends ScrollPane {

	private Canvas canvas = null;
	private GraphBoard board = null;

	public GraphPane() {
		super();
		this.canvas = new Canvas();
		this.board = new GraphBoard();
		Pane pane = new Pane();
		// Binding makes the canvas follow the board, so the grid grows whenever the board grows
		// past the viewport.
		this.canvas.widthProperty().bind(this.board.widthProperty());
		this.canvas.heightProperty().bind(this.board.heightProperty());
		pane.getChildren().addAll(this.canvas, this.board);
		// redraw the grid background whenever the canvas is resized
		ChangeListener<Object> listener = (obv, o, n) -> drawBackground();
		canvas.widthProperty().addListener(listener);
		canvas.heightProperty().addListener(listener);
		this.setContent(pane);
	}

	public void setModel(GraphModel model) {
		this.board.setModel(model);
	}

	public GraphModel getModel() {
		return this.board.getModel();
	}

	public GraphBoard getGraphBoard() {
		return this.board;
	}

	@Override
	protected void layoutChildren() {
		double maxHeight = this.getHeight();
		double maxWidth = this.getWidth();
		// The board is kept at least as large as the viewport less 5 pixels on each axis, so it
		// fills the visible area even when it is empty.
		this.board.setMinSize(maxWidth - 5, maxHeight - 5);
		super.layoutChildren();
		this.drawBackground();
	}

	private void drawBackground() {
		GraphicsContext gc = this.canvas.getGraphicsContext2D();
		// The painted area is the larger of the viewport less 5 and the board size; for example,
		// an 800 wide viewport with a 1000 wide board gives 1000.
		double width = Math.max(this.getWidth() - 5, this.board.getWidth());
		double height = Math.max(this.getHeight() - 5, this.board.getHeight());
		gc.clearRect(0, 0, width, height);
		gc.setStroke(Color.rgb(220, 220, 220));
		gc.setFill(Color.WHITE);
		gc.fillRect(0, 0, width, height);

		int index = 0;
		gc.setLineWidth(1);
		gc.setLineCap(StrokeLineCap.BUTT);
		gc.setLineJoin(StrokeLineJoin.BEVEL);

		// 画竖虚线
		int columnDistance = 16;// 虚线行间距
		// Lines fall every 16 pixels, starting at 16 and staying below the edge, with the dash
		// length alternating between 1 and 2; a width of 50 gives lines at 16, 32 and 48 with
		// dashes 1, 2, 1.
		for (int x = columnDistance; x < width; x += columnDistance) {
			gc.setLineDashes(new double[] { index % 2 == 0 ? 1 : 2 });
			gc.strokeLine(x, 0, x, height);
			index++;
		}
		for (int y = columnDistance, j = 0; y < height; y += columnDistance) {
			gc.setLineDashes(new double[] { j % 2 == 0 ? 1 : 2 });
			gc.strokeLine(0, y, width, y);
			j++;
		}
	}
}
