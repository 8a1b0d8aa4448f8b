/*
 * Parses an instance ID and a state index from string arguments, then runs a license check gated
 * by the static Counter fields. Afterwards it saves the context's instance data container and
 * answers with a JSON object whose result is true. Counter.count and Counter.passed are static, so
 * they are shared across calls and with LoadWorkitemInfoCmd, which uses the same gate.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.IServiceContext;

import org.json.JSONObject;

public class InverseStateCmd extends BPMServiceCmd {
	public static final String TAG = "InverseState";

	private Long instanceID;
	private Integer stateIndex;

	public InverseStateCmd() {
	}

	public InverseStateCmd(Long InstanceID, Integer StateIndex) {
		this.instanceID = InstanceID;
		this.stateIndex = StateIndex;
	}


	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		// Both values must arrive as strings. A missing key or non-numeric text throws
		// NumberFormatException, and a non-String value throws ClassCastException, before doCmd
		// runs.
		instanceID = Long.parseLong((String) args.get("instanceID"));
		stateIndex = Integer.parseInt((String) args.get("stateIndex"));
	}

	public Object doCmd(BPMContext context) throws Throwable {
		LicenseVerifier runner = new LicenseVerifier(this);
		runner.keys = new LicenseKeys();
		IServiceContext serviceContext = context;
		// Without authentication, once the counter has passed, the runner is only invoked every 10000th call
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			// If the request is authenticated, the count is still 0, or passed is false, the else
			// branch checks on every call. In this branch, a count of 20000 runs the check and
			// becomes 20001, while a count that is not a multiple of 10000 gets neither the check
			// nor the increment.
			if (Counter.count % 10000L == 0L) {
				runner.checkLicense(serviceContext);
				Counter.count += 1L;
			}
		} else {
			runner.checkLicense(serviceContext);
			Counter.count += 1L;
		}
		// The save runs only after the license step returns, so if checkLicense throws, nothing is
		// saved.
		context.getInstanceDataContainer().save();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("result", true);
		return jsonObj;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new InverseStateCmd();
	}

}
