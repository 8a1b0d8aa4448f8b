/*
 * Joins several WHERE subexpressions with and. SQL rendering, row matching and table or column
 * lookup each walk the children and either merge their results or stop at the first decisive one.
 * Before rendering or comparing, the list is sorted once so that CLIENTID, OID, SOID and POID
 * conditions lead, in that order. The constructor adds two children and addExpression adds more,
 * so the list is never empty.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 多个 WHERE 子表达式以 and 连接的结果
class AndExpression extends WhereExpression {
	/**
	 * Children in and order, reordered in place by ensureSorted.
	 */
	private List<WhereExpression> expressions = null;

	public AndExpression(WhereExpression expr1, WhereExpression expr2) {
		expressions = new ArrayList<WhereExpression>();
		expressions.add(expr1);
		expressions.add(expr2);
	}

	public void addExpression(WhereExpression expr) {
		expressions.add(expr);
	}

	@Override
	public SqlString toSQL(boolean leftValue) throws Throwable {
		ensureSorted();

		SqlString sql = new SqlString(128);
		for (WhereExpression expr : expressions) {
			sql.append(" and ").append(expr.toSQL(leftValue));
		}
		// The loop put ' and ' before every child, including the first, so deleteLeft(4) removes
		// that leading keyword.
		sql.deleteLeft(4);
		return sql;
	}
	
	@Override
	public SqlString toSQL(SqlString sql, boolean leftValue) throws Throwable {
		ensureSorted();

        for (int i = 0, size = expressions.size(); i < size; i++) {
            WhereExpression expr = expressions.get(i);
            // The separator goes only between children, so nothing is trimmed from the caller's
            // buffer, which may already hold text.
            if (i != 0) {
                sql.append(" and ");
            }
            expr.toSQL(sql, leftValue);
        }
		return sql;
	}

    @Override
    public List<MetaTable> getMetaTables() {
        List<MetaTable> metaTables = new ArrayList<MetaTable>();
        for (WhereExpression expr : expressions) {
            List<MetaTable> metaTables2 = expr.getMetaTables();
            for (int i = 0; i < metaTables2.size(); i++) {
                // contains uses equals, so each table appears once, in the order first met.
                if (!metaTables.contains(metaTables2.get(i))) {
                    metaTables.add(metaTables2.get(i));
                }
            }
        }
        return metaTables;
    }

	@Override
	boolean matches(DataTable dataTable, int rowIndex, boolean originValue) throws Throwable {
		for (WhereExpression expr : expressions) {
			// Stops at the first child that fails, and later children are not evaluated for this
			// row.
			if (!expr.matches(dataTable, rowIndex, originValue))
				return false;
		}
		return true;
	}

	/*
	 * 具有相同的子表达式集合，即使这些子表达式出现的顺序不同
	 */
	@Override
	boolean isEquivalentTo(WhereExpression that) throws Throwable {
		if (!(that instanceof AndExpression))
			return false;
		
		AndExpression thatAnd = (AndExpression) that;
		if (this.expressions.size() != thatAnd.expressions.size()){
		    return false;
		}
		
		ensureSorted();
		thatAnd.ensureSorted();
		
		// Order does not matter: sizes must match and each child here needs an equivalent
		// somewhere in that list, so [a, a] counts as equivalent to [a, b].
		for (int i = 0; i < expressions.size(); ++i) {
		    if (!containsEquivalent(thatAnd.expressions, expressions.get(i))) {
		        return false;
		    }
		}

		return true;
	}
	
	private boolean containsEquivalent(final List<WhereExpression> list, final WhereExpression expr) throws Throwable {
	    for (WhereExpression elem : list) {
	        if (elem.isEquivalentTo(expr)) {
	            return true;
	        }
	    }
	    return false;
	}
/* 对子表达式排序，使顺序不同的 and 组合得到相同的顺序 */
	private boolean sorted = false;
	
	private void ensureSorted() {
	    // Sorts at most once per instance, and later calls, including those after addExpression,
	    // keep the current order.
	    if (!sorted) {
	        this.sortExpressions(expressions);
	        sorted = true;
	    }
	}
	
	/**
	 * The instance initializer below fills this shared map, so the entries are present once any
	 * AndExpression is constructed.
	 */
	private static final Map<String, Integer> SORT_PRIORITY = new HashMap<String, Integer>(4);    
	{
	    SORT_PRIORITY.put("CLIENTID", 1);	    
	    SORT_PRIORITY.put("OID", 2);
	    SORT_PRIORITY.put("SOID", 3);
	    SORT_PRIORITY.put("POID", 4);
	}
	
	private void sortExpressions(final List<WhereExpression> list) {
        Collections.sort(list, new Comparator<WhereExpression>() {
            private int compareByKey(WhereExpression lhs, WhereExpression rhs) {
                try {
                    final String keyLeft = lhs.getMetaColumn().getKey();
                    final String keyRight = rhs.getMetaColumn().getKey();
                    // Listed keys sort by priority and before all others, while two unlisted keys
                    // compare equal and stay in order because Collections.sort is stable; for
                    // example, [Name, OID, CLIENTID] becomes [CLIENTID, OID, Name].
                    if (SORT_PRIORITY.containsKey(keyLeft) && SORT_PRIORITY.containsKey(keyRight)) {
                        return SORT_PRIORITY.get(keyLeft).compareTo(SORT_PRIORITY.get(keyRight));
                    } else if (SORT_PRIORITY.containsKey(keyLeft) && !SORT_PRIORITY.containsKey(keyRight)){
                        return -1;
                    } else if (!SORT_PRIORITY.containsKey(keyLeft) && SORT_PRIORITY.containsKey(keyRight)){
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Throwable e) {
                    // swallow the exception
                }
                // Reached when getMetaColumn throws, as a nested AndExpression does, so that child
                // compares equal to everything.
                return 0;
            }
            
            @Override
            public int compare(WhereExpression lhs, WhereExpression rhs) {
                return compareByKey(lhs, rhs);
            }
        });
	}


    @Override
    public boolean hasMetaColumnWhereClause(MetaColumn metaColumn) {
        for (WhereExpression expr : expressions) {
            if (expr.hasMetaColumnWhereClause(metaColumn))
                return true;
        }
        return false;
    }

    @Override
    public HashMap<String, MetaColumn> getMetaColumns() throws Throwable {
        HashMap<String, MetaColumn> mcs = new HashMap<String, MetaColumn>();        
        for (WhereExpression expr : expressions) {
            HashMap<String, MetaColumn> metaColumnMap = expr.getMetaColumns();
            for (MetaColumn mc : metaColumnMap.values()) {
               // When children share a column key, the first child's MetaColumn is kept.
               if(!mcs.containsKey(mc.getKey())){
                   mcs.put(mc.getKey(), mc);
               }
            }
        }
        return mcs;
    }

    @Override
    public Object getMetaColumnValue(MetaColumn metaColumn) {
        for (WhereExpression expr : expressions) {
            // The first child that constrains the column supplies the value, and null means none
            // does.
            if(expr.hasMetaColumnWhereClause(metaColumn)){
                return expr.getMetaColumnValue(metaColumn);
            }
        }
        return null;
    }

    @Override
    public MetaColumn getMetaColumn() throws Throwable {
        // An and-group has no single column, so this always throws, and the sort comparator
        // catches it.
        throw new Exception("不应该跑到这里");
    }

    public List<WhereExpression> getExpressions() {
        // Returns the live list, so changes made by callers alter this expression.
        return expressions;
    }

}
