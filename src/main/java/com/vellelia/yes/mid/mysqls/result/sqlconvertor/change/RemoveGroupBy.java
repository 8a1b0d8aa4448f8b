/*
 * On commit, drops the GROUP BY column list from the given select by setting it to null; nothing
 * else in the select is touched.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.change;

import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class RemoveGroupBy implements IConvertChange {
    private PlainSelect plainSelect;

    public RemoveGroupBy(PlainSelect plainSelect) {
        this.plainSelect = plainSelect;
    }

    @Override
    public void commit() {
        plainSelect.setGroupByColumnReferences(null);
    }
}
