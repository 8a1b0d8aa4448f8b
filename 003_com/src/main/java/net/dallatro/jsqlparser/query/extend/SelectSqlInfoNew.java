/*
 * Answers field lists, calculated data types and result elements for a parsed Select from its
 * query-source tree instead of the inherited SelectSqlInfo logic. Each method makes sure the root
 * source is bound before it reads from the tree.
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
	
	public SelectSqlInfoNew(String sql, Select select) {
		super(sql, select);
	}

    @Override
    public List<Field> getFields(List<Parameters> parameters) throws Throwable {
    	// Fields are computed once from the source tree and cached in the inherited field for
    	// later calls.
    	if (fields == null) {
    		ParseHelper.rebindRootSource(select);
    		fields = select.getQuerySource().getResultFields();
    	}
        return fields;
    }
    
	@Override
	public int getCalcItemDataType(ISqlElement exp) throws SQLException {
		// Rebinds only when the element has no source yet, so repeated calls on bound elements
		// skip the rebinding.
		if (exp.getQuerySource() == null) {
			ParseHelper.rebindRootSource(select);
		}
		return SourceHelperUtil.getCalcItemDataType(exp);
	}
	
    @Override
    public ISqlElement getResultElement(String columnKey) throws SQLException {
    	// Lookup by key needs a bound root source; it is bound lazily on first use.
    	if (select.getQuerySource() == null) {
    		ParseHelper.rebindRootSource(select);
    	}
    	return select.getQuerySource().getResultItem(columnKey);
	}
}
