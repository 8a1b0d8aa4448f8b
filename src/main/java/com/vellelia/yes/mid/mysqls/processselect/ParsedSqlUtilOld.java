/*
 * Resolves column references and expressions in a parsed SELECT tree back to the select items,
 * tables or nested selects that supply them. findSelectItemByColumnName is the core: it matches a
 * column against one select list, then follows plain-column items, * and T.* into the FROM item
 * and each join's right item, recursing into subqueries with a rising level counter. Physical
 * tables are tested with DBStruct.isExistColumnInTable, and the select or FROM item where a match
 * was made is reported through RefObject out-parameters. The other methods walk WHERE and ON
 * expression trees to collect tables, pick a join column, test whether a column or table is used,
 * or find the PlainSelect that declares a given alias. Helpers such as getPlainSelect,
 * getFromItemShortName, getSelectItemShortName and isColumnInTable come from ParsedSqlUtil.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Holds no per-call state: every method reads only the parse tree it is given and the static
 * DBStruct and SqlInfos lookups, so one instance serves all callers.
 */
public class ParsedSqlUtilOld extends ParsedSqlUtil{
	/**
	 * Created when the class loads; getInstance hands back this same object on every call.
	 */
	private static ParsedSqlUtilOld instance = new ParsedSqlUtilOld();

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private ParsedSqlUtilOld() {

	}

	public static ParsedSqlUtilOld getInstance() {
		return instance;
	}

