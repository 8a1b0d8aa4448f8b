/*
 * Registry that pairs each data-migration XML element name with the action that loads and saves
 * it. Outside the class it is reached only through the shared instance that getInstance creates on
 * first use. The table covers the root DataMigration element, the source and target table
 * collections, tables and fields, and the error-info collection and its entries.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaDataMigrationActionMap extends MetaActionMap{

	private MetaDataMigrationActionMap(){	
	}
	
	@Override
	protected Object[][] getActionLookupTable() {
		// Each call builds a new array and new action objects.
		return new Object[][] {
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
	}
	
	private static MetaDataMigrationActionMap instance = null;
	
	public static MetaDataMigrationActionMap getInstance(){	
		if(instance == null){
			instance = new MetaDataMigrationActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
