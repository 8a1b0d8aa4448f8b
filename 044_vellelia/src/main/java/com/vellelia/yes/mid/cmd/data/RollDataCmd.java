/*
 * Service command that rolls a data object's data forward up to an end period. It reads the object
 * key and an optional end period, runs the shared Counter-gated license check, then delegates to
 * PeriodMigration and returns true once rollData finishes. Any exception thrown by the check or
 * the migration propagates out of doCmd.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.io.migration.period.PeriodMigration;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

public class RollDataCmd extends DefaultServiceCmd {

	protected String dataObjectKey = null;
	protected Object endPeriod = null;

	public RollDataCmd(String dataObjectKey, Object endPeriod) {
		this.dataObjectKey = dataObjectKey;
		this.endPeriod = endPeriod;
	}

	public RollDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {
		this.dataObjectKey = (String) inputParas.get("dataObjectKey");
		Object obj = inputParas.get("endPeriod");
		if (obj != null) {
			// The period is parsed from the value's string form. When the parameter is absent,
			// endPeriod keeps its previous value, which is null on a fresh instance.
			this.endPeriod = DateUtil.getDate(obj.toString());
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// license check [start]
		IServiceContext serviceContext = context;
		LicenseChecker2 licenseChecker = new LicenseChecker2(this);
		licenseChecker.constants = new LicenseConstants();
		// This follows the same gating as the other commands: an unauthenticated VE is checked on
		// the first call, while not passed, or when count is a multiple of 10000.
		if (!((MidVE) serviceContext.getVE()).isAuthenticate()) {
			if (Counter.count == 0 || !Counter.passed) {
				licenseChecker.checkLicense(serviceContext);
				Counter.count++;
			} else {
				if (Counter.count % 10000 == 0) {
					licenseChecker.checkLicense(serviceContext);
					Counter.count++;
				}
			}
		} else {
			licenseChecker.checkLicense(serviceContext);
			Counter.count++;
		}
		// license check [end]
		PeriodMigration periodMigration = new PeriodMigration(context, this.dataObjectKey);
		// The migration is constructed with the context and key, and the context is passed to
		// rollData again together with the end period.
		periodMigration.rollData(context, this.endPeriod);
		return true;
	}

	public String getCmd() {
		return "RollData";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new RollDataCmd();
	}
}
