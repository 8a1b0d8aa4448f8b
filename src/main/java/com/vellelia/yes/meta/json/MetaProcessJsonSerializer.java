package com.vellelia.yes.meta.json;

import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.tools.ve.IVEHost;

import org.json.JSONObject;

/**
 * Writes a process definition as JSON, with its captions in the host VE's locale.
 */
public class MetaProcessJsonSerializer {

	private MetaProcess process;

	private IVEHost veHost;

	public MetaProcessJsonSerializer(MetaProcess process, IVEHost veHost) {
		this.process = process;
		this.veHost = veHost;
	}

	public JSONObject serialize() throws Throwable {
		// The VE is taken from the host at each call, so a VE set on the host later is used by the
		// next serialize.
		return BPMJSONHandlerUtil.build(process, new BPMSerializeContext(process, veHost.getVE()));
	}
}
