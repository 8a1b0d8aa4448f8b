/*
 * Keeps a per-session list of UICommand objects in the session parameters under one fixed key.
 * addUICommand creates the list on first use and appends to it, and getUICommands returns that
 * same list. Before any add in a session, getUICommands returns null, and callers get the live
 * list, so their changes reach the session.
 */
package com.vellelia.erp.performance.trace;

import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionUICommands {
	private static final String STR_SessionUICommand = "SessionUICommand";

	public static void addUICommand(IServiceContext serviceContext, UICommand processor) {
		Map<String, Object> sessionParas = serviceContext.getVE().getEnv().getSessionParas();
		
		@SuppressWarnings("unchecked")
		List<UICommand> uiCommandList = (List<UICommand>) sessionParas.get(STR_SessionUICommand);
		if (uiCommandList == null) {
			uiCommandList = new ArrayList<>();
			sessionParas.put(STR_SessionUICommand, uiCommandList);
		}
		
		uiCommandList.add(processor);	
	}
	
	@SuppressWarnings("unchecked")
	public static List<UICommand> getUICommands(IServiceContext serviceContext) {
		Map<String, Object> sessionParas = serviceContext.getVE().getEnv().getSessionParas();
		return (List<UICommand>) sessionParas.get(STR_SessionUICommand);
	}
}
