/*
 * Second registry of data-migration element actions, built like the plain action map. It binds the
 * DataMigration element to MetaDataMigrationExtAction, and every other entry uses the same action
 * classes as MetaDataMigrationActionMap. One shared instance is created on the first getInstance
 * call and returned on later calls.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaDataMigrationExtendActionMap extends MetaActionMap {

	private MetaDataMigrationExtendActionMap() {
	}

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{ "DataMigration", new MetaDataMigrationExtAction() },
				{ "SourceTableCollection", new MetaDMSourceTableCollectionAction() },
				{ "SourceTable", new MetaDMSourceTableAction() },
				{ "SourceField", new MetaDMSourceFieldAction() },
				{ "TargetTableCollection", new MetaDMTargetTableCollectionAction() },
				{ "TargetTable", new MetaDMTargetTableAction() },
				{ "TargetField", new MetaDMTargetFieldAction() },
				{ "ErrorInfoCollection", new MetaDataMigrationErrorInfoCollectionAction() },
				{ "ErrorInfo", new MetaDataMigrationErrorInfoAction() }};
	}

	private static MetaDataMigrationExtendActionMap instance = null;

	public static MetaDataMigrationExtendActionMap getInstance() {
		if (instance == null) {
			instance = new MetaDataMigrationExtendActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
