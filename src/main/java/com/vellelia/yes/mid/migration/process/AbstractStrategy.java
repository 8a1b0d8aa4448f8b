package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;

/**
 * Base of the migration strategies: the migration's parameters, and whether the written rows must
 * be read back (the target has check rules). MigrationStrategyFactory sets both.
 */
public abstract class AbstractStrategy implements IStrategy {

	/**
	 * This is null until set. MSSQLInsertFastStrategy dereferences it unchecked, so it must be set
	 * before any call.
	 */
	protected MetaMigrationParas migrationParas = null;

	protected boolean needLoadData = false;

	public void setMigrationParas(MetaMigrationParas migrationParas) {
		this.migrationParas = migrationParas;
	}

	public void setNeedLoadData(boolean needLoadData) {
		this.needLoadData = needLoadData;
	}
}
