/*
 * Base of the condition tree used in data-structure loading: a node renders itself as SQL, reports
 * its tables and columns, matches table rows and yields the value range it allows for a column.
 * Static factories start a tree with one comparison, and the add methods join further comparisons
 * by AND, passing them to an existing AND node's addCondition rather than wrapping it. Operator
 * text and the int codes below are converted both ways by getOperatorString and getOperatorInt.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public abstract class WhereExp {
	static final int GreatEqual = 1;
	static final int Equal = 2;
	static final int LitterEqual = 3;
	static final int GreatThan = 4;
	static final int NotEqual = 5;
	static final int LitterThan = 6;
	static final int IN = 8;
	// Hash of the SQL text, computed lazily
	private int cachedHash = 0;

	public abstract SqlString toSQL() throws Throwable;
	
	public abstract SqlString toSQL(SqlString tablePrefix) throws Throwable;
	
	public abstract List<MetaDataStructTable> getTables(); 
	
	public abstract List<ColumnExp> getColumns(MetaDataStructTable table) throws Throwable;
	
	public abstract Object getColumnValue(ColumnExp column);
	

	/**
	 * The hash is the hash of the SQL text, so two trees that render the same SQL hash alike; a
	 * text whose hash is 0 is recomputed on every call.
	 */
	@Override
	public int hashCode() {
		if (this.cachedHash == 0)
		{
			this.cachedHash = this.toString().hashCode();
		}
		return this.cachedHash;
	}
	@Override
	public String toString() {
		// Errors from toSQL are logged and null is returned instead of being thrown.
		try {
			return this.toSQL().toString();
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return null;
	}
	public static String getOperatorString(int operatorInt) throws Throwable {
		String operator = "";
		switch(operatorInt)
		{
			case GreatEqual: operator = ">="; break;
			case Equal: operator = "="; break;
			case LitterEqual: operator = "<="; break;
			case GreatThan: operator = ">"; break;
			case NotEqual: operator = "<>"; break;
			case LitterThan: operator = "<"; break;
			case IN: operator = "in"; break;
			default: throw new Exception("目前不支持这个操作符" + operatorInt + ".");
		}
		return operator;
	}
	public static int getOperatorInt(String operator) throws Throwable {
    	int operatorInt = 0;
    	operator = operator.intern();
    	// Aliases collapse, so "==" becomes Equal and "!=" becomes NotEqual, which
    	// getOperatorString renders back as "=" and "<>"; "in" matches in any letter case, and any
    	// other text throws.
    	if (operator.equals("=") || operator.equals("==")){operatorInt = Equal;}
    	else if (operator.equals("<=")) {operatorInt = LitterEqual;}
    	else if (operator.equals(">")) {operatorInt = GreatThan;}
    	else if (operator.equals("<>") || operator.equals("!=")) {operatorInt = NotEqual;}
    	else if (operator.equals("<")) {operatorInt = LitterThan;}
    	else if (operator.equals(">=")) {operatorInt = GreatEqual;}
    	else if (operator.equalsIgnoreCase("in")) {operatorInt = IN;}
    	else {throw new Exception("目前不支持这个操作符" + operator + ".");}
    	return operatorInt;
	}
	
	abstract boolean matches(DataTable dataTable, int row, boolean ignoreCase) throws Throwable;
	
	public static WhereExp eq(ColumnExp column, Object v)
	{
		return new CompareExp(column, v);
	}
	public static WhereExp in(ColumnExp column, String[] in)
	{
		return new CompareExp(column, in, IN);
	}
	public static WhereExp in(ColumnExp column, Integer[] in)
	{
		return new CompareExp(column, in, IN);
	}
	public static WhereExp in(ColumnExp column, int[] in)
	{
		return new CompareExp(column, in, IN);
	}
	public static WhereExp in(ColumnExp column, Long[] in)
	{
		return new CompareExp(column, in, IN);
	}
	public static WhereExp operator(ColumnExp column, String operator, Object in) throws Throwable
	{
		int operatorInt = getOperatorInt(operator);
		return new CompareExp(column, in, operatorInt);
	}
	
	public WhereExp addEQ(ColumnExp column, Object v)
	{
		return this.addAnd(new CompareExp(column, v));
	}
	public WhereExp addIN(ColumnExp column, String[] in)
	{
		return this.addAnd(new CompareExp(column, in, IN));
	}
	public WhereExp addIN(ColumnExp column, Integer[] in)
	{
		return this.addAnd(new CompareExp(column, in, IN));
	}
	/**
	 * Despite its name, addLong builds an IN condition over the Long array.
	 */
	public WhereExp addLong(ColumnExp column, Long[] in)
	{
		return this.addAnd(new CompareExp(column, in, IN));
	}	
	public WhereExp addIN(ColumnExp column, int[] in)
	{
		return this.addAnd(new CompareExp(column, in, IN));
	}
	public WhereExp addOperator(ColumnExp column, String operator, Object in) throws Throwable 
	{
		int operatorInt = getOperatorInt(operator);
		return this.addAnd(new CompareExp(column, in, operatorInt));
	}	
	
	/**
	 * When this node is already an AndExp, the comparison goes to its addCondition and this same
	 * node is returned; otherwise a new AndExp holds this node and the comparison, so callers must
	 * keep the returned value.
	 */
	private WhereExp addAnd(CompareExp compareExp) {
		if (this instanceof AndExp)
		{
			((AndExp)this).addCondition(compareExp);
			return this;
		}
		return new AndExp(this, compareExp);
	}
	
	public abstract boolean hasColumnWhereClause(ColumnExp column);
	
	public static WhereExp and(WhereExp left, WhereExp right)
	{
		// Either side may be null, and then the other is returned unchanged; both null gives null.
		if (left == null) return right;
		if (right == null) return left;
		
		return new AndExp(left, right);
	}
	
	/**
	 * Used by WhereExpUtils.checkWhereIsolation to compare the ranges two conditions allow for one
	 * shared column.
	 */
	protected abstract ValueRange getValueRange(ColumnExp column);
}
