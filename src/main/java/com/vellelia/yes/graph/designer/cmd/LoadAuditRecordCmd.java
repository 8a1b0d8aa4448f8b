/*
 * Service command "LoadAuditRecord" that returns a process definition together with the audit
 * record for one object. It loads the process version with LoadDBProcess, then builds a
 * LoadAuditRecord from the same process key and version plus the "OID" argument. Both results go
 * into one JSON object under "process" and "auditRecord".
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.LoadAuditRecord;
import com.vellelia.yigo.bpm.LoadDBProcess;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class LoadAuditRecordCmd extends DefaultServiceCmd {

	private String processKey = "";
	private Integer verID = -1;
	/**
	 * Object id from the "OID" argument, passed only to LoadAuditRecord.
	 */
	private Long OID = -1L;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.processKey = TypeConvertor.toString(args.get("processKey"));
		this.verID = TypeConvertor.toInteger(args.get("processVer"));
		this.OID = TypeConvertor.toLong(args.get("OID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LoadDBProcess loadProcess = new LoadDBProcess();
		// The process and the audit record use the same key and version, so both parts of the
		// response describe the same process version.
		JSONObject processobj = loadProcess.load(context, processKey, verID);

		LoadAuditRecord loadAuditRecord = new LoadAuditRecord(processKey, this.verID, this.OID);
		JSONObject auditrecord = loadAuditRecord.load(context);

		JSONObject data = new JSONObject();
		data.put("process", processobj);
		data.put("auditRecord", auditrecord);
		return data;
	}

	@Override
	public String getCmd() {
		return "LoadAuditRecord";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadAuditRecordCmd();
	}
}
