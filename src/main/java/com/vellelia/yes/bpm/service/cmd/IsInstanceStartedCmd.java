/*
 * Reports whether a process instance has been started for a given OID by asking BPMInstanceFactory
 * through the context's database manager. The OID comes from the "OID" argument through
 * dealArguments, or from setOID. doCmd wraps the answer in a JSON object.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class IsInstanceStartedCmd extends BPMServiceCmd {
	public final static String TAG = "IsInstanceStarted";
	private Long OID = null;
	
	public IsInstanceStartedCmd() {
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new IsInstanceStartedCmd();
	}
	
	public void setOID(Long OID) {
		this.OID = OID;
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		OID = TypeConvertor.toLong(args.get("OID"));
	}
	
	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		Boolean state = BPMInstanceFactory.isInstanceStarted(context.getDBManager(),OID);
		JSONObject result = new JSONObject();
		// The Boolean is converted with toString, so the result holds the text "true" or "false"
		// rather than a JSON boolean.
		result.put("result", state.toString());
		return result;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
}
