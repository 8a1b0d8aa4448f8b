/*
 * Declares the same three mouse callbacks, with identical signatures, as the report mouse listener
 * interface.
 */
package com.vellelia.yes.dev.report.body;

import javafx.scene.input.MouseEvent;

public interface IReportState {
	public abstract void mousePressed(MouseEvent event, Object target);

	public abstract void mouseReleased(MouseEvent event, Object target);

	public abstract void mouseDragged(MouseEvent event, Object target);
}
