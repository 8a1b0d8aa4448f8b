/*
 * Loads and saves grid variants stored in YES_Core_Grid_FV for the current operator, returning
 * them as JSON. Reads see rows owned by the user plus global rows (IsGlobal 1), selected by
 * prefix, form or code. SaveVariant can first clear existing defaults, then updates the row
 * matched by form, use code and prefix, or inserts a new one.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class YigoGridVariantUtil {
	private static final String QueryVariantList = "Select * from YES_Core_Grid_FV where (OperatorID = ? or IsGlobal = ?)  and VariantPrefix=? ORDER BY IsGlobal, IsDefault desc";
	private static final String QueryDefaultVariantByForm = "Select * from YES_Core_Grid_FV where VariantType=? and  (OperatorID = ? or IsGlobal = ?) and IsDefault = ? and FormKey=? ORDER BY VariantPrefix,IsGlobal";
	private static final String UpdateVariantDefault = "UPDATE YES_Core_Grid_FV SET IsDefault=? WHERE VariantPrefix=? and OperatorID=? and IsGlobal=?";
	private static final String UpdateVariantDefault4Global = "UPDATE YES_Core_Grid_FV SET IsDefault=? WHERE VariantPrefix=? and IsGlobal=?";
	private static final String UpdateVariant = "UPDATE YES_Core_Grid_FV SET Name=?, OperatorID=?, VariantType=?, VariantPrefix=?, FormKey=?, IsDefault=?, IsGlobal=?, Content=? WHERE oid=?";
	private static final String InsertVariant = "INSERT INTO YES_Core_Grid_FV(OID, SOID, Code, Name, UseCode, OperatorID, FormKey, IsDefault, IsGlobal, VariantType, VariantPrefix, Content, CreateTime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String QueryVariantByCode = "Select * from YES_Core_Grid_FV where (OperatorID = ? or IsGlobal = ?) and formKey = ? and UseCode=? and VariantPrefix=?";
	private static final String QueryOwnVariantByCode = "Select * from YES_Core_Grid_FV where OperatorID = ? and formKey = ? and UseCode=? and VariantPrefix=?";

	public static JSONArray LoadVariantList(DefaultContext context, String VariantPrefix) throws Throwable {
		long operatorid = context.getUserID();
		// Own rows come before global ones (IsGlobal ascending), and defaults lead each group.
		DataTable dt = context.getDBManager().execPrepareQuery(QueryVariantList,
				new Object[] { operatorid, 1, VariantPrefix });
		JSONArray result = new JSONArray();
		dt.beforeFirst();
		while (dt.next()) {
			JSONObject variantObj = new JSONObject();
			variantObj.put("Code", dt.getString("UseCode"));
			variantObj.put("Description", dt.getString("Name"));
			variantObj.put("IsDefault", dt.getInt("IsDefault"));
			// IsPersonal is the inverse of IsGlobal: a row with IsGlobal 0 is reported as
			// IsPersonal 1.
			if (dt.getInt("IsGlobal") == 0) {
				variantObj.put("IsPersonal", 1);
			} else {
				variantObj.put("IsPersonal", 0);
			}
			result.put(variantObj);
		}
		return result;
	}

	public static JSONObject LoadVariantByForm(DefaultContext context, String FormKey) throws Throwable {
		long operatorid = context.getUserID();
		JSONObject resultObj = new JSONObject();
		DataTable dt = context.getDBManager().execPrepareQuery(QueryDefaultVariantByForm,
				new Object[] { "GridSetting", operatorid, 1, 1, FormKey });

		dt.beforeFirst();
		String[] splitKey = null;
		while (dt.next()) {
			// The prefix must have at least three dot-separated parts, and the third is the result
			// key; e.g. 'a.b.c' maps to 'c'.
			splitKey = dt.getString("VariantPrefix").split("\\.");
			// Rows are sorted by VariantPrefix then IsGlobal, so for one prefix the user's own
			// default is met before the global one; later rows whose key already exists are
			// ignored.
			if (!resultObj.has(splitKey[2])) {
				JSONObject variantObj = new JSONObject(dt.getString("Content"));
				variantObj.put("variantCode", dt.getString("UseCode"));
				variantObj.put("variantName", dt.getString("Name"));
				resultObj.put(splitKey[2], variantObj);
			}
		}
		return resultObj;
	}

	public static JSONObject LoadVariantByCode(DefaultContext context, String FormKey, String mobile, String code,
			String VariantPrefix) throws Throwable {
		long operatorid = context.getUserID();
		JSONObject result = new JSONObject();
		DataTable dt = context.getDBManager().execPrepareQuery(QueryVariantByCode,
				new Object[] { operatorid, 1, FormKey, code, VariantPrefix });
		// Only the first matching row's Content is parsed; with no match an empty object is
		// returned.
		if (dt.first()) {
			result = new JSONObject(dt.getString("Content"));
		}
		return result;

	}

	private static void clearDefaultVariant(IDBManager dbManager, String VariantPrefix, int isGlobal, long operatorID)
			throws Throwable {
		// 强制只能存在自己的一组默认值
		if (isGlobal == 0) {
			dbManager.execPrepareUpdate(UpdateVariantDefault, new Object[] { 0, VariantPrefix, operatorID, 0 });
		} else {
			dbManager.execPrepareUpdate(UpdateVariantDefault4Global, new Object[] { 0, VariantPrefix, 1 });
		}
	}

	public static void SaveVariant(DefaultContext context, String formKey, String useCode, String description,
			String content, String variantPrefix, int isPersonal, int isDefault) throws Throwable {
		// variantPrefix needs at least two dot-separated parts: the first is stored as VariantType
		// and, on update, the second as FormKey.
		String[] splitKey = variantPrefix.split("\\.");

		ArrayList<Object> paras = new ArrayList<Object>();
		long operatorid = context.getUserID();
		IDBManager dbManager = context.getDBManager();

		if (isDefault == 1) {
			// Defaults are cleared before the save so the saved row ends up as the only default in
			// its scope. isPersonal holds the request's isGlobal flag (SaveVariantCmd).
			clearDefaultVariant(dbManager, variantPrefix, isPersonal, operatorid);
		}
		// 查询当前操作员的Variant是否已存在
		String code = variantPrefix + "." + useCode + "." + operatorid;
		// A global save still matches the shared global row of that code; a personal save only the own row.
		DataTable dt = isPersonal == 1
				? dbManager.execPrepareQuery(QueryVariantByCode, new Object[] { operatorid, 1, formKey, useCode, variantPrefix })
				: dbManager.execPrepareQuery(QueryOwnVariantByCode, new Object[] { operatorid, formKey, useCode, variantPrefix });
		if (dt.first()) {
			// Parameters follow the UpdateVariant placeholder order; OperatorID is set to the
			// current user even when the matched row is a global row saved by another operator,
			// and isPersonal is written to IsGlobal.
			long oid = dt.getLong("OID");
			paras.add(description);
			paras.add(operatorid);
			paras.add(splitKey[0]);
			paras.add(variantPrefix);
			paras.add(splitKey[1]);
			paras.add(isDefault);
			paras.add(isPersonal);
			paras.add(content);
			paras.add(oid);
			dbManager.execPrepareUpdate(UpdateVariant, paras);
		} else {
			// A new row uses the fresh OID for both OID and SOID and stamps CreateTime with the
			// current time; values follow InsertVariant's column order.
			long oid = context.applyNewOID();

			paras.add(oid);
			paras.add(oid);
			// Code joins prefix, use code and operator id; e.g. prefix 'p.f.g', useCode 'v1' and
			// operator 42 give 'p.f.g.v1.42'.
			paras.add(code);
			paras.add(description);
			paras.add(useCode);
			paras.add(operatorid);
			paras.add(formKey);
			paras.add(isDefault);
			paras.add(isPersonal);
			paras.add(splitKey[0]);
			paras.add(variantPrefix);
			paras.add(content);
			paras.add(new Date());
			dbManager.execPrepareUpdate(InsertVariant, paras);
		}
	}
}
