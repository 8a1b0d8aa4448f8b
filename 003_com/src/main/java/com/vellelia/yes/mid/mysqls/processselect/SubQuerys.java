/*
 * Splits one parsed SELECT into SubQuery parts and routes each piece of the original query to the
 * part that owns it. Callers get or create a part per table through getSubSelectEnsure. They then
 * pass WHERE and ON conditions to processExpression, which gives each condition to the first part
 * that accepts it and records a column-to-column = or <> that no part accepts as a
 * RelationBetweenSubQuery. GROUP BY, ORDER BY, HAVING, select items and computed items are routed
 * the same way. mergeSubSelectSameDataObjectByRelation then folds related parts together, and the
 * SelectSqlInfo and QueryPlan are built lazily under a lock on the parent SelectSqlInfo.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.mysqls.execute.QueryPlan;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * Holds the original PlainSelect and its parent info. Every routing method below searches datas in
 * list order and stops at the first part that accepts, so the order of datas decides which part
 * wins when several could claim an expression.
 */
public class SubQuerys implements IComplexSQL {
	final SelectSqlInfo parentSelectSqlInfo;
	final PlainSelect plainSelect;
	public SubQuerys(SelectSqlInfo parentSelectSqlInfo,PlainSelect plainSelect) {
		this.parentSelectSqlInfo = parentSelectSqlInfo;
		this.plainSelect = plainSelect;
	}
	public SelectSqlInfo getParentSelectSqlInfo(){
		return this.parentSelectSqlInfo;
	}
	private SelectSqlInfo selectSqlInfo;
	public SelectSqlInfo getSelectSqlInfo() {
		// Builds the wrapping Select once. It locks on the parent SelectSqlInfo, the same lock
		// getQueryPlan uses, so these lazy builds for all SubQuerys under one parent run one at a
		// time.
		if(selectSqlInfo==null) {
			synchronized(this.parentSelectSqlInfo) {
				if(selectSqlInfo==null) {
					Select select = new Select();
					select.setSelectBody(this.plainSelect);
					// The SQL text is taken from plainSelect at the first call and is not
					// refreshed when the plain select changes later.
					this.selectSqlInfo = new SelectSqlInfo(this.plainSelect.toString(),select);
				}
			}
		}
		return this.selectSqlInfo;
	}
	/**
	 * Starts empty and grows only through getSubSelectEnsure. Parts are removed only when
	 * mergeSubSelectSameDataObjectByRelation folds one part into another.
	 */
	List<SubQuery> datas = new ArrayList<>();
	/**
	 * Stays null until setQueryOrder is called.
	 */
	List<SubQuery> subQueryOrder;// 表的顺序
	/**
	 * Created on the first addRelation, so getRelations returns null while no relation exists.
	 */
	List<RelationBetweenSubQuery> relations = null;
	/**
	 * Maps a child table name to its parent table name. Adding the same child again replaces the
	 * earlier parent.
	 */
	Map<String,String> tableRelation = null;
	public List<SubQuery> getSubQuerys(){
		return this.datas;
	}
	public List<SubQuery> getQueryOrder(){
		return this.subQueryOrder;
	}
	public void setQueryOrder(List<SubQuery> sortedSubQuerys){
		this.subQueryOrder = sortedSubQuerys;
	}
	public List<RelationBetweenSubQuery> getRelations(){
		return this.relations;
	}
	public void addTableRelation(String childTableName, String parentTableName) {
		if(this.tableRelation==null) {
			this.tableRelation = new HashMap<>();
		}
		this.tableRelation.put(childTableName, parentTableName);
	}
	
