/*
 * On an action event, writes a new element type value straight into the body aspect's field; no
 * command is built, so nothing is queued here.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * 将ElementType设定为Set
 */
final class ElementTypeSetHandler implements EventHandler<ActionEvent>
{
	private ReportBodyAspect bodyAspect;
	
	ElementTypeSetHandler(ReportBodyAspect bodyAspect)
	{
		this.bodyAspect = bodyAspect;
	}
	
	@Override
	public final void handle(ActionEvent event)
	{
		//2代表Set
		this.bodyAspect.elementType = 2;
	}
}
