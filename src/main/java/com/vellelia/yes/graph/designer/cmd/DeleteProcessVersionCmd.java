/*
 * Deletes one stored version of a process, named by processKey and verID from the request, by
 * passing both to DeleteDBProcess, and returns true once delete finishes without throwing.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.DeleteDBProcess;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DeleteProcessVersionCmd extends DefaultServiceCmd {

	private String processKey = "";
	private int verID = -1;
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		
		processKey = TypeConvertor.toString(paras.get("processKey"));
		verID = TypeConvertor.toInteger(paras.get("verID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// No definition is loaded first; the key and version pair goes straight to
		// DeleteDBProcess.
		DeleteDBProcess delete = new DeleteDBProcess(processKey, verID);
		delete.delete(context);
		return true;
	}

	@Override
	public String getCmd() {
		return "DeleteProcessVersion";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteProcessVersionCmd();
	}

}
