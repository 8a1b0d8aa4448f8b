/*
 * On commit, strips HAVING, DISTINCT, ORDER BY and LIMIT from a select. Before HAVING is cleared,
 * it reports to sqlInfo the index of each JDBC parameter found inside HAVING.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.change;

import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class RemoveActionsAfterGroup implements IConvertChange {
    private PlainSelect plainSelect;
    private SelectSqlInfo sqlInfo;

    public RemoveActionsAfterGroup(PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        this.plainSelect = plainSelect;
        this.sqlInfo = sqlInfo;
    }

    @Override
    public void commit() {
        if (plainSelect.getHaving() != null) {
            plainSelect.getHaving().traversal(elem -> {
                if (elem instanceof JdbcParameter) {
                    JdbcParameter para = (JdbcParameter) elem;
                    int index = -1;
                    // A negative indexInSql falls back to getIndex unchanged; otherwise indexInSql
                    // is shifted by one, so an indexInSql of 2 is recorded as 3.
                    if (para.getIndexInSql() < 0) {
                        index = para.getIndex();
                    } else {
                        index = para.getIndexInSql() + 1;
                    }
                    sqlInfo.addRemovedParameterIndex(index);
                }
                return true;
            });
            // HAVING is cleared only after the traversal, because the parameters are read from the
            // clause while it is still attached.
            plainSelect.setHaving(null);
        }
        plainSelect.setDistinct(null);
        plainSelect.setOrderByElements(null);
        plainSelect.setLimit(null);
    }
}
