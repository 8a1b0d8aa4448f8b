/*
 * Deletes a data migration from the shared Cache instance by passing its key to the data migration
 * list's removeBy; finalUpdate is an empty hook taking the migration metadata.
 */
package com.vellelia.yes.design.basis.cache.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

public class CacheDataMigrationUtil {
	
	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		CacheDataMigrationList cacheDataMigrationList = cache.getDataMigrationList();
		cacheDataMigrationList.removeBy(key);
	}
	
	public static void finalUpdate(MetaDataMigration metaDataMigration) {
		// Do nothing
	}

}
