/*
 * Supplies WHERE-condition analysis with what it needs to resolve grouping values: the bound
 * statement parameters, the grouping field key behind a table column, and literal values produced
 * by running a subquery. Each instance is built with the main sharding table name, a sharding
 * group, the parameters and a database manager, and its methods only read these afterwards.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.group;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroup;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingTable;
import com.vellelia.yes.mid.mysqls.route.meta.ShardingMetaConfig;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;

/**
 * @description where条件分组项值获取上下文实现类
 */
public class GroupConditionContext implements IGroupConditionContext {
	
	private final Parameters parameters;
	private final MetaShardingGroup metaShardingGroup;
	private String mainSharingTableName;
	private IDBManager dbm;

	public GroupConditionContext(String mainSharingTableName, MetaShardingGroup metaShardingGroup, Parameters parameters,
			IDBManager dbm) {
		this.mainSharingTableName = mainSharingTableName;
		this.metaShardingGroup = metaShardingGroup;
		this.parameters = parameters;
		this.dbm = dbm;
	}

	@Override
	public Parameters getParameters() {
		return this.parameters;
	}


	/**
	 * Resolves which grouping field a column feeds, returning null when the table cannot be found
	 * or the column is not a sharding column.
	 */
	@Override
	public String getGroupFieldKey(String tableName, String columnName) {
		MetaShardingTable metaShardingTable = metaShardingGroup.getShardingTable(tableName);
		if(metaShardingTable == null) {
			// A table outside this group is resolved against the main sharding table, so its
			// columns are matched there instead.
			tableName = mainSharingTableName;
			metaShardingTable = metaShardingGroup.getShardingTable(tableName);
		}
		if(metaShardingTable == null) {
			return null;
		}
		int index = metaShardingTable.getShardingColumnIndex(columnName);
		if (index > -1) {
			// The key comes from the group the global config assigns to the table, taken at the
			// same position as the column among the table's sharding columns.
			MetaShardingGroup group = ShardingMetaConfig.getInstance().getGroupByTableName(tableName);
			return group.getGroupFieldKey(index);
		}
		return null;
	}


	/**
	 * Runs the subquery with its arguments and turns the first column of each row into a long
	 * literal, so rows 2023 and 2024 give the list (2023, 2024).
	 */
	@Override
	public ExpressionList parseSubSelect2List(String sql, List<Object> arguments) throws Throwable {
		ArrayList<Expression> newExpressions = new ArrayList<>();
		DataTable dataTable = dbm.execPrepareQuery(sql, arguments);
		dataTable.beforeFirst();
		while(dataTable.next()) {
			newExpressions.add(new LongValue(TypeConvertor.toString(dataTable.getLong(0))));
		}
		// With no rows, a single NULL is added so the list is never empty.
		if(newExpressions.isEmpty()) {
			newExpressions.add(new NullValue());
		}
		return new ExpressionList(newExpressions);
	}

}
