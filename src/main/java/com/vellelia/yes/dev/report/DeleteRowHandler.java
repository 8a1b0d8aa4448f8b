/*
 * On an action event, passes a new DeleteRowCmdFactory to the body aspect's row-selection command
 * path, with null as the extra value.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteRowHandler implements EventHandler<ActionEvent>
{
	private ReportBodyAspect bodyAspect;
	
	DeleteRowHandler(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void handle(ActionEvent event)
	{
		this.bodyAspect.doRowSelectionCmd(new DeleteRowCmdFactory(this), null);
	}
}
