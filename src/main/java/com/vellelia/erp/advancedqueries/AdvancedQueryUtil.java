package com.vellelia.erp.advancedqueries;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Pieces shared by the advanced-query SQL builders: cell values, the four-group join, and the
 * sub-query whose OIDs become an IN list.
 */
public class AdvancedQueryUtil {

	/**
	 * The sign is optional and the digit run may be empty, so "", "+" and "-" all match.
	 */
	private static final Pattern PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");

	/**
	 * Matches an optional sign followed by zero or more digits, so the empty string, "+" and "-"
	 * also count as integers here.
	 */
	public static boolean isInteger(String str) {
		// A null string throws here, since the pattern cannot match null.
		return PATTERN.matcher(str).matches();
	}

	/**
	 * The cell's text, or the default when the cell is empty (used for the blank condition sign).
	 */
	public static Object getAdvancedQueryDataTableValue(DataTable dataTable, int row, String columnKey,
			String defaultValue) {
		Object value = dataTable.getObject(row, columnKey);
		String text = TypeConvertor.toString(value);
		return StringUtils.isEmpty(text) ? defaultValue : text;
	}

	/**
	 * The cell's value in the form the component's control type compares with: a date as epoch
	 * milliseconds, a dictionary value as its OID; an empty cell gives "".
	 */
	public static Object getValuebyControlType(MetaComponent metaComponent, DataTable dataTable, int row,
			String columnKey) {
		Object value = dataTable.getObject(row, columnKey);
		if (value == null) {
			return "";
		}
		switch (metaComponent.getControlType()) {
		case ControlType.DATEPICKER:
			if (value instanceof Date) {
				// A Date cell becomes epoch milliseconds; any other value in a date column is
				// returned unchanged.
				return ((Date) value).getTime();
			}
			return value;
		case ControlType.DICT:
		case ControlType.DYNAMICDICT:
		case ControlType.COMPDICT:
			return TypeConvertor.toLong(value);
		default:
			return value;
		}
	}

	/**
	 * Start of the sub-query selecting OID from the data object's main table; a qualified field
	 * ("t.Col") lends its prefix as the table's alias.
	 */
	public static StringBuilder getStringBuilder(String fieldName, String mainTableKey) {
		StringBuilder sql = new StringBuilder();
		// "t.Col" splits into ["t", "Col"], so "t" becomes the alias; an unqualified field gives
		// the table no alias.
		String[] split = fieldName.split("\\.");
		sql.append("SELECT OID ").append(" from ").append(mainTableKey);
		if (split.length > 1) {
			sql.append(" ").append(split[0]);
		}
		return sql;
	}

	/**
	 * Writes one placeholder per row of the sub-query's result into querySql and adds the row's
	 * OID to the outer values; an empty result gets one placeholder with an OID no row has.
	 * Returns the running placeholder count.
	 */
	public static int getSonSql(List<Object> prepareValues, int prepareCount, StringBuilder querySql,
			DataTable result) {
		int size = result == null ? 0 : result.size();
		if (size == 0) {
			querySql.append(" ? ");
			// -1 keeps "IN ( ? )" valid SQL, because an empty IN list is a syntax error; the count
			// still grows by one.
			prepareValues.add(-1L);
			return prepareCount + 1;
		}
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				querySql.append(" , ");
			}
			querySql.append(" ? ");
			// The first column of each result row is read as the OID.
			prepareValues.add(TypeConvertor.toLong(result.getObject(i, 0)));
			prepareCount++;
		}
		return prepareCount;
	}

	/**
	 * Joins the four fragments: include and include-scope are ORed together, and the exclude
	 * fragments are ANDed onto that result; empty fragments are skipped.
	 */
	public static StringBuilder getFilter(StringBuilder includeSql, StringBuilder includeScopeSql,
			StringBuilder excludeSql, StringBuilder excludeScopeSql) {
		StringBuilder sql = new StringBuilder();
		if (includeSql.length() > 0) {
			// The extra parenthesis opens a group that the include-scope branch closes: A and B
			// give "((A) or (B)) ".
			sql.append(includeScopeSql.length() > 0 ? "((" : "(").append(includeSql).append(") ");
		}
		if (includeScopeSql.length() > 0) {
			// An empty builder here means there was no include fragment, so no "or" is written.
			sql.append(sql.length() == 0 ? " (" : "or (").append(includeScopeSql);
			sql.append(includeSql.length() > 0 ? ")) " : ") ");
		}
		if (excludeSql.length() > 0) {
			// With include A and exclude C the result is "(A) and  (C) ".
			sql.append(sql.length() == 0 ? " " : "and ").append(" (").append(excludeSql).append(") ");
		}
		if (excludeScopeSql.length() > 0) {
			sql.append(sql.length() == 0 ? " " : "and ").append(" (").append(excludeScopeSql).append(") ");
		}
		return sql;
	}
}
