/*
 * Service command "GetProcessGraph" that loads one version of a process definition through
 * LoadDBProcess. It uses the "processKey" and "processVer" arguments and returns the result
 * wrapped under a "process" property of a new JSON object.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.LoadDBProcess;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class GetProcessGraphCmd extends DefaultServiceCmd {

	private String processKey = "";
	/**
	 * Holds the version read from "processVer"; -1 is only the value before dealArguments runs.
	 */
	private Integer verID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = TypeConvertor.toString(args.get("processKey"));
		this.verID = TypeConvertor.toInteger(args.get("processVer"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LoadDBProcess loadProcess = new LoadDBProcess();
		JSONObject processobj = loadProcess.load(context, this.processKey, this.verID);
	    
		JSONObject data = new JSONObject();
		// Wrapping under "process" gives the same shape that LoadAuditRecordCmd uses for the
		// process part of its response.
		data.put("process", processobj);
		return data;
	}

	@Override
	public String getCmd() {
		return "GetProcessGraph";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetProcessGraphCmd();
	}
}
