package com.vellelia.yes.dev.exceltemplate;

import javafx.scene.input.MouseEvent;

/**
 * A part of the excel template design surface that has taken the mouse (see
 * ExcelTemplateMouseListener.setCapture) and gets its presses, drags and releases until it lets
 * go.
 */
public interface IExcelTemplateMouseListener {
	/**
	 * An implementer must handle all three calls. Each call gets the event and the object it
	 * concerns.
	 */
	public abstract void mousePressed(MouseEvent event, Object target);

	public abstract void mouseReleased(MouseEvent event, Object target);

	public abstract void mouseDragged(MouseEvent event, Object target);
}
