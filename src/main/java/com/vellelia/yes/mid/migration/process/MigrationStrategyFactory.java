/*
 * Builds the migration strategy from the target data object's update strategy code and, for codes
 * 2 and 3, the database type of the context's DB manager. The chosen strategy gets the migration
 * parameters and a flag telling whether data must be loaded for check rules, then is returned.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MigrationStrategyFactory {
	public static final IStrategy getMigrationProcess(MetaDataMigration metaMigration, DefaultContext context) throws Throwable{
		AbstractStrategy strategy;
		MetaMigrationParas migrationParas = metaMigration.getMigrationParas(context.getVE().getMetaFactory());
		switch(migrationParas.getTgtDataObject().getMigrationUpdateStrategy()){
		case 1:
			strategy = new NormalStrategy();
			break;
		// Code 2 picks a fast-insert class by DB type; any type not listed falls back to
		// NormalStrategy.
		case 2:
			// 按数据库类型选择快速插入策略
			if (context.getDBManager().getDBType() == 4
					|| context.getDBManager().getDBType() == 9
					|| context.getDBManager().getDBType() == 6) {
				strategy = new InsertFastStrategy();
			} else if (context.getDBManager().getDBType() == 1) { 
				// For type 1 the choice also depends on the database main version, with version 10
				// or above using MSSQLInsertFastStrategy.
				if(context.getDBManager().getMainVersion() >= 10){
					strategy = new MSSQLInsertFastStrategy();
				}else {
					strategy = new UpdateFastStrategy4MSSQL();
				}
			} else if (context.getDBManager().getDBType() == 2
					|| context.getDBManager().getDBType() == 8
					|| context.getDBManager().getDBType() == 12
					|| context.getDBManager().getDBType() == 15
					|| context.getDBManager().getDBType() == 14) {
				strategy = new OracleInsertFastStrategy();
			} else if (context.getDBManager().getDBType() == 11
					|| context.getDBManager().getDBType() == 10
					|| context.getDBManager().getDBType() == 13) {
				strategy = new PostgreSQLInsertFastStrategy();
			} else {
				strategy = new NormalStrategy();
			}
			break;
		// Code 3 picks the update variant by DB type, with DB type 1 getting its own class.
		case 3:
			if (context.getDBManager().getDBType() == 1) {
				strategy = new UpdateFastStrategy4MSSQL();
			} else {
				strategy = new UpdateFastStrategy();
			}
			break;
		case 4:
			strategy = new FocusChangeStrategy();
			break;
		case 5:
			strategy = new KeysTableFocusChangeStrategy();
			break;
		// Codes other than 1 to 5 use NormalStrategy, as code 1 does.
		default:
			strategy = new NormalStrategy();
			break;
		}	
		strategy.setMigrationParas(migrationParas);
		
		MetaMigrationCheckRuleCollection checkRuleCollection = migrationParas.getTgtDataObject().getMigrationCheckRuleCollection();
		// Data loading is requested just when the target defines at least one check rule; a null
		// collection counts as none.
		strategy.setNeedLoadData(checkRuleCollection != null && checkRuleCollection.size() > 0);
		return strategy;
	}
}
