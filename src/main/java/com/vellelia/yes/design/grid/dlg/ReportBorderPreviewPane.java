/*
 * Wraps the border preview canvas in a layout pane so the canvas follows the pane's size. Every
 * border getter and setter forwards to the canvas unchanged, and the setters don't repaint on
 * their own. Each layout pass sizes the canvas to the pane less its insets and redraws it.
 */
package com.vellelia.yes.design.grid.dlg;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class ReportBorderPreviewPane extends Pane {

	/**
	 * Created once in the constructor; all border state lives in it.
	 */
	private ReportBorderPreviewCanvas canvas = null;
	
	public ReportBorderPreviewPane() {
		this.canvas = new ReportBorderPreviewCanvas();
		this.getChildren().add(this.canvas);
	}

	public void setHasTop(int style, Color color) {
		this.canvas.setHasTop(style, color);
	}
	
	public Color getTopColor() {
		return this.canvas.getTopColor();
	}

	public int getTopStyle() {
		return this.canvas.getTopStyle();
	}	

	public void setHasVCenter(int style, Color color) {
		this.canvas.setHasVCenter(style, color);
	}
	
	public Color getVCenterColor() {
		return this.canvas.getVCenterColor();
	}

	public int getVCenterStyle() {
		return this.canvas.getVCenterStyle();
	}
	
	public void setHasBottom(int style, Color color) {
		this.canvas.setHasBottom(style, color);
	}

	public Color getBottomColor() {
		return this.canvas.getBottomColor();
	}

	public int getBottomStyle() {
		return this.canvas.getBottomStyle();
	}

	public void setHasLeft(int style, Color color) {
		this.canvas.setHasLeft(style, color);
	}

	public Color getLeftColor() {
		return this.canvas.getLeftColor();
	}

	public int getLeftStyle() {
		return this.canvas.getLeftStyle();
	}

	public void setHasCenter(int style, Color color) {
		this.canvas.setHasCenter(style, color);
	}

	public Color getCenterColor() {
		return this.canvas.getCenterColor();
	}

	public int getCenterStyle() {
		return this.canvas.getCenterStyle();
	}
	
	public void setHasRight(int style, Color color) {
		this.canvas.setHasRight(style, color);
	}

	public Color getRightColor() {
		return this.canvas.getRightColor();
	}

	public int getRightStyle() {
		return this.canvas.getRightStyle();
	}
	
	/**
	 * Repaints at the current size; use after setters when no layout pass is pending.
	 */
	public void draw() {
		this.canvas.draw();
	}
	
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
        double w = getWidth();
        double h = getHeight();
        double top = insets.getTop();
        double left = insets.getLeft();
        double bottom = insets.getBottom();
        double right = insets.getRight();
        double insideW = w - left - right;
        double insideH = h - top - bottom;
        
		// A Canvas is not a resizable node, so setWidth and setHeight are what change its drawing
		// surface before the redraw; a 120 by 90 pane with 5-pixel insets gives a 110 by 80
		// canvas.
		canvas.relocate(0, 0);
		canvas.resize(insideW, insideH);
		canvas.setWidth(insideW);
		canvas.setHeight(insideH);
		canvas.draw();
	}
}
