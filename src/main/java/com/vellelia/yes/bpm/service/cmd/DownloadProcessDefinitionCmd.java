/*
 * Returns a process definition as JSON, chosen by process key and optional version; with no
 * version or -1 it takes the deployed definition for the key, and it returns null when nothing is
 * found.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DownloadProcessDefinitionCmd extends DefaultServiceCmd {

	private String processKey = "";

	/**
	 * null means no version was supplied, which doCmd treats the same as -1.
	 */
	private Integer verID = null;

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessKey() {
		return this.processKey;
	}

	public void setVerID(int verID) {
		this.verID = verID;
	}

	public int getVerID() {
		return this.verID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = (String) args.get("processKey");
		Object o = args.get("processVer");
		if (o != null) {
			// processVer arrives as a string; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			this.verID = Integer.parseInt((String) o);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaProcess process = null;

		if (this.verID == null || this.verID == -1) {
			process = context.getVE().getMetaFactory().getProcessDefinationByDeployKey(this.processKey);
		} else {
			process = context.getVE().getMetaFactory().getProcessDefinationBy(this.processKey, this.verID);
		}

		if (process != null) {
			return process.toJSON();
		}

		return null;
	}

	@Override
	public String getCmd() {
		return "DownloadProcessDefinition";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadProcessDefinitionCmd();
	}

}
