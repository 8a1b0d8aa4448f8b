/*
 * Hands rollData requests to PeriodMigration for one data object key inside a DefaultContext built
 * from a clone of the stored VE. It commits on success, and on any Throwable rolls back and
 * rethrows, always closing the context.
 */
package com.vellelia.yes.mid.web.proxy;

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
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// The same context goes to both the constructor and rollData, so everything
			// PeriodMigration does is committed or rolled back together.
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
