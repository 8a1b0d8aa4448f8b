/*
 * Contract for the canvas's mouse-driven operation states: each callback gets the raw event,
 * integer canvas coordinates and the data-migration object under the cursor.
 */
package com.vellelia.yes.dev.datamigration.pane.state;

import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;

import javafx.scene.input.MouseEvent;

public interface IOperationState
{
	//鼠标移动
	public void mouseMoved(MouseEvent event, int mx, int my, AbstractDataMigrationObject source);	
	//鼠标按下
	public void mousePressed(MouseEvent event, int mx, int my, AbstractDataMigrationObject source);
	//鼠标拖动
	public void mouseDragged(MouseEvent event, int mx, int my, AbstractDataMigrationObject source);
	//鼠标放开
	public void mouseReleased(MouseEvent event, int mx, int my, AbstractDataMigrationObject source);
}
