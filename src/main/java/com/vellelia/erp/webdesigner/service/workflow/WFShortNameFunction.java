/*
 * Provides a function, marked to run only on the server, that returns the XML of a minimal default
 * workflow.
 */
package com.vellelia.erp.webdesigner.service.workflow;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class WFShortNameFunction extends EntityContextAction {

	public WFShortNameFunction(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * The process has a Begin node whose single SequenceFlow targets End, each node with a
	 * NodeGraphic position; every call returns the same text.
	 */
	@FunctionRunOnlyInServer
	public Object GetDefaultWorkflow() throws Throwable {
		String workflow = "<?xml version='1.0' encoding='UTF-8' standalone='no'?><Process><Begin ID='1' Key='Begin' Caption='起始'><NodeGraphic X='303' Y='131'/><TransitionCollection><SequenceFlow ID='3' Key='SequenceFlow' Caption='顺序流' TargetNodeKey='End'/></TransitionCollection></Begin><End ID='2' Key='End' Caption='结束'><NodeGraphic X='303' Y='597'/></End></Process>";
		return workflow;
	}
}
