/*
 * Base for dictionary policies that holds the escape callback and the cluster switch and provides
 * helpers that extend a query under construction. Each helper appends a condition starting with
 * AND to itemSQL and adds that condition's parameters to values in the same call, so the order of
 * helper calls fixes both the SQL text and the binding order.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;

import java.util.List;

public abstract class AbstractDictPolicy implements IDictPolicy {
	protected IEscapeCallback cb = null;
	protected boolean enableCluster = false;

	@Override
	public void setEscapeCallback(IEscapeCallback cb) {
		this.cb = cb;
	}

	@Override
	public void enableCluster() {
		this.enableCluster = true;
	}

	protected String escape(String value) {
		if (this.cb == null) {
			return value;
		}
		return cb.call(value);
	}

	protected void processStateMask(DefaultContext context, StringBuilder itemSQL, List<Object> values, int ItemAlailbleList, String alias) throws Throwable {
		// DictTools builds the state condition from the availability bits and the table alias; a
		// null or empty result adds nothing.
		PrepareSQL enableWhereCluase = DictTools.getEnableWhereClause(ItemAlailbleList, alias);

		if ((enableWhereCluase != null) && (!enableWhereCluase.getSQL().isEmpty())) {
			itemSQL.append(" AND ").append(enableWhereCluase.getSQL());
			values.addAll(enableWhereCluase.getPrepareValues());
		}
	}

	protected void processFilter(DefaultContext context, StringBuilder itemSQL, List<Object> values, PrepareSQL filterSQL) throws Throwable {
		if (filterSQL != null) {
			String filterExp = filterSQL.getSQL();
			if ((filterExp != null) && (!filterExp.isEmpty())) {
				itemSQL.append(" AND ").append(filterSQL.getSQL());
				values.addAll(filterSQL.getPrepareValues());
			}
		}
	}

	protected void processRights(DefaultContext context, StringBuilder itemSQL, List<Object> values, boolean isBottomView, String dictKey, String formKey, int viewStatus, IItemFilter itemFilter)
			throws Throwable {
		PrepareSQL rightSQL = null;
		// Bottom views skip the rights check entirely; otherwise the rights SQL is wrapped in
		// parentheses so any OR inside it cannot combine with the preceding AND conditions.
		if (!isBottomView) {
			rightSQL = AuthorityCheckUtil.dictAuthoritySql(context, dictKey, formKey, viewStatus, null);

			if ((rightSQL != null) && (!StringUtil.isBlankOrNull(rightSQL.getSQL()))) {
				itemSQL.append(" AND (").append(rightSQL.getSQL()).append(") ");
				values.addAll(rightSQL.getPrepareValues());
			}
		}
	}

	/**
	 * Unless rights are ignored, keeps the items whose OID (the given column) the operator may
	 * use, when the operator lacks full rights on the dictionary.
	 */
	protected void processRights(DefaultContext context, StringBuilder itemSQL, List<Object> values, boolean ignoreRights, String dictKey, String oidColumn)
			throws Throwable {
		// The full-rights check comes first, so the rights subquery is only built for operators
		// with partial rights; with column OID the clause reads " AND OID IN (<rights SQL>)".
		if (!ignoreRights && !RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(dictKey).hasAllRights()) {
			PrepareSQL rightSQL = OperatorRightsUtil.getDictRightSQL(context.getVE(), dictKey);
			if (rightSQL != null && !StringUtil.isBlankOrNull(rightSQL.getSQL())) {
				itemSQL.append(" AND ").append(oidColumn).append(" IN (").append(rightSQL.getSQL()).append(")");
				values.addAll(rightSQL.getPrepareValues());
			}
		}
	}

	protected void processCluster(DefaultContext context, StringBuilder itemSQL, List<Object> values, String dictKey) throws Throwable {

		// Nothing is appended until enableCluster has been called on this policy.
		if (enableCluster) {
			PrepareSQL ClusterSQL = ClusterUtil.createClusterCondition(context, dictKey);

			// A null PrepareSQL, null text or empty text all leave the query unchanged.
			if ((ClusterSQL != null) && (ClusterSQL.getSQL() != null) && (!ClusterSQL.getSQL().isEmpty())) {
				itemSQL.append(" AND ").append(ClusterSQL.getSQL());
				values.addAll(ClusterSQL.getPrepareValues());
			}
		}
	}

}
