/*
 * Wraps a parsed ALTER statement for the cache layer, reporting the altered table as its only
 * table name and returning no where clause.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.alter.Alter;

public class ParsedAlter extends ParsedOther {

    final Alter alter;

    public ParsedAlter(String sql, Alter alter) {
        super(sql);
        this.alter = alter;
    }

    @Override
    protected List<String> findTableNames() {
        List<String> tmp = new ArrayList<>();
        tmp.add(alter.getTable().getName());
        return tmp;
    }

    @Override
    public List<String> getTableNames() {
        // Recomputes instead of caching, so each call builds a new single-element list from the
        // Alter node's table.
        return findTableNames();
    }

    @Override
    public Statement getStatement() {
        return alter;
    }

    @Override
    public Expression getWhereClause() {
        return null;
    }
}
