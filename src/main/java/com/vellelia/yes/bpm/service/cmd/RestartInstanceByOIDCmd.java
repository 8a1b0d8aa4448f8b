/*
 * Restarts the workflow instance bound to a business object id. doCmd resolves the instance from
 * the OID that dealArguments read, builds a context for that instance's id and restarts the
 * instance there. It then saves that context's instance data container and returns a JSON object
 * with result true.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class RestartInstanceByOIDCmd extends BPMServiceCmd {
	public static final String TAG = "RestartInstanceByOID";

	private Long OID = null;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new RestartInstanceByOIDCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args)
			throws Throwable {
		this.OID = TypeConvertor.toLong(args.get("OID"));
	}

	@Override
	public Object doCmd(BPMContext ctxEx) throws Throwable {
		// The lookup result is used with no null check, so the OID must resolve to an instance or
		// a NullPointerException follows.
		BPMInstance ins = BPMInstanceFactory.getBPMInstanceByOID(ctxEx,
				this.OID, false);
		BPMContext newCtx = BPMContext.getBPMContext(ctxEx, ins.getInstanceID());
		ins.restartInstance(newCtx);
		newCtx.getInstanceDataContainer().save();
		JSONObject ret = new JSONObject();
		ret.put("result", true);
		return ret;
	}

	public String getCmd() {
		return TAG;
	}

	public void setOID(Long oID) {
		OID = oID;
	}

}
