/*
 * Queries the shared design cache for data maps, data migrations and data objects on behalf of the
 * business diagram. Both list builders scan maps first and then migrations, turning each candidate
 * into a key and caption pair. They skip any relation whose key already appears as a line in the
 * given graph model. The other methods are single lookups or membership tests against the same
 * cache.
 */
package com.vellelia.yes.dev.diagram.business.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMapList;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.graph.base.model.GraphModel;

import java.util.ArrayList;
import java.util.List;

public class RelationUtil {
	
	/**
	 * A blank or null bindKey turns off the source filter, so every relation not yet drawn is
	 * returned. Otherwise a relation qualifies only if its source data object key equals bindKey.
	 */
	public static List<IDataKeyAndCaption> getRelationNotExistBySource(String bindKey, GraphModel graphModel) {
		List<IDataKeyAndCaption> list = new ArrayList<IDataKeyAndCaption>();
		
		Cache cache = Cache.getInstance();
		CacheDataMapList mapList = cache.getDataMapList();
		int cnt = mapList.size();
		for (int i = 0; i < cnt; i++) {
			CacheDataMap cacheMap = mapList.get(i);
			if (!StringUtil.isBlankOrNull(bindKey) && !bindKey.equals(cacheMap.getSrcDataObjectKey())) {
				continue;
			}
			if (!graphModel.existLine(cacheMap.getKey())) {
				list.add(new DataKeyAndCaption(cacheMap.getKey(), cacheMap.getCaption()));
			}
		}
		CacheDataMigrationList migrationList = cache.getDataMigrationList();
		cnt = migrationList.size();
		for (int i = 0; i < cnt; i++) {
			CacheDataMigration cacheMigration = migrationList.get(i);
			if (!StringUtil.isBlankOrNull(bindKey) && !bindKey.equals(cacheMigration.getSrcDataObjectKey())) {
				continue;
			}
			if (!graphModel.existLine(cacheMigration.getKey())) {
				list.add(new DataKeyAndCaption(cacheMigration.getKey(), cacheMigration.getCaption()));
			}
		}
		return list;
	}
	
	/**
	 * Each endpoint filter applies only when its key names a data object in the cache; an unknown
	 * key is ignored rather than excluding everything. For example, if srcDataKey names a cached
	 * object and tgtDataKey does not, a map from that source to any target is listed, unless the
	 * graph already has a line with the map's key.
	 */
	public static List<IDataKeyAndCaption> getRelationCanBind(String srcDataKey, String tgtDataKey, GraphModel graphModel) {
		List<IDataKeyAndCaption> list = new ArrayList<IDataKeyAndCaption>();
		
		Cache cache = Cache.getInstance();
		CacheDataMapList mapList = cache.getDataMapList();
		int cnt = mapList.size();
		for (int i = 0; i < cnt; i++) {
			CacheDataMap cacheMap = mapList.get(i);
			if (isDataObjectExist(srcDataKey) && !srcDataKey.equals(cacheMap.getSrcDataObjectKey())) {
				continue;
			}
			if (isDataObjectExist(tgtDataKey) && !tgtDataKey.equals(cacheMap.getTgtDataObjectKey())) {
				continue;
			}
			if (graphModel.existLine(cacheMap.getKey())) {
				continue;
			}
			list.add(new DataKeyAndCaption(cacheMap.getKey(), cacheMap.getCaption()));
		}
		CacheDataMigrationList migrationList = cache.getDataMigrationList();
		cnt = migrationList.size();
		for (int i = 0; i < cnt; i++) {
			CacheDataMigration cacheMigration = migrationList.get(i);
			if (isDataObjectExist(srcDataKey) && !srcDataKey.equals(cacheMigration.getSrcDataObjectKey())) {
				continue;
			}
			if (isDataObjectExist(tgtDataKey) && !tgtDataKey.equals(cacheMigration.getTgtDataObjectKey())) {
				continue;
			}
			if (graphModel.existLine(cacheMigration.getKey())) {
				continue;
			}
			list.add(new DataKeyAndCaption(cacheMigration.getKey(), cacheMigration.getCaption()));
		}
		return list;
	}
	
	/**
	 * These lookup helpers delegate to the cache lists' getBy; what they return for an unknown key
	 * depends on those lists.
	 */
	public static CacheDataMap getCacheMap(String key) {
		return Cache.getInstance().getDataMapList().getBy(key);
	}
	
	public static CacheDataMigration getCacheMigration(String key) {
		return Cache.getInstance().getDataMigrationList().getBy(key);
	}
	
	public static CacheDataObject getCacheDataObject(String key) {
		return Cache.getInstance().getDataObjectList().getBy(key);
	}
	
	public static boolean isDataObjectExist(String key) {
		return Cache.getInstance().getDataObjectList().contains(key);
	}
	
	public static boolean isMap(String key) {
		return Cache.getInstance().getDataMapList().contains(key);
	}
	
	public static boolean isMigration(String key) {
		return Cache.getInstance().getDataMigrationList().contains(key);
	}
	
	/**
	 * Blank or null keys are rejected first. Otherwise a key counts as a relation if it is found
	 * among either the data maps or the data migrations.
	 */
	public static boolean isRelationExist(String key) {
		if (StringUtil.isBlankOrNull(key)) {
			return false;
		}
		Cache cache = Cache.getInstance();
		if (cache.getDataMapList().contains(key)) {
			return true;
		}
		if (cache.getDataMigrationList().contains(key)) {
			return true;
		}
		return false;
	}
}