	/**
	 * Returns the first part whose hasTableName matches. If none matches, it appends a new empty
	 * SubQuery to datas and returns it without giving it the table name, so the caller must fill
	 * it.
	 */
	public SubQuery getSubSelectEnsure(String tableName) {
		SubQuery result = null;
		for(SubQuery subSelect:this.datas) {
			if(subSelect.hasTableName(tableName)) {
				result = subSelect;
				break;
			}
		}
		if(result==null) {
			result = new SubQuery();
			this.datas.add(result);
		}
		return result;
	}
	/**
	 * ANDs the expression onto the HAVING of every part marked main, keeping any HAVING that part
	 * already has. If no part is main, the expression is not added anywhere.
	 */
	public void processHavingExpression(Expression expression) {
		for(SubQuery subQuery:this.datas) {
			if(subQuery.isMainSelect()) {// 找到主select
				subQuery.getPlainSelect().setHaving(ParsedSqlUtil.newAndExpression(subQuery.getPlainSelect().getHaving(), expression));
			}
		}
	}
	/**
	 * Each non-constant ORDER BY element goes to the first part whose isMyExpression claims it.
	 * Elements that no part claims are skipped without an error, and constants are always skipped.
	 */
	public void processOrderByExpression(List<?> orderbys) {
		if(orderbys!=null&&orderbys.size()>0) {
			for(int i=0;i<orderbys.size();i++) {
				// Every element must be an OrderByElement, otherwise the cast throws
				// ClassCastException.
				OrderByElement orderby = (OrderByElement)orderbys.get(i);
				Expression expression = orderby.getExpression();
				if(ParsedSqlUtil.isConstant(expression)) continue;
				for(SubQuery subSelect:this.datas) {
					if(subSelect.isMyExpression(expression)) {
						subSelect.appendOrderByItem(orderby);
						break;
					}
				}
			}
		}
	}
	/**
	 * Works like processOrderByExpression, but each element is cast to Expression and added as a
	 * GROUP BY field of the first part that claims it.
	 */
	public void processGroupByExpression(List<?> groupbyFields) {
		if(groupbyFields!=null&&groupbyFields.size()>0) {
			for(int i=0;i<groupbyFields.size();i++) {
				Expression expression = (Expression)groupbyFields.get(i);
				if(ParsedSqlUtil.isConstant(expression)) continue;
				for(SubQuery subSelect:this.datas) {
					if(subSelect.isMyExpression(expression)) {
						subSelect.appendGroupByField(expression);
						break;
					}
				}
			}
		}
	}
	/**
	 * A part keeps its GROUP BY only when it has select items and the SqlInfo registered under its
	 * SQL text reports functions. Every other part with a GROUP BY loses it. Before the GROUP BY
	 * is removed, DISTINCT is added when the part has none and needAddDistint says some grouped
	 * column is not selected.
	 */
	public void processGroupbyExt() {
		for(SubQuery subQuery:this.datas) {
			PlainSelect plainSelect = subQuery.getPlainSelect();
			if(plainSelect.getGroupByColumnReferences()==null) continue;
			if(plainSelect.getSelectItems()!=null) {
				SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(subQuery.toString());
				if(sqlInfo.getFunctions()!=null) {
					continue;
				}
			}
			if(plainSelect.getDistinct()==null&&needAddDistint(plainSelect)) {
				plainSelect.setDistinct(new Distinct());
			}
			plainSelect.setGroupByColumnReferences(null);
		}
	}
	/**
	 * Matches grouped columns to plain Column select items by column name only, ignoring case and
	 * table qualifiers. Expression items and aliases are not considered. Example: group by a, b
	 * with select a, b, sum(c) gives count 2 and size 2, so the method returns false. With select
	 * a, sum(c) the count is 1, so it returns true.
	 */
	public boolean needAddDistint(PlainSelect plainSelect) {
		boolean needAdd = true;
		// 判断分组字段，是否都在字段中，如果都在找，就不需要distinct
		List<Column> groupByColumnReferences = plainSelect.getGroupByColumnReferences();
		if(groupByColumnReferences!=null) {
			int size = groupByColumnReferences.size();
			int count = 0;
			for(Column groupByColumnReference:groupByColumnReferences) {
				String columnName = groupByColumnReference.getColumnName();
				List<?> selectItems = plainSelect.getSelectItems();
				for(Object selectItem:selectItems) {
					if(selectItem instanceof SelectExpressionItem) {
						SelectExpressionItem item = (SelectExpressionItem)selectItem;
						if(item.getExpression() instanceof Column) {
							String alias = ((Column)item.getExpression()).getColumnName();
							if(alias.equalsIgnoreCase(columnName)) {
								count++;
							}
						}
					}
				}
			}
			if(size==count) {
				needAdd=false;
			}
		}
		return needAdd;
	}
	/**
	 * Flattens AND trees and parentheses that are not negated, then offers each leaf to the parts
	 * in order. The join is the ON clause's Join when the condition comes from one, and addWhere
	 * is passed through to each part's appendExpression.
	 */
	public void processExpression(Expression expression, Join join,boolean addWhere) {
		if(expression==null) return;
		// A negated parenthesis is treated as a single leaf, because splitting its inner AND would
		// change its meaning under NOT.
		if(expression instanceof Parenthesis && !((Parenthesis) expression).isNot()) {
			this.processExpression(((Parenthesis) expression).getExpression(),join,addWhere);
		} else if(expression instanceof AndExpression) {
			this.processExpression(((BinaryExpression)expression).getLeftExpression(),join,addWhere);
			this.processExpression(((BinaryExpression)expression).getRightExpression(),join,addWhere);
		} else {
			boolean isAssign = false;
			SubQuery subSelectTmp = null;
			// When no part accepts the leaf, subSelectTmp ends up as the last part in datas.
			for(SubQuery subSelect:this.datas) {
				subSelectTmp = subSelect;
				isAssign = subSelect.appendExpression(expression, addWhere);
				if(isAssign) break;
			}
			if(!isAssign) {
				// A column = column or column <> column that no single part accepts becomes a
				// relation between parts. Each side is bound to the first part whose isMyColumn
				// claims it. Both sides may bind to the same part, and a side stays null if no
				// part claims it.
				if(expression instanceof EqualsTo||expression instanceof NotEqualsTo) {
					Expression left = ((BinaryExpression)expression).getLeftExpression();
					Expression right = ((BinaryExpression)expression).getRightExpression();
					if(left instanceof Column&&right instanceof Column) {
						RelationBetweenSubQuery relation = new RelationBetweenSubQuery();
						for(SubQuery subSelect:this.datas) {
							if(relation.getLeftSubQuery()==null) {
								if(subSelect.isMyColumn(left)) {
									relation.setLeftSubQuery(subSelect);
								}
							}
							if(relation.getRightSubQuery()==null) {
								if(subSelect.isMyColumn(right)) {
									relation.setRightSubQuery(subSelect);
								}
							}
						}
						// The join type is copied only for conditions that come from an ON clause.
						// WHERE conditions arrive with a null join.
						if(join!=null) {
							relation.setJoinType(join);
						} 
						relation.setLeftColumn((Column)left);
						relation.setRightColumn((Column)right);
						// The equal flag separates = (true) from <> (false).
						relation.setEqual(expression instanceof EqualsTo);
						
						this.addRelation(relation);
						isAssign=true;
					} else {
						if(addWhere) ParsedSqlUtil.addWhereExpression(subSelectTmp.getPlainSelect(), expression);
					}
				}
			}
			// Any leaf that was neither accepted by a part nor turned into a relation throws, and
			// the message contains the expression text.
			if(!isAssign) {
				throw new RuntimeException("分库分表，表达式"+expression+"无法被分配到子查询。");
			}
		}
	}
	private void addRelation(RelationBetweenSubQuery relation) {
		if(this.relations==null) {
			this.relations = new ArrayList<>();
		}
		this.relations.add(relation);
	}

