/*
 * On an action event, passes a new InsertRowBelowCmdFactory to the body aspect's row-selection
 * command path, with null as the extra value.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertRowBelowHandler implements EventHandler<ActionEvent>
{
	private ReportBodyAspect bodyAspect;
	
	InsertRowBelowHandler(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void handle(ActionEvent event)
	{
		this.bodyAspect.doRowSelectionCmd(new InsertRowBelowCmdFactory(this), null);
	}
}
