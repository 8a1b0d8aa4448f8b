/*
 * Shared state for the re-migration strategies: the migration parameters, the preset insert and
 * update SQL, and a per-instance cache of the built write statement.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;

public abstract class AbstractRemigrateStrategy implements IReMigrateStrategy {
	
	protected MetaMigrationParas migrationParas = null;
	protected String insertSQL = null;
	protected String updateSql = null;
	protected String insterMegreSQL = null;
	
	public void setMigrationParas(MetaMigrationParas migrationParas) {
		this.migrationParas = migrationParas;
	}
	
	public void setUpdateSql(String updateSql) {
		this.updateSql = updateSql;
	}

	public void setInsertSQL(String insertSQL) {
		this.insertSQL = insertSQL;
	}
}
