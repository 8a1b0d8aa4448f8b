/*
 * Lays out the report body with a horizontal ruler above it and a vertical ruler to its left. The
 * body is sized to its preferred size, capped at the content area, and centred horizontally. Both
 * rulers are resized to match and redrawn on every layout pass. The preferred size adds 60 in each
 * direction for the rulers.
 */
package com.vellelia.yes.dev.report.body;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.Pane;

public class ReportBodyDesignPane extends Pane {
	private DesignReportRubber topRubber = null;
	private DesignReportRubber leftRubber = null;

	private ReportBodyPane bodyPane = null;
	
	public ReportBodyDesignPane(IReportCanvasListener listener) {
		getStyleClass().setAll("report-design-pane");
		
		this.bodyPane = new ReportBodyPane(listener);
		this.getChildren().addAll(bodyPane);
		
		this.topRubber = new DesignReportRubber(0);
		this.getChildren().add(topRubber);
		
		this.leftRubber = new DesignReportRubber(1);
		this.getChildren().add(leftRubber);
	}

	public ReportBodyPane getBodyPane() {
		return this.bodyPane;
	}
	
	@Override
	public double computePrefWidth(double height) {
		return bodyPane.prefWidth(height) + 60;
	}

	public double computePrefHeight(double width) {
		return bodyPane.prefHeight(width) + 60;
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double contentWidth = (width - left - insets.getRight());
		double contentHeight = (height - top - bottom);

		Insets bodyInsets = new Insets(0, 0, 0, 0);

		double topRubberHeight = 20;
		double leftRubberWidth = 20;

		double preferred_width = bodyPane.prefWidth(contentHeight);
		double preferred_height = bodyPane.prefHeight(contentWidth);

		double final_width = Math.min(preferred_width,contentWidth);
		double final_height = Math.min(preferred_height, contentHeight);

		// Centres the body across the full pane width. For example, width 800 and final width 600
		// give newLeft 100.
		double newLeft = (width - final_width) / 2;

		topRubber.resizeRelocate(newLeft, top, final_width, topRubberHeight);
		// A Canvas is not resizable, so resizeRelocate only moves it; the explicit width and
		// height calls actually size the drawing surface.
		topRubber.setWidth(final_width);
		topRubber.setHeight(topRubberHeight);
		topRubber.draw();

		// The body's top is fixed at 30, below the 20-pixel top ruler.
		layoutInArea(bodyPane, newLeft, 30, final_width, final_height, 0, bodyInsets, HPos.LEFT,VPos.TOP);

		leftRubber.resizeRelocate(left, 30, leftRubberWidth, final_height);
		leftRubber.setWidth(leftRubberWidth);
		leftRubber.setHeight(final_height);
		leftRubber.draw();
	}
}
