/*
 * Builds the parameterised SELECT that picks which main-table OIDs a role archives. It starts with
 * OID > 0 and appends one AND condition per role field, taking the field's parameter strings as
 * bound values in order. Condition types 0 to 3 compare the column to given values, and type 4
 * compares it to a cutoff computed back from the run date. Condition types outside 0 to 4 add
 * nothing to the query.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.ArchiveTimeType;
import com.vellelia.yigo.meta.archive.MetaField;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.archive.MetaParam;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArchiveLoad {

	private MetaFieldCollection fieldCollection = null;

	private MetaDataObject dataObject = null;

	private Date date = null;

	private int dbType = -1;

	private static final String columnName(MetaColumn column) {
		return column.getBindingDBColumnName();
	}

	public ArchiveLoad(MetaDataObject dataObject, MetaFieldCollection fieldCollection, Date date, int dbType) {
		this.fieldCollection = fieldCollection;
		this.dataObject = dataObject;
		this.date = date;
		this.dbType = dbType;
	}

	/**
	 * Returns the SQL and its values together; the caller adds any further parameters after these.
	 */
	public PrepareSQL getOids() throws Throwable {
		PrepareSQL ans = new PrepareSQL();
		List<Object> args = new ArrayList<Object>();

		MetaTable mainTable = dataObject.getTable(dataObject.getMainTableKey());
		MetaColumn oidColumn = mainTable.getOIDColumn();
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append(mainTable.getOIDColumn().getBindingDBColumnName());
		sql.append(" from ");
		sql.append(mainTable.getBindingDBTableName());
		sql.append(" where ");
		sql.append(columnName(oidColumn));
		sql.append(" >0 ");

		if (this.fieldCollection.size() > 0) {
			for (MetaField field : this.fieldCollection) {
				MetaColumn column = mainTable.get(field.getKey());
				List<String> params = new ArrayList<String>();
				for (MetaParam param : field) {
					params.add(param.getContent());
				}
				switch (field.getConditionType()) {
				case 0: {
					sql.append(" and ");
					sql.append(columnName(column));
					sql.append(" = ?");
					args.add(params.get(0));
					break;
				}
				case 1: {
					sql.append(" and ");
					sql.append(columnName(column));
					sql.append(" > ? ");
					args.add(params.get(0));
					break;
				}
				case 2: {
					sql.append(" and ");
					sql.append(columnName(column));
					sql.append(" < ?");
					args.add(params.get(0));
					break;
				}
				// Both bounds are exclusive: a row equal to either bound is not selected.
				case 3: {
					sql.append(" and ");
					sql.append(columnName(column));
					sql.append(" > ? and ");
					args.add(params.get(0));
					sql.append(columnName(column));
					sql.append(" < ?");
					args.add(params.get(1));
					break;
				}
				case 4: {
					// The first parameter names the time unit, the second the count to go back
					// from the run date.
					int timeType = ArchiveTimeType.parse(params.get(0).toString());
					int time = Integer.parseInt(params.get(1).toString());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					int fieldType = -1;
					switch (timeType) {
					case 2:
						fieldType = Calendar.DAY_OF_MONTH;
						break;
					case 3:
						fieldType = Calendar.WEEK_OF_YEAR;
						break;
					case 4:
						fieldType = Calendar.MONTH;
						break;
					default:
						throw new Throwable("无效时间类型" + timeType);
					}
					// Lenient Calendar normalises underflow: with MONTH at 1 and time 3 the value
					// -2 rolls into the previous year's month 10.
					calendar.set(fieldType, calendar.get(fieldType) - time);
					SimpleDateFormat format = null;
					sql.append(" and ");
					// For dbType 2 only the day is compared, through to_char on both sides as
					// yyyy-mm-dd text; other types compare the column to a full date-time string.
					if (dbType == 4) {
						format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						sql.append(columnName(column));
					} else if (dbType == 2) {
						format = new SimpleDateFormat("yyyy-MM-dd");
						sql.append("to_char(");
						sql.append(columnName(column));
						sql.append(",'yyyy-mm-dd')");
					} else {
						format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						sql.append(columnName(column));
					}
					// The cutoff is inclusive, so a row exactly at the computed time is selected.
					sql.append(" <= ?");
					args.add(format.format(calendar.getTime()));
					break;
				}

				}
			}
		}

		ans.setSQL(sql.toString());
		ans.addAllValue(args);
		return ans;
	}
}
