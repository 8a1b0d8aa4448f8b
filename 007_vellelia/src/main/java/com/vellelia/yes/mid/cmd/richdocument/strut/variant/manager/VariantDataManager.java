/*
 * Stores and reads per-user layout variants through the favorites table that UserFavoriteUtil
 * writes. Each variant is identified by a use code of the form prefix.name. A single shared
 * instance keeps two per-user caches: parsed content by use code, and the first-listed variant
 * name by prefix. Each write path (save, delete, deleteBatch) evicts the affected cache entries
 * after changing rows, so later reads go back to the database. Reads first resolve a blank or "默认"
 * name, then load the content; the client path also overlays the stored column settings onto the
 * current schema JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant.manager;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.UserFavoriteUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.EVariantType;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.VariantPrefix;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.VariantUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VariantDataManager {

	private static final String C_USECODE = "UseCode";
	private static final String C_OID = "OID";
	public static final String C_NAME = "Name";
	private static final String C_IsGlobal = "IsGlobal";
	public static final String D_DEFAULT = "DEFAULT";
	public static final String D_DEFAULT_CAPTION = "默认";
	public static final String DK_GridSettingVariantDialog = "GridSettingVariantDialog";
	public static final String TK_BK_GridSettingVariant = "BK_GridSettingVariant";

	/**
	 * Placeholders in order are operator ID, global flag and use code. A row matches when it
	 * belongs to the user or is global, so several rows can match.
	 */
	private static String queryVariantContent = new StringBuilder("Select Content from ")
			.append(UserFavoriteUtil.favorteMainTableKey)
			.append(" where (operatorID=? or IsGlobal=?) and UseCode = ?").toString();

	/**
	 * Name comes from the translation table for the requested language, so it is null when no
	 * translation row exists. Global rows sort first, then the newest ModifyTime, then IsDefault
	 * ascending.
	 */
	private static String queryVariantInfo = new StringBuilder(
			"Select OID,(select Name from BK_FavoriteVariant_T T where BK_FavoriteVariant.OId=T.SrcLangOID and T.Lang=?)Name,UseCode,IsGlobal,IsDefault from ")
					.append(UserFavoriteUtil.favorteMainTableKey)
					.append(" where (operatorID=? or IsGlobal=?) and VariantPrefix= ? order by IsGlobal desc,ModifyTime desc,IsDefault")
					.toString();

	private static VariantDataManager instance = new VariantDataManager();

	/**
	 * Keyed per user by use code. Holds the parsed Content JSON, including the empty object cached
	 * when nothing is stored.
	 */
	private VariantCache<JSONObject> variantContentCache = null;

	/**
	 * Keyed per user by prefix. Holds the Name of the first queryVariantInfo row, or DEFAULT when
	 * the prefix has no rows.
	 */
	private VariantCache<String> defaultNameCache = null;

	private VariantDataManager() {
		this.variantContentCache = new VariantCache<JSONObject>();
		this.defaultNameCache = new VariantCache<String>();
	}

	public void save(DefaultContext context, String formKey, EVariantType variantType, String variantPrefix,
			String variantName, String content, String defaultCaption, boolean isGlobal) throws Throwable {
		// 首先如果缺"默认"，则创建默认
		saveDefaultVariant(context, variantPrefix, defaultCaption);

		variantPrefix = variantPrefix.toUpperCase();// 统一大小写
		Long opId = context.getUserID();

		// A blank name resolves to the user's current variant, and "默认" resolves to DEFAULT, so
		// the use code becomes prefix.DEFAULT rather than prefix.默认.
		variantName = ensureVariantName(context, variantPrefix, variantName);
		String useCode = genVariantKey(variantPrefix, variantName);
		UserFavoriteUtil.saveUserFavorite(context, variantType, variantPrefix, formKey, opId, useCode, variantName,
				content, false, isGlobal, null);

		// Eviction follows the write, so the next getVariantContent or getDefaultVariantName
		// reloads from the table.
		removeContentCache(useCode, opId.longValue());
		removeDefaultNameCache(variantPrefix, opId);
	}

	/**
	 * Deletes at most one row: the first row in queryVariantInfo order whose use code matches and
	 * which is neither global nor named DEFAULT. Nothing happens when no such row exists.
	 */
	public void delete(RichDocumentContext context, String variantPrefix, String variantName) throws Throwable {
		DataTable dt = queryVariantInfo(context, variantPrefix);

		String useCode = genVariantKey(variantPrefix.toUpperCase(), variantName);
		// The prefix is upper-cased for matching, so this only finds rows stored under the
		// upper-cased prefix that save writes.
		int[] rowIndexes = dt.fastFilter(C_USECODE, useCode);
		int isGlobal, rowIndex;
		String name;

		// 只删除第一个非全局、非默认的变式
		for (int i : rowIndexes) {
			rowIndex = i;

			isGlobal = dt.getInt(rowIndex, C_IsGlobal);
			name = dt.getString(rowIndex, C_NAME);
			// Name here is the locale-translated name from the subquery.
			if (isGlobal != 0 || D_DEFAULT.equals(name)) {
				continue;
			}

			long oid = dt.getLong(rowIndex, C_OID);
			UserFavoriteUtil.deleteUserFavorite(context, context.getFormKey(), oid);
			removeContentCache(useCode, context.getUserID());
			removeDefaultNameCache(variantPrefix, context.getUserID());

			break;
		}
	}

	/**
	 * Deletes every non-global row under the prefix except the one named DEFAULT. The content
	 * cache is still evicted for every non-global row, DEFAULT included.
	 */
	public void deleteBatch(RichDocumentContext context, String variantPrefix) throws Throwable {
		DataTable dt = queryVariantInfo(context, variantPrefix);

		// fastFilter returns the indexes of rows whose IsGlobal equals 0, so global variants are
		// never touched.
		int[] rowIndexes = dt.fastFilter(C_IsGlobal, Integer.valueOf(0));
		int rowIndex;

		for (int i : rowIndexes) {
			rowIndex = i;

			long oid = dt.getLong(rowIndex, C_OID);

			if (!D_DEFAULT.equals(dt.getString(rowIndex, C_NAME))) {
				UserFavoriteUtil.deleteUserFavorite(context, context.getFormKey(), oid);
			}

			removeContentCache(dt.getString(rowIndex, C_USECODE), context.getUserID());
			removeDefaultNameCache(variantPrefix, context.getUserID());
		}
	}

	// 服务器上根据变式Key获取布局数据
	public JSONObject getVariant4Server(DefaultContext context, EVariantType variantType, String formKey,
			String gridKey) throws Throwable {
		// Passing an empty name makes ensureVariantName pick the user's current variant. Example:
		// form F1 and grid G1 with the name DEFAULT give the key <type>.F1.G1.DEFAULT.
		String variantPrefix = genGridVariantPrefix(variantType, formKey, gridKey);
		String variantName = ensureVariantName(context, variantPrefix, "");
		String variantKey = genVariantKey(variantPrefix, variantName);
		JSONObject variantContent = this.getVariantContent(context, variantKey);

		return variantContent;
	}

	// 针对客户端，根据变式Key获取布局数据，并且将布局数据和当前数据源版本结构相结合
	public JSONObject getVariant4Client(DefaultContext context, String variantPrefix, String variantName,
			String schemaInfo, boolean isTree) throws Throwable {
		variantName = ensureVariantName(context, variantPrefix, variantName);
		String variantKey = genVariantKey(variantPrefix, variantName);
		JSONObject variantContent = this.getVariantContent(context, variantKey);
		// The result is built from schemaInfo and only reads variantContent, so the cached object
		// is not altered.
		variantContent = mergeVariantContent(context, variantName, variantContent, schemaInfo, isTree);

		return variantContent;
	}

	/**
	 * Returns the columns OID, Name, UseCode, IsGlobal and IsDefault for the user's own rows and
	 * all global rows under the given prefix string.
	 */
	public static DataTable queryVariantInfo(DefaultContext context, String variantPrefix) throws Throwable {
		Long opId = context.getUserID();

		List<Object> params4Info = new ArrayList<>();
		// List order must match the placeholder order: Lang, operatorID, IsGlobal, VariantPrefix.
		params4Info.add(context.getEnv().getLocale());
		params4Info.add(opId);
		// Binding 1 to IsGlobal pulls in global rows from every operator.
		params4Info.add(Integer.valueOf(1));
		params4Info.add(variantPrefix);

		DataTable dt = context.getDBManager().execPrepareQuery(queryVariantInfo, params4Info);
		return dt;
	}

	/**
	 * A cache hit returns the same JSONObject instance each time. A miss reads the first Content
	 * row, turns a blank or missing value into an empty object, and caches that too, so an absent
	 * variant isn't queried again until evicted.
	 */
	private JSONObject getVariantContent(DefaultContext context, String variantKey) throws Throwable {
		Long opId = context.getUserID();
		VariantKey key = VariantKey.newInstance(0, opId, variantKey);
		JSONObject result = null;

		if (variantContentCache.containsKey(key)) {
			result = variantContentCache.get(key);
		} else {
			List<Object> params = new ArrayList<Object>();
			params.add(opId);
			params.add(Integer.valueOf(1));
			params.add(variantKey);

			String resultJson = "";
			DataTable dt = context.getDBManager().execPrepareQuery(queryVariantContent, params);
			// The content query has no ORDER BY, so when both user and global rows match, the row
			// used is whichever the database returns first.
			if (dt.size() > 0) {
				dt.first();
				resultJson = dt.getString("Content");
			}

			result = StringUtil.isBlankOrNull(resultJson) ? new JSONObject() : new JSONObject(resultJson);
			variantContentCache.add(key, result);
		}

		return result;
	}

	/**
	 * Reports the Name of the first queryVariantInfo row, which is a global row whenever one
	 * exists. Falls back to DEFAULT when the prefix has no rows, and caches the result per user
	 * until save or a delete evicts it.
	 */
	public String getDefaultVariantName(DefaultContext context, String variantPrefix) throws Throwable {
		VariantKey key = VariantKey.newInstance(0, context.getUserID(), variantPrefix);
		if (defaultNameCache.containsKey(key)) {
			return defaultNameCache.get(key);
		}

		DataTable dt = queryVariantInfo(context, variantPrefix);

		String name = D_DEFAULT;
		if (dt.size() > 0) {
			dt.first();
			name = dt.getString(C_NAME);
		}
		defaultNameCache.add(key, name);

		return name;
	}

	private void removeContentCache(String useCode, long opId) {
		VariantKey key = VariantKey.newInstance(0, opId, useCode);
		variantContentCache.remove(key);
	}

	private void removeDefaultNameCache(String variantPrefix, long opId) {
		VariantKey key = VariantKey.newInstance(0, opId, variantPrefix);
		defaultNameCache.remove(key);
	}

	/*
	 * 尚未保存默认变式时，保存默认变式
	 */
	private static void saveDefaultVariant(DefaultContext context, String variantPrefix, String defaultCaption)
			throws Throwable {
		if (VariantUtil.existVariantName(context, variantPrefix.toUpperCase(), D_DEFAULT)) {
			return;
		}

		// The DEFAULT row is saved with defaultCaption in the content position and true for both
		// flags (save passes false and isGlobal there). Its type and form key come from parsing
		// the prefix, which therefore needs three dot-separated parts.
		Long opId = context.getUserID();
		VariantPrefix prefix = VariantPrefix.newInstance(variantPrefix);
		String useCode = genVariantKey(variantPrefix, D_DEFAULT);
		UserFavoriteUtil.saveUserFavorite(context, prefix.getVariantType(), variantPrefix, prefix.getFormKey(), opId,
				useCode, D_DEFAULT, defaultCaption, true, true, null);
	}

	/**
	 * Starts from the schema JSON and sets name. When the stored content has columns, each schema
	 * column whose columnkey appears there takes its position i as index, the stored caption,
	 * visible as 0/1, and the stored width unless isTree. Example: schema [A,B] and stored [B
	 * captioned X] leave A unchanged and give B index 1 and caption X. Stored columns no longer in
	 * the schema are dropped.
	 */
	private static JSONObject mergeVariantContent(DefaultContext context, String variantName, JSONObject variantContent,
			String schemaInfo, boolean isTree) {
		JSONObject resultCtn = StringUtil.isBlankOrNull(schemaInfo) ? new JSONObject() : new JSONObject(schemaInfo);
		resultCtn.put("name", variantName);

		if (variantContent.isEmpty() || !variantContent.has("columns")) {
			return resultCtn;
		}

		// #region 结构变化，以新结构为底
		JSONArray resultCcs = resultCtn.getJSONArray("columns");
		JSONArray oldCcs = variantContent.getJSONArray("columns");

		JSONObject rc = null;
		JSONObject oc = null;
		for (int i = 0; i < resultCcs.length(); i++) {
			rc = resultCcs.getJSONObject(i);

			oc = findColumn(rc.getString("columnkey"), oldCcs);
			if (oc == null) {
				continue;
			}

			rc.put("index", i);
			rc.put("orgcaption", rc.getString("orgcaption"));// 原始标题服务器来控制
			rc.put("caption", oc.getString("caption"));// 关键是变式重命名的标题
			rc.put("visible", toVisibleFlag(oc.get("visible")));// 统一转换为 0/1
			// 树类型不调节宽度
			if (!isTree) {
				rc.put("width", oc.getInt("width"));
			}
		}
		// #endregion
		return resultCtn;
	}

	/**
	 * Maps the stored visible value, in any form TypeConvertor.toBoolean accepts, to 1 or 0.
	 */
	private static int toVisibleFlag(Object visible) {
		return TypeConvertor.toBoolean(visible).booleanValue() ? 1 : 0;
	}

	/**
	 * Linear search that returns the first column with an equal columnkey. Returns null for a
	 * blank key or no match; a stored column without columnkey makes getString throw.
	 */
	private static JSONObject findColumn(String columnKey, JSONArray ccs) {
		if (StringUtil.isBlankOrNull(columnKey)) {
			return null;
		}

		JSONObject cc = null;

		for (int i = 0; i < ccs.length(); i++) {
			cc = ccs.getJSONObject(i);
			if (columnKey.equals(cc.getString("columnkey"))) {
				return cc;
			}
		}

		return null;
	}

	/**
	 * Returns the user's current variant for a blank name, DEFAULT for the caption 默认 in any
	 * letter case, and the name unchanged otherwise.
	 */
	public static String ensureVariantName(DefaultContext context, String variantPrefix, String variantName)
			throws Throwable {
		if (StringUtil.isBlankOrNull(variantName)) {
			return VariantUtil.getCurrentVariantName(context, variantPrefix);
		}

		if (D_DEFAULT_CAPTION.equalsIgnoreCase(variantName)) {// 默认变式的显示名称对应 DEFAULT
			return D_DEFAULT;
		}

		return variantName;
	}

	/**
	 * Example: prefix P with a blank name gives P.DEFAULT. A null prefix becomes the text "null"
	 * via String.valueOf.
	 */
	public static String genVariantKey(String variantPrefix, String variantName) {
		if (StringUtil.isBlankOrNull(variantName)) {
			variantName = VariantDataManager.D_DEFAULT;
		}
		return new StringBuilder(String.valueOf(variantPrefix)).append(".").append(variantName).toString();
	}

	/**
	 * Produces type.formKey.gridKey, using the enum's toString as the first part, which is the
	 * layout VariantPrefix.newInstance and getVariantTypeByPrefix parse back.
	 */
	public static String genGridVariantPrefix(EVariantType variantType, String formKey, String gridKey) {
		return new StringBuilder(variantType.toString()).append(".").append(formKey).append(".").append(gridKey)
				.toString();
	}

	/**
	 * valueOf throws IllegalArgumentException when the first dot-separated part is not an
	 * EVariantType constant.
	 */
	public static EVariantType getVariantTypeByPrefix(String variantPrefix) {
		return EVariantType.valueOf(StringUtil.split(variantPrefix, ".")[0]);
	}

	public static VariantDataManager getInstance() {
		return instance;
	}
}
