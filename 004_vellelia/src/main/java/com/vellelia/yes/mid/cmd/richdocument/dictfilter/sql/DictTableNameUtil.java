/*
 * Resolves and caches the physical database table name behind a data object's main table, for use
 * in dictionary filter SQL. getMainTableNameByCache finds the data object through the context's
 * meta factory and throws a MetaException when the object or its main table is missing. Otherwise
 * it hands the main table to resolveTableName and stores the answer in the shared static map,
 * keyed by data object key.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.sql;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.parser.IEval;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dallatro.jsqlparser.JSQLParserException;

public class DictTableNameUtil {

    // 所有的表名称
    public static Map<String, String> mapMainTableName = new ConcurrentHashMap<String, String>();

    /**
     * 获取主表名称
     * 
     * @param context       上下文
     * @param dataObjectKey 数据对象标识
     */
    public static String getMainTableNameByCache(RichDocumentContext context, String dataObjectKey) throws Throwable {
        // 从缓存中获取
        if (mapMainTableName.containsKey(dataObjectKey)) {
            return mapMainTableName.get(dataObjectKey);
        }

        MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
        if (dataObject == null) {
            throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{dataObjectKey}));
        }

        MetaTable mainTable = dataObject.getMainTable();
        if (mainTable == null) {
            throw new MetaException(29, SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), new Object[]{dataObjectKey}));
        }

        String tableName = resolveTableName(mainTable, context.getMidParser());

        // 缓存
        mapMainTableName.put(dataObjectKey, tableName);

        return tableName;
    }

    /**
     * Starts from the bound database table name. It only looks further when the source type is 1
     * and the statement text is not blank.
     */
    private static String resolveTableName(MetaTable mainTable, IEval<BaseContext> parser) throws Throwable {
        String result = mainTable.getBindingDBTableName();

        String instantResult = mainTable.getStringStatement();
        if (mainTable.getSourceType().intValue() != 1 || StringUtil.isBlankOrStrNull(instantResult)) {
            return result;
        }

        // 语句为表达式时先计算
        if (mainTable.getStatement().getType().intValue() == 1) {
            instantResult = TypeConvertor.toString(parser.eval(0, instantResult));
        }

        instantResult = instantResult.trim();

        // Text that the instr check finds without a space is taken as a table name and returned as
        // is, e.g. "T_DICT".
        if (!StringUtil.instr(instantResult, " ", "")) {
            return instantResult;
        }

        // A statement starting with "(" is a subquery. Prefixing "select * from " turns it into a
        // complete SELECT that the SQL parser can read.
        boolean isSelectFromSQL = instantResult.startsWith("(");

        String tableName = instantResult;
        if (isSelectFromSQL) {
            tableName = "select * from " + tableName;
        }

        try {
            SqlInfos sqlInfos = SqlInfos.instance;

            SelectSqlInfo sqlInfo = (SelectSqlInfo) sqlInfos.getSqlInfo(tableName);

            // A subquery over more than one table has no single name, so the statement text itself
            // is used.
            if (isSelectFromSQL && sqlInfo.getAllTableNames().size() > 1) {
                return instantResult;
            }

            // When the parsed query has an OID column, the table that column comes from replaces
            // the bound name. Otherwise the bound name stands.
            int columnId = sqlInfo.getColumnIndex("OID");

            if (columnId != -1) {
                String cloumnTable1 = sqlInfo.getColumnTableName(columnId);
                result = cloumnTable1;
            }

            return result;

        }
        catch (JSQLParserException ex) {
            // On a parse failure the statement text itself is returned as the name.
            return instantResult;
        }
    }
}
