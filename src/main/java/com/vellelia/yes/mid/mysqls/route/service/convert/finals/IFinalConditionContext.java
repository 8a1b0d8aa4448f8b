/*
 * Lookup contract the convertor uses to tell final columns from group columns, find a group
 * column's metadata and fetch its value map.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals;

import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroupField;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.IGroupValueMap;

public interface IFinalConditionContext
{
	String getFinalColumnName(String groupColumnName);
	
	boolean isFinalColumn(String groupColumnName);
	
	MetaShardingGroupField getGroupField(String groupColumnName);
	
	IGroupValueMap getGroupValueMap(String groupFieldKey);
}
