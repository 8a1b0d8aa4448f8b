/*
 * Works out, for each table of a data object, the chain of its ancestor table keys from the top
 * down, and answers whether one table lies above or below another. A table with no parent key that
 * is not a head table is hung under the main table. Instances are cached per data object in a
 * static synchronized map. A listener registered when the class loads drops the entry when that
 * form or data object changes, and empties the cache on a full metadata change. This keeps chains
 * built from stale metadata from being served.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 表之间的关系
 */
public class TableRelation {

	static {
		MetaObjectChange.register(new IMetaObjectChangeListener() {
			
			@Override
			public void changeMetaForm(MetaForm metaForm) throws Throwable {
				MetaDataSource ds = metaForm.getDataSource();
				
				if (ds != null) {
					MetaDataObject object = ds.getDataObject();
					// Only the data object of the changed form is evicted. A form without a data
					// source evicts nothing.
					cache.remove(object);
				}
			}
			
			@Override
			public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
				cache.remove(metaDataObject);
			}
			
			@Override
			public void changeMetaAll() {
				cache.clear();
			}
		});
	}
	
	/**
	 * Each single get or put is atomic, but getTableRelation's get-then-put is not. Two callers
	 * that miss at once may each build a relation, and the later put replaces the earlier.
	 */
	private final static Map<MetaDataObject, TableRelation> cache = Collections.synchronizedMap(new HashMap<MetaDataObject, TableRelation>());
	
	public static TableRelation getTableRelation(MetaDataObject dataObject) {
		TableRelation relation = cache.get(dataObject);
		
		if (relation == null) {
			relation = new TableRelation(dataObject);
			cache.put(dataObject, relation);
		}
		
		return relation;
	}
	
	/**
	 * Stored chains exclude the table itself. With head H, detail D without a parent key, and S
	 * whose parent is D, the map becomes H→null, D→[H], S→[H,D].
	 */
	public TableRelation(MetaDataObject dataObject) {
		super();
		mainTableKey = dataObject.getMainTableKey();
		MetaTableCollection ti = dataObject.getTableCollection();
		
		if (ti != null) {
			for (Iterator iterator = ti.iterator(); iterator.hasNext();) {
				MetaTable t = (MetaTable) iterator.next();
				String key = t.getKey();
				String parentKey = t.getParentKey();
				
				if ((parentKey == null || parentKey.length() == 0) && !t.isHead()) {
					parentKey = dataObject.getMainTableKey();
				}
				
				relationMap.put(key, buildParentKeys(ti, parentKey));
			}
		}
	}

	/**
	 * Returns the ancestors of tableKey followed by tableKey itself. It reuses the stored chain
	 * when tableKey is already mapped and otherwise climbs parent keys recursively. Parent keys
	 * must name tables in the collection and must not form a cycle.
	 */
	private String[] buildParentKeys(MetaTableCollection ti, String tableKey) {
		if (tableKey == null || tableKey.length() == 0) {
			return null;
		}
		
		String[] pKeys = null;
		if (relationMap.containsKey(tableKey)) {
			pKeys = relationMap.get(tableKey);
		} else {
			MetaTable t = (MetaTable) (Object) ti.get(tableKey);
			String parentKey = t.getParentKey();
			// The main table is never redirected to itself. When it is not a head table, its chain
			// therefore ends as [main].
			if ((parentKey == null || parentKey.length() == 0) && !t.isHead() && !tableKey.equals(mainTableKey)) {
				parentKey = mainTableKey;
			}
			pKeys = buildParentKeys(ti, parentKey);
		}
		if (pKeys == null) {
			return new String[] { tableKey };
		}
		String[] thisKeys = new String[pKeys.length + 1];
		System.arraycopy(pKeys, 0, thisKeys, 0, pKeys.length);
		thisKeys[thisKeys.length - 1] = tableKey;
		return thisKeys;
	}
	
	private Map<String, String[]> relationMap = new HashMap<String, String[]>();
	
	private String mainTableKey;
	
	/**
	 * Each value describes table A as seen from table B.
	 */
	public enum Relation {
		/** top - a, 顶上的为parent */
		parent, 
		/** left - b */
		son, 
		/** A不比B高也不比B矮 */
		noRelation
	}
	
	/**
	 * @return 返回的是tableA相对tableB的关系， 比如返回 {@link Relation.parent}
	 * <br>表明tableA是tableB的parent
	 */
	public Relation relation(String tableA, String tableB) {
		// relation("S","H") finds H in [H,D] and returns son. relation("H","S") finds null for H,
		// which contains nothing, then H in S's chain, and returns parent. A table compared with
		// itself yields noRelation.
		if (ArrayUtils.contains(relationMap.get(tableA), tableB)) {
			return Relation.son;
		} else if (ArrayUtils.contains(relationMap.get(tableB), tableA)) {
			return Relation.parent;
		} else {
			return Relation.noRelation;
		}
	}
	
	/**
	 * 获取tableKey的所有上级表, 顶上的为第一个
	 */
	public String[] getParentTableKeys(String tableKey) {
		// Returns the map's own array, not a copy, and the array excludes tableKey itself. It is
		// null for top tables and for unknown keys.
		return relationMap.get(tableKey);
	}
	
}
