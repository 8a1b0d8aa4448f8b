/*
 * Supplies the shared parts of dictionary SQL policies: an optional escape callback for strings,
 * and helpers that each extend a WHERE clause under construction. Every helper appends " AND "
 * plus one condition and then adds that condition's bound values to paras, so placeholders and
 * values stay in the same order as long as subclasses call the helpers in the order the SQL is
 * built. Because each helper starts with AND, sql must already hold a WHERE clause with a
 * condition. The cluster condition is added only after enableCluster has been called.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public abstract class AbstractDictPolicy implements IDictPolicy {

	/**
	 * Stays null until setEscapeCallback is called, and while null escape returns its input
	 * unchanged.
	 */
	protected IEscapeCallback cb = null;
	/**
	 * Nothing here resets it once enableCluster sets it; while it is false, processCluster adds
	 * nothing.
	 */
	protected boolean enableCluster = false;
	
	public void setEscapeCallback(IEscapeCallback cb) {
		this.cb = cb;
	}
	
	public void enableCluster(){
		this.enableCluster = true;
	}
	
	protected String escape(String str) {
		if (cb == null) return str;
		return cb.call(str);
	}
	
	protected void processStateMask(DefaultContext context, StringBuilder sql,
			List<Object> paras, int stateMask, String itemKey) throws Throwable {		
		// The context argument is not used here; the condition depends only on stateMask and
		// itemKey.
		PrepareSQL tmp = DictTools.getEnableWhereClause(stateMask, itemKey);
		if ((tmp != null) && (!tmp.getSQL().isEmpty())) {	
			sql.append(" AND ").append(tmp.getSQL());
			paras.addAll(tmp.getPrepareValues());
		}		
	}
	
	protected void processFilter(DefaultContext context, StringBuilder sql,
			List<Object> paras, PrepareSQL filterSQL) throws Throwable {		
		if (filterSQL != null && filterSQL.getSQL() != null && !filterSQL.getSQL().isEmpty()) {
			sql.append(" AND ").append(filterSQL.getSQL());
			paras.addAll(filterSQL.getPrepareValues());
		}				
	}	
	
	protected void processRights(DefaultContext context, StringBuilder sql,
			List<Object> paras, boolean ignoreAuthority, 
			String formKey, String fieldKey, int filterIndex, IItemFilter itemFilter,
			String itemKey, String filter) throws Throwable {
		// When ignoreAuthority is true, no condition and no values are added.
		if (!ignoreAuthority) {
			PrepareSQL tmp = AuthorityCheckUtil.dictAuthoritySql(context, formKey, fieldKey, filterIndex, itemKey, filter);		
			if (tmp != null && !StringUtil.isBlankOrNull(tmp.getSQL())) {	
				// The condition is wrapped in parentheses so that any OR inside it stays grouped
				// and cannot escape the ANDs around it.
				sql.append(" AND (").append(tmp.getSQL()).append(") ");
				paras.addAll(tmp.getPrepareValues());
			}
		}
	}
	
	protected void processCluster(DefaultContext context, StringBuilder sql, List<Object> paras, String itemKey) throws Throwable {
		if(enableCluster == false) return;
		PrepareSQL tmp = ClusterUtil.createClusterCondition(context, itemKey);		
		if (tmp != null && tmp.getSQL() != null && !tmp.getSQL().isEmpty()) {	
			sql.append(" AND ").append(tmp.getSQL());
			paras.addAll(tmp.getPrepareValues());
		}
	}	
	
}
