/*
 * Rolls migration data for a period value through a new PeriodMigration built for the given
 * migration key.
 */
package com.vellelia.yigo.mid.migration;

import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yigo.mid.base.DefaultContext;

public class PeriodRollData {

	public void exec(DefaultContext context, String mkey, Object periodValue) throws Throwable {
		new PeriodMigration(context, mkey).rollData(context, periodValue, null);
	}
}
