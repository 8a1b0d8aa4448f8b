/*
 * Paints a dashed grid on a single canvas child of a pane sized from a paper's width and height,
 * over a light grey background. The constructor copies the size from the paper, adds the canvas,
 * makes the pane focusable, and then sets the preferred size and background. Every layout pass
 * redraws the grid at that stored size, so setMetaObject replaces the paper but leaves the grid at
 * the size read in the constructor.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class FCBoard extends Pane {
	private final static Background DEFAULT_BACKGROUND = new Background(new BackgroundFill(Color.web("#ddd"), null, null));

	private int width = 0;
	private int height = 0;

	private Canvas canvas = new Canvas();

	private IDrawBoard drawBoard = null;

	private MetaFCPaper metaPaper = null;

	public FCBoard(MetaFCPaper metaPaper, IDrawBoard drawBoard) {
		this.metaPaper = metaPaper;
		this.width = metaPaper.getWidth();
		this.height = metaPaper.getHeight();
		this.drawBoard = drawBoard;
		this.canvas.autosize();
		this.getChildren().addAll(this.canvas);
		this.setFocusTraversable(true);
		this._init();
	}

	private void _init() {
		// size and background
		setPrefSize(width, height);
		setBackground(DEFAULT_BACKGROUND);

		setOnMousePressed(event -> {
		});
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// redraw
		reDrawBack(this.width, this.height);
	}

	// draws the dashed 15px grid
	private void reDrawBack(int w, int h) {
		// The canvas is resized to the stored size on each pass rather than to the pane's current
		// size.
		this.canvas.setWidth(w);
		this.canvas.setHeight(h);
		GraphicsContext gc = this.canvas.getGraphicsContext2D();
		// Canvas pixels persist between passes, so without clearing, each layout would stroke the
		// grid again over the old one.
		gc.clearRect(0, 0, w, h);
		Color strokeColor = Color.web("#969696");
		gc.setStroke(strokeColor);
		gc.setLineDashes(2, 2);
		// Lines start at 0 and step 15; for h = 100, count is 6, so horizontal lines are drawn at
		// y = 0 through 75 and none at 90.
		int count = h / 15;
		for (int i = 0; i < count; i++) {
			gc.strokeLine(0, 15 * i, w, 15 * i);
		}
		count = w / 15;
		for (int i = 0; i < count; i++) {
			gc.strokeLine(15 * i, 0, 15 * i, h);
		}
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaPaper;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaPaper = (MetaFCPaper) metaObject;
	}
}
