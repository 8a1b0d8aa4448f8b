/*
 * Defers adding a new item to a select: the constructor only captures the item, the target select
 * and the query info, and nothing changes until commit runs.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.change;

import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class AddSelectItemChange implements IConvertChange {
    private SelectExpressionItem newSelectItem;
    private PlainSelect plainSelect;
    private SelectSqlInfo sqlInfo;

    public AddSelectItemChange(SelectExpressionItem newSelectItem, PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        this.newSelectItem = newSelectItem;
        this.plainSelect = plainSelect;
        this.sqlInfo = sqlInfo;
    }

    @Override
    public void commit() {
        // Delegates to sqlInfo and passes it both the select and the item, rather than editing
        // plainSelect directly.
        sqlInfo.addSelectItem(plainSelect, newSelectItem);
    }
}
