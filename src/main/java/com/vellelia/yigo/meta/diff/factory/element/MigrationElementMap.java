/*
 * Collects the data-migration meta classes into one ElementMap, built the first time getInstance
 * is called and then shared by every caller. Keys such as SourceTable, TargetField and ErrorInfo
 * also appear in the data-map registry. Here they hold the migration classes, so the same key
 * resolves to a different class depending on which registry is asked.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfo;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfoCollection;

public class MigrationElementMap {

	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("ErrorInfo", new MetaDataMigrationErrorInfo());
			mapMetaElem.put("ErrorInfoCollection", new MetaDataMigrationErrorInfoCollection());
			mapMetaElem.put("DataMigration", new MetaDataMigration());
			mapMetaElem.put("DataMigrationList", new MetaDataMigrationList());
			// This is the only entry here whose constructor takes an argument, and it receives
			// null, so the stored instance is set up without that value.
			mapMetaElem.put("DataMigrationSourceTree", new MetaDataMigrationSourceTree(null));
			mapMetaElem.put("SourceField", new MetaDMSourceField());
			mapMetaElem.put("SourceTable", new MetaDMSourceTable());
			mapMetaElem.put("SourceTableCollection", new MetaDMSourceTableCollection());
			mapMetaElem.put("TargetField", new MetaDMTargetField());
			mapMetaElem.put("TargetTable", new MetaDMTargetTable());
			mapMetaElem.put("TargetTableCollection", new MetaDMTargetTableCollection());
		}
	}


}
