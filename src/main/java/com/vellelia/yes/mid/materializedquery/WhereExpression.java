/*
 * Base of a tree of where-clause expressions used by materialized queries. Subclasses render
 * themselves to SQL, report the tables and columns they touch, and test a data row. Static
 * factories build single comparisons, and the add methods grow a tree by joining a new comparison
 * with and. Operators are passed as int codes, converted from and to SQL text by getOperatorInt
 * and getOperatorString. hashCode and toString both come from the rendered SQL.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

/**
 * 此类的子类：
 * <ol>
 *  <li>{@link AndExpression} and语句
 *  <li>{@link OrExpression} or语句
 *  <li>{@link CompareExpression} 比较语句
 * </ol>
 */
public abstract class WhereExpression {
	/**
	 * Operator codes handed to CompareExpression and mapped back to SQL text by getOperatorString.
	 */
	static final int GE = 1;

	static final int EQ = 2;

	static final int LE = 3;

	static final int GT = 4;

	static final int NE = 5;

	static final int LT = 6;

	static final int IN = 8;

    /**
     * 将这个树转为SQL语句。
     */
    public SqlString toSQL() throws Throwable {
       // Delegates with noBinding set to false.
       return this.toSQL(false);
    }

    /**
     * 追加一段SQL语句
     */
    public SqlString toSQL(SqlString sql) throws Throwable {
       return this.toSQL(sql, false);
    }

    /**
     * 返回表达式的SQL语句。
     */
    public abstract SqlString toSQL(boolean noBinding) throws Throwable;

    
    /**
     * 返回表达式的SQL语句追加到SQL参数中。
     */
    public abstract SqlString toSQL(SqlString sql, boolean noBinding) throws Throwable;
    
    /**
     * 返回表达式的各个MetaTable。
     */
    public abstract List<MetaTable> getMetaTables();

    
    /**
     * 获取表达式sql中涉及到的{<code>MetaColumn</code>}对象
     */
    public abstract HashMap<String, MetaColumn> getMetaColumns() throws Throwable;

    
    /**
     * 返回唯一的一个MetaColumn
     */
    public abstract MetaColumn getMetaColumn() throws Throwable;

    
    /**
     * 取表达式中给定值metaColumn的结果
     */
    public abstract Object getMetaColumnValue(MetaColumn metaColumn);
    
    /**
     * 表达式的hashCode缓存
     */
    private int hashCache = 0;
    
