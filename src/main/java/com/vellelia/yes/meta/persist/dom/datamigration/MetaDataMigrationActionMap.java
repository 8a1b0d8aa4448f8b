/*
 * Holds the single action map for data-migration definitions, shared by the loader and the saver.
 * Its lookup table pairs each element tag name with the action object that reads or writes that
 * element's attributes.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaDataMigrationActionMap extends MetaActionMap {
	private MetaDataMigrationActionMap() {
	}

	private static MetaDataMigrationActionMap instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MetaDataMigrationActionMap getInstance() {
		if (instance == null) {
			instance = new MetaDataMigrationActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row is a tag name followed by its action. A new table with new action objects is
		// built on each call.
		Object[][] lookup = { 
			{ "DataMigration", new MetaDataMigrationAction() },
			{ "SourceTableCollection", new MetaDMSourceTableCollectionAction() },
			{ "SourceTable", new MetaDMSourceTableAction() },
			{ "SourceField", new MetaDMSourceFieldAction() },
			{ "TargetTableCollection", new MetaDMTargetTableCollectionAction() },
			{ "TargetTable", new MetaDMTargetTableAction() },
			{ "TargetField", new MetaDMTargetFieldAction() },
			{ "ErrorInfoCollection", new MetaDataMigrationErrorInfoCollectionAction() },
			{ "ErrorInfo", new MetaDataMigrationErrorInfoAction() }
		};
		return lookup;
	}

	/**
	 * Returning null means this map supplies no host action entries.
	 */
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
