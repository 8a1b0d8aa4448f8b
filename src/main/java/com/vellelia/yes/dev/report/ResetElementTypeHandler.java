/*
 * On an action event, writes the default element type value straight into the body aspect's field;
 * like ElementTypeSetHandler, it builds no command.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * 将ElementType重置为默认值
 */
final class ResetElementTypeHandler implements EventHandler<ActionEvent>
{
	private ReportBodyAspect bodyAspect;
	
	ResetElementTypeHandler(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void handle(ActionEvent event)
	{
		//0代表Default
		this.bodyAspect.elementType = 0;
	}
}
