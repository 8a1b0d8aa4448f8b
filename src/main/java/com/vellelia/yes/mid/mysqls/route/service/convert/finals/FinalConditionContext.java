/*
 * Answers the convertor's questions about group columns by delegating every lookup to the
 * ShardingMetaConfig and GroupValueMapManager singletons. It holds no state of its own, so each
 * answer reflects whatever those singletons hold at the moment of the call.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals;

import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroupField;
import com.vellelia.yes.mid.mysqls.route.meta.ShardingMetaConfig;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.GroupValueMapManager;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.IGroupValueMap;

public class FinalConditionContext implements IFinalConditionContext
{
	public FinalConditionContext()
	{
	}

	@Override
	public String getFinalColumnName(String groupColumnName)
	{
		MetaShardingGroupField groupFieldMeta = ShardingMetaConfig.getInstance().getGroupField(groupColumnName);
		return groupFieldMeta.getFinalFieldKey();
	}

	@Override
	public boolean isFinalColumn(String groupColumnName)
	{
		return ShardingMetaConfig.getInstance().isFinalGroupColumn(groupColumnName);
	}

	@Override
	public MetaShardingGroupField getGroupField(String groupColumnName)
	{
		return ShardingMetaConfig.getInstance().getGroupField(groupColumnName);
	}

	@Override
	public IGroupValueMap getGroupValueMap(String groupFieldKey)
	{
		// The convertor passes a group column name as this key, so value maps are looked up under
		// that name.
		return GroupValueMapManager.getInstance().getGroupValueMap(groupFieldKey);
	}

}
