/*
 * Mouse press, release and drag handlers, each given the event and one extra object.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import javafx.scene.input.MouseEvent;

public interface IGridState {
	void mousePressed(MouseEvent event, Object o);
	
	void mouseReleased(MouseEvent event, Object o);
	
	void mouseDragged(MouseEvent event, Object o);
}
