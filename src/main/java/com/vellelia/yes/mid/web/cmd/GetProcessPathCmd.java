/*
 * Loads the process path graph for one OID as JSON through LoadProcessPathCmd, converts it with
 * TransBPMPath, commits the BPM context and returns the converted JSON.
 */
package com.vellelia.yes.mid.web.cmd;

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
 * 获取到ProcessPath 的服务
 */
public class GetProcessPathCmd extends DefaultServiceCmd {

	/**
	 * Holds -1 until dealArguments converts the "OID" argument with TypeConvertor.
	 */
	private long OID = -1;
	
	
	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> tempMap) throws Throwable {
		this.OID = TypeConvertor.toLong(tempMap.get("OID"));
	}

	@Override
	public Object doCmd(DefaultContext c) throws Throwable {
		BPMContext BPMCxt = new BPMContext(c);
		TransBPMPath transBPMPath = new TransBPMPath();
		LoadProcessPathCmd cmd = new LoadProcessPathCmd();
		cmd.setOID(this.OID);
		JSONObject graphJSON = (JSONObject)cmd.doCmd(BPMCxt);
		transBPMPath.fromJSON(graphJSON);
		// The commit runs only after the graph has been loaded and converted, so an exception in
		// either step skips it.
		BPMCxt.commit();
		return transBPMPath.toJSON();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		
		return new GetProcessPathCmd();
	}

	public String getCmd() {
		return "PureLoadProcessPath";
	}

}
