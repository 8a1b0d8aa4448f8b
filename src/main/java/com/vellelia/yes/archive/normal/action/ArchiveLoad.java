/*
 * Builds parameterized SELECT statements, as PrepareSQL objects, against the source database for
 * one archive data object. getOids and getMainData read main-table rows with OID > 0. When
 * archiveType is 0 and the field collection is not empty, they add one condition per field: equal,
 * greater, less, half-open range, or a keep cutoff counted back from the current time.
 * getDetailData nests the getOids query inside an IN clause on a detail table's SOID column and
 * reuses its arguments in the same order. loadData selects every visible, persisted column of a
 * table with no filter, and all names are escaped by the source manager.
 */
package com.vellelia.yes.archive.normal.action;

import com.vellelia.yes.archive.exception.ArchiveException;
import com.vellelia.yes.archive.normal.util.ArchiveDBUtil;
import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.archive.MetaField;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.archive.MetaParam;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArchiveLoad {

	MetaDataObject dataObject = null;
	IDBManager srcDBManager = null;
	MetaFieldCollection fieldCollection = null;
	/**
	 * Only the value 0 turns on the per-field conditions; any other value, such as the 1 passed by
	 * SynAction, leaves just the OID > 0 filter.
	 */
	int archiveType = -1;

	public ArchiveLoad(MetaDataObject datObj, IDBManager src, MetaFieldCollection fieldCol, int archType) {
		dataObject = datObj;
		srcDBManager = src;
		fieldCollection = fieldCol;
		archiveType = archType;
	}

	/**
	 * Escapes the column's bound database name with the source manager's keyword escaping, so
	 * reserved words are quoted the way that database expects.
	 */
	private String escapeColumn(MetaColumn column) {
		return srcDBManager.keyWordEscape(column.getBindingDBColumnName());
	}
	
	/**
	 * Returns a query for the OIDs of main-table rows that pass the archive conditions; its SQL
	 * text and argument list are built side by side, so each '?' lines up with the argument at the
	 * same position.
	 */
	public PrepareSQL getOids() {
		PrepareSQL ps = new PrepareSQL();
		List<Object> args = new ArrayList<Object>();

		MetaTable mainTable = dataObject.getMainTable();
		MetaColumn oidColumn = mainTable.getOIDColumn();

		StringBuffer sql = new StringBuffer();

		Calendar calendar = null;

		sql.append(" select ");
		sql.append(escapeColumn(oidColumn));
		sql.append(" from ");
		sql.append(srcDBManager.keyWordEscape(mainTable.getBindingDBTableName()));
		sql.append(" where ");
		sql.append(escapeColumn(oidColumn));
		// The always-true base condition lets every later condition start with " and " without
		// special handling for the first one.
		sql.append(" > 0 ");
		
		if (fieldCollection.size() > 0) {
			if (archiveType == 0) {
				for (MetaField field : fieldCollection) {
					// Each field key must name a main-table column; an unknown key stops the build
					// with a MetaException instead of producing broken SQL.
					MetaColumn column = mainTable.get(field.getKey());
					if (column == null) {
						throw new MetaException(MetaException.NO_COLUMN_DEFINED,SimpleStringFormat.format(StringTable.getString(null,"","NoColumnDefined"),dataObject.getKey(),mainTable.getKey(),field.getKey()));
					}

					List<Object> paras = new ArrayList<Object>();
					// Each parameter is converted from its stored value and data type. Cases 0 to
					// 2 read the first parameter and case 3 reads the first two, so a field with
					// fewer parameters fails with IndexOutOfBoundsException.
					for (MetaParam metaPara : field) {
						Object value = ConstUtil.getValue(metaPara.getValue(), metaPara.getDataType());
						paras.add(value);
					}

					int conditionType = field.getConditionType();
					switch (conditionType) {
					// 等于
					case 0:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" =? ");
						args.add(paras.get(0));
						break;
					// 大于
					case 1:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" >? ");
						args.add(paras.get(0));
						break;
					// 小于
					case 2:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" <? ");
						args.add(paras.get(0));
						break;
					// 区间
					case 3:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" >=? ");
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" <? ");
						args.add(paras.get(0));
						args.add(paras.get(1));
						break;
					// 保留
					case 4:
						// Keep condition: the first parameter is a count of units, where dateType
						// 1 means days, 2 weeks and 3 months. Rows whose column is at or before
						// now minus that span are selected, and any other dateType raises
						// ArchiveException.
						int dateType = field.getDateType();
						int time = TypeConvertor.toInteger(paras.get(0));
						calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						int fieldType = -1;
						switch (dateType) {
						case 1:
							fieldType = Calendar.DAY_OF_MONTH;
							break;
						case 2:
							fieldType = Calendar.WEEK_OF_YEAR;
							break;
						case 3:
							fieldType = Calendar.MONTH;
							break;
						default:
							throw new ArchiveException(ArchiveException.TIME_TYPE_INVALID,
									SimpleStringFormat.format(
											ArchiveException.getStringFormat("TimeTypeInvalid"),new Object[0]));
						}

						// Calendar.getInstance is lenient, so going below a field's range rolls
						// into the earlier period; for example, taking 3 from month 1 (February)
						// gives -2, which becomes October of the previous year.
						calendar.set(fieldType, calendar.get(fieldType) - time);
						sql.append(" and ");
						int dbType = srcDBManager.getDBType();
						SimpleDateFormat sdf;
						// 2: Oracle
						if (dbType == 2) {
							sdf = new SimpleDateFormat("yyyy-MM-dd");
							sql.append(" to_date(");
							sql.append(escapeColumn(column));
							sql.append(",'yyyy-mm-dd') ");
						} else {
							sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							sql.append(escapeColumn(column));
						}
						sql.append(" <= ? ");
						args.add(sdf.format(calendar.getTime()));
						break;
					// Unknown condition types add no SQL and no argument, so the '?' count still
					// matches the argument list.
					default:
						break;
					}
				}
			}
		}

		ps.setSQL(sql.toString());
		ps.addAllValue(args);

		return ps;
	}

	/**
	 * Applies the same filters as getOids but can select all visible, persisted columns; with
	 * onlyOID it selects only the OID column. It returns null when the main table has no such
	 * columns, even when onlyOID is true.
	 */
	public PrepareSQL getMainData(boolean onlyOID) {
		
		PrepareSQL ps = new PrepareSQL();
		List<Object> args = new ArrayList<Object>();
		
		MetaTable mainTable = dataObject.getMainTable();
		List<MetaColumn> columns = new ArrayList<MetaColumn>();
		
		for (MetaColumn column : mainTable) {
			if (column.isHidden() || !column.isPersist()) {
				continue;
			}
			columns.add(column);
		}
		
		if(columns.size()==0){
			return null;
		}
		
		MetaColumn oidColumn = mainTable.getOIDColumn();
		StringBuffer sql = new StringBuffer();

		Calendar calendar = null;

		sql.append(" select ");
		
		if(onlyOID){
			sql.append(ArchiveDBUtil.keyEscape(oidColumn, srcDBManager));
		}else{
			for (MetaColumn col : columns) {
				sql.append(ArchiveDBUtil.keyEscape(col, srcDBManager));
				sql.append(",");
			}
			// Removes the trailing comma left by the column loop.
			sql.delete(sql.length() - 1, sql.length());
		}
		
		sql.append(" from ");
		sql.append(srcDBManager.keyWordEscape(mainTable.getBindingDBTableName()));
		sql.append(" where ");
		sql.append(escapeColumn(oidColumn));
		sql.append(" > 0 ");

		if (fieldCollection.size() > 0) {
			if (archiveType == 0) {
				for (MetaField field : fieldCollection) {
					MetaColumn column = mainTable.get(field.getKey());
					if (column == null) {
						throw new MetaException(MetaException.NO_COLUMN_DEFINED,SimpleStringFormat.format(StringTable.getString(null,"","NoColumnDefined"),dataObject.getKey(),mainTable.getKey(),field.getKey()));
					}

					List<Object> paras = new ArrayList<Object>();
					for (MetaParam metaPara : field) {
						Object value = ConstUtil.getValue(metaPara.getValue(), metaPara.getDataType());
						paras.add(value);
					}

					int conditionType = field.getConditionType();
					switch (conditionType) {
					// 等于
					case 0:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" =? ");
						args.add(paras.get(0));
						break;
					// 大于
					case 1:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" >? ");
						args.add(paras.get(0));
						break;
					// 小于
					case 2:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" <? ");
						args.add(paras.get(0));
						break;
					// 区间
					case 3:
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" >=? ");
						sql.append(" and ");
						sql.append(escapeColumn(column));
						sql.append(" <? ");
						args.add(paras.get(0));
						args.add(paras.get(1));
						break;
					// 保留
					case 4:
						int dateType = field.getDateType();
						int time = TypeConvertor.toInteger(paras.get(0));
						calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						int fieldType = -1;
						switch (dateType) {
						case 1:
							fieldType = Calendar.DAY_OF_MONTH;
							break;
						case 2:
							fieldType = Calendar.WEEK_OF_YEAR;
							break;
						case 3:
							fieldType = Calendar.MONTH;
							break;
						default:
							throw new ArchiveException(ArchiveException.TIME_TYPE_INVALID,
									SimpleStringFormat.format(
											ArchiveException.getStringFormat("TimeTypeInvalid"),new Object[0]));
						}

						calendar.set(fieldType, calendar.get(fieldType) - time);
						sql.append(" and ");
						int dbType = srcDBManager.getDBType();
						SimpleDateFormat sdf;
						// 2: Oracle
						if (dbType == 2) {
							sdf = new SimpleDateFormat("yyyy-MM-dd");
							sql.append(" to_date(");
							sql.append(escapeColumn(column));
							sql.append(",'yyyy-mm-dd') ");
						} else {
							sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							sql.append(escapeColumn(column));
						}
						sql.append(" <= ? ");
						args.add(sdf.format(calendar.getTime()));
						break;
					default:
						break;
					}
				}
			}
		}

		ps.setSQL(sql.toString());
		ps.addAllValue(args);

		return ps;
		
	}

	/**
	 * Selects detail rows whose SOID is one of the main-table OIDs picked by getOids. The
	 * arguments come straight from that inner query because its placeholders are the only ones in
	 * the combined SQL. It returns null when the table has no visible, persisted column.
	 */
	public PrepareSQL getDetailData(MetaTable table,boolean onlyOID) {
		
		PrepareSQL ps = new PrepareSQL();
		
		PrepareSQL mainPS = getOids();
		List<Object> args = mainPS.getPrepareValues();
		List<MetaColumn> columns = new ArrayList<>();
		
		for (MetaColumn column : table) {
			if (column.isHidden() || !column.isPersist()) {
				continue;
			}
			columns.add(column);
		}
		
		if (columns.size() == 0) {
			return null;
		}
		
		MetaColumn SOID = table.getSOIDColumn();
		MetaColumn OID = table.getOIDColumn();
		
		StringBuffer querySQL = new StringBuffer("select ");
		
		if(onlyOID){
			querySQL.append(ArchiveDBUtil.keyEscape(OID, srcDBManager));
		}else{
			for (MetaColumn col : columns) {
				querySQL.append(ArchiveDBUtil.keyEscape(col, srcDBManager));
				querySQL.append(",");
			}
			querySQL.delete(querySQL.length() - 1, querySQL.length());
		}
		
		querySQL.append(" from ");
		querySQL.append(srcDBManager.keyWordEscape(table.getBindingDBTableName()));
		querySQL.append(" where ");
		querySQL.append(ArchiveDBUtil.keyEscape(SOID, srcDBManager));
		querySQL.append(" in ("+mainPS.getSQL()+")");
		
		ps.setSQL(querySQL.toString());
		ps.addAllValue(args);
		
		return ps;
	}
	
	/**
	 * Reads the whole table, with no WHERE clause and no arguments. Columns are listed in table
	 * iteration order with the same hidden/persist filter callers use, so values can be read back
	 * by position.
	 */
	public PrepareSQL loadData(MetaTable table){
		PrepareSQL ps = new PrepareSQL();
		
		List<MetaColumn> columns = new ArrayList<>();
		
		for (MetaColumn column : table) {
			if (column.isHidden() || !column.isPersist()) {
				continue;
			}
			columns.add(column);
		}
		
		if (columns.size() == 0) {
			return null;
		}
		
		StringBuffer querySQL = new StringBuffer("select ");
		
		for (MetaColumn col : columns) {
			querySQL.append(ArchiveDBUtil.keyEscape(col, srcDBManager));
			querySQL.append(",");
		}
		
		querySQL.delete(querySQL.length() - 1, querySQL.length());
		querySQL.append(" from ");
		querySQL.append(srcDBManager.keyWordEscape(table.getBindingDBTableName()));
		
		ps.setSQL(querySQL.toString());
		
		return ps;
	}
	
}
