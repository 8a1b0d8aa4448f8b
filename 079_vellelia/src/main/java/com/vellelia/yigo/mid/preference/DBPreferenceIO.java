/*
 * Stores each Preference as JSON text in SYS_PREFERENCEDATA, one row per preference key, form key
 * and user ID. load selects the row; save looks for an existing OID and then updates that row or
 * inserts a new one. Both methods catch and print every error, so load then returns null and save
 * returns normally.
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

	@Override
	public Preference load(String key, String userKey, DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		// Each name goes through keyWordEscape so the database dialect can quote it; the three
		// placeholders are bound in the order key, userKey, user ID.
		StringBuilder sql = new StringBuilder("select ").append(dbManager.keyWordEscape("PREFERENCEDATA")).append(" from ")
				.append(dbManager.keyWordEscape("SYS_PREFERENCEDATA")).append(" where ").append(dbManager.keyWordEscape("PREFERENCEKEY"))
				.append("=? and ").append(dbManager.keyWordEscape("FormKey")).append("=? and ").append(dbManager.keyWordEscape("UserID"))
				.append("=?");

		PreparedStatement ps = null;
		ResultSet rs = null;
		Preference preference = null;
		try {
			ps = dbManager.preparedQueryStatement(sql.toString());
			final PSArgs args = new PSArgs();
			args.addStringArg(key);
			args.addStringArg(userKey);
			args.addLongArg(context.getUserID());
			rs = dbManager.executeQuery(ps, sql.toString(), args);
			// If several rows match, the last one read wins; if none match, null is returned.
			while (rs.next()) {
				String preferencedata = rs.getString(1);
				preference = new Preference();
				preference.fromJSON(new JSONObject(preferencedata));
			}
		} catch (Throwable e) {
			// Failed queries and unparsable JSON are printed here and not rethrown.
			e.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return preference;
	}

	@Override
	public void save(String key, String userKey, Preference preference, DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		// The user ID is read once and used in both the lookup and any insert.
		long userID = context.getUserID();
		StringBuilder sql = new StringBuilder("select ").append(dbManager.keyWordEscape("OID")).append(" from  ")
				.append(dbManager.keyWordEscape("SYS_PREFERENCEDATA")).append(" where ")
				.append(dbManager.keyWordEscape("PREFERENCEKEY")).append("=? and ")
				.append(dbManager.keyWordEscape("FormKey")).append("=? and ")
				.append(dbManager.keyWordEscape("UserID")).append("=?");

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			final PSArgs args = new PSArgs();
			args.addStringArg(key);
			args.addStringArg(userKey);
			args.addLongArg(userID);
			ps = dbManager.preparedQueryStatement(sql.toString());
			rs = dbManager.executeQuery(ps, sql.toString(), args);
			// An existing row is updated by its OID; otherwise a row is inserted with a new OID
			// from applyNewOID.
			if (rs.next()) {// update
				Long oid = TypeConvertor.toLong(rs.getObject("OID"));
				StringBuilder update = new StringBuilder("update ").append(dbManager.keyWordEscape("SYS_PREFERENCEDATA"))
						.append(" set ").append(dbManager.keyWordEscape("PREFERENCEDATA"))
						.append("=?  where ").append(dbManager.keyWordEscape("OID")).append("=?");
				// The query's result set and statement are closed before ps is reused, so the
				// finally block closes the update statement; closing rs again there is a no-op
				// under JDBC.
				rs.close();
				ps.close();
				ps = dbManager.preparedUpdateStatement(update.toString());
				final PSArgs upargs = new PSArgs();
				upargs.addStringArg(preference.toJSON().toString());
				upargs.addLongArg(oid);
				dbManager.executeUpdate(ps, update.toString(), upargs);
			} else {// insert
				// The column order OID, UserID, FormKey, PREFERENCEKEY, PREFERENCEDATA must match
				// the order of the arguments added below.
				StringBuilder insert = new StringBuilder("insert into ").append(dbManager.keyWordEscape("SYS_PREFERENCEDATA"))
						.append(" (").append(dbManager.keyWordEscape("OID")).append(", ")
						.append(dbManager.keyWordEscape("UserID")).append(", ")
						.append(dbManager.keyWordEscape("FormKey")).append(", ")
						.append(dbManager.keyWordEscape("PREFERENCEKEY")).append(", ")
						.append(dbManager.keyWordEscape("PREFERENCEDATA"))
						.append(") values (?,?,?,?,?)");
				rs.close();
				ps.close();
				ps = dbManager.preparedUpdateStatement(insert.toString());
				PSArgs inserargs = new PSArgs();
				inserargs.addLongArg(context.applyNewOID());
				inserargs.addLongArg(userID);
				inserargs.addStringArg(userKey);
				inserargs.addStringArg(key);
				inserargs.addStringArg(preference.toJSON().toString());
				dbManager.executeUpdate(ps, insert.toString(), inserargs);
			}
		} catch (Throwable e) {
			// As in load, errors are printed and swallowed.
			e.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}
}