    /**
     * Computed lazily from the SQL text and then kept. The value 0 means not yet computed, so SQL
     * text whose hash is 0 is hashed again on every call. Changes made to the tree after the first
     * call are not reflected.
     */
    @Override
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = this.toString().hashCode();
        }
        return hashCache;
    }
    
    @Override
    public String toString() {
        // A failure while rendering is logged, and null is returned in place of the SQL text.
        try {
            return this.toSQL().toString();
        } catch (Throwable e) {
            LogSvr.getInstance().error(e.getMessage(), e);
        }
        return null;
    }
    
    public static String getOperatorString(int operator) throws Throwable {
        // Inverse of getOperatorInt, except that aliases collapse: both != and <> parse to NE (5),
        // which renders as <>.
        switch (operator) {
        case EQ:
            return "=";
        case NE:
            return "<>";
        case GT:
            return ">";
        case GE:
            return ">=";
        case LT:
            return "<";
        case LE:
            return "<=";
        case IN:
            return "in";
        default:
            // Any other code, including 0, throws.
            throw new Exception("目前不支持这个操作符" + operator + ".");
        }
    }
    
    /**
     * 返回操作符的int表示。传入=,==,<=,>,<>,!=,<,>=,in
     * 
     * @param operator 操作符
     */
    public static int getOperatorInt(String operator) throws Throwable {
        // Only in is matched case-insensitively. Symbol operators must match exactly, with no
        // surrounding spaces, so " =" throws.
        String opr = operator.intern();
        if (opr.equals("=") || opr.equals("==")) {
            return EQ;
        } else if (opr.equals("<=")) {
            return LE;
        } else if (opr.equals(">")) {
            return GT;
        } else if (opr.equals("<>") || opr.equals("!=")) {
            return NE;
        } else if (opr.equals("<")) {
            return LT;
        } else if (opr.equals(">=")) {
            return GE;
        } else if (opr.equalsIgnoreCase("in")) {
            return IN;
        } else {
            throw new Exception("目前不支持这个操作符" + opr + ".");
        }
    }
    
    /**
     * 给定一行的数据，计算当前的表达式是否成立。
     */
    abstract boolean matches(DataTable row, int pos, boolean outerTransSucceeded) throws Throwable; 
       
    /**
     * 当前表达式的结构是否和other一样
     */
    abstract boolean isEquivalentTo(WhereExpression other) throws Throwable;
    
    /**
     * 将MetaColumn与给定值用等于表达式join起来
     * @return（CompareExpression对象）
     */
    public static WhereExpression eq(MetaColumn metaColumn, Object obj) {

        return new CompareExpression(metaColumn, obj);
    }   
    
    /**
     * 将string数组用in表达式join起来
     * @return（CompareExpression对象）
     */
    public static WhereExpression in(MetaColumn metaColumn, String[] strValues) {
        return new CompareExpression(metaColumn, strValues, IN);
    }
 /**
     * 将Integer数组用in表达式join起来
     * @return（CompareExpression对象）
     */
    public static WhereExpression in(MetaColumn metaColumn, Integer[] strValues) {
        return new CompareExpression(metaColumn, strValues, IN);
    }
    
    /**
     * Same as the boxed-array in overloads, but takes a primitive int array.
     */
    public static WhereExpression in(MetaColumn metaColumn, int[] strValues) {
        return new CompareExpression(metaColumn, strValues, IN);
    }

    /**
     * 将Long数组用in表达式join起来
     * @return（CompareExpression对象）
     */
    public static WhereExpression in(MetaColumn metaColumn, Long[] strValues) {
        return new CompareExpression(metaColumn, strValues, IN);
    }
    
    /**
     * 将metaColumn与给定值用对应的操作符表达式join起来
     * @return（CompareExpression对象）
     */
    public static WhereExpression operator(MetaColumn metaColumn, String opr, Object objValue) throws Throwable {
        // Throws for an unsupported operator before any expression is built. For example, opr ">="
        // gives GE, code 1.
        int oprInt = WhereExpression.getOperatorInt(opr);
        return new CompareExpression(metaColumn, objValue, oprInt);
    }
    
    /**
     * 将指定的<code>MetaColumn</code>用等于表达式表达出来，追加到当前的语句的后面。比如
     * this = {SOID = 23}，则将this的语句变为{SOID = 23 and newColumn = 23}。
     * 
     * @param newColumn 新加入的MetaColumn
     * @param paraValue 用来比较newColumn的参数
     * @return 当前对象是AndExpression时返回this，否则返回新的AndExpression对象
     */
    public WhereExpression addEQ(MetaColumn newColumn, Object paraValue) {
        return this.combineWith(new CompareExpression(newColumn, paraValue));
    }
    
    /**
     * 将指定的<code>MetaColumn</code>用in表达式表达出来，追加到当前的语句的后面。
     * 
     * @param newColumn 新加入的MetaColumn
     * @param paraValues 用来比较newColumn的参数
     * @return 当前对象是AndExpression时返回this，否则返回新的AndExpression对象
     */
    public WhereExpression addIN(MetaColumn newColumn, String[] paraValues) {
        return this.combineWith(new CompareExpression(newColumn, paraValues, IN));
    }
    
    /**
     * 将指定的<code>MetaColumn</code>用in表达式表达出来，追加到当前的语句的后面。比如
     * this = {SOID = 23}，则将this的语句变为{SOID = 23 and newColumn in (23)}。
     * 
     * @param newColumn 新加入的MetaColumn
     * @param paraValues 用来比较newColumn的参数
     * @return 当前对象是AndExpression时返回this，否则返回新的AndExpression对象
     */
    public WhereExpression addIN(MetaColumn newColumn, Integer[] paraValues) {
        return this.combineWith(new CompareExpression(newColumn, paraValues, IN));
    }
    
    /**
     * Appends an in comparison over Long values, the same way addIN does for the other array
     * types.
     */
    public WhereExpression addLong(MetaColumn newColumn, Long[] paraValues) {
        return this.combineWith(new CompareExpression(newColumn, paraValues, IN));
    }
    public WhereExpression addIN(MetaColumn newColumn, int[] paraValues) {
        return this.combineWith(new CompareExpression(newColumn, paraValues, IN));
    }
    
    
    /**
     * Parses opr first, so an unsupported operator throws and leaves this tree unchanged.
     */
    public WhereExpression addOperator(MetaColumn metaColumn, String opr, Object objValue) throws Throwable {
        int oprInt = WhereExpression.getOperatorInt(opr);
        return this.combineWith(new CompareExpression(metaColumn, objValue, oprInt));
    }
    
    /**
     * If this is already an AndExpression, the comparison is added to it and this is returned,
     * changing the tree in place. Otherwise this becomes the left operand of a new AndExpression.
     * Callers must keep the returned value. For example, {SOID = 23}.addEQ(c, 5) returns a new
     * and, and a second addEQ on that result extends the same object.
     */
    private WhereExpression combineWith(CompareExpression ce) {
        if (this instanceof AndExpression) {
            ((AndExpression) this).addExpression(ce);
        } else {
            return new AndExpression(this, ce);
        }
        return this;
    }

	/**
	 * Tells whether the expression holds a condition on the given column. OrExpression uses it to
	 * pick which side answers getMetaColumnValue.
	 */
	public abstract boolean hasMetaColumnWhereClause(MetaColumn metaColumn);
}
