package net.dallatro.jsqlparser.schema;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;

/**
 * A table name, optionally with its schema and alias. Also stands for the qualifier of a column
 * ("t" in "t.col"), where only the name is set.
 */
public class Table extends AbstractSqlElement implements FromItem {
	private String schemaName;
	private String name;
	private String alias;
	private Join join;
	private boolean isNotInOrExist = false;

	public Table() {
	}

	public Table(String schemaName, String name) {
		this.schemaName = schemaName;
		this.name = name;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Join getJoin() {
		return join;
	}

	@Override
	public void setJoin(Join join) {
		this.join = join;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * The name the table goes by in its statement: the alias, else the name.
	 */
	public String getAliasName() {
		// An empty alias counts as none, e.g. alias "" on table t gives "t".
		return alias == null || alias.isEmpty() ? name : alias;
	}

	/**
	 * schema.name, or the name alone; null when neither is set.
	 */
	public String getWholeTableName() {
		if (name == null) {
			// With no name, the schema name stands for the whole name, and it may be null.
			return schemaName;
		}
		// e.g. schema s and name t give "s.t"; an empty schema gives "t".
		return schemaName == null || schemaName.isEmpty() ? name : schemaName + "." + name;
	}

	/**
	 * Whether the table was brought in from a NOT IN / NOT EXISTS condition when a statement was
	 * rewritten.
	 */
	public boolean getIsNotInOrExist() {
		return isNotInOrExist;
	}

	public void setIsNotInOrExist(boolean isNotInOrExist) {
		this.isNotInOrExist = isNotInOrExist;
	}

	@Override
	public void accept(FromItemVisitor fromItemVisitor) {
		fromItemVisitor.visit(this);
	}

	@Override
	public String toString() {
		// A table with neither name set writes as "", so only the alias follows, e.g. " x".
		String whole = getWholeTableName() == null ? "" : getWholeTableName();
		return alias == null || alias.isEmpty() ? whole : whole + " " + alias;
	}
}
