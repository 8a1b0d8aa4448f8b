package com.vellelia.yes.mid.migration.process;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.junit.jupiter.api.Test;

/**
 * A migration from the sample's Customer into Country, whose update strategy is 5 (keys table with
 * focus change), is written by the keys-table strategy; with no update strategy set, by the
 * normal one.
 */
class MigrationStrategyFactoryTest {

	/**
	 * Each call returns a new migration from Customer to Country with a single source table,
	 * Customer, marked primary.
	 */
	private static MetaDataMigration customerToCountry() {
		MetaDataMigration migration = new MetaDataMigration();
		migration.setKey("CustomerToCountry");
		migration.setSrcDataObjectKey("Customer");
		migration.setTgtDataObjectKey("Country");
		MetaDMSourceTable sourceTable = new MetaDMSourceTable();
		sourceTable.setTableKey("Customer");
		sourceTable.setIsPrimary(true);
		MetaDMSourceTableCollection sourceTables = new MetaDMSourceTableCollection();
		sourceTables.add(sourceTable);
		migration.setSourceTableCollection(sourceTables);
		return migration;
	}

	@Test
	void updateStrategyFiveTakesTheKeysTable() throws Throwable {
		// no dictionary is read on this path: the context gets no dictionary cache
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		// The update strategy is read from the target data object, so it is set on Country and not
		// on the migration.
		context.getVE().getMetaFactory().getDataObject("Country").setMigrationUpdateStrategy(5);
		assertTrue(MigrationStrategyFactory.getMigrationProcess(customerToCountry(), context) instanceof KeysTableFocusChangeStrategy);

		// The same context and factory serve both checks, so the strategy is set back to 0,
		// meaning none set, before the second check.
		context.getVE().getMetaFactory().getDataObject("Country").setMigrationUpdateStrategy(0);
		assertTrue(MigrationStrategyFactory.getMigrationProcess(customerToCountry(), context) instanceof NormalStrategy);
	}
}
