/*
 * Callbacks for JavaFX mouse press, release and drag events, each given the event plus an untyped
 * target object.
 */
package com.vellelia.yes.dev.report.body;

import javafx.scene.input.MouseEvent;

public interface IReportMouseListener {
	public abstract void mousePressed(MouseEvent event, Object target);

	public abstract void mouseReleased(MouseEvent event, Object target);

	public abstract void mouseDragged(MouseEvent event, Object target);
}
