/*
 * Service command "PureLoadProcessPath": dealArguments reads the document OID, then doCmd runs
 * LoadProcessPathCmd for it in a BPM context, rebuilds its JSON result as a TransBPMPath, commits
 * the context and returns that path re-serialised as JSON.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.service.cmd.LoadProcessPathCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 加载流程路径图
 * 
 * 
 */
public class PureLoadProcessPathCmd extends DefaultServiceCmd {

	private long OID = -1L;

	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {

		// The OID argument goes through TypeConvertor.toLong, and the -1 default holds only until
		// this runs.
		this.OID = TypeConvertor.toLong(arguments.get("OID"));

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		BPMContext BPMCxt = new BPMContext(context);
		TransBPMPath transBPMPath = new TransBPMPath();
		LoadProcessPathCmd cmd = new LoadProcessPathCmd();
		cmd.setOID(this.OID);
		JSONObject graphJSON = (JSONObject) cmd.doCmd(BPMCxt);
		transBPMPath.fromJSON(graphJSON);
		// The commit comes after the graph is loaded and parsed, before the result is returned.
		BPMCxt.commit();
		return transBPMPath.toJSON();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureLoadProcessPathCmd();
	}

	@Override
	public String getCmd() {
		return "PureLoadProcessPath";
	}

}
