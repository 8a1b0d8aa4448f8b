/*
 * Builds, on first use, a case-insensitive map from the main table key to its data object for
 * every data object that has more than one table, then answers whether a table key is such a main
 * table.
 */
package com.vellelia.yes.mid.dbcache.config;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.util.Iterator;

public class MetaTables {
	private static HashMapIgnoreCase<MetaDataObject> mainTables;
	public static boolean isMainTable(String tableKey) throws Throwable{
		// There is no lock, so concurrent first callers may each build the map. The map is filled
		// in temp and assigned only once it is complete.
		if(mainTables == null) {
			HashMapIgnoreCase<MetaDataObject> temp = new HashMapIgnoreCase<MetaDataObject>();

			IMetaFactory MG = MetaFactory.getGlobalInstance();
			for (Iterator<?> it = MG.getDataObjectList().iterator(); it.hasNext();) {
				MetaDataObjectProfile meta = (MetaDataObjectProfile) it.next();
				String key = meta.getKey();
				if (key != null && key.length() > 0) {
					MetaDataObject md = MG.getDataObject(key);
					MetaTableCollection MTC = md.getTableCollection();
					// Data objects with a single table are skipped; one with a head table and one
					// detail table has size 2, so its main table is recorded.
					if (MTC != null && MTC.size() > 1) {
						String mtKey = md.getMainTableKey();

						if (mtKey != null && mtKey.length() > 0) {
							temp.put(mtKey, md);
						}
					}
				}
			}
			mainTables = temp;
		}
		
		return mainTables.containsKey(tableKey);
	
	}
}
