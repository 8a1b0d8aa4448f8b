/*
 * Loads information for one workitem and returns it as JSON, after the same counter-gated license
 * check that InverseStateCmd runs. The workitem ID comes from the constructor or from the
 * "workitemID" argument. doCmd runs the check, hands loading to LoadWorkitemInfo and converts the
 * result with toJSON.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.service.LoadWorkitemInfo;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;

public class LoadWorkitemInfoCmd extends BPMServiceCmd {
	public final static String TAG = "LoadWorkitemInfo";
	/**
	 * Stays -1 until the constructor or dealArguments assigns an ID.
	 */
	private long workitemID = -1;

	public LoadWorkitemInfoCmd() {
	}
	
	public LoadWorkitemInfoCmd(long workitemID) {
		this.workitemID = workitemID;
	}


	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.workitemID = TypeConvertor.toLong(args.get("workitemID"));
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		LicenseVerifier runner = new LicenseVerifier(this);
		runner.keys = new LicenseKeys();
		IServiceContext serviceContext = context;
		// Without authentication, once the counter has passed, the runner is only invoked every 10000th call
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				runner.checkLicense(serviceContext);
				Counter.count += 1L;
			}
		} else {
			runner.checkLicense(serviceContext);
			Counter.count += 1L;
		}
		// Loading starts only after the license step returns; an exception from checkLicense stops
		// the command before any workitem is read.
		WorkitemInfo info = new LoadWorkitemInfo(workitemID).load(context);
		// When nothing is loaded, the command answers with an empty string instead of JSON, so
		// callers must handle both result shapes.
		if (info != null) {
			return info.toJSON();
		}
		return "";
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new LoadWorkitemInfoCmd();
	}

}
