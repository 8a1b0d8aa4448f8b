/*
 * Answers field, data-type and result-element queries for a parsed SELECT from its bound query
 * sources, and rebinds the statement when those sources are needed.
 */
package net.dallatro.jsqlparser.query.extend;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.sql.Field;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.statement.select.Select;

public class SelectSqlInfoNew extends SelectSqlInfo {

    public SelectSqlInfoNew(String sql, Select selectStatment) {
        super(sql, selectStatment);
    }

    @Override
    public List<Field> getFields(List<Parameters> parameters) throws Throwable {
        // Fields are computed once and cached in this.fields, so later calls return the same list
        // whatever parameters they pass.
        if (this.fields == null) {
            ParseHelper.rebindRootSource(select);
            this.fields = select.getQuerySource().getResultFields();
        }
        return this.fields;
    }

    @Override
    public int getCalcItemDataType(ISqlElement expr) throws SQLException {
        // Rebinding happens only when the element has no source yet, so SourceHelperUtil always
        // receives a bound element.
        if (expr.getQuerySource() == null) {
            ParseHelper.rebindRootSource(select);
        }

        return SourceHelperUtil.getCalcItemDataType(expr);
    }

    @Override
    public ISqlElement getResultElement(String colName) throws SQLException {
        // The same lazy rebinding, keyed on the select's own source.
        if (select.getQuerySource() == null) {
            ParseHelper.rebindRootSource(select);
        }

        return select.getQuerySource().getResultItem(colName);
    }
}
