package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SubJoin;

/**
 * Rewrites in place the table qualifiers of an expression that is put into a sub query's select:
 * a qualifier that is a key of the map (a table now standing as its fragment table, or the alias of
 * a repeated table folded onto the one the sub query already holds) is replaced by its value.
 * Sub-selects inside the expression are walked too; a qualifier naming one of a sub-select's own
 * tables belongs to that table there and is left alone. The sub query's own select is no such
 * nested scope.
 */
public class SubSelectTableReplace extends BaseExpressionVisitor {
	/**
	 * The sub query's own select. Its tables are the targets of the map, so they are never added
	 * to localNames.
	 */
	private final PlainSelect plainSelect;
	private final Map<String, String> tableNameMap;
	/** Names and aliases declared by the nested selects being walked. */
	private final List<String> localNames = new ArrayList<String>();

	public SubSelectTableReplace(PlainSelect plainSelect, Map<String, String> tableNameMap) {
		this.plainSelect = plainSelect;
		this.tableNameMap = tableNameMap;
	}

	private void replace(Table table) {
		// With no map, or an empty one, nothing is changed.
		if (table == null || table.getName() == null || tableNameMap == null || tableNameMap.isEmpty()) {
			return;
		}
		// The innermost select that declares the name owns it. Matching ignores case.
		for (String local : localNames) {
			if (local.equalsIgnoreCase(table.getName())) {
				return;
			}
		}
		String name = tableNameMap.get(table.getName());
		if (name != null) {
			// Only the name changes; a schema part of the qualifier is left as it is.
			table.setName(name);
		}
	}

	@Override
	public void visit(Column column) {
		replace(column.getTable());
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
		replace(allTableColumns.getTable());
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		isNullExpression.getLeftExpression().accept(this);
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		inverseExpression.getExpression().accept(this);
	}

	@Override
	public void visit(MultiInExpression multiInExpr) {
		for (Column column : multiInExpr.getColumnList()) {
			column.accept(this);
		}
		super.visit(multiInExpr);
	}

	@Override
	public void visit(PlainSelect select) {
		// localNames works as a stack: the names this select adds are popped at the end, so
		// sibling and outer parts do not see them.
		int mark = localNames.size();
		if (select != plainSelect) {
			addDeclared(select.getFromItem());
			List<Join> joins = select.getJoins();
			for (int i = 0, size = joins == null ? 0 : joins.size(); i < size; i++) {
				addDeclared(joins.get(i).getRightItem());
			}
		}
		super.visit(select);
		// Group by and order by columns get the same replacement as the select list and where.
		List groupBy = select.getGroupByColumnReferences();
		for (int i = 0, size = groupBy == null ? 0 : groupBy.size(); i < size; i++) {
			((Expression) groupBy.get(i)).accept(this);
		}
		List orderBy = select.getOrderByElements();
		for (int i = 0, size = orderBy == null ? 0 : orderBy.size(); i < size; i++) {
			((OrderByElement) orderBy.get(i)).getExpression().accept(this);
		}
		while (localNames.size() > mark) {
			localNames.remove(localNames.size() - 1);
		}
	}

	private void addDeclared(FromItem fromItem) {
		if (fromItem instanceof Table) {
			Table table = (Table) fromItem;
			if (table.getName() != null) {
				localNames.add(table.getName());
			}
			if (table.getAlias() != null) {
				localNames.add(table.getAlias());
			}
		} else if (fromItem instanceof SubJoin) {
			addDeclared(((SubJoin) fromItem).getLeft());
			addDeclared(((SubJoin) fromItem).getJoin().getRightItem());
		} else if (fromItem != null && fromItem.getAlias() != null) {
			localNames.add(fromItem.getAlias());
		}
	}
}
