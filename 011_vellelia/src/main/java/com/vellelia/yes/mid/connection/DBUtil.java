/*
 * Builds parameterized SQL text for select, update, delete and insert statements. Every table and
 * column name passes through the given IDBManager's keyWordEscape, and every value is left as a ?
 * placeholder that the caller binds in the order the placeholders appear. Each builder appends
 * separator-terminated items and then trims the last separator; the empty-list checks that throw
 * MidCoreException code 5 run before that trimming. The update builders can also prepend a
 * column=column+1 increment when their single whereCol or whereCol2 name is non-empty.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class DBUtil {
	/**
	 * 生成select语句，where条件列可选。
	 * 
	 * select A, .., A from T where S=?
	 */
	public static final String getQuerySQL(IDBManager dbManager, ArrayList<String> select, String table, String where)
			throws MidCoreException {
		StringBuilder sql = new StringBuilder("select ");

		// Rejected before the loop, so an empty list never reaches the comma trim below.
		if (select == null || select.size() == 0) {
			throw new MidCoreException(5, "查询语句未指明查询列");

		}
		for (String colName : select) {
			sql.append(dbManager.keyWordEscape(colName));
			sql.append(",");
		}
		sql.deleteCharAt(sql.length() - 1);
		sql.append(" from ");
		sql.append(dbManager.keyWordEscape(table));

		// Example: select [A, B], table T, where S gives "select A,B from T where S =? " when
		// escaping leaves the names unchanged.
		if (where != null && where.length() > 0) {
			sql.append(" where ");
			sql.append(dbManager.keyWordEscape(where));
			sql.append(" =? ");
		}
		return sql.toString();
	}

	/**
	 * 追加where多个条件
	 * 
	 * @param dbManager
	 * @param select
	 * @param table
	 * @param where
	 * @return
	 * @throws MidCoreException
	 */
	public static final String getQuerySQL(IDBManager dbManager, ArrayList<String> select, String table,
			ArrayList<String> where) throws MidCoreException {
		StringBuilder sql = new StringBuilder("select ");

		if (select == null || select.size() == 0) {
			throw new MidCoreException(5, "查询语句未指明查询列");

		}
		for (String colName : select) {
			sql.append(dbManager.keyWordEscape(colName));
			sql.append(",");
		}
		sql.deleteCharAt(sql.length() - 1);
		sql.append(" from ");
		sql.append(dbManager.keyWordEscape(table));

		// A null or empty where list yields a statement with no where clause.
		if (where != null && where.size() > 0) {
			sql.append(" where ");
			for (String w : where) {
				sql.append(dbManager.keyWordEscape(w));
				sql.append(" =? and ");
			}
			// Removes the last 4 characters, "and ", from the final " =? and ", so [S1, S2] ends
			// as "S1 =? and S2 =? ".
			sql.delete(sql.length() - 4, sql.length());
		}

		return sql.toString();
	}

	/**
	 * 生成增量更新语句，where条件可为多列。
	 * 
	 * update T set V=V+1, A=A+ ?, C= ? where S = ? and S = ?
	 */
	public static final String getUpdateSQL4Change(IDBManager dbManager, String table, ArrayList<String> changeCol,
			ArrayList<String> whereCol, String whereCol2, ArrayList<String> valueList) throws MidCoreException {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" set ");

		// A non-empty whereCol2 puts whereCol2=whereCol2+1 first and makes both lists optional.
		// Without it, changeCol and whereCol must both be non-empty or code 5 is thrown.
		if (whereCol2 != null && whereCol2.length() > 0) {
			sql.append(dbManager.keyWordEscape(whereCol2));
			sql.append("=");
			sql.append(dbManager.keyWordEscape(whereCol2));
			sql.append("+1,");
		} else if (changeCol == null || changeCol.size() == 0 || whereCol == null || whereCol.size() == 0) {
			throw new MidCoreException(5, "更新语句未指明更新列");
		}

		// changeCol columns are incremented by a bound amount (A=A+ ?), while whereCol columns
		// below are assigned a bound value (C= ?), both inside the set list.
		if (changeCol != null) {
			for (String colName : changeCol) {
				String cName = dbManager.keyWordEscape(colName);
				sql.append(cName);
				sql.append("=" + cName + "+ ?,");
			}
		}

		if (null != whereCol) {
			for (String colName : whereCol) {
				sql.append(dbManager.keyWordEscape(colName));
				sql.append("= ?,");
			}
		}

		// Drops the trailing comma from the last set item.
		sql.deleteCharAt(sql.length() - 1);

		// Example: T, whereCol2 V, changeCol [A], whereCol [C], valueList [S1, S2] gives "update T
		// set V=V+1,A=A+ ?,C= ? where S1 = ? and S2 = ? ". The parameters bind as A's delta, C's
		// value, S1 and S2.
		if (valueList != null && valueList.size() > 0) {
			sql.append(" where ");
			for (String w : valueList) {
				sql.append(dbManager.keyWordEscape(w));
				sql.append(" = ? and ");
			}
			// Cuts "and " off the last " = ? and ", leaving " = ? ".
			sql.delete(sql.length() - 4, sql.length());
		}

		return sql.toString();
	}

	/**
	 * 生成增量更新语句，where条件为单列。
	 */
	public static final String getUpdateSQL4Change(IDBManager dbManager, String table, ArrayList<String> changeCol,
			ArrayList<String> whereCol, String whereCol2, String value) throws MidCoreException {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" set ");

		// Same set-list rules as the overload above. The where clause here is a single column,
		// added only if value is non-empty.
		if (whereCol2 != null && whereCol2.length() > 0) {
			sql.append(dbManager.keyWordEscape(whereCol2));
			sql.append("=");
			sql.append(dbManager.keyWordEscape(whereCol2));
			sql.append("+1,");
		} else if (changeCol == null || changeCol.size() == 0 || whereCol == null || whereCol.size() == 0) {
			throw new MidCoreException(5, "更新语句未指明更新列");
		}

		if (changeCol != null) {
			for (String colName : changeCol) {
				String cName = dbManager.keyWordEscape(colName);
				sql.append(cName);
				sql.append("=" + cName + "+ ?,");
			}
		}

		if (null != whereCol) {
			for (String colName : whereCol) {
				sql.append(dbManager.keyWordEscape(colName));
				sql.append("= ?,");
			}
		}

		sql.deleteCharAt(sql.length() - 1);

		if (value != null && value.length() > 0) {
			sql.append(" where ");
			sql.append(dbManager.keyWordEscape(value));
			sql.append(" =? ");
		}

		return sql.toString();
	}

	/**
	 * 生成update语句(set语句生成)
	 * 
	 * update T set A=? ,.., A=? where S=? and S=?
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String table, ArrayList<String> changes,
			String whereCol, ArrayList<String> valueList) throws MidCoreException {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" set ");

		// A non-empty whereCol becomes the col=col+1 item; otherwise at least one changes column
		// is required.
		if (whereCol != null && whereCol.length() > 0) {
			sql.append(dbManager.keyWordEscape(whereCol));
			sql.append("=");
			sql.append(dbManager.keyWordEscape(whereCol));
			sql.append("+1,");
		} else if (changes == null || changes.size() == 0) {
			throw new MidCoreException(5, "更新语句未指明更新列");
		}

		if (changes != null) {
			for (String colName : changes) {
				sql.append(dbManager.keyWordEscape(colName));
				sql.append("=?,");
			}
		}
		sql.deleteCharAt(sql.length() - 1);

		if (valueList != null && valueList.size() > 0) {
			sql.append(" where ");
			// Set after the first condition, so " and " is written only between conditions, as in
			// "S1 =?  and S2 =? ".
			boolean multiWhere = false;
			for (String w : valueList) {
				if (multiWhere) {
					sql.append(" and ");
				}
				sql.append(dbManager.keyWordEscape(w));
				sql.append(" =? ");
				multiWhere = true;
			}
		}
		return sql.toString();
	}

	/**
	 * 生成update语句(set语句生成)
	 * 
	 * update T set A=? ,.., A=? where S(<、>、<>、>=、<=)? and S(<、>、<>、>=、<=)?
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String table, ArrayList<String> changes,
			String whereCol, ArrayList<String> valueList, ArrayList<String> conditionList) throws MidCoreException {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" set ");

		if (whereCol != null && whereCol.length() > 0) {
			sql.append(dbManager.keyWordEscape(whereCol));
			sql.append("=");
			sql.append(dbManager.keyWordEscape(whereCol));
			sql.append("+1,");
		} else if (changes == null || changes.size() == 0) {
			throw new MidCoreException(5, "更新语句未指明更新列");
		}

		if (changes != null) {
			for (String colName : changes) {
				sql.append(dbManager.keyWordEscape(colName));
				sql.append("=?,");
			}
		}
		sql.deleteCharAt(sql.length() - 1);

		if (valueList != null && valueList.size() > 0) {
			sql.append(" where ");
			boolean multiWhere = false;
			for (int i = 0; i < valueList.size(); i++) {
				String w = valueList.get(i);
				if (multiWhere) {
					sql.append(" and ");
				}
				sql.append(dbManager.keyWordEscape(w));
				// conditionList supplies the operator for the same index as valueList, so it needs
				// at least as many entries. Example: [S] with [">="] gives "S >=? ".
				sql.append(" " + conditionList.get(i) + "? ");
				multiWhere = true;
			}
		}
		return sql.toString();
	}

	/**
	 * 生成update语句(set语句生成)，where条件为单列
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String table, ArrayList<String> changes,
			String whereCol, String value) throws MidCoreException {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" set ");

		// Single-column where variant of the increment-plus-set update.
		if (whereCol != null && whereCol.length() > 0) {
			sql.append(dbManager.keyWordEscape(whereCol));
			sql.append("=");
			sql.append(dbManager.keyWordEscape(whereCol));
			sql.append("+1,");
		} else if (changes == null || changes.size() == 0) {
			throw new MidCoreException(5, "更新语句未指明更新列");
		}

		if (changes != null) {
			for (String colName : changes) {
				sql.append(dbManager.keyWordEscape(colName));
				sql.append("=?,");
			}
		}
		sql.deleteCharAt(sql.length() - 1);

		if (value != null && value.length() > 0) {
			sql.append(" where ");
			sql.append(dbManager.keyWordEscape(value));
			sql.append(" =? ");
		}

		return sql.toString();
	}

	/**
	 * 生成update语句(set语句生成)
	 * 
	 * update T set S=? where S=?
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String table, ArrayList<String> changes,
			String value) throws MidCoreException {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" set ");

		// This overload has no increment item, so changes must always be non-empty.
		if (changes == null || changes.size() == 0) {
			throw new MidCoreException(5, "更新语句未指明更新列");
		}

		if (changes != null) {
			for (String colName : changes) {
				sql.append(dbManager.keyWordEscape(colName));
				sql.append("=?,");
			}
		}
		sql.deleteCharAt(sql.length() - 1);

		if (value != null && value.length() > 0) {
			sql.append(" where ");
			sql.append(dbManager.keyWordEscape(value));
			sql.append(" =? ");
		}

		return sql.toString();
	}

	/**
	 * 　delete from T where S=?
	 * 
	 */
	public static final String getDeleteSQL(IDBManager dbManager, String table, String value) {
		// No check is made here; table and value are escaped and written as "delete from T where
		// S=? ".
		StringBuilder sql = new StringBuilder("delete from ");
		sql.append(dbManager.keyWordEscape(table));
		sql.append(" where ");
		sql.append(dbManager.keyWordEscape(value));
		sql.append("=? ");

		return sql.toString();
	}

	/**
	 * insert into T(a, ..., b) VALUES (?, ..., ?)
	 * 
	 */
	public static final String getInsertSQL(IDBManager dbManager, String table, ArrayList<String> insertset)
			throws MidCoreException {
		StringBuilder sd = new StringBuilder("insert into ");
		sd.append(dbManager.keyWordEscape(table));
		sd.append("(");

		// The check runs after "insert into T(" has been appended; a throw simply discards the
		// builder.
		if (insertset == null || insertset.size() == 0) {
			throw new MidCoreException(5, "插入语句未指明更新列");
		}

		for (String s : insertset) {
			sd.append(dbManager.keyWordEscape(s));
			sd.append(",");
		}
		sd.deleteCharAt(sd.length() - 1);
		sd.append(")  VALUES (");

		// One placeholder per listed column. For example, [a, b] gives "insert into T(a,b)  VALUES
		// (?,?)".
		for (int i = 0; i < insertset.size(); i++) {
			sd.append("?,");
		}
		sd.deleteCharAt(sd.length() - 1);
		sd.append(")");
		return sd.toString();
	}

	/**
	 * 
	 * insert into T(a, ..., b, HVER, HVERM) VALUES (?, ..., ?)
	 * 历史表插入语句，跳过VERID列。
	 * 
	 */
	public static final String getHistoryInsertSQL(IDBManager dbManager, String table, ArrayList<String> insertset)
			throws MidCoreException {
		StringBuffer sd = new StringBuffer("insert into ");
		sd.append(dbManager.keyWordEscape(table));
		sd.append("(");

		if (insertset == null || insertset.size() == 0) {
			throw new MidCoreException(5, "历史表插入时,插入语句未指明列");
		}

		// VERID is skipped case-insensitively. HVER and HVERM are appended after the listed
		// columns without escaping.
		for (String s : insertset) {
			if ("VERID".equalsIgnoreCase(s))
				continue;
			sd.append(dbManager.keyWordEscape(s));
			sd.append(",");
		}
		sd.append("HVER");
		sd.append(",");
		sd.append("HVERM");
		sd.append(") VALUES (");

		// One placeholder for each column written above, VERID excluded, plus HVER and HVERM.
		for (String s : insertset) {
			if ("VERID".equalsIgnoreCase(s))
				continue;
			sd.append("?,");
		}
		// Example: [OID, VERID, NAME] gives "insert into T(OID,NAME,HVER,HVERM) VALUES (?,?,?,?)".
		// A list holding only VERID still gives "(HVER,HVERM) VALUES (?,?)".
		sd.append("?,?)");
		return sd.toString();
	}
}
