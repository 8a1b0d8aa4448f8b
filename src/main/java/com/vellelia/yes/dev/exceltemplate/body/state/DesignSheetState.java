/*
 * It has the same three mouse hooks as IExcelTemplateState, but as a separate type, so one cannot
 * stand in for the other.
 */
package com.vellelia.yes.dev.exceltemplate.body.state;

import javafx.scene.input.MouseEvent;

public interface DesignSheetState {
	public void mousePressed(MouseEvent event, Object hitResult);
	public void mouseReleased(MouseEvent event, Object hitResult);
	public void mouseDragged(MouseEvent event, Object hitResult);
}
