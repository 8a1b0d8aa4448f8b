/*
 * Abstract base that keeps the MigrationTable a strategy works on, so subclasses can reach it
 * through the table field.
 */
package com.vellelia.yes.mid.io.migration.action.process;

import com.vellelia.yes.mid.io.migration.action.MigrationTable;

public abstract class BaseStrategy implements IStrategy {
	protected MigrationTable table = null;

	public BaseStrategy(MigrationTable table){
		this.table = table;
	}
}
