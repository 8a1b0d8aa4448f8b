/*
 * A report element whose three mouse handlers and draw method all have empty bodies, so it ignores
 * presses, releases and drags and paints nothing on the canvas.
 */
package com.vellelia.yes.dev.report.body.embed;

import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.ReportDrawParameter;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;

public class DesignReportChart extends BaseReportElement {
	
	@Override
	public void mousePressed(MouseEvent e, Object cnt) {
	}

	@Override
	public void mouseReleased(MouseEvent e, Object cnt) {
	}

	@Override
	public void mouseDragged(MouseEvent e, Object cnt) {
	}

	@Override
	public void draw(GraphicsContext g, ReportDrawParameter drp) {
	}

}
