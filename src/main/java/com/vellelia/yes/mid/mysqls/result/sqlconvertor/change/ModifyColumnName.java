/*
 * Renames one column reference in place when commit runs.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.change;

import net.dallatro.jsqlparser.schema.Column;

public class ModifyColumnName implements IConvertChange {
    private Column column;
    private String newColumnName;

    public ModifyColumnName(Column column, String newColumnName) {
        this.column = column;
        this.newColumnName = newColumnName;
    }

    @Override
    public void commit() {
        // Clearing the table qualifier makes the column render as the bare new name, so t.price
        // becomes just the new alias rather than t.alias.
        column.setTable(null);
        column.setColumnName(newColumnName);
    }
}
