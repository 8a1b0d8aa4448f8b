/*
 * Holds a whole SELECT statement: an optional list of WITH items, the body they serve, and two
 * pieces of state used when the statement is rewritten, a column-assignment flag and an
 * alias-to-table-name map. toString writes the WITH items, each through its own toString, ahead of
 * the body written by SelectDeParser. Traversal likewise visits the WITH items before the body,
 * matching the text order.
 */
package net.dallatro.jsqlparser.statement.select;

import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * A SELECT statement: [WITH items] body. The extend-assign flag tells that its columns have been
 * assigned to their FROM items; tableAliasToName maps the aliases given to its tables to their
 * names.
 */
public class Select extends AbstractSqlElement implements Statement {
	private SelectBody selectBody;
	private List<WithItem> withItemsList;
	/**
	 * Starts false; it is raised by setExtendAssignColumn and lowered by clearExtendAssignColumn,
	 * since neither setter takes an argument.
	 */
	private boolean extendAssignColumn = false;
	/**
	 * Null until set; getTableNameByAlias tolerates that.
	 */
	private Map<String, String> tableAliasToName;

	public SelectBody getSelectBody() {
		return selectBody;
	}

	public void setSelectBody(SelectBody selectBody) {
		this.selectBody = selectBody;
	}

	public List<WithItem> getWithItemsList() {
		return withItemsList;
	}

	public void setWithItemsList(List withItemsList) {
		this.withItemsList = withItemsList;
	}

	public boolean isExtendAssignColumn() {
		return extendAssignColumn;
	}

	public void setExtendAssignColumn() {
		this.extendAssignColumn = true;
	}

	public void clearExtendAssignColumn() {
		this.extendAssignColumn = false;
	}

	public Map<String, String> getTableAliasToName() {
		return tableAliasToName;
	}

	public void setTableAliasToName(Map<String, String> tableAliasToName) {
		this.tableAliasToName = tableAliasToName;
	}

	/**
	 * The table name recorded for the alias, or null.
	 */
	public String getTableNameByAlias(String alias) {
		// Returns null both when no map has been set and when the alias has no entry, so a caller
		// cannot tell these two cases apart.
		return tableAliasToName == null ? null : tableAliasToName.get(alias);
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(withItemsList, visitor);
		traversal(selectBody, visitor);
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Null and empty lists both leave out the WITH prefix; items w1 and w2 give "WITH w1 ...,
		// w2 ... " followed by the body, with one space between.
		if (withItemsList != null && !withItemsList.isEmpty()) {
			b.append("WITH ");
			for (int i = 0; i < withItemsList.size(); i++) {
				b.append(i == 0 ? "" : ", ").append(withItemsList.get(i));
			}
			b.append(" ");
		}
		return b.append(SelectDeParser.deParse(selectBody)).toString();
	}
}
