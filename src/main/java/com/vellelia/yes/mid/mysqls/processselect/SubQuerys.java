/*
 * Splits one parsed SELECT into an ordered list of SubQuery pieces that can be run separately,
 * then rebuilds the pieces of the outer statement around them. The process* methods send each
 * WHERE/ON conjunct, GROUP BY item, ORDER BY item and HAVING term to the SubQuery that owns its
 * tables. Equality links that cross SubQuerys are recorded as relations, and
 * mergeSubSelectSameDataObjectByRelation later folds linked SubQuerys together. Conditions that no
 * single SubQuery can take are ANDed into extendHavingExpression. Calculated select items are
 * rewritten so that they read the output columns of the SubQuerys, with subQueryByColumnCalc
 * recording the owner of each column. The SelectSqlInfo and QueryPlan are built lazily, each under
 * a lock on parentSelectSqlInfo.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.execute.QueryPlan;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.def.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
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
 * The two lazily built caches lock on parentSelectSqlInfo, so SubQuerys built from the same parent
 * info build them one at a time.
 */
public class SubQuerys implements IComplexSQL{ // 子查询队列
	final SelectSqlInfo parentSelectSqlInfo;
	final PlainSelect plainSelect;
	/**
	 * When false, getSelectSqlInfo reuses the parent's info; when true, it parses a fresh info
	 * from plainSelect.
	 */
	final boolean separateInfo;

	/**
	 * Order matters: lookups take the first SubQuery that claims an item, and merging and
	 * join-order checks compare positions in this list.
	 */
	List<SubQuery> subQueryList = new ArrayList<>();
	List<SubQuery> queryOrder; // 执行顺序，下标从0开始
	/**
	 * Stays null until addRelation first runs, so readers of getRelations must allow for null.
	 */
	List<RelationBetweenSubQuery> relations = null; // 子查询之间表的联接关系
	List<TableRelation> tableRelations = null; // 数据对象表之间的联接关系
	/**
	 * Items evaluated over the combined rows of the SubQuerys, as opposed to calcItemsBeforeGroup,
	 * which holds per-row SUM arguments that are added to the select info before grouping.
	 */
	List<SelectExpressionItem> calcItems;
	List<SelectExpressionItem> calcItemsBeforeGroup;

	private SelectSqlInfo cachedSelectSqlInfo;
	/**
	 * AND of conditions taken out of the SubQuerys to be applied to the final result; null until
	 * the first condition is added.
	 */
	private Expression extendHavingExpression;
	/**
	 * Created on the first ensureColumnAlias call; maps a calculated column (both its original
	 * form and its rewritten form) to the SubQuery that outputs it.
	 */
	HashMap<Expression, SubQuery> subQueryByColumnCalc;

	public SubQuerys(SelectSqlInfo parentSelectSqlInfo, PlainSelect plainSelect, boolean separateInfo) {
		this.parentSelectSqlInfo = parentSelectSqlInfo;
		this.plainSelect = plainSelect;
		this.separateInfo = separateInfo;
	}

	public SelectSqlInfo getParentSelectSqlInfo() {
		return parentSelectSqlInfo;
	}

	/**
	 * Double-checked lazy build. With separateInfo set, plainSelect is wrapped in a new Select,
	 * parsed from its own SQL text and given function/group/order processing. It then takes the
	 * parent's table alias map and in-table groups, so the separate statement uses the same alias
	 * and group data as the parent.
	 */
	public SelectSqlInfo getSelectSqlInfo() {

		if (cachedSelectSqlInfo == null) {
			synchronized(parentSelectSqlInfo) {
				if (cachedSelectSqlInfo == null) {
					if (this.separateInfo == false) {
						cachedSelectSqlInfo = this.parentSelectSqlInfo;
					} else {
						Select select = new Select();
						select.setSelectBody(plainSelect);

						SelectSqlInfo info = ParseHelper.createSelectInfo(plainSelect.toString(), select);
						info.processFunctionGroupByOrderBy();
						select.setTableAliasToName(this.parentSelectSqlInfo.getSelect().getTableAliasToName());
						info.setInTableGroups(this.parentSelectSqlInfo.getInTableGroups());

						cachedSelectSqlInfo = info;
					}	
				}
			}
		}

		return cachedSelectSqlInfo;
	}

	public List<SubQuery> getSubQuerys() {
		return subQueryList;
	}

	public List<SubQuery> getQueryOrder() {
		return queryOrder;
	}

	public void setQueryOrder(List<SubQuery> queryOrder) {
		this.queryOrder = queryOrder;
	}

	public List<RelationBetweenSubQuery> getRelations() {
		return relations;
	}
	
	public void addTableRelation(String leftAlias, FromItem leftItem, String rightAlias, FromItem rightItem) {
		if (this.tableRelations == null) {
			this.tableRelations = new ArrayList<>();
		}
		this.tableRelations.add(new TableRelation(leftAlias, leftItem, rightAlias, rightItem));
	}

