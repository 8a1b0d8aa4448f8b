/*
 * Reads and writes a user's preference for a form as JSON text in one database table, keyed by
 * preference key, form key and the context's user ID. Load selects the stored JSON and rebuilds a
 * Preference from it. Save looks up the row's OID with the same three-column filter, then either
 * updates that row's data or inserts a new row with a freshly issued OID. Both go through the
 * context's IDBManager, which escapes every identifier and binds values by position.
 */
package com.vellelia.yigo.mid.preference;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.preference.Preference;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class DBPreferenceIO implements IPreferenceIO {

	private final String TABLE_KEY = "YES_Core_Favorite";
	private final String Preference_Data = "PreferenceData";
	private final String Preference_Key = "PreferenceKey";

	public Preference load(String favoriteKey, String formKey, DefaultContext context) throws Throwable {
		IDBManager dbm = context.getDBManager();
		// Arguments are bound in placeholder order: preference key, form key, then the user ID as
		// a long.
		String sql = new StringBuilder().append("select ").append(dbm.keyWordEscape(this.Preference_Data))
				.append(" from ").append(dbm.keyWordEscape(this.TABLE_KEY)).append(" where ")
				.append(dbm.keyWordEscape(this.Preference_Key)).append("=? and ").append(dbm.keyWordEscape("FormKey"))
				.append("=? and ").append(dbm.keyWordEscape("UserID")).append("=?").toString();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		Preference p = null;
		try {
			stmt = dbm.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(favoriteKey);
			args.addStringArg(formKey);
			args.addLongArg(context.getUserID());
			rs = dbm.executeQuery(stmt, sql, args);
			// If several rows match, each is parsed and the last one wins; with no rows p stays
			// null.
			while (rs.next()) {
				String json = rs.getString(1);
				p = new Preference();
				p.fromJSON(new JSONObject(json));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return p;
	}

	/**
	 * Updates the matching row in place or inserts a new one; failures are printed and then thrown
	 * to the caller.
	 */
	public void save(String favoriteKey, String formKey, Preference preference, DefaultContext context)
			throws Throwable {
		IDBManager dbm = context.getDBManager();
		long userID = context.getUserID();

		String sql = new StringBuilder().append("select ").append(dbm.keyWordEscape("OID")).append(" from  ")
				.append(dbm.keyWordEscape(this.TABLE_KEY)).append(" where ")
				.append(dbm.keyWordEscape(this.Preference_Key)).append("=? and ").append(dbm.keyWordEscape("FormKey"))
				.append("=? and ").append(dbm.keyWordEscape("UserID")).append("=?").toString();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			PSArgs args = new PSArgs();
			args.addStringArg(favoriteKey);
			args.addStringArg(formKey);
			args.addLongArg(userID);
			stmt = dbm.preparedQueryStatement(sql);
			rs = dbm.executeQuery(stmt, sql, args);
			// Only the first matching row's OID is used, so any further duplicates are left
			// unchanged.
			if (rs.next()) {
				Long oid = TypeConvertor.toLong(rs.getObject("OID"));
				sql = new StringBuilder().append("update ").append(dbm.keyWordEscape(this.TABLE_KEY)).append(" set ")
						.append(dbm.keyWordEscape(this.Preference_Data)).append("=?  where ")
						.append(dbm.keyWordEscape("OID")).append("=?").toString();
				// The select statement and its result set are closed before the update statement
				// replaces it.
				rs.close();
				rs = null;
				stmt.close();
				stmt = dbm.preparedUpdateStatement(sql);
				args = new PSArgs();
				args.addStringArg(preference.toJSON().toString());
				args.addLongArg(oid);
				dbm.executeUpdate(stmt, sql, args);
			} else {
				sql = new StringBuilder().append("insert into ").append(dbm.keyWordEscape(this.TABLE_KEY))
						.append(" (").append(dbm.keyWordEscape("OID")).append(", ").append(dbm.keyWordEscape("UserID"))
						.append(", ").append(dbm.keyWordEscape("FormKey")).append(", ")
						.append(dbm.keyWordEscape(this.Preference_Key)).append(", ")
						.append(dbm.keyWordEscape(this.Preference_Data)).append(") values (?,?,?,?,?)").toString();
				rs.close();
				rs = null;
				stmt.close();
				stmt = dbm.preparedUpdateStatement(sql);
				args = new PSArgs();
				// The values follow the column list above: a new OID from the context, user ID,
				// form key, then favoriteKey in the PreferenceKey column and the JSON data last.
				args.addLongArg(context.applyNewOID());
				args.addLongArg(userID);
				args.addStringArg(formKey);
				args.addStringArg(favoriteKey);
				args.addStringArg(preference.toJSON().toString());
				dbm.executeUpdate(stmt, sql, args);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally {
			// After either branch rs is already null, so it is closed here only when a failure
			// happened before the branch reset it.
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null)
				rs.close();
		}
	}
}
