/*
 * Rewrites a query whose FROM is a parenthesised UNION so that the outer query is pushed into each
 * union branch. For example, SELECT x FROM (A UNION ALL B) t WHERE c becomes (SELECT x FROM (A) t
 * WHERE c) UNION ALL (SELECT x FROM (B) t WHERE c). The method returns the input Select unchanged
 * when the helper finds no union, when the body is not a PlainSelect, or when the FROM item is not
 * a subquery over a Union. When it does rewrite, it replaces the branches inside the existing
 * Union object in place and wraps that Union in a new Select.
 */
package com.vellelia.yes.mid.mysqls.sql;

import java.util.List;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class SplitSubUnion {
	public Select splitSubUnion(String sql, Select select) {
		// Union detection is delegated to the parser helper and covers the whole select body, so a
		// union found elsewhere still passes this check but falls through to the final return.
		boolean hasUnion = ParseHelper.getParsedSqlUtil().hasUnionInSelectBody(select.getSelectBody());
		if (!hasUnion) {
			//不含有union
			return select;
		}
		if (select.getSelectBody() instanceof PlainSelect) {
        	PlainSelect selectBody = (PlainSelect) select.getSelectBody();
        	FromItem fromItem = selectBody.getFromItem();
        	// Only one shape is rewritten: the outer FROM must be a subquery whose body is itself
        	// a Union.
        	if (fromItem instanceof SubSelect && (((SubSelect)fromItem).getSelectBody() instanceof Union)) {
        		Union union = (Union) ((SubSelect)fromItem).getSelectBody();
        		List<PlainSelect> selects = union.getPlainSelects();
        		int selectNum = selects.size();
        		for (int i = 0; i < selectNum; i++) {
        			PlainSelect sb = selects.get(i);        			
        			PlainSelect new_select = new PlainSelect();
        			new_select.setSelectItems(ParseHelper.getParsedSqlUtil().cloneList(selectBody.getSelectItems())); 
        			// The outer DISTINCT is copied when the outer query has one or the union
        			// deduplicates; for a plain UNION with no outer DISTINCT this sets null.
        			if (selectBody.getDistinct() != null || !union.isAll()) {
        				new_select.setDistinct(selectBody.getDistinct());            				
        			}
        			
        			//subselect
        			SubSelect subSelect = new SubSelect();
        			subSelect.setSelectBody(sb);
        			// Each branch subquery reuses the outer alias, so column references such as
        			// t.col in the copied where, joins and order by still resolve inside every
        			// branch.
        			subSelect.setAlias(fromItem.getAlias());
        			new_select.setFromItem(subSelect);
        			if (selectBody.getJoins() != null) {
        				new_select.setJoins(ParseHelper.getParsedSqlUtil().cloneList(selectBody.getJoins()));
        			}
        			
        			if (selectBody.getWhere() != null) {
        				new_select.setWhere(ParseHelper.getParsedSqlUtil().cloneExpression(selectBody.getWhere()));	
        			}
        			if (selectBody.getOrderByElements() != null){
        				new_select.setOrderByElements(ParseHelper.getParsedSqlUtil().cloneList(selectBody.getOrderByElements()));
        			}
        			if (selectBody.getGroupByColumnReferences() != null) {
        				new_select.setGroupByColumnReferences(ParseHelper.getParsedSqlUtil().cloneList(selectBody.getGroupByColumnReferences()));
        			}
        			if (selectBody.getHaving() != null) {
        				new_select.setHaving(ParseHelper.getParsedSqlUtil().cloneExpression(selectBody.getHaving()));
        			}
        			if (selectBody.getLimit() != null) {
        				// The same Limit object is assigned to every branch; it is not passed
        				// through cloneList like the other parts.
        				new_select.setLimit(selectBody.getLimit());
        			}
        			// The branch is replaced by index in the union's own list, so the Union now
        			// holds the wrapped selects; the original Select's subquery points at the same
        			// changed Union.
        			selects.set(i, new_select);
        		}
        		// An outer DISTINCT must deduplicate across branches, so UNION ALL is turned into
        		// UNION; per-branch DISTINCT alone would keep duplicates that come from different
        		// branches.
        		if (selectBody.getDistinct() != null) {
        			union.setAll(false);
        		}
        		Select result = new Select();
        		result.setSelectBody(union);
        		return result;
        	}
		}
		return select;
	}
}
