/*
 * Holds a single registry that maps each grouping field key, ignoring case, to the converter that
 * turns a group value into its final value. init walks the field relations and picks a converter
 * by source group type: STRING and DICT get a lookup table loaded by running the relation SQL,
 * while DATE and PERIOD get year extractors. Callers then fetch converters by key, and
 * addGroupValueMap can register more.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals.map;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingFieldRelation;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.impl.DateToYearMap;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.impl.NormalMap;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.impl.PeriodToYearMap;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.loader.RelationSqlLoader;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Collection;

/**
 * @description 分组项对应的值映射管理类
 */
public class GroupValueMapManager {
	
	/**
	 * Created eagerly when the class loads and shared by every caller through getInstance.
	 */
	private final static GroupValueMapManager instance = new GroupValueMapManager();
	// Key - 分组字段Key
	// Value - 分组值转最终值映射;
	private final HashMapIgnoreCase<IGroupValueMap> groupValueMap = new HashMapIgnoreCase<>();
	
	private GroupValueMapManager() {
		
	}

	/**
	 * Existing entries are not cleared first, and if a relation query throws, the keys registered
	 * before it stay in place while the error propagates.
	 */
	public void init(Collection<MetaShardingFieldRelation> groupFieldRelations, IDBManager dbManager) throws Throwable {
		for (MetaShardingFieldRelation groupFieldRelation : groupFieldRelations) {
			String groupFieldKey = groupFieldRelation.getSourceFieldKey();
			switch (groupFieldRelation.getSourceGorupType()) {
			case STRING:
			case DICT:
				NormalMap relationMap = new NormalMap();
				// The table is filled before it is registered, so a failing load leaves no entry
				// for this key.
				RelationSqlLoader.load(groupFieldRelation.getRelation(), relationMap, dbManager);
				this.groupValueMap.put(groupFieldKey, relationMap);
				break;
			case DATE:
				this.groupValueMap.put(groupFieldKey, new DateToYearMap());
				break;
			case PERIOD:
				this.groupValueMap.put(groupFieldKey, new PeriodToYearMap());
				break;
			// Any other group type registers nothing, so a later lookup by its key finds no
			// converter.
			default: break;
			}
		}
	}
	
	public void addGroupValueMap(String groupFieldKey, IGroupValueMap groupValueMap) {
		this.groupValueMap.put(groupFieldKey, groupValueMap);
	}
	
	public IGroupValueMap getGroupValueMap(String groupFieldKey) {
		return this.groupValueMap.get(groupFieldKey);
	}
	
	public static GroupValueMapManager getInstance() {
		return instance;
	}
}
