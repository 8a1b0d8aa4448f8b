/*
 * Creates a period migration for one table on each call and runs its data roll with the caller's
 * context and tag.
 */
package com.vellelia.yigo.mid.migration;

import com.vellelia.yes.mid.io.migration.period.PeriodMigration;
import com.vellelia.yigo.mid.base.DefaultContext;

public class PeriodRollData {
	
	public void exec(DefaultContext ctx, String tableKey, Object tag) throws Throwable{
		PeriodMigration migration = new PeriodMigration(ctx, tableKey);
		migration.rollData(ctx, tag);
	}
}