	/**
	 * Gives the item to the first part that accepts it. A false result means no part took the
	 * item.
	 */
	public boolean addSelectItem(SelectItem selectExpressionItem) {
		boolean isAssign = false;
		for(SubQuery subSelect:this.datas) {
			isAssign = subSelect.addSelectItem(selectExpressionItem);
			if(isAssign) {
				break;
			}
		}
		return isAssign;
	}
	/**
	 * For each relation whose two column names both pass isJoinFieldSameDataObject, whose right
	 * part reads a table directly rather than a sub-select, and which checkJoinTableDiff allows,
	 * the join condition moves into a single part. If both sides already share a part, the
	 * equality is added to it. Otherwise the right part is merged into the left one and removed
	 * from datas, and the relation is dropped. A pass that removed anything triggers another pass,
	 * so this repeats until a pass removes nothing.
	 */
	public void mergeSubSelectSameDataObjectByRelation() {
		int size = (this.relations==null?0:this.relations.size());
		if(size==0) return;
		// An explicit Iterator is used so that it.remove() can drop the current relation during
		// the loop.
		for(Iterator<RelationBetweenSubQuery> it = this.relations.iterator();it.hasNext();) {
			RelationBetweenSubQuery relation = it.next();
			RelationField left = relation.left;
			String leftColumnName = left.column.getColumnName();
			if(SplitSelectIntoGroup.isJoinFieldSameDataObject(leftColumnName)) {// 同一个数据对象
				RelationField right = relation.right;
				String rightColumnName = right.column.getColumnName();
				if(SplitSelectIntoGroup.isJoinFieldSameDataObject(rightColumnName)) {
					if(!(right.subQuery.plainSelect.getFromItem() instanceof SubSelect)) {
						// 左右关联字段的同一个数据对象，都是直接表。才能融合。
						boolean checkJoinTableDiff = this.checkJoinTableDiff(right,left.column.getTable().getName());
						if(checkJoinTableDiff&&left.subQuery==right.subQuery) {
							// 关联两边已在同一个子查询中时，关联条件直接加入该子查询
							left.subQuery.appendExpression(ParsedSqlUtil.newEqualsToExpression(left.column, right.column), false);
							it.remove();
						} else if(checkJoinTableDiff) {
							// Finds the original Join whose right item is the same object as the
							// merged part's FROM item. If none matches, merge receives a null
							// join.
							List joins = this.plainSelect.getJoins();
							Join join = null;
							for(Object obj:joins) {
								Join tmpJoin = (Join)obj;
								if(tmpJoin.getRightItem() == right.subQuery.plainSelect.getFromItem()) {
									join = tmpJoin;
									break;
								}
							}
							SubQuery mergedSubQuery = right.subQuery;
							left.subQuery.merge(mergedSubQuery,join);
							this.datas.remove(mergedSubQuery);
							left.subQuery.appendExpression(ParsedSqlUtil.newEqualsToExpression(left.column, right.column), false);
							// 其他关联指向被融合的子查询时，改为指向融合后的子查询
							for(RelationBetweenSubQuery re:this.relations) {
								if(re==relation) continue;
								if(re.left.subQuery==mergedSubQuery) re.left.subQuery=left.subQuery;
								if(re.right.subQuery==mergedSubQuery) re.right.subQuery=left.subQuery;
							}
							
							it.remove();
						}
					}
				}
			}
			
			
		}
		// size was read before the loop. A difference means at least one relation was removed, and
		// since each pass must remove one to recurse, the recursion depth is bounded by the number
		// of relations.
		if(size!=this.relations.size()) {
			this.mergeSubSelectSameDataObjectByRelation();
		}
	}
	/**
	 * mergeIndex is the index of the last part that holds a table whose alias equals the right
	 * column's table name, or 0 if none does. The method refuses the merge when any relation from
	 * the left table leads to a part later in datas. Example: datas [P0(a), P1(b), P2(c)] and
	 * right column b.x give mergeIndex 1. Another relation from the same left table to c sits in
	 * P2, and 2 > 1, so the result is false.
	 */
	private boolean checkJoinTableDiff(RelationField relationField,String leftName) {
		// 检查关联字段的表，没有依赖于自己的
		String name = relationField.column.getTable().getName();
		// 找到表的位置
		int mergeIndex = 0;
		for(SubQuery subQuery:this.datas) {
			for(Table table:subQuery.tables) {
				if(name.equalsIgnoreCase(table.getAlias())) {
					mergeIndex = this.datas.indexOf(subQuery);
				}
			}
		}
		
		for(RelationBetweenSubQuery re:this.relations) {
			if(re.left.column.getTable().getName().equalsIgnoreCase(leftName)) {
				String rightTableName = re.right.column.getTable().getName();
				int currIndex = 0;
				for(SubQuery subQuery:this.datas) {
					for(Table table:subQuery.tables) {
						if(rightTableName.equalsIgnoreCase(table.getAlias())) {
							currIndex = this.datas.indexOf(subQuery);
							if(currIndex>mergeIndex) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}
	public Object getPlainSelect() {
		return this.plainSelect;
	}
	List<SelectExpressionItem> calcItems;
	/**
	 * Registers every column inside the expression with the part that owns it before storing the
	 * item. An unsupported expression shape throws, and then the item is not added.
	 */
	public void addCalcItem(SelectExpressionItem calcItem) {
		if(this.calcItems==null) {
			this.calcItems = new ArrayList<>();
		}
		this.addColumnInCalcItem(calcItem.getExpression());
		this.calcItems.add(calcItem);
	}
	
	/**
	 * Walks the expression tree and registers each column it reaches. Null values and constants
	 * register nothing. For IS NULL and IN only the left side is walked, so the IN list is
	 * skipped. Any shape not listed here throws.
	 */
	private boolean addColumnInCalcItem(Expression exp) {
		if(exp==null) return true;
		if(ParsedSqlUtil.isConstant(exp)) return true;
		if(exp instanceof Column) {
			return this.addColumnCalc((Column)exp);
		} else if(exp instanceof Parenthesis){
			return this.addColumnInCalcItem(((Parenthesis)exp).getExpression());
		} else if(exp instanceof Addition||
				exp instanceof Subtraction||
				exp instanceof Multiplication||
				exp instanceof Division||
				exp instanceof Modulo||
				exp instanceof EqualsTo||
				exp instanceof NotEqualsTo||
				exp instanceof GreaterThan||
				exp instanceof GreaterThanEquals||
				exp instanceof MinorThan||
				exp instanceof MinorThanEquals||
				exp instanceof AndExpression||
				exp instanceof OrExpression) {// 二元表达式
			this.addColumnInCalcItem(((BinaryExpression)exp).getLeftExpression());
			return this.addColumnInCalcItem(((BinaryExpression)exp).getRightExpression());
		} else if(exp instanceof CaseExpression) {
			this.addColumnInCalcItem(((CaseExpression)exp).getSwitchExpression());
			List<?> whenClauses = ((CaseExpression)exp).getWhenClauses();
			for(Object tmp:whenClauses) {
				this.addColumnInCalcItem((Expression)tmp);
			}
			return this.addColumnInCalcItem(((CaseExpression)exp).getElseExpression());
		} else if(exp instanceof WhenClause) {
			this.addColumnInCalcItem(((WhenClause)exp).getWhenExpression());
			return this.addColumnInCalcItem(((WhenClause)exp).getThenExpression());
		} else if(exp instanceof Function) {
			Function func = ((Function)exp);
			// A function without a parameter list registers nothing.
			if(func.getParameters()==null) return true;
			boolean result = true;
			List<?> expList = func.getParameters().getExpressions();
			for(int i=0;i<expList.size();i++) {
				// For sum, the walk stops at the first parameter that is a plain Column and
				// returns, so that column is not registered. Example: sum(price) registers
				// nothing, while sum(price*qty) registers both price and qty.
				if(func.getName().equalsIgnoreCase("sum")) {// 不拆对列直接求和的sum函数
					if(expList.get(i) instanceof Column) {
						return true;
					}
				}
				result = this.addColumnInCalcItem((Expression)expList.get(i));
			}
			return result;
		} else if(exp instanceof IsNullExpression) {
			return this.addColumnInCalcItem(((IsNullExpression)exp).getLeftExpression());
		} else if(exp instanceof InExpression) {
			return this.addColumnInCalcItem(((InExpression)exp).getLeftExpression());
		} else if(exp instanceof InverseExpression) {
			return this.addColumnInCalcItem(((InverseExpression)exp).getExpression());
		} else {
			throw new RuntimeException("分库分表，未支持的计算表达式，"+exp+"。");
		}
	}	
	/**
	 * The column is added to the first part that claims it, and the column-to-part mapping is
	 * recorded. A later entry with an equal key replaces the earlier one. If no part claims the
	 * column, the method throws.
	 */
	private boolean addColumnCalc(Column column) {
		for(SubQuery subQuery:this.datas) {
			if(subQuery.isMyColumn(column)) {
				subQuery.addColumn(column,true);
				if(this.columnCalcToSubSelect==null) {
					this.columnCalcToSubSelect = new HashMap<>();
				}
				this.columnCalcToSubSelect.put(column, subQuery);
				return true;
			}
		}
		throw new RuntimeException("分库出错，出现了 找不到主的Column "+column);
	}
	HashMap<Column,SubQuery> columnCalcToSubSelect;
	/**
	 * Returns null when no computed column has been registered or this column was never recorded.
	 */
	public SubQuery getSubSelectByColumnCalc(Column column) {
		if(this.columnCalcToSubSelect==null) return null;
		return this.columnCalcToSubSelect.get(column);
	}
	public List<SelectExpressionItem> getCalcItems() {
		return this.calcItems;
	}
	
	
	public boolean hasMainSubQuery() {
		for(SubQuery subQuery:this.datas) {
			if(subQuery.isMainSelect()) return true;
		}
		return false;
	}
	public String toString() {
		return this.datas==null?"null":this.datas.toString();
	}
	
	private QueryPlan queryPlan = null;
	/**
	 * The plan is built from this object at the first call and cached, so it is not rebuilt
	 * afterward. It shares the parent lock with getSelectSqlInfo.
	 */
	public QueryPlan getQueryPlan() {
		if(queryPlan==null) {
			synchronized(this.parentSelectSqlInfo) {
				if(queryPlan==null) {
					this.queryPlan = QueryPlan.getQueryPlan(this);
				}
			}
		}
		return this.queryPlan;
	}
	/**
	 * Every join inside a part that has no ON condition is turned into an inner join. When its
	 * right item is a table that also appears in the part under the same name with another alias,
	 * an OID equality is added. Example: FROM T a JOIN T b gets ON b.OID = a.OID.
	 */
	public void processJoinWithoutOnExpression() {
		for(SubQuery subQuery:this.datas) {
			PlainSelect subQueryPlainSelect = subQuery.getPlainSelect();
			List<Join> subJoins = subQueryPlainSelect.getJoins();
			if(subJoins!=null&&subJoins.size()>0) {
				for(Join subJoin:subJoins) {
					if(subJoin.getOnExpression()==null) {
						subJoin.setLeft(false);
						subJoin.setInner(true);
						FromItem rightItem = subJoin.getRightItem();
						if(rightItem instanceof Table) {
							Table rightTable = (Table)rightItem;
							String joinName = rightTable.getName();
							String joinAlias = rightTable.getAlias();
							// 同名表以不同别名连接且无on条件时，按OID关联
							for(Table table:subQuery.tables) {
								if(table.getName().equalsIgnoreCase(joinName)) {
									if(!joinAlias.equalsIgnoreCase(table.getAlias())) {
										EqualsTo equalsTo = new EqualsTo();
										equalsTo.setLeftExpression(new Column(new Table(null,joinAlias),"OID"));
										equalsTo.setRightExpression(new Column(new Table(null,table.getAlias()),"OID"));
										subJoin.setOnExpression(equalsTo);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
