/*
 * On an action event, passes a new InsertColumnCmdFactory to the body aspect's column-selection
 * command path, with null as the extra value.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertColumnAfterHandler implements EventHandler<ActionEvent>
{
	private ReportBodyAspect bodyAspect;
	
	InsertColumnAfterHandler(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void handle(ActionEvent event)
	{
		this.bodyAspect.doColumnSelectionCmd(new InsertColumnCmdFactory(this), null);
	}
}
