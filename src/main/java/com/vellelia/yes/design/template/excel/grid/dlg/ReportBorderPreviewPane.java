/*
 * Pane that hosts one ReportBorderPreviewCanvas and forwards the six border style and colour
 * setters and getters to it. The canvas holds all the state, and this pane only sizes it. The
 * setters do not repaint, so callers call draw after changing them. Each layout pass resizes the
 * canvas to the pane size minus its insets and redraws it.
 */
package com.vellelia.yes.design.template.excel.grid.dlg;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class ReportBorderPreviewPane extends Pane {
	private ReportBorderPreviewCanvas canvas=null;
	
	public ReportBorderPreviewPane() {
		this.canvas=new ReportBorderPreviewCanvas();
		this.getChildren().add(this.canvas);
	}

	public void setHasTop(int style,Color color) {
		this.canvas.setHasTop(style, color);
	}
	
	public Color getTopColor() {
		return this.canvas.getTopColor();
	}
	
	public int getTopStyle() {
		return this.canvas.getTopStyle();
	}
	
	public void setHasVCenter(int style,Color color) {
		this.canvas.setHasVCenter(style, color);
	}
	
	public Color getVCenterColor() {
		return this.canvas.getVCenterColor();
	}
	
	public int getVCenterStyle() {
		return this.canvas.getVCenterStyle();
	}
	
	public void setHasBottom(int style,Color color) {
		this.canvas.setHasBottom(style, color);
	}
	
	public Color getBottomColor() {
		return this.canvas.getBottomColor();
	}
	
	public int getBottomStyle() {
		return this.canvas.getBottomStyle();
	}
	
	
	public void setHasLeft(int style,Color color) {
		this.canvas.setHasLeft(style, color);
	}
	
	public Color getLeftColor() {
		return this.canvas.getLeftColor();
	}
	
	public int getLeftStyle() {
		return this.canvas.getLeftStyle();
	}
	
	
	public void setHasCenter(int style,Color color) {
		this.canvas.setHasCenter(style, color);
	}
	
	public Color getCenterColor() {
		return this.canvas.getCenterColor();
	}
	
	public int getCenterStyle() {
		return this.canvas.getCenterStyle();
	}

	public void setHasRight(int style,Color color) {
		this.canvas.setHasRight(style, color);
	}
	
	public Color getRightColor() {
		return this.canvas.getRightColor();
	}
	
	public int getRightStyle() {
		return this.canvas.getRightStyle();
	}

	public void draw() {
		this.canvas.draw();
	}
	
	/**
	 * Example: a 200 by 100 pane with 10 pixels of padding on every side gets a 180 by 80 canvas
	 * placed at the pane origin.
	 */
	@Override
	protected void layoutChildren() {
		Insets paddings = this.getInsets();
		double w = this.getWidth();
		double h = this.getHeight();

        final double padding_top = paddings.getTop();
        final double padding_left = paddings.getLeft();
        final double padding_bottom = paddings.getBottom();
        final double padding_right = paddings.getRight();

        final double w_ = w - padding_left - padding_right;
        final double h_ = h - padding_top - padding_bottom;
        
        this.canvas.relocate(0, 0);
    	this.canvas.resize(w_, h_);
    	// Canvas is not resizable, so its width and height are set directly; resize alone would
    	// leave its size unchanged.
    	this.canvas.setWidth(w_);
    	this.canvas.setHeight(h_);
        // Redraws because draw reads the current width and height, so the marks and lines follow
        // the new size.
        this.canvas.draw();
	}

}