	/**
	 * Returns the first SubQuery that already holds the FROM item, otherwise a new SubQuery
	 * constructed with this instance.
	 */
	public SubQuery getSubSelectEnsure(FromItem item) { // 包含对应表的子查询；
		SubQuery subSelect = null;

		for (SubQuery q : subQueryList) {
			if (q.hasFromItem(item)) {
				subSelect = q;
				break;
			}
		}

		if (subSelect == null) {
			subSelect = new SubQuery(this);
		}
		return subSelect;
	}

	/**
	 * ANDs the expression onto the existing HAVING of each SubQuery that reports itself as the
	 * main select.
	 */
	public void processHavingExpression(Expression expression) {
		for (SubQuery s : subQueryList) {
			if (s.isMainSelect()) {
				s.getPlainSelect().setHaving(ParseHelper.getParsedSqlUtil().newAndExpression(s.getPlainSelect().getHaving(), expression));
			}
		}
	}
	
	/**
	 * Constant sort keys are skipped. Each other key is resolved through its query source, and the
	 * element goes to the first SubQuery that owns the resolved expression; a new element with the
	 * same ascending flag is built when resolution returned a different expression. Keys that no
	 * SubQuery owns are dropped here.
	 */
	public void processOrderByExpression(List<?> orderByElements) {
		if (orderByElements != null && orderByElements.size() > 0) {
			for (int i = 0; i < orderByElements.size(); i++) {
				OrderByElement orderByElement = (OrderByElement)orderByElements.get(i);
				Expression expression = orderByElement.getExpression();
				if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
					continue;
				}
				
				Expression realExpression = ParseHelper.getParsedSqlUtil().getRealExpression(expression, orderByElement.getQuerySource());
				for (SubQuery s : subQueryList) {
					if (s.isMyExpression(realExpression)) {
						s.appendOrderByItem(realExpression == expression ? orderByElement : new OrderByElement(realExpression, orderByElement.isAsc()));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same routing as ORDER BY but without resolution: constants are skipped, each other item goes
	 * to the first owning SubQuery, and unowned items are dropped.
	 */
	public void processGroupByExpression(List<?> groupByColumnReferences) {
		if (groupByColumnReferences != null && groupByColumnReferences.size() > 0) {
			for (int i = 0; i < groupByColumnReferences.size(); i++) {
				Expression expression = (Expression)groupByColumnReferences.get(i);;
				if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
					continue;
				}
				
				for (SubQuery s : subQueryList) {
					if (s.isMyExpression(expression)) {
						s.appendGroupByField(expression);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * A SubQuery keeps its GROUP BY only when it has select items and its SQL info reports a
	 * statistics function. Otherwise the GROUP BY is removed, and DISTINCT is added first when
	 * absent and needAddDistint asks for it. For example, SELECT a FROM t GROUP BY a, b becomes
	 * SELECT DISTINCT a FROM t.
	 */
	public void processGroupbyExt() {
		for (SubQuery subSelect : this.subQueryList) {
			PlainSelect subPlainSelect = subSelect.getPlainSelect();
			if (subPlainSelect.getGroupByColumnReferences() != null) {
				if (subPlainSelect.getSelectItems() != null) {
					// The info is looked up by the SubQuery's SQL text, so it reflects the
					// SubQuery as it stands at this point.
					SelectSqlInfo subSelectSqlInfo = (SelectSqlInfo)SqlInfos.instance.getSqlInfo(subSelect.toString());
					if (subSelectSqlInfo.hasStatisticsFunction()) {
						continue;
					}
				}
				
				if (subPlainSelect.getDistinct() == null) {
					if (this.needAddDistint(subPlainSelect)) {
						subPlainSelect.setDistinct(new Distinct());
					}
				}
				
				subPlainSelect.setGroupByColumnReferences(null);
			}
		}
	}
	
	/**
	 * Returns false only when the number of matches equals the number of GROUP BY items. A match
	 * is a select item that is a bare column with the same name as a column GROUP BY item,
	 * compared without case and ignoring table. Non-column GROUP BY items still count toward the
	 * total. Example: GROUP BY a, b with SELECT a, b gives 2 == 2, so false; with SELECT a only, 1
	 * != 2, so true. A null GROUP BY list also gives true.
	 */
	public boolean needAddDistint(PlainSelect subPlainSelect) {
		boolean needAdd = true;
		
		List<?> groupbyitems = subPlainSelect.getGroupByColumnReferences();
		if (groupbyitems != null) {
			int leng = groupbyitems.size();
			int equalcount = 0;
			for (int i = 0; i < leng; i++) {
				if (!(groupbyitems.get(i) instanceof Column)) {
					continue;
				}
				Column groupBy = (Column)groupbyitems.get(i);
				String groupCol = groupBy.getColumnName();
				if (subPlainSelect.getSelectItems() != null) {
					for (Object select : subPlainSelect.getSelectItems()) {
						if (!(select instanceof SelectExpressionItem)) {
							continue;
						}
						SelectExpressionItem selectItem = (SelectExpressionItem)select;
						if (!(selectItem.getExpression() instanceof Column)) {
							continue;
						}
						Column column = (Column)selectItem.getExpression();
						if (column.getColumnName().equalsIgnoreCase(groupCol)) {
							equalcount++;
						}
					}
				}
			}
			if (leng == equalcount) {
				needAdd = false;
			}
		}
		
		return needAdd;
	}

	/**
	 * Splits the condition on AND and non-negated parentheses, then routes each leaf. In WHERE
	 * position, leaves holding SUM, or IS NULL/IFNULL/COALESCE on a SubQuery with a left join,
	 * move to extendHavingExpression. A leaf owned by a SubQuery is appended there or parked as a
	 * left-join condition. An unowned = or <> between a column or function and a column becomes a
	 * relation. A leaf that is still unplaced goes to the final HAVING in no-business-form mode
	 * and otherwise raises an exception.
	 */
	public void processExpression(Expression expression, Join join, boolean isWhere) {
		if (expression == null) {
			return;
		}

		// A negated parenthesis is kept whole, because splitting NOT (a AND b) into its parts
		// would change its meaning.
		if (expression instanceof Parenthesis && !((Parenthesis) expression).isNot()) {
			processExpression(((Parenthesis) expression).getExpression(), join, isWhere);
			return;
		}

		if (expression instanceof AndExpression) {
			processExpression(((AndExpression) expression).getLeftExpression(), join, isWhere);
			processExpression(((AndExpression) expression).getRightExpression(), join, isWhere);
			return;
		}

		boolean isExpressionProcessed = false;
		SubQuery subQuery = null;
		for (SubQuery s : subQueryList) {
			subQuery = s;
			
			// -1 means this SubQuery does not own the expression's tables.
			int tIndex = s.getTableIndex(expression);
			
			if (isWhere) {
				//左连接右边子查询的聚合条件或为null的then条件
				if (tIndex != -1 && s.getLeftJoinPerSubQuery() != null) {
					RefObject<Boolean> isNullRef = new RefObject<Boolean>(false);
					// The flag is set by any IS NULL anywhere in the condition, or by any
					// IFNULL/COALESCE call (case-insensitive). The condition is then evaluated on
					// the combined rows rather than inside the SubQuery that sits on the right of
					// a left join.
					expression.accept(new BaseExpressionVisitor() {
						@Override
						public void visit(IsNullExpression expr) {
							isNullRef.setValue(true);
							super.visit(expr);
						}
						
						@Override
						public void visit(Function expr) {
							String funName = expr.getName();
							if (funName.equalsIgnoreCase("IfNull") || funName.equalsIgnoreCase("COALESCE")) {
								isNullRef.setValue(true);
							}
							super.visit(expr);
						}
					});
					if (isNullRef.getValue()) {
						extendHavingExpression = ParseHelper.getParsedSqlUtil().newAndExpression(extendHavingExpression, expression);
						return;
					}
				} else {
					// This branch runs for every SubQuery that does not meet the test above,
					// including ones that do not own the expression. So a WHERE leaf containing
					// SUM moves to the final HAVING as soon as the loop reaches such a SubQuery.
					RefObject<Boolean> sumRef = new RefObject<Boolean>(false);
					expression.accept(new BaseExpressionVisitor() {
						@Override
						public void visit(Function expr) {
							if (expr.getName().equalsIgnoreCase("sum")) {
								sumRef.setValue(true);
							}
							super.visit(expr);
						}
					});
					if (sumRef.getValue()) {
						//把where条件中的sum提到having后面
						extendHavingExpression = ParseHelper.getParsedSqlUtil().newAndExpression(extendHavingExpression, expression);
						return;
					}
				}
			}
			
			// The first owning SubQuery takes the leaf. The loop then stops, so later SubQuerys
			// are never considered.
			if (tIndex != -1) {
				if (join != null && join.isLeft() == true && !s.hasFromItem(join.getRightItem())) {
					// 左联接在最早的查询里不存在改表，所以保留到下一步；如果是内联接则没关系
					SubQuery subSelect = this.getSubSelectEnsure(join.getRightItem());
					subSelect.setLeftJoinCondition(expression);
				} else {
					s.appendExpression(expression, isWhere);
				}
				isExpressionProcessed = true;
				// An inner join marks the owning SubQuery, whichever of the two branches above
				// placed the leaf.
				if (join != null && join.isInner()) {
					s.setFirstJoinInner();
				}
				break;
			}
		}

		// Builds a relation such as ON a.x = b.y, where a is owned by SubQuery 0 and b by SubQuery
		// 1, giving left 0 and right 1. The left side may be a column or a function, but the right
		// side must be a column. Each side takes the first SubQuery that claims it.
		if (isExpressionProcessed == false && (expression instanceof EqualsTo || expression instanceof NotEqualsTo)) {

			Expression leftExpression = ((BinaryExpression) expression).getLeftExpression();
			Expression rightExpression = ((BinaryExpression) expression).getRightExpression();
			if ((leftExpression instanceof Column || leftExpression instanceof Function)
					&& (rightExpression instanceof Column)) {
				// 找到1 对 2 或 2对1的关系
				RelationBetweenSubQuery relation = new RelationBetweenSubQuery();
				for (SubQuery s : subQueryList) {
					if (relation.getLeftSubQuery() == null) {
						if (s.isMyFunctionOrColumn(leftExpression)) {
							relation.setLeftSubQuery(s);
						}
					}
					if (relation.getRightSubQuery() == null) {
						if (s.isMyColumn((Column)rightExpression)) {
							relation.setRightSubQuery(s);
						}
					}
				}
				if (join != null) {
					relation.setJoinType(join);
				}
				relation.setLeftExpression(leftExpression);
				relation.setRightColumn((Column) rightExpression);
				// The flag distinguishes = from <>.
				relation.setEqual(expression instanceof EqualsTo ? true : false);

				this.addRelation(relation);
				// Only an inner join that is not nested under a parent left join marks both linked
				// SubQuerys.
				if (join != null && join.isInner() && !join.isParentLeftJoin()) {
					relation.leftField.subQuery.setFirstJoinInner();
					relation.rightField.subQuery.setFirstJoinInner();
				}
				isExpressionProcessed = true;
			}
			
			if(isExpressionProcessed == false) {
				if(isWhere && !DataObjects.isNoBusinessForm()) {
					ParseHelper.getParsedSqlUtil().addWhereExpression(subQuery.getPlainSelect(), expression);
				}
			}
			
		}

		// In no-business-form mode an unplaced leaf goes to the final HAVING. Otherwise the
		// sharded split cannot continue, and the method raises an exception.
		if (isExpressionProcessed == false) {
			if (DataObjects.isNoBusinessForm()) {// 如果是非业务单据的查询，则认为就是没有表达式不能被归纳到子查询的，放进最终结果的having里面
				extendHavingExpression = ParseHelper.getParsedSqlUtil().newAndExpression(extendHavingExpression, expression);
			} else {
				throw new RuntimeException("分库分表，表达式" + expression + "无法被分配到子查询。");
			}
		}
	}

	public void addRelation(RelationBetweenSubQuery relation) {
		if (this.relations == null) {
			this.relations = new ArrayList<>();
		}

		this.relations.add(relation);
	}

	/**
	 * A CASE item whose WHEN clauses call SUM is refused before any SubQuery sees it. The flag is
	 * raised only while a WhenClause is being visited. Otherwise the first SubQuery that accepts
	 * the item takes it, and false means none did.
	 */
	public boolean addSelectItem(SelectItem item) {
		if (item instanceof SelectExpressionItem) {
			Expression expression = ((SelectExpressionItem) item).getExpression();
			if (expression instanceof CaseExpression) {
				RefObject<Boolean> inwhenRef = new RefObject<Boolean>(false);
				RefObject<Boolean> inSumRef = new RefObject<Boolean>(false);
				expression.accept(new BaseExpressionVisitor() {
					@Override
					public void visit(WhenClause expr) {
						inwhenRef.setValue(true);
						super.visit(expr);
						inwhenRef.setValue(false);
					}
					
					@Override
					public void visit(Function expr) {
						if (inwhenRef.getValue()) {
							if (expr.getName().equalsIgnoreCase("sum")) {
								inSumRef.setValue(true);
							}
						}
						super.visit(expr);
					}
				});
				if (inSumRef.getValue()) { // CaseExpression 的 when 里面含有 sum 时跳过
					return false;
				}
			}
		}

		for (SubQuery subSelect : subQueryList) {
			if (subSelect.addSelectItem(item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Handles relations whose two fields pass isJoinFieldSameDataObject, whose right SubQuery
	 * reads a table rather than a subselect, and whose join order is valid. If both sides are
	 * already in one SubQuery, the equality is added to it. Otherwise the later SubQuery is merged
	 * into the earlier one, and the relation is removed. Example: with A.x=B.y over positions 0
	 * and 1, B is merged into 0 and B is replaced by A in the remaining relations.
	 */
	public void mergeSubSelectSameDataObjectByRelation() {
		int lengBefore = this.relations == null ? 0 : this.relations.size();
		if (lengBefore == 0) {
			return;
		}

		Iterator<RelationBetweenSubQuery> iterator = this.relations.iterator();
		while (iterator.hasNext()) {
			RelationBetweenSubQuery relation = iterator.next();
			RelationField left = relation.leftField;
			if (!SplitSelectIntoGroup.isJoinFieldSameDataObject(left.getColumnName())) {
				continue;
			}
			RelationField right = relation.rightField;
			if (!SplitSelectIntoGroup.isJoinFieldSameDataObject(right.getColumnName())) {
				continue;
			}
			if (right.subQuery.plainSelect.getFromItem() instanceof SubSelect) {
				continue;
			}
			if (!isJoinOrderValid(right, left.getTable().getName())) {
				continue;
			}

			Join join = null;
			List<?> joins = this.plainSelect.getJoins();
			for (Join j : (List<Join>) joins) {
				// The outer join is matched by object identity with the right SubQuery's FROM
				// item; it stays null when no join matches.
				if (j.getRightItem() == right.subQuery.plainSelect.getFromItem()) {
					join = j;
					break;
				}
			}

			int leftIndex = this.subQueryList.indexOf(left.subQuery);
			int rightIndex = this.subQueryList.indexOf(right.subQuery);

			if (leftIndex == rightIndex) {
				// Both sides are in one SubQuery already, so the equality is added to it as a
				// non-WHERE condition and no merge is needed.
				left.subQuery.appendExpression(ParseHelper.getParsedSqlUtil().newEqualsToExpression(left.expression, right.expression), false);
				iterator.remove();
			} else if (leftIndex < rightIndex) {
				// left left join right：左子查询不能带左联接
				if (left.subQuery.getLeftJoinPerSubQuery() != null) {
					continue;
				}
				if (right.subQuery.getLeftJoinPerSubQuery() != null) {
					if (rightIndex != 1 || leftIndex != 0) { // 仅当左边是第一个子查询、右边是第二个时仍可合并
						continue;
					}
				}

				// right.SubSelect 合并进 left.SubSelect
				left.subQuery.merge(right.subQuery, join);
				// Removing the SubQuery shifts the positions of all later SubQuerys down by one,
				// which the index checks in later iterations rely on.
				this.subQueryList.remove(right.subQuery);
				left.subQuery.appendExpression(ParseHelper.getParsedSqlUtil().newEqualsToExpression(left.expression, right.expression), false);

				// Other relations that still point at the absorbed SubQuery are redirected, so
				// later iterations see the merged one.
				RelationBetweenSubQuery.replaceSubQuery(this.relations, right.subQuery, left.subQuery);
				iterator.remove();
			} else {
				// right left join left：右子查询不能带左联接
				if (right.subQuery.getLeftJoinPerSubQuery() != null) {
					continue;
				}
				if (left.subQuery.getLeftJoinPerSubQuery() != null) {
					if (leftIndex != 1 || rightIndex != 0) { // 仅当右边是第一个子查询、左边是第二个时仍可合并
						continue;
					}
				}

				// left.SubSelect 合并进 right.SubSelect
				right.subQuery.merge(left.subQuery, join);
				this.subQueryList.remove(left.subQuery);
				right.subQuery.appendExpression(ParseHelper.getParsedSqlUtil().newEqualsToExpression(left.expression, right.expression), false);

				RelationBetweenSubQuery.replaceSubQuery(this.relations, left.subQuery, right.subQuery);
				iterator.remove();
			}
		}

		// A merge can make other relations same-SubQuery or change their positions, so the method
		// runs again. It recurses only when this pass removed a relation, so the relation count
		// shrinks each time and the recursion ends.
		if (lengBefore != this.relations.size()) {
			mergeSubSelectSameDataObjectByRelation();
		}
	}

	/**
	 * Table names here are compared with FROM item aliases, without case. rightOrder is the
	 * position of the SubQuery holding the right table (the last match wins; 0 if none). The
	 * result is false if any relation leaving tablename reaches a table held at a later position.
	 * Example: right table at 1, and tablename also linked to a table at 2, gives false.
	 */
	private boolean isJoinOrderValid(RelationField right, String tablename) { // 是否在该表后面依赖前面不能后面的表
		String rightTableName = right.getTable().getName();
		int rightOrder = 0;
		for (SubQuery subQuery : this.subQueryList) {
			for (FromItem fromItem : subQuery.fromItems) {
				if (rightTableName.equalsIgnoreCase(fromItem.getAlias())) {
					rightOrder = this.subQueryList.indexOf(subQuery);
					break;
				}
			}
		}
		for (RelationBetweenSubQuery relation : this.relations) {
			if (relation.leftField.getTable().getName().equalsIgnoreCase(tablename)) {
				String rtableName = relation.rightField.getTable().getName();
				int roder = 0;
				for (SubQuery subQuery : this.subQueryList) {
					for (FromItem fromItem : subQuery.fromItems) {
						if (rtableName.equalsIgnoreCase(fromItem.getAlias())) {
							roder = this.subQueryList.indexOf(subQuery);
							if (roder > rightOrder) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	public PlainSelect getPlainSelect() {
		return this.plainSelect;
	}

	public void addCalcItem(SelectExpressionItem item) {
		if (this.calcItems == null) {
			this.calcItems = new ArrayList<>();
		}
		
		this.calcItems.add(item);
	}

	public void addCalcItemBeforeGroup(SelectExpressionItem item) {
		if (this.calcItemsBeforeGroup == null) {
			this.calcItemsBeforeGroup = new ArrayList<SelectExpressionItem>();
		}
		final SelectExpressionItem selectSum = item; 
		((Function)item.getExpression()).getParameters().accept(new BaseExpressionVisitor(){
			@Override
			public void visit(Function expr) {
				String funcName = expr.getName();
				if (!"sum".equalsIgnoreCase(funcName) && !"max".equalsIgnoreCase(funcName) &&
						!"min".equalsIgnoreCase(funcName) && !"avg".equalsIgnoreCase(funcName) && !"count".equalsIgnoreCase(funcName)) {
					super.visit(expr);
				} else {
					throw new RuntimeException("分库出错，不支持分组统计前表达式" + selectSum.toString() + "中含有统计函数。");
				}
			}
		});
		calcItemsBeforeGroup.add(item);

		SelectSqlInfo selectSqlInfo = this.getSelectSqlInfo();
		
		selectSqlInfo.addSelectItem(null, item);		
		selectSqlInfo.addColumnIndex(true, item.getAlias());
	}

	/**
	 * Walks a calculated expression and rewrites each column to the name it has in the SubQuerys'
	 * output, making sure the owning SubQuery emits it. Null and constants return true. Binary
	 * operators walk both sides but return only the right side's result. IN walks only its left
	 * side. Unsupported node types raise an exception.
	 */
	public boolean addColumnInCalcItem(Expression expression) {
		if (expression == null) {
			return true;
		}
		
		if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
			return true;
		}
		
		if (expression instanceof Column) {
			// A separate key is built from the column's table and name before the column is
			// rewritten, so the lookup in ensureColumnAlias sees the original qualified form.
			Column key = new Column(((Column)expression).getTable(), ((Column)expression).getColumnName());
			String columnName = ensureColumnAlias(key);
			
			((Column)expression).setColumnName(columnName);
			((Column)expression).setTable(null);
			
			// The rewritten column is mapped to the same SubQuery as its key, so
			// getSubSelectByColumnCalc also works on the rewritten form.
			this.subQueryByColumnCalc.put(expression, this.subQueryByColumnCalc.get(key)); // 同样的加一条 相同表达式   
			
			return true;		
		}
		
		if (expression instanceof Parenthesis) {
			return addColumnInCalcItem(((Parenthesis) expression).getExpression());
		}
		
		if (	expression instanceof Addition 
				|| expression instanceof Subtraction 
				|| expression instanceof Multiplication
				|| expression instanceof Division
				|| expression instanceof Modulo 
				|| expression instanceof EqualsTo
				|| expression instanceof NotEqualsTo
				|| expression instanceof GreaterThan
				|| expression instanceof GreaterThanEquals
				|| expression instanceof MinorThan
				|| expression instanceof MinorThanEquals
				|| expression instanceof AndExpression
				|| expression instanceof OrExpression
		){
			addColumnInCalcItem(((BinaryExpression)expression).getLeftExpression());
			return addColumnInCalcItem(((BinaryExpression)expression).getRightExpression());
		}
		
	    if (expression instanceof CaseExpression) {
	    	addColumnInCalcItem(((CaseExpression) expression).getSwitchExpression());
	        for(Expression e : (List<Expression>)((CaseExpression) expression).getWhenClauses()) {
	        	addColumnInCalcItem(e);
	        }
	        return addColumnInCalcItem(((CaseExpression) expression).getElseExpression());
	    }
	    
	    if (expression instanceof WhenClause) {
	    	addColumnInCalcItem(((WhenClause) expression).getWhenExpression());
	        return addColumnInCalcItem(((WhenClause) expression).getThenExpression());
	    }
	    
	    if (expression instanceof Function) {
	    	Function function = (Function)expression;
	    	if (function.getParameters() == null) {
	    		return true;
	    	}
	    	List<?> expressions = function.getParameters().getExpressions();
	    	
    		// Only a single-argument SUM is handled by extractSumParameter. When that returns
    		// false, the parameters are walked instead, and rc holds only the last parameter's
    		// result.
    		if (function.getName().equalsIgnoreCase("sum") && this.extractSumParameter(function)) {
    			return true;
    		} 
    		
    		boolean rc = true;
    		for (int i = 0; i < expressions.size(); i++) {
    			rc = this.addColumnInCalcItem((Expression)expressions.get(i));
    		}
    		return rc;
	    	
	    }
	    
	    if (expression instanceof IsNullExpression) {
	        return this.addColumnInCalcItem(((IsNullExpression) expression).getLeftExpression());
	    }
	    
	    if (expression instanceof InExpression) {
	    	return this.addColumnInCalcItem(((InExpression)expression).getLeftExpression());
	    }
	    
	    if (expression instanceof InverseExpression) {
	    	return this.addColumnInCalcItem(((InverseExpression)expression).getExpression());
	    }

		throw new RuntimeException("分库分表，未支持的计算表达式，" + expression + "。");    
	}

	/**
	 * Makes a separate SUM(arg) copy. If a SubQuery owns the whole SUM, the outer call becomes
	 * COALESCE over that output column. Otherwise SUM(arg) is added as a before-group item under a
	 * unique alias, and the outer SUM reads that alias. The argument object is shared with the new
	 * item, so the final recursive call also rewrites the columns inside that item. Example:
	 * SUM(a.x * b.y), with a and b in different SubQuerys.
	 */
	private boolean extractSumParameter(Function function) {
		List<Expression> expressions = function.getParameters().getExpressions();
		
		if (expressions.size() == 1) {
			Expression expression = expressions.get(0);
			
			Function f = new Function();
			f.setName(function.getName());
			List<Expression> exps = new ArrayList<Expression>();
			exps.add(expression);
			f.setParameters(new ExpressionList(exps));

			String columnName = ensureColumnAlias(f);
			if (columnName != null) {
				function.setName("COALESCE");
				Column column = new Column(null, columnName);
				
				function.getParameters().getExpressions().set(0, column);
				return true;
			}

			// The alias is chosen so that it does not clash with the select items or with either
			// calc item list.
			String noDupliate = ParseHelper.getParsedSqlUtil().getNoRepeatColumnAlias(this.getSelectSqlInfo(), this.plainSelect, f, this.calcItemsBeforeGroup, this.calcItems);
			SelectExpressionItem item = new SelectExpressionItem((Expression)f);
			
			item.setAlias(noDupliate);
			this.addCalcItemBeforeGroup(item);
    		
			expressions.set(0, new Column(null, noDupliate));// sum 的参数替换为别名列
			return this.addColumnInCalcItem(expression);
		}
		
		return false;
	}
	
	/**
	 * Uses the first SubQuery that owns the expression. The name returned is the column's own name
	 * for a star item, otherwise the item's alias, or the column name when it has no alias. If the
	 * SubQuery reports that the item must also be added outside, the expression is added under
	 * that name to this instance's select, indexed as a sum when it is one. An unowned SUM returns
	 * null; any other unowned expression raises an exception.
	 */
	private String ensureColumnAlias(Expression expression) {
		String columnName = null;

		boolean isSumFunction = expression instanceof Function 
				&& "sum".equalsIgnoreCase(((Function)expression).getName());
		// 在各子查询中找出包含该表达式的子查询
		for (SubQuery subQuery : this.subQueryList) {
			if (subQuery.isMyExpression(expression)) {
				
				RefObject<Boolean> needAddItemByOutRef = new RefObject<Boolean>(false);
				SelectItem item = subQuery.addCalcExpression(expression, true, needAddItemByOutRef, this.calcItemsBeforeGroup, this.calcItems);
				
				if (this.subQueryByColumnCalc == null) {
					this.subQueryByColumnCalc = new HashMap<Expression, SubQuery>();
				}
				this.subQueryByColumnCalc.put(expression, subQuery);

				if (item instanceof AllColumns || item instanceof AllTableColumns) {
					columnName = ((Column) expression).getColumnName();
					
				} else {
					SelectExpressionItem selectItem = (SelectExpressionItem) item;
					String alias = selectItem.getAlias();
					if (alias != null && alias.length() > 0) {
						columnName = alias;
					} else {
						columnName = ((Column)selectItem.getExpression()).getColumnName();
					}
				}
				
				if (needAddItemByOutRef.getValue()) { // 如果子查询中没有就加入子查询其实就是ROOT 查询
					SelectExpressionItem item2 = new SelectExpressionItem(expression);
					
					item2.setAlias(columnName);
					if (this.getSelectSqlInfo().addSelectItem(this.plainSelect, item2)) { 
						this.getSelectSqlInfo().addColumnIndex(isSumFunction, columnName);
					}
				}
				
				return columnName;
			}
		}
		if (isSumFunction) { // SUM 的怎样都可以
			return null;
		}

		throw new RuntimeException("分库出错，出现了 找不到主的Column " + expression);
	}

	/**
	 * Returns null before any calculated column has been resolved.
	 */
	public SubQuery getSubSelectByColumnCalc(Column column) {
		if (this.subQueryByColumnCalc == null) {
			return null;
		}
		return this.subQueryByColumnCalc.get(column);
	}

	public List<SelectExpressionItem> getCalcItems() {
		return this.calcItems;
	}

	public List<SelectExpressionItem> getCalcItemsBeforeGroup() {
		return this.calcItemsBeforeGroup;
	}

	public boolean hasMainSubQuery() {
		for (SubQuery subSelect : this.subQueryList) {
			if (subSelect.isMainSelect()) {
				return true;
			}
		}
		return false;		
	}

	@Override
	public String toString() {
		return this.toAssertString();
	}
	
	private QueryPlan queryPlan = null;

	/**
	 * Returns null whenever the select info reports no grouping; this check runs on every call,
	 * before the cache is read. Otherwise the plan is built once, under the parent lock.
	 */
	public QueryPlan getQueryPlan() {
		
		if (this.getSelectSqlInfo().isNoGroup()) {
			return null;
		}

		if (this.queryPlan == null) {
			synchronized(parentSelectSqlInfo) {
				if (this.queryPlan == null) {
					this.queryPlan = QueryPlan.getQueryPlan(this);
				}
			}
		}

		return this.queryPlan;
	}
	
	/**
	 * Each join without ON in any SubQuery becomes an inner join. When its right item is a table
	 * that appears again in the same SubQuery under a different short name, the join gets ON
	 * alias.OID = other.OID for the first such FROM item, so two uses of one table are matched row
	 * by row.
	 */
	public void processJoinWithoutOnExpression() {
		for (SubQuery subSelect : this.subQueryList) {
			List<?> joins = subSelect.getPlainSelect().getJoins();
			if(joins != null && joins.size() > 0) {
				for (Join j : (List<Join>) joins) {
					if(j.getOnExpression() == null) {
						j.setLeft(false);
						j.setInner(true);
						FromItem t = j.getRightItem();
						if(t instanceof Table) {
							Table table = (Table)t;
							String tableName = table.getName();
							// A joined table without an alias is named by its table name.
							String alias = table.getAliasName();
							for(FromItem ff:subSelect.fromItems) {
								if(tableName.equalsIgnoreCase(ParseHelper.getParsedSqlUtil().getFromItemTableName(ff)) && !alias.equalsIgnoreCase(ParseHelper.getParsedSqlUtil().getFromItemShortName(ff))) {
									EqualsTo onExpression = new EqualsTo();
									onExpression.setLeftExpression(new Column(new Table(null, alias), "OID"));
									onExpression.setRightExpression(new Column(new Table(null, ff.getAlias()), "OID"));
									j.setOnExpression(onExpression);
									break;
								}
							}
						}
						
					}
				}
			}
		}
	}

	public Expression getExtendHavingExpression() {
		return extendHavingExpression;
	}
	
	/**
	 * Lists each SubQuery as a numbered line. FROM and WHERE move onto new indented lines only
	 * when they first appear after position 100. Any parked left-join condition and the relations
	 * list follow, and toString returns the same text.
	 */
	public String toAssertString() {
		StringBuilder str = new StringBuilder(1024);

		String select;
		int size = this.subQueryList.size();
		for (int i = 0; i < size; i++) {
			SubQuery subSelect = subQueryList.get(i);

			select = subSelect.getPlainSelect() == null ? "null" : subSelect.getPlainSelect().toString();
			if (select.indexOf(" FROM ") > 100) {
				select = select.replaceAll(" FROM ", " \n    FROM ");
			}
			if (select.indexOf(" WHERE ") > 100) {
				select = select.replaceAll(" WHERE ", " \n    WHERE ");
			}

			str.append(i).append(". ").append(select).append("\n");
			
			if (subSelect.getLeftJoinCondition() != null) {
				str.append("    LeftJoinCondition: ").append(subSelect.getLeftJoinCondition()).append("\n");
			}
		}
		
		if (this.relations != null) {
			str.append("Relations:").append(this.relations).append("\n");
		}

		return str.toString();
	}

	/**
	 * Produces a bracketed, comma-separated list of the data type names the parent info gives for
	 * each calc item, or "[]" when there are none.
	 */
	public String getCalcItemDataTypesForAssert() throws Throwable {
		List<SelectExpressionItem> cacls = this.getCalcItems();
		int size = cacls == null ? 0 : cacls.size();
		SelectExpressionItem item;

		StringBuilder b = new StringBuilder(512);
		b.append("[");
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				b.append(", ");
			}
			item = cacls.get(i);

			b.append(DataType.toString(this.getParentSelectSqlInfo().getCalcItemDataType(item.getExpression())));
		}
		b.append("]");
		return b.toString();
	}

}
