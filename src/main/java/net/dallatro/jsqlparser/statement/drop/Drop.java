package net.dallatro.jsqlparser.statement.drop;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;

/**
 * DROP type name [parameters], e.g. DROP TABLE t, DROP INDEX i ON t, DROP VIEW IF EXISTS v.
 */
public class Drop extends AbstractSqlElement implements Statement {
	private String type;
	private String name;
	private List<String> parameters;

	/**
	 * The kind of object dropped, as written (TABLE, INDEX, VIEW, ...).
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The words after the name (e.g. ON t, CASCADE), or null.
	 */
	public List<String> getParameters() {
		return parameters;
	}

	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("DROP ").append(type).append(' ').append(name);
		// With null parameters only the type and name are written, e.g. DROP TABLE t. Otherwise
		// each word follows after a space, e.g. DROP INDEX i ON t.
		if (parameters != null) {
			for (String p : parameters) {
				b.append(' ').append(p);
			}
		}
		return b.toString();
	}
}
