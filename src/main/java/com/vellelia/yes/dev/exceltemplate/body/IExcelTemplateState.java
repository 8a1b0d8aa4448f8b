/*
 * A mouse-handling contract whose press, release and drag hooks each receive the JavaFX event and
 * an untyped hit result.
 */
package com.vellelia.yes.dev.exceltemplate.body;

import javafx.scene.input.MouseEvent;

public interface IExcelTemplateState {
	public void mousePressed(MouseEvent event, Object hitResult);
	public void mouseReleased(MouseEvent event, Object hitResult);
	public void mouseDragged(MouseEvent event, Object hitResult);
}
