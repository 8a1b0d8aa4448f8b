/*
 * On an action event, passes a new InsertColumnBeforeCmdFactory to the body aspect's
 * column-selection command path, with null as the extra value; that factory passes true to
 * GridInsertColumnCmd.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertColumnBeforeHandler implements EventHandler<ActionEvent>
{
	private ReportBodyAspect bodyAspect;
	
	InsertColumnBeforeHandler(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void handle(ActionEvent event)
	{
		this.bodyAspect.doColumnSelectionCmd(new InsertColumnBeforeCmdFactory(this), null);
	}
}
