/*
 * Runs a period roll of one data object inside its own transaction. It builds a DefaultContext
 * from ve.clone() and has PeriodMigration roll the data up to endPeriod with the given params. On
 * success it commits; on any Throwable it rolls back and rethrows, and the finally block closes
 * the context.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;

public class MidMigrationServiceProxy implements IMigrationServiceProxy {

	private VE ve = null;

	public MidMigrationServiceProxy(VE ve) {
		super();
		this.ve = ve;
	}

	@Override
	public void rollData(String dataObjectKey, Object endPeriod, Map<String, Object> params) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			// The same context is handed both to the constructor and to rollData, so both steps
			// run in the one transaction committed or rolled back below.
			PeriodMigration pm = new PeriodMigration(context, dataObjectKey);
			pm.rollData(context, endPeriod, params);
			context.commit();
		} catch (Throwable e) {

			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

}
