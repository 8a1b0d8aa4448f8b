/*
 * Loads the rights for one form, data object and workitem through a FormRightsLoader, after
 * running a license check. The check frequency depends on the static Counter fields shared by
 * every call in the process and on whether the environment is authenticated. The form key, OID and
 * workitem ID from the arguments are copied into the rights context before loading.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultRightsCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.right.FormRightsLoader;
import com.vellelia.yes.mid.rights.chain.RightEvent;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;

public class LoadFormRightsCmd extends DefaultRightsCmd {
	private String formKey = "";

	/**
	 * -1 until dealArguments reads the OID argument.
	 */
	private long OID = -1L;

	private Long workitemID = -1L;

	public void dealArguments(RightsContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.OID = TypeConvertor.toLong(arguments.get("OID")).longValue();
		this.workitemID = TypeConvertor.toLong(arguments.get("workitemID"));
	}

	public Object doCmd(RightsContext context) throws Throwable {
		LicenseChecker license = new LicenseChecker(this);
		license.constants = new LicenseConstants();
		// once a check has passed, unauthenticated calls are only re-checked on every 10000th call
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				license.checkLicense(context);
				Counter.count += 1L;
			}
		} else {
			// Authenticated calls take this branch every time, so each one runs the check and adds
			// one to the count.
			license.checkLicense(context);
			Counter.count += 1L;
		}

		// These are set only after the license check, so a failing check stops the call before the
		// loader sees them.
		context.setFormKey(this.formKey);
		context.setOID(this.OID);
		context.setWorkitemID(this.workitemID);

		FormRightsLoader loader = new FormRightsLoader(context);
		// The event from newEvent is a RightEvent, which the loader's fire step receives.
		Object op = loader.fireLoad(newEvent());

		return op;
	}

	public IServiceEvent newEvent() {
		return new RightEvent();
	}

	public IServiceCmd<RightsContext> newInstance() {
		return new LoadFormRightsCmd();
	}

	public String getCmd() {
		return "LoadFormRights";
	}
}
