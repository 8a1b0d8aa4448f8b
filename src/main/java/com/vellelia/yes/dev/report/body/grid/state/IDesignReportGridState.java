/*
 * Grid state contract that handles JavaFX mouse press, release and drag events.
 */
package com.vellelia.yes.dev.report.body.grid.state;

import javafx.scene.input.MouseEvent;

public interface IDesignReportGridState {
	void mousePressed(MouseEvent event);
	void mouseReleased(MouseEvent event);
	void mouseDragged(MouseEvent event);
}
