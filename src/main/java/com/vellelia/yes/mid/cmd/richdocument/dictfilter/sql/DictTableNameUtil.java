/*
 * Resolves a data object key to the database table that holds its main table and caches the name
 * in a static map. The map is shared by every context and is never evicted.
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

/**
 * 解析并缓存数据对象主表对应的数据库表名
 */
public class DictTableNameUtil {

	public static Map<String, String> mapMainTableName = new ConcurrentHashMap<String, String>();

	public static String getMainTableNameByCache(RichDocumentContext context, String key) throws Throwable {
		// Each key is resolved once. After that, later calls return the cached name without
		// looking at the metadata again.
		if (mapMainTableName.containsKey(key)) {
			return mapMainTableName.get(key);
		}
		MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(key);
		if (dataObj == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat
					.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { key }));
		}
		MetaTable mainTable = dataObj.getMainTable();
		if (mainTable == null) {
			throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED, SimpleStringFormat
					.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), new Object[] { key }));
		}
		final String tableName = resolveBindingTableName(mainTable, context.getMidParser());
		mapMainTableName.put(key, tableName);
		return tableName;
	}

	/**
	 * 解析绑定表
	 */
	private static String resolveBindingTableName(MetaTable mainTable, IEval<BaseContext> eval) throws Throwable {
		String tName = mainTable.getBindingDBTableName();
		String stringStatement = mainTable.getStringStatement();
		// Only source type 1 with a non-blank statement uses the statement. Every other case, and
		// any case that falls through below, returns the binding table name.
		if (mainTable.getSourceType() == 1 && !StringUtil.isBlankOrStrNull(stringStatement)) {
			// Statement type 1 is a formula, so it is evaluated first and its result is used as
			// the statement text.
			if (mainTable.getStatement().getType() == 1) {
				stringStatement = TypeConvertor.toString(eval.eval(0, stringStatement));
			}
			stringStatement = stringStatement.trim();

			// When StringUtil.instr reports no space, the statement is taken as a plain table
			// name.
			if (!StringUtil.instr(stringStatement, " ", "")) {
				return stringStatement;
			} else {
				String selectSql = stringStatement;
				// A parenthesized statement is wrapped as a subquery so that the parser receives a
				// full SELECT.
				if (stringStatement.startsWith("(")) {
					selectSql = "select * from " + stringStatement;
				}
				try {
					SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(selectSql);
					int columnIndex = sqlInfo.getColumnIndex("OID");
					// The table that supplies the OID column is taken as the main table. If no OID
					// column is found, the method falls through to the binding table name.
					if (columnIndex != -1) {
						return sqlInfo.getColumnTableName(columnIndex);
					}
				} catch (JSQLParserException e) {
					// Text that the SQL parser cannot parse is returned as it stands.
					return stringStatement;
				}
			}
		}
		return tName;
	}
}
