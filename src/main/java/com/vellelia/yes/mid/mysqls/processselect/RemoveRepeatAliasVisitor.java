package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;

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
 * Makes the name every table goes by (its alias, else its name) unique over a whole select, outer
 * selects first: a table whose name is taken already by a table met before gets a new alias (the
 * old one with a number, used by no table of allTables), and the columns of its select and of the
 * sub-selects below it that use the old qualifier are changed with it. tableAliasToName records the
 * name each table goes by -> its table name.
 */
public class RemoveRepeatAliasVisitor extends BaseExpressionVisitor {
	/** Every table of the select (the from items themselves), set by the caller before the walk. */
	List<Table> allTables;
	/**
	 * Never cleared during the walk, so a name taken in an outer or an earlier sibling select
	 * stays taken. Keys compare ignoring case.
	 */
	Map<String, String> tableAliasToName = new HashMapIgnoreCase<String>();
	/** Old qualifier -> new alias, in force in the select being walked. */
	private HashMapIgnoreCase<String> renames = new HashMapIgnoreCase<String>();

	@Override
	public void visit(PlainSelect plainSelect) {
		// Inner selects start from the outer renames, so correlated columns naming an outer table
		// follow its new alias; renames made here are dropped again at the end.
		HashMapIgnoreCase<String> outer = renames;
		renames = new HashMapIgnoreCase<String>(outer);
		// Tables are declared before anything is walked, so the renames are in force for the
		// select list, where, group by and order by of this select.
		declare(plainSelect.getFromItem());
		List<Join> joins = plainSelect.getJoins();
		for (int i = 0, size = joins == null ? 0 : joins.size(); i < size; i++) {
			declare(joins.get(i).getRightItem());
		}
		super.visit(plainSelect);
		List groupBy = plainSelect.getGroupByColumnReferences();
		for (int i = 0, size = groupBy == null ? 0 : groupBy.size(); i < size; i++) {
			((Expression) groupBy.get(i)).accept(this);
		}
		List orderBy = plainSelect.getOrderByElements();
		for (int i = 0, size = orderBy == null ? 0 : orderBy.size(); i < size; i++) {
			((OrderByElement) orderBy.get(i)).getExpression().accept(this);
		}
		renames = outer;
	}

	private void declare(FromItem fromItem) {
		if (fromItem instanceof Table) {
			Table table = (Table) fromItem;
			String used = table.getAliasName();
			if (used == null) {
				return;
			}
			// Example: the second table going by "t" becomes "t1", or "t2" if "t1" is already
			// used.
			if (tableAliasToName.containsKey(used)) {
				String alias = newAlias(used);
				table.setAlias(alias);
				renames.put(used, alias);
				used = alias;
			} else {
				// declared here, so it hides a rename of the same qualifier made outside
				renames.remove(used);
			}
			tableAliasToName.put(used, table.getName());
		} else if (fromItem instanceof SubJoin) {
			declare(((SubJoin) fromItem).getLeft());
			declare(((SubJoin) fromItem).getJoin().getRightItem());
		} else if (fromItem != null && fromItem.getAlias() != null) {
			renames.remove(fromItem.getAlias());
		}
	}

	private String newAlias(String used) {
		for (int n = 1;; n++) {
			String alias = used + n;
			// Checks every name and alias of allTables as well, so the new alias cannot clash with
			// a table met later in the walk.
			if (!tableAliasToName.containsKey(alias) && !isTableNameOrAlias(alias)) {
				return alias;
			}
		}
	}

	private boolean isTableNameOrAlias(String s) {
		for (int i = 0, size = allTables == null ? 0 : allTables.size(); i < size; i++) {
			Table table = allTables.get(i);
			if (s.equalsIgnoreCase(table.getName()) || s.equalsIgnoreCase(table.getAlias())) {
				return true;
			}
		}
		return false;
	}

	private void rename(Table table) {
		if (table == null || table.getName() == null || renames.isEmpty()) {
			return;
		}
		// a from item itself, not a qualifier
		for (int i = 0, size = allTables == null ? 0 : allTables.size(); i < size; i++) {
			if (allTables.get(i) == table) {
				return;
			}
		}
		String alias = renames.get(table.getName());
		if (alias != null) {
			// The qualifier now names an alias, so a schema part would make it invalid.
			table.setSchemaName(null);
			table.setName(alias);
		}
	}

	@Override
	public void visit(Column column) {
		rename(column.getTable());
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
		rename(allTableColumns.getTable());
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
}
