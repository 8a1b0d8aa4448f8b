/*
 * Picks between two implementations of the SELECT info and parsed-SQL helpers by one static flag,
 * and rebinds the query sources of a parsed statement.
 */
package net.dallatro.jsqlparser.query.extend;

import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtilOld;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfoOld;

import java.sql.SQLException;

import net.dallatro.jsqlparser.base.ISourceBindable;
import net.dallatro.jsqlparser.query.util.SourceBindUtil;
import net.dallatro.jsqlparser.statement.select.Select;

public class ParseHelper {
    /**
     * Read by both factory methods; true selects the classes ending in New, false those ending in
     * Old.
     */
    private static boolean useNew = false;

    
    public static SelectSqlInfo createSelectInfo(String innerSql, Select select) {
        return useNew ? new SelectSqlInfoNew(innerSql, select) : new SelectSqlInfoOld(innerSql, select);
    }

    public static ParsedSqlUtil getParsedSqlUtil() {
        return useNew ? ParsedSqlUtilNew.getInstance() : ParsedSqlUtilOld.getInstance();
    }
    
    
    public static void rebindRootSource(ISourceBindable sql) {
        try {
            ISourceBindable item = null;
            
            // A Select, or an element with no bound source yet, is rebound from itself; otherwise
            // the walk starts at the root source's SQL item, so the whole tree is rebound.
            if (sql instanceof Select || sql.getQuerySource() == null) {
                item = sql;
            } else {
                item = sql.getQuerySource().getRoot().getSqlItem();
            }
            
            SourceBindUtil.rebindAllSource(item);
        } catch (SQLException exp) {
            exp.printStackTrace();
        }
    }
}
