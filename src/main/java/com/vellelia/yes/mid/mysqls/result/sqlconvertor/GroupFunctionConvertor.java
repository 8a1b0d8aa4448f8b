/*
 * Rewrites the aggregate calls in a PlainSelect's select list and keeps the combined HAVING,
 * DISTINCT, LIMIT and ORDER BY parts for later use. The constructor captures those parts.
 * prepareChanges walks each select item, hands every aggregate call to a processor chosen by
 * function name that records pending edits, and notes where each aggregate column sits.
 * commitChanges then applies those edits, names unaliased aggregate columns and clears their group
 * expressions, so it acts only on what prepareChanges collected before it.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.result.function.ExpressionLocation;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.IConvertChange;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.processor.AvgFunctionProcessor;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.processor.CountFunctionProcessor;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.processor.MaxMinSumFunctionProcessor;
import com.vellelia.yes.mid.mysqls.result.util.TypeUtils;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class GroupFunctionConvertor {
	/**
	 * Shared by all instances and filled once by the static block; keys match without regard to
	 * case, so COUNT and count find the same processor.
	 */
	private static HashMapIgnoreCase<ISelectFunctionProcessor> funcProcessors;
	private PlainSelect groupPlainSelect = null;
	private Expression orgHaving = null;
	private Distinct orgDistinct = null;
	private Limit orgLimit = null;
	private List<OrderBy> orgOrderBy = null;
	/**
	 * Holds one entry per select item that contains an aggregate, with its select-list position
	 * and data type.
	 */
	private List<ExpressionLocation> listFinalGroupFunc = new ArrayList<ExpressionLocation>();
	private List<IConvertChange> listGroupChanges = new ArrayList<IConvertChange>();

	static {
		funcProcessors = new HashMapIgnoreCase<ISelectFunctionProcessor>();
		funcProcessors.put("sum", new MaxMinSumFunctionProcessor());
		funcProcessors.put("max", new MaxMinSumFunctionProcessor());
		funcProcessors.put("min", new MaxMinSumFunctionProcessor());
		funcProcessors.put("avg", new AvgFunctionProcessor());
		funcProcessors.put("count", new CountFunctionProcessor());
	}

	/**
	 * ANDs extHaving with the statement's own HAVING and keeps its DISTINCT and LIMIT as found;
	 * the select itself is not changed here.
	 */
	@SuppressWarnings({ "unchecked" ,"rawtypes" })
	public GroupFunctionConvertor(PlainSelect plainSelect, Expression extHaving, List extOrderBy) {
		this.groupPlainSelect = plainSelect;
		// having
		this.orgHaving = ParseHelper.getParsedSqlUtil().newAndExpression(extHaving, plainSelect.getHaving());

		// distinct,limit,order by
		this.orgDistinct = plainSelect.getDistinct();
		this.orgLimit = plainSelect.getLimit();
		this.orgOrderBy = buildOrderByElements(plainSelect, extOrderBy);

	}

	/**
	 * The statement's own ORDER BY is used, and extOrderBy only when that is null; if both are
	 * null the list is empty. Only plain column expressions are kept, each named by the short name
	 * of the select item it refers to, with position -1; other expressions are dropped.
	 */
	private List<OrderBy> buildOrderByElements(PlainSelect plainSelect, List extOrderBy) {
		List<OrderByElement> orderByElements = plainSelect.getOrderByElements();
		orderByElements = orderByElements == null ? extOrderBy : orderByElements;
		int size = orderByElements == null ? 0 : orderByElements.size();
		ArrayList<OrderBy> result = new ArrayList<OrderBy>();
		result.ensureCapacity(size);
		OrderByElement e;
		boolean asc;
		Expression expression;
		String realColumnName;
		for (int i = 0, length = size; i < length;i++) {
			e = orderByElements.get(i);
			expression = e.getExpression();			
			asc = e.isAsc();
			if (expression instanceof Column) {				
				Column column = (Column) expression;
				assert column.getExtendSelectItemInGroupByOrderByHaving() != null;
				realColumnName = ParseHelper.getParsedSqlUtil().getSelectItemShortName(column.getExtendSelectItemInGroupByOrderByHaving());
				result.add(new OrderBy(realColumnName, -1, asc));
			}
		}
		return result;
	}

	public Expression getOrgHaving() {
		return orgHaving;
	}

	public Distinct getOrgDistinct() {
		return orgDistinct;
	}

	public Limit getOrgLimit() {
		return orgLimit;
	}

	public List<OrderBy>  getOrgOrderBy() {
		return orgOrderBy;
	}

	public List<ExpressionLocation> getFinalGroupFuncs() {
		return listFinalGroupFunc;
	}

	@SuppressWarnings("rawtypes")
	public void prepareChanges(List<?> selectItems, SelectSqlInfo sqlInfo) {
		// columnIndex advances for every item, not only expression items, so each recorded
		// position matches the index into getSelectItems that commitChanges uses.
		int columnIndex = 0;
		boolean bSimple = ParseHelper.getParsedSqlUtil().isGroupFunctionColumnsInSameFromItem(selectItems);
		for (Object item : selectItems) {
			if (item instanceof SelectExpressionItem) {
				SelectExpressionItem selectItem = (SelectExpressionItem) item;
				Expression expression = selectItem.getExpression();
				if (ParseHelper.getParsedSqlUtil().hasGroupFunc(expression)) {

					//查询表达式中的group by函数
					expression.traversal(elem -> {
						// Returning false at an aggregate stops the walk from entering its
						// arguments, so aggregates nested inside it get no processor of their own.
						// Names with no registered processor are passed over unchanged.
						if ((elem instanceof Expression) && ParseHelper.getParsedSqlUtil().hasGroupFunc((Expression) elem)) {
							Expression exp = (Expression) elem;
							String functionName = ParseHelper.getParsedSqlUtil().getFunctionName(exp);
							// 聚合函数本身交给对应的处理器转换,不再遍历其下级
							if (ParseHelper.getParsedSqlUtil().isGroupFunc(functionName)) {
								ISelectFunctionProcessor processor = getFunctionConvertor(functionName);
								if(processor!=null) {
									processor.process((Function) exp, bSimple, listGroupChanges,groupPlainSelect,sqlInfo);
								}
								return false;
							}
							// 含有聚合函数的其他表达式,继续遍历下级
							return true;
						}
						return false;
					});

					// The whole item expression is recorded, not just the aggregate, and its type
					// later selects the empty expression that clears it.
					int dataType = TypeUtils.getCalcItemDataType(selectItem.getExpression());
					listFinalGroupFunc.add(new ExpressionLocation(selectItem.getExpression(), columnIndex, dataType));

				}
			}
			columnIndex++;
		}

	}

	@SuppressWarnings({ "unchecked"})
	public boolean commitChanges() {
		// Without a select there is nothing to edit, so false is returned and the pending edits
		// are kept.
		if (groupPlainSelect == null) {
			return false;
		}
		for (IConvertChange change : listGroupChanges) {
			change.commit();
		}
		
		// Clearing the list stops a later commit from applying the same edits twice.
		listGroupChanges.clear();
		
		for (ExpressionLocation groupFuncItem : listFinalGroupFunc) { 
			SelectExpressionItem selectItem = (SelectExpressionItem) groupPlainSelect.getSelectItems()
					.get(groupFuncItem.getColumnIndex());
			// An item with no alias gets its expression's function alias, then "_" and its column
			// index, so position 2 gets a name ending in _2.
			if (StringUtil.isBlankOrNull(selectItem.getAlias())) {
				selectItem.setAlias(
						new StringBuilder(
								String.valueOf(ParseHelper.getParsedSqlUtil().getFuncAlias(groupFuncItem.getExp().toString())))
						.append("_")
						.append(groupFuncItem.getColumnIndex()).toString());
			}
			selectItem.clearGroupExpressionBy(TypeUtils.getEmptyExpressionByType(groupFuncItem.getDataType()));
		}
		if (listFinalGroupFunc.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasGroupFunction() {
		return !listFinalGroupFunc.isEmpty();
	}

	private static ISelectFunctionProcessor getFunctionConvertor(String funcName) {
		return funcProcessors.get(funcName);
	}

}