	/**
	 * Collects into findTables the alias names of tables that columns in a WHERE expression
	 * resolve to through subPlainSelect's select list. It descends into AND and the other binary
	 * operators except OR, whose sides need not hold, so OR, function calls and other node types
	 * add nothing; duplicates are appended, not filtered.
	 */
	public void findTablesByWhereExpression(PlainSelect subPlainSelect, Expression expression, List<String> findTables) {
		// A missing side, such as an absent WHERE, ends that branch of the walk and adds nothing.
		if (expression == null) {
			return;
		} 
	    if(expression instanceof Parenthesis){
			this.findTablesByWhereExpression(subPlainSelect, ((Parenthesis)expression).getExpression(), findTables);
		} else if(expression instanceof AndExpression){
			this.findTablesByWhereExpression(subPlainSelect, ((AndExpression)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((AndExpression)expression).getRightExpression(), findTables);
		} else if(expression instanceof EqualsTo){
			this.findTablesByWhereExpression(subPlainSelect, ((EqualsTo)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((EqualsTo)expression).getRightExpression(), findTables);
		} else if(expression instanceof NotEqualsTo){
			this.findTablesByWhereExpression(subPlainSelect, ((NotEqualsTo)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((NotEqualsTo)expression).getRightExpression(), findTables);
		} else if(expression instanceof GreaterThan){
			this.findTablesByWhereExpression(subPlainSelect, ((GreaterThan)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((GreaterThan)expression).getRightExpression(), findTables);
		} else if(expression instanceof Addition){
			this.findTablesByWhereExpression(subPlainSelect, ((Addition)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((Addition)expression).getRightExpression(), findTables);
		} else if(expression instanceof Subtraction) {
			this.findTablesByWhereExpression(subPlainSelect, ((Subtraction)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((Subtraction)expression).getRightExpression(), findTables);
		} else if(expression instanceof Multiplication) {
			this.findTablesByWhereExpression(subPlainSelect, ((Multiplication)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((Multiplication)expression).getRightExpression(), findTables);
		} else if(expression instanceof Division) {
			this.findTablesByWhereExpression(subPlainSelect, ((Division)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((Division)expression).getRightExpression(), findTables);
		} else if (expression instanceof InExpression) {
			// For IN, BETWEEN and IS NULL only the tested operand is walked; value lists, bounds
			// and subqueries on the other side are not searched.
			this.findTablesByWhereExpression(subPlainSelect, ((InExpression)expression).getLeftExpression(), findTables);
		} else if (expression instanceof Between) {
			this.findTablesByWhereExpression(subPlainSelect, ((Between)expression).getLeftExpression(), findTables);
		} else  if(expression instanceof IsNullExpression){
			this.findTablesByWhereExpression(subPlainSelect, ((IsNullExpression)expression).getLeftExpression(), findTables);
		} else if (expression instanceof BinaryExpression && !(expression instanceof OrExpression)) {
			this.findTablesByWhereExpression(subPlainSelect, ((BinaryExpression)expression).getLeftExpression(), findTables);
			this.findTablesByWhereExpression(subPlainSelect, ((BinaryExpression)expression).getRightExpression(), findTables);
		} else if (expression instanceof Column) {
			// Each Table returned adds its alias name. A null result, meaning no select item
			// supplies the column, adds nothing. For example, WHERE amt > 0 against the sub-select
			// "select t.amt AS amt from orders t" adds the alias name of table t.
			List<Table> tables = findSelectItemTableByColumnName(subPlainSelect, (Column)expression);
			if (tables != null) {
				for (Table table : tables) {
					findTables.add(table.getAliasName());
				}
			}
		}
	}
	
	/**
	 * Scans the select items in order and stops at the first one that supplies the column,
	 * returning its table or tables, or null when none does. A T.* item matches when DBStruct
	 * lists the column in the real table behind it. A plain column item matches by whole name or
	 * by alias. A CASE item matches by alias and yields the table of every qualified column in its
	 * WHEN conditions.
	 */
	private List<Table> findSelectItemTableByColumnName(PlainSelect plainSelect, Column column) {
		List<Table> result = new ArrayList<Table>();
		List selectItems = plainSelect.getSelectItems();
		for(int i = 0; i < selectItems.size(); i++) {
			SelectItem selectItem = (SelectItem)selectItems.get(i);
			if(selectItem instanceof AllTableColumns){
				Table table =  ((AllTableColumns)selectItem).getTable();
				// The SelectSqlInfo is looked up by the text plainSelect prints as, and
				// getTableName maps the star's table name to the real table name that is checked
				// in DBStruct.
				SelectSqlInfo sqlinfo = (SelectSqlInfo)SqlInfos.instance.getSqlInfo(plainSelect.toString());
				String realName = sqlinfo.getTableName(table.getName());
				if (DBStruct.isExistColumnInTable(column.getColumnName(), realName)) {
					result.add(table);
					return result;
				}
			} else if(selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem)selectItem;
				if (selectExpressionItem.getExpression() instanceof Column) {
					Column tempColumn = (Column)(selectExpressionItem.getExpression());
					// Whole-name comparison: item t.amt matches column t.amt but not a bare amt. A
					// bare reference is caught by the alias test below, and only when the item has
					// an alias.
					if (tempColumn.getWholeColumnName().equalsIgnoreCase(column.getWholeColumnName())) {
						result.add(tempColumn.getTable());
						return result;
					} else if(selectExpressionItem.getAlias() != null) { 
						if (column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
							result.add(tempColumn.getTable());
							return result;
						}
					}						
				} else if (selectExpressionItem.getExpression() instanceof CaseExpression) {
					// Only WHEN conditions are scanned, not THEN or ELSE values. The list can come
					// back empty, and it is still returned rather than null, which stops the scan
					// at this item.
					if (column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
						CaseExpression caseExpression = (CaseExpression)selectExpressionItem.getExpression();
						List whenClauses = caseExpression.getWhenClauses();
						for (Object obj : whenClauses) {
							WhenClause whenClause = (WhenClause)obj;
							Expression whenExpression = whenClause.getWhenExpression();
							// Only columns that carry a Table are collected, so unqualified
							// columns inside a WHEN add nothing.
							this.findTablesByExpression(whenExpression, result);
						}
						return result;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * A Column goes to the column resolver. Any other expression matches a select item whose
	 * printed text equals it ignoring case, for example SUM(t.qty) matching the item sum(t.qty) AS
	 * total. On that path only this level is searched, the two flags are ignored, and inSelect is
	 * set only on a match.
	 */
	public SelectItem findSelectItemByColumnOrExpression(PlainSelect plainSelect, Expression exp, boolean isForChangeField, boolean isOnlyFirstLevel, RefObject<PlainSelect> inSelect) {
		if (exp instanceof Column) { 
			return this.findSelectItemByColumnName(plainSelect, (Column)exp, isForChangeField, isOnlyFirstLevel, 0, inSelect);
		} else {
			List<?> selectItems = plainSelect.getSelectItems();
			String expString = exp.toString();
			// A null select list counts as empty, so the method returns null.
			int size = selectItems == null ? 0 : selectItems.size();
			for(int i = 0; i < size; i++) {
				SelectItem selectItem = (SelectItem)selectItems.get(i);
				if (selectItem instanceof SelectExpressionItem) {
					if (expString.equalsIgnoreCase(((SelectExpressionItem)selectItem).getExpression().toString())) {
						if (inSelect != null) {
							inSelect.setValue(plainSelect);
						}
						return selectItem;
					}
				}  
			}
		}
		return null;
	}
	
	/**
	 * Resolves a column against plainSelect's select list and returns the item that supplies it,
	 * following plain-column items down to their source unless isOnlyFirstLevel is set; returns
	 * null when nothing matches. curLevel 0 means the reference comes from a caller at this
	 * select. Higher levels are reached from an outer select and match only by output name.
	 * inSelect ends up holding the select where the final match was made, so after a deep search
	 * it names the innermost one.
	 */
	public SelectItem findSelectItemByColumnName(PlainSelect plainSelect, Column column,  boolean isForChangeField, boolean isOnlyFirstLevel, int curLevel, RefObject<PlainSelect> inSelect) {
		List<?> selectItems = plainSelect.getSelectItems();
		int size = 0;
		// First pass, for unqualified columns only: every expression item is tried by its short
		// output name before any star is expanded. A named output item therefore wins over * or
		// T.* wherever they sit in the list.
		if (column.getTable() == null || column.getTable().getAliasName() == null) {
			size = selectItems != null ? selectItems.size() : 0;
			for(int i = 0; i < size; i++) {
				SelectItem selectItem = (SelectItem)selectItems.get(i);
				if (selectItem instanceof SelectExpressionItem) {
					SelectExpressionItem selectExpressionItem = (SelectExpressionItem)selectItem;
					if (column.getColumnName().equalsIgnoreCase(this.getSelectItemShortName(selectExpressionItem))) {
						if (inSelect != null) {
							inSelect.setValue(plainSelect);
						}
						// With isOnlyFirstLevel the item at this select is the answer. Otherwise
						// findDeepSelectItemByColumnName follows a plain-column item into the FROM
						// item or joins that feed it.
						if (isOnlyFirstLevel) {
							return selectItem;
						}
						SelectItem findItem = this.findDeepSelectItemByColumnName(plainSelect, selectExpressionItem, isForChangeField, curLevel, inSelect);
						// If the deep search lands on a T.* item, the item at this level is
						// returned instead of the star below it.
						if (findItem instanceof AllTableColumns) {
							return selectItem; //不能使用表的别名
						} 
						return findItem;
					}
				}
			}
		}
		
		// Second pass. It runs for qualified columns, and for unqualified ones the first pass did
		// not match.
		size = selectItems != null ? selectItems.size() : 0;
		for(int i = 0; i < size; i++) {
			SelectItem selectItem = (SelectItem)selectItems.get(i);
			if (selectItem instanceof AllColumns) { //*
				// foundInTable turns true when the column sits directly in a physical table behind
				// the star, or behind a no-split subquery while fields are being changed. No
				// deeper select item exists then, so the star item itself becomes the result.
				RefObject<Boolean> foundInTable = new RefObject<Boolean>(false);
				// The FROM item is searched before the joins, and the first join that resolves
				// wins. For example, with "select * from a join (select x from b) s" and column x,
				// table a (assuming DBStruct lacks x there) gives null, and then the join subquery
				// s returns its item x.
				SelectItem result = findSelectItemByColumnName(plainSelect, plainSelect.getFromItem(), column, isForChangeField, isOnlyFirstLevel, curLevel+1, inSelect, true, foundInTable);
				if (foundInTable.getValue()) {
					result = selectItem;
				}
				if (result != null) {
					return result;
				} else {
					List<?> joins = plainSelect.getJoins();
					int joinSize = joins != null ? joins.size() : 0;
					for(int j = 0; j < joinSize; j++) {
						Join join = (Join)joins.get(j);
						result = findSelectItemByColumnName(plainSelect, join.getRightItem(), column, isForChangeField, isOnlyFirstLevel, curLevel+1, inSelect, true, foundInTable);
						if (foundInTable.getValue()) {
							result = selectItem;
						}
						if (result != null) {
							return result;
						}
					}
				}
			} else if (selectItem instanceof AllTableColumns) { //T.*
				// T.* applies when the column is unqualified or its table name equals the star's
				// table name, ignoring case: o.id matches o.*, but p.id does not.
				if (column.getTable() == null || column.getTable().getName() == null || ((AllTableColumns)selectItem).getTable().getName().equalsIgnoreCase(column.getTable().getName())) {
					FromItem fromItem = this.getFromItem(plainSelect, ((AllTableColumns)selectItem).getTable().getName());
					// A qualified column is reduced to its bare name before the search, so the
					// qualifier test against the FROM item's short name passes inside that item.
					Column tmpColumn = column.getTable() != null && column.getTable().getName() != null ? new Column(null, column.getColumnName()) : column;
					RefObject<Boolean> foundInTable = new RefObject<Boolean>(false);
					SelectItem result = findSelectItemByColumnName(plainSelect, fromItem, tmpColumn, isForChangeField, isOnlyFirstLevel, curLevel+1, inSelect, true, foundInTable);
					if (foundInTable.getValue()) {
						result = selectItem;
					}
					if (result != null) {
						return result;
					}
				}
			} else if (selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem)selectItem;
				// Below the top level a reference arrives as a bare name from the select above, so
				// items are matched only by their short output name.
				if (curLevel > 0) {
					if (column.getColumnName().equalsIgnoreCase(this.getSelectItemShortName(selectExpressionItem))) {
						if (inSelect != null) {
							inSelect.setValue(plainSelect);
						}
						if (isOnlyFirstLevel) {
							return selectItem;
						}
						return this.findDeepSelectItemByColumnName(plainSelect, selectExpressionItem, isForChangeField, curLevel, inSelect);
					}
				} else {
					if (selectExpressionItem.getExpression() instanceof Column) {
						Column tempColumn = (Column)(selectExpressionItem.getExpression());
	
						// Qualified column at the top level. It matches an item with the same
						// column name whose qualifier is absent or has the same table name, or
						// else an item whose alias equals the column name when the qualifiers'
						// alias names agree or the item has none. For example, t.price matches
						// price, t.price, and t.cost AS price.
						if (column.getTable() != null && column.getTable().getAliasName() != null) {
							if (tempColumn.getColumnName().equalsIgnoreCase(column.getColumnName()) &&
									(tempColumn.getTable() == null || tempColumn.getTable().getName() == null || column.getTable().getName().equalsIgnoreCase(tempColumn.getTable().getName()))) {
								if (inSelect != null) {
									inSelect.setValue(plainSelect);
								}
								if (isOnlyFirstLevel) {
									return selectItem;
								}
								return this.findDeepSelectItemByColumnName(plainSelect, selectExpressionItem, isForChangeField, curLevel, inSelect);
							} else if ( (tempColumn.getTable() == null || tempColumn.getTable().getAliasName() == null || tempColumn.getTable().getAliasName().equalsIgnoreCase(column.getTable().getAliasName()) ) &&
									selectExpressionItem.getAlias() != null && column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
								if (inSelect != null) {
									inSelect.setValue(plainSelect);
								}
								if (isOnlyFirstLevel) {
									return selectItem;
								}
								return this.findDeepSelectItemByColumnName(plainSelect, selectExpressionItem, isForChangeField, curLevel, inSelect);
							}
						} else {
							// Unqualified column at the top level: it matches by source column
							// name or by alias, so price matches the item t.price as well as x.p
							// AS price.
							if (tempColumn.getColumnName().equalsIgnoreCase(column.getColumnName()) ||
									column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias()) ) {
								if (inSelect != null) {
									inSelect.setValue(plainSelect);
								}
								if (isOnlyFirstLevel) {
									return selectItem;
								}
								return this.findDeepSelectItemByColumnName(plainSelect, selectExpressionItem, isForChangeField, curLevel, inSelect);
							}
						}
					} else {
						// Computed items such as functions, CASE or arithmetic can only be matched
						// by alias, and only from an unqualified reference.
						if ( (column.getTable() == null || column.getTable().getAliasName() == null) &&
								column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
							if (inSelect != null) {
								inSelect.setValue(plainSelect);
							}
							if (isOnlyFirstLevel) {
								return selectItem;
							}
							return this.findDeepSelectItemByColumnName(plainSelect, selectExpressionItem, isForChangeField, curLevel, inSelect);
						} 
					}
				}
			} 
		}
		// Also reached when the select list is null, since both passes then run zero times.
		return null;
	}
	
	/**
	 * Follows a plain-column select item to the item that feeds it, trying the FROM item first and
	 * then each join. The item comes back unchanged when it is not a plain column or nothing
	 * deeper supplies it. It also comes back unchanged, without any search, when the select is
	 * marked no-split and fields are being changed. isAllColumn is passed as false, so physical
	 * tables never produce a match here and the descent continues only through subqueries.
	 */
	private SelectItem findDeepSelectItemByColumnName(PlainSelect plainSelect, SelectItem selectItem, boolean isForChangeField, int curLevel, RefObject<PlainSelect> inSelect) {
		if (plainSelect.isNoSplit() && isForChangeField) {
			return selectItem;
		}
		if (selectItem instanceof SelectExpressionItem) {
			if (((SelectExpressionItem) selectItem).getExpression() instanceof Column) {
				Column column = (Column)((SelectExpressionItem) selectItem).getExpression();
				// isOnlyFirstLevel is forced to false and the level rises by one, so the search
				// continues through every level of nesting below.
				SelectItem result = this.findSelectItemByColumnName(plainSelect, plainSelect.getFromItem(), column, isForChangeField, false, curLevel + 1, inSelect, false, null);
				if (result == null) {
					List<?> joins = plainSelect.getJoins();
					int joinSize = joins != null ? joins.size() : 0;
					for(int j = 0; j < joinSize; j++) {
						Join join = (Join)joins.get(j);
						result = this.findSelectItemByColumnName(plainSelect, join.getRightItem(), column, isForChangeField, false, curLevel + 1, inSelect, false, null);
						if (result != null) {
							break;
						}
					}
				}
				if (result != null) {
					return result;
				}
			}
		}
		 return selectItem;
	}
	
	/**
	 * Tests one FROM item, which qualifies only when the column's qualifier is absent or equals
	 * the item's short name. A subquery is searched by bare name. A physical table is checked in
	 * DBStruct only during star expansion (isAllColumn); a hit there returns null with
	 * foundInTable set to true, which lets the caller tell "in a table" apart from "not found".
	 */
	private SelectItem findSelectItemByColumnName(PlainSelect plainSelect, FromItem fromItem, Column column, boolean isForChangeField, boolean isOnlyFirstLevel, int curLevel, RefObject<PlainSelect> inSelect, boolean isAllColumn, RefObject<Boolean> foundInTable) {
		String columnTableName = column.getTable() == null ? null : column.getTable().getName();  
		String fromItemShortName = this.getFromItemShortName(fromItem);
		if (columnTableName == null || columnTableName.equalsIgnoreCase(fromItemShortName)) {
			if (fromItem instanceof SubSelect) {
				PlainSelect subPlainSelect = this.getPlainSelect(((SubSelect)fromItem).getSelectBody());
				Column tmpColumn = column.getTable() == null ? column : new Column(null, column.getColumnName());
				SelectItem result = this.findSelectItemByColumnName(subPlainSelect, tmpColumn, isForChangeField, isOnlyFirstLevel, curLevel, inSelect);
				if (result != null) {
					// Items inside a no-split subquery are not exposed when fields are being
					// changed: the match is dropped and reported through foundInTable, so the
					// caller returns its own star item.
					if (subPlainSelect.isNoSplit() && isForChangeField){
						result = null;
						if (foundInTable != null) {
							foundInTable.setValue(true);
						}
					}
				}
				return result;
			} else if (fromItem instanceof Table && isAllColumn) {
				Table table = (Table)fromItem;
				if (DBStruct.isExistColumnInTable(column.getColumnName(), table.getName())) {
					if (inSelect != null) {
						inSelect.setValue(plainSelect);
					}
					// foundInTable is non-null here because every caller that passes isAllColumn
					// as true also supplies one.
					foundInTable.setValue(true);
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * A table is decided by isColumnInTable together with removeTables. A subquery counts when the
	 * column is unqualified or its qualifier equals the subquery alias, and the subquery's select
	 * list resolves the bare name at any depth. Any other FromItem kind yields false.
	 */
	public boolean isColumnInFromItem(Column column, FromItem fromItem, HashMapIgnoreCase<String> removeTables) {
		if (fromItem instanceof Table) {
			return this.isColumnInTable(column, (Table)fromItem, removeTables);
		} else {
			if ( fromItem instanceof SubSelect) {
				if (column.getTable() == null || column.getTable().getName() == null ||
						column.getTable().getName().equalsIgnoreCase(((SubSelect) fromItem).getAlias())) {
					Column tmpColumn = new Column(null, column.getColumnName());
					PlainSelect subPlainSelect = this.getPlainSelect(((SubSelect) fromItem).getSelectBody());
					if (this.findSelectItemByColumnName(subPlainSelect, tmpColumn, false, false, 0, null) != null) {
						return true;
					}
				}
			}
		}			
		return false;
	}
	
	/**
	 * Returns the name under which plainSelect exposes the column: the matching item's alias if it
	 * has one, otherwise the column's own name, including when the match is a star item. It
	 * returns null when nothing matches. For example, amt against the item t.amt AS total gives
	 * total.
	 */
	public String findSelectItemAliasByColumnName(PlainSelect plainSelect, Column column) {
		SelectItem selectItem = this.findSelectItemByColumnName(plainSelect, column, false, true, 0, null);
		if (selectItem != null) {
			if (selectItem instanceof SelectExpressionItem && ((SelectExpressionItem)selectItem).getAlias() != null) {
				return ((SelectExpressionItem)selectItem).getAlias();
			} else {
				return column.getColumnName();
			}
		}
		return null;
	}
	
	/**
	 * Looks for the column in the FROM item and then in each join in order. The result is a
	 * SelectItem from a subquery, or a new Column qualified with a table's alias name when
	 * DBStruct lists the column in that table, or null. inFromItem and inSelect report where it
	 * was found.
	 */
	public Object findObjectByColumn(PlainSelect plainSelect, Column column, boolean isForChangeField, RefObject<FromItem> inFromItem, RefObject<PlainSelect> inSelect) {
		Object result = this.findObjectByColumn(plainSelect, plainSelect.getFromItem(), column, isForChangeField, inFromItem, inSelect);
		if (result == null) {
			List<?> joins = plainSelect.getJoins();
			int joinSize = joins == null ? 0 : joins.size();
			for(int i = 0; i < joinSize; i++) {
				Join join = (Join)joins.get(i);
				FromItem fromItem = join.getRightItem(); 
				result = this.findObjectByColumn(plainSelect, fromItem, column, isForChangeField, inFromItem, inSelect);
				if (result instanceof SelectExpressionItem) {
					if ( ((SelectExpressionItem)result).getExpression() instanceof Column ) {
						Column tmp = (Column)((SelectExpressionItem)result).getExpression();
						if (tmp.getTable() != null && tmp.getTable().getName() != null) {
							if ( fromItem.getAlias() != null && ! fromItem.getAlias().equalsIgnoreCase(tmp.getTable().getName())) {
								new SelectExpressionItem( new Column(new Table(null, fromItem.getAlias()), tmp.getColumnName()));
							}
						}
					}
				}
				if (result != null) {
					return result;
				}
			}
		} 
		return result;
	}
	

	
	/**
	 * Checks a single FROM item whose short name equals the qualifier, or when the column has no
	 * qualifier. A subquery is searched by bare name starting at level 1, so its items match by
	 * output name. Any other item is cast to Table, and inSelect and inFromItem are set before the
	 * column check, so they can hold this table even when null is returned.
	 */
	private Object findObjectByColumn(PlainSelect plainSelect, FromItem fromItem, Column column, boolean isForChangeField, RefObject<FromItem> inFromItem, RefObject<PlainSelect> inSelect) {
		String fromItemShortName = this.getFromItemShortName(fromItem);
		if (column.getTable() == null || column.getTable().getName() == null || column.getTable().getName().equalsIgnoreCase(fromItemShortName)) {
			if (fromItem instanceof SubSelect) {
				PlainSelect subPlainSelect = this.getPlainSelect(((SubSelect)fromItem).getSelectBody());
				Column tmpColumn = column.getTable() == null ? column : new Column(null, column.getColumnName());
				SelectItem result = this.findSelectItemByColumnName(subPlainSelect, tmpColumn, isForChangeField, false, 1, inSelect);
				if (result != null) {
					if (inFromItem != null) {
						inFromItem.setValue(fromItem);
					} 
					return result;
				}
			} else {
				Table table = (Table)fromItem;
				if (inSelect != null) {
					inSelect.setValue(plainSelect);
				}
				if (inFromItem != null) {
					inFromItem.setValue(fromItem);
				}
				if (DBStruct.isExistColumnInTable(column.getColumnName(), table.getName())) {
					// The returned column carries only the table's alias name as its qualifier,
					// not the real table name.
					return new Column(new Table(null, table.getAliasName()), column.getColumnName()); 
				}
			} 
		} 
		return null;
	}
	
	/**
	 * The return value of findObjectByColumnOrExpression is only tested for null; what matters is
	 * the FromItem it stores in inFromItem.
	 */
	public FromItem getTableFromItemByColumnName(PlainSelect plainSelect, Column column) {
		RefObject<FromItem> inFromItem = new RefObject<FromItem>(null);
		if (this.findObjectByColumnOrExpression(plainSelect, column, false, inFromItem, null) != null) {
			return inFromItem.getValue();
		}
		return null;
	}
	
	/**
	 * Returns the first column, found depth-first with the left side before the right, that
	 * isColumnInTable places in table. An equality checks its two sides directly, while AND, > and
	 * + recurse into both sides; OR and other operators give null. For example, a.id = b.aid AND
	 * b.flag > 0 with table b gives b.aid.
	 */
	public Expression findOnExpression(Table table, Expression expression) {
		if (expression == null) {
			return null;
		} else if (expression instanceof Parenthesis) {
			return this.findOnExpression(table, ((Parenthesis)expression).getExpression());
		} else if (expression instanceof AndExpression) {
			Expression result = this.findOnExpression(table, ((AndExpression)expression).getLeftExpression());
			if (result == null) {
				result = this.findOnExpression(table, ((AndExpression)expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo) {
			if (this.isColumnInTable(((EqualsTo)expression).getLeftExpression(), table)) {
				return ((EqualsTo)expression).getLeftExpression();
			} else if (this.isColumnInTable(((EqualsTo)expression).getRightExpression(), table)) {
				return ((EqualsTo)expression).getRightExpression();
			} 
		} else if (expression instanceof GreaterThan) {
			Expression result = this.findOnExpression(table, ((GreaterThan)expression).getLeftExpression());
			if (result == null) {
				result = this.findOnExpression(table, ((GreaterThan)expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof Addition) {
			Expression result = this.findOnExpression(table, ((Addition)expression).getLeftExpression());
			if (result == null) {
				result = this.findOnExpression(table, ((Addition)expression).getRightExpression());
			}
			return result;
		} else {
			if (expression instanceof Column) {
				if (this.isColumnInTable(expression, table)) {
					return expression;
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects the Table of each qualified column reached through the listed node types.
	 * Unqualified columns and unlisted operators add nothing, and duplicates are kept.
	 */
	private void findTablesByExpression(Expression expression, List<Table> findTables) {
		if (expression == null) {
			return;
		} else if (expression instanceof Parenthesis) {
			this.findTablesByExpression(((Parenthesis)expression).getExpression(), findTables);
		} else if (expression instanceof AndExpression) {
			this.findTablesByExpression(((AndExpression)expression).getLeftExpression(), findTables);
			this.findTablesByExpression(((AndExpression)expression).getRightExpression(), findTables);
		} else if (expression instanceof EqualsTo) {
			this.findTablesByExpression(((EqualsTo)expression).getLeftExpression(), findTables);
			this.findTablesByExpression(((EqualsTo)expression).getRightExpression(), findTables);
		} else if (expression instanceof GreaterThan) {
			this.findTablesByExpression(((GreaterThan)expression).getLeftExpression(), findTables);
			this.findTablesByExpression(((GreaterThan)expression).getRightExpression(), findTables);
		} else if (expression instanceof Addition) {
			this.findTablesByExpression(((Addition)expression).getLeftExpression(), findTables);
			this.findTablesByExpression(((Addition)expression).getRightExpression(), findTables);
		} else if (expression instanceof InExpression) {
			this.findTablesByExpression(((InExpression)expression).getLeftExpression(), findTables);
		} else if (expression instanceof IsNullExpression) {
			this.findTablesByExpression(((IsNullExpression)expression).getLeftExpression(), findTables);
		} else {
			if (expression instanceof Column) {
				Table table = ((Column)expression).getTable();
				if (table != null) {
					findTables.add(table);
				} 
			}
		}
	}
	
	/**
	 * True when columnName appears anywhere in exp, compared against either the whole qualified
	 * name or the bare name. So price matches a column t.price, while t.price does not match a
	 * bare price. CASE conditions, results and ELSE are searched, and so are both sides of any
	 * binary operator, OR included.
	 */
	public boolean isExistColumn(String columnName, Expression exp) {
		if(exp instanceof Parenthesis){
			return this.isExistColumn(columnName, ((Parenthesis)exp).getExpression());
		} else if(exp instanceof CaseExpression){
			// Each WhenClause is passed back in as an expression and handled by the WhenClause
			// branch below.
			List<WhenClause> whenClauses =  ((CaseExpression)exp).getWhenClauses();
			for (WhenClause whenExp : whenClauses) {
				if(this.isExistColumn(columnName,whenExp)){
					return true;
				}
			}
			// A CASE without ELSE passes null here, which matches no branch and returns false.
			return this.isExistColumn(columnName, ((CaseExpression)exp).getElseExpression());
		} else if(exp instanceof WhenClause){
			if(	this.isExistColumn(columnName, ((WhenClause)exp).getThenExpression()) ||
				this.isExistColumn(columnName, ((WhenClause)exp).getWhenExpression())	){
				return true;
			}
		} else if (exp instanceof Column) {
			Column column = (Column)exp;
			if (columnName.equalsIgnoreCase(column.getWholeColumnName()) || columnName.equalsIgnoreCase(column.getColumnName())) {
				return true;
			}
		} else if (exp instanceof BinaryExpression) {
			if(	this.isExistColumn(columnName, ((BinaryExpression)exp).getLeftExpression()) ||
					this.isExistColumn(columnName, ((BinaryExpression)exp).getRightExpression())){
						return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the PlainSelect whose FROM item or join list declares the alias given by
	 * table.toString(), or null. The search goes depth-first through subqueries in FROM and joins,
	 * then through subqueries in WHERE. A table item is compared by its alias name and a subquery
	 * by its alias.
	 */
	public PlainSelect getPlainSelectByTable(PlainSelect plainSelect, Table table) {
		FromItem fromItem = plainSelect.getFromItem();
		if (fromItem instanceof Table && ((Table)fromItem).getAliasName().equalsIgnoreCase(table.toString())) {
			return plainSelect;
		} else if (fromItem instanceof SubSelect) {
			if (fromItem.getAlias().equalsIgnoreCase(table.toString())) {
				return plainSelect;
			} else {
				// A match in the nested subquery is returned; otherwise the joins and WHERE are
				// searched after it.
				PlainSelect result = this.getPlainSelectByTable((SubSelect)fromItem, table);
				if (result != null) {
					return result;
				}
			}
		}
		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for(Object join : joins) {
				fromItem = ((Join)join).getRightItem();
				if (fromItem instanceof Table && ((Table)fromItem).getAliasName().equalsIgnoreCase(table.toString())) {
					return plainSelect;
				} else if( fromItem instanceof SubSelect) {
					if (fromItem.getAlias().equalsIgnoreCase(table.toString())) {
						return plainSelect;
					} else {
						PlainSelect result = this.getPlainSelectByTable((SubSelect)fromItem, table);
						if (result != null) {
							return result;
						}
					}
				}
			}
		}
		// WHERE is searched last, and only subqueries used as IN lists are entered there.
		return this.getPlainSelectByTable(plainSelect.getWhere(), table);
	}
	
	/**
	 * A UNION is searched branch by branch, and other body types give null.
	 */
	private PlainSelect getPlainSelectByTable(SubSelect subSelect, Table table){
		SelectBody selectBody = subSelect.getSelectBody();
		
		if (selectBody instanceof PlainSelect) {
			return this.getPlainSelectByTable((PlainSelect)selectBody, table);
		} else if (selectBody instanceof Union) {
			List<?> list = ((Union)selectBody).getPlainSelects();
			for(Object tmp : list) {
				// Each branch of a UNION is searched in order until one matches.
				PlainSelect result = this.getPlainSelectByTable((PlainSelect)tmp, table);
				if (result != null) {
					return result;
				}
			}
		}					
		return null;
	}
	
	/**
	 * Follows parentheses and both operands of any binary operator, OR included, left before
	 * right. Only an IN whose list is a subquery leads into another select; IN with a value list
	 * and every other node give null.
	 */
	private PlainSelect getPlainSelectByTable(Expression whereExpression, Table table){
		if (whereExpression instanceof InExpression) {
			ItemsList itemList = ((InExpression)whereExpression).getItemsList();
			if (itemList instanceof SubSelect) {
				return this.getPlainSelectByTable((SubSelect)itemList, table);
			} 
		} else if (whereExpression instanceof Parenthesis) {
			return this.getPlainSelectByTable(((Parenthesis)whereExpression).getExpression(), table);
		} else if (whereExpression instanceof BinaryExpression) {
			BinaryExpression andExpression = (BinaryExpression)whereExpression;
			PlainSelect result = this.getPlainSelectByTable(andExpression.getLeftExpression(), table);
			if (result != null) {
				return result;
			} else {
				return this.getPlainSelectByTable(andExpression.getRightExpression(), table);
			}
		} 		
		return null;
	}
	
	/**
	 * True when a column anywhere in the expression belongs to fromItem according to
	 * isColumnInTable. Both sides of AND, OR and other binary operators are searched, but only the
	 * left side of IN and Between. If fromItem is not a Table, columns never match, so the result
	 * is false.
	 */
	public boolean isUseTable(Expression expression, FromItem fromItem) {
		if (expression instanceof Parenthesis) {
			return this.isUseTable(((Parenthesis)expression).getExpression(), fromItem);
		} else if (expression instanceof AndExpression) {
			if (this.isUseTable( ((AndExpression)expression).getLeftExpression(), fromItem) || 
					this.isUseTable( ((AndExpression)expression).getRightExpression(), fromItem)) {
				return true;
			} 
			return false;
		} else if (expression instanceof OrExpression) {
			if (this.isUseTable( ((OrExpression)expression).getLeftExpression(), fromItem) || 
					this.isUseTable( ((OrExpression)expression).getRightExpression(), fromItem)) {
				return true;
			} 
			return false;
		} else if (expression instanceof InExpression) {
			return this.isUseTable( ((InExpression)expression).getLeftExpression(), fromItem) ;
		} else if (expression instanceof Between) {
			return this.isUseTable( ((Between)expression).getLeftExpression(), fromItem) ;
		} else if (expression instanceof BinaryExpression) {
			if (this.isUseTable( ((BinaryExpression)expression).getLeftExpression(), fromItem) || 
					this.isUseTable( ((BinaryExpression)expression).getRightExpression(), fromItem)) {
				return true;
			} 
			return false;
		} else if (expression instanceof Column) {			
			if (!(fromItem instanceof Table)) {
				return false;
			}
			return this.isColumnInTable(expression, (Table)fromItem);
		}
		return false;
	}
	
	/**
	 * Same as the single-item form, but a column counts when any listed FROM item, including a
	 * subquery, provides it. As with IN, only the left side of Between is checked.
	 */
	public boolean isUseTable(Expression expression, List<FromItem> tables) {
		if (expression instanceof Parenthesis) {
			return this.isUseTable(((Parenthesis)expression).getExpression(), tables);
		} else if (expression instanceof AndExpression) {
			if (this.isUseTable( ((AndExpression)expression).getLeftExpression(), tables) || 
					this.isUseTable( ((AndExpression)expression).getRightExpression(), tables)) {
				return true;
			} 
			return false;
		} else if (expression instanceof OrExpression) {
			if (this.isUseTable( ((OrExpression)expression).getLeftExpression(), tables) || 
					this.isUseTable( ((OrExpression)expression).getRightExpression(), tables)) {
				return true;
			} 
			return false;
		} else if (expression instanceof InExpression) {
			return this.isUseTable( ((InExpression)expression).getLeftExpression(), tables) ;
		} else if (expression instanceof Between) {
			return this.isUseTable( ((Between)expression).getLeftExpression(), tables) ;
		} else if (expression instanceof BinaryExpression) {
			if (this.isUseTable( ((BinaryExpression)expression).getLeftExpression(), tables) || 
					this.isUseTable( ((BinaryExpression)expression).getRightExpression(), tables)) {
				return true;
			} 
			return false;
		} else if (expression instanceof Column) {			
			// A null list counts as empty and yields false. removeTables is passed as null, so
			// each item is checked without an exclusion set.
			int size = tables != null ? tables.size() : 0;
			for(int i = 0; i < size; i++) {
				if (this.isColumnInFromItem( (Column)expression, tables.get(i), null)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
