/*
 * Base for the flat-canvas commands: it fixes the context type, makes the security check do
 * nothing and the command id an empty string, and leaves argument reading, execution and the
 * command name to subclasses.
 */
package com.vellelia.yes.flatcanvas.service.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.flatcanvas.service.common.FlatCanvasContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.service.IServiceProvider;

public abstract class FlatCanvasServiceCmd implements IServiceCmd<FlatCanvasContext> {

	public void checkSecurity(IServiceProvider<FlatCanvasContext> provider, FlatCanvasContext context, String cmd,
			StringHashMap<Object> args) throws Throwable {
		// Do nothing here.
	}
	
	/**
	 * Any subclass that does not override this reports the same empty id.
	 */
	public String getCmdId(FlatCanvasContext context, StringHashMap<Object> map) throws Throwable{
		return "";
	}

	@Override
	public abstract void dealArguments(FlatCanvasContext context, StringHashMap<Object> args) throws Throwable;

	@Override
	public abstract Object doCmd(FlatCanvasContext context) throws Throwable;

	@Override
	public abstract String getCmd();

}
