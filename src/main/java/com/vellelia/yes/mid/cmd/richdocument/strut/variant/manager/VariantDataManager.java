/*
 * Stores, reads and deletes saved variants through UserFavoriteUtil as rows of its main favourite
 * table. It also caches content and the current variant name per user in one process-wide
 * instance. A variant is found by a prefix TYPE.FORMKEY.GRIDKEY and a use code, which is the
 * prefix plus the name, upper-cased. A read first resolves the name with ensureVariantName and
 * loads content through the content cache; for a client it then merges that content onto the
 * client's column JSON. save creates the global DEFAULT variant before the named one, and save and
 * both delete methods clear the cache entries they affect.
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

/**
 * 所有方案类型均通过UserFavoriteUtil来达到目的，每条相关信息均在BK_FavoriteVariant，所有操作基于此来展开，
 * BK_FavoriteVariant_T仅存有翻译信息
 *
 */
public class VariantDataManager {
	// 方案--供数据库操作的字段名获取
	private static final String C_USECODE = "UseCode";
	private static final String C_OID = "OID";
	public static final String C_NAME = "Name";
	private static final String C_IsGlobal = "IsGlobal";

	public static final String D_DEFAULT = "DEFAULT";// 默认名称主要给网格方案使用
	public static final String D_DEFAULT_CAPTION = "默认";// 默认标题

	// 预定义业务模型--设置对话框
	public static final String DK_GridSettingVariantDialog = "GridSettingVariantDialog";
	public static final String TK_BK_GridSettingVariant = "BK_GridSettingVariant";

	/**
	 * Parameters in order: operator ID, the IsGlobal value 1, then the use code; it matches the
	 * user's own rows and global ones.
	 */
	private static String queryVariantContent = "Select Content from " + UserFavoriteUtil.favorteMainTableKey
			+ " where (operatorID=? or " + C_IsGlobal + "=?) and " + C_USECODE + " = ?";
	/**
	 * Parameters in order: locale, operator ID, 1, prefix; Name is the translation for that
	 * locale, and rows sort global first, then newest ModifyTime, then IsDefault.
	 */
	private static String queryVariantInfo = "Select " + C_OID
			+ ",(select Name from BK_FavoriteVariant_T T where BK_FavoriteVariant.OId=T.SrcLangOID and T.Lang=?)Name,"
			+ C_USECODE + "," + C_IsGlobal + ",IsDefault from " + UserFavoriteUtil.favorteMainTableKey
			+ " where (operatorID=? or " + C_IsGlobal + "=?) and VariantPrefix= ? order by " + C_IsGlobal
			+ " desc,ModifyTime desc,IsDefault";

	/**
	 * One shared instance, so the two caches hold entries for all users, told apart by the user id
	 * in each VariantKey.
	 */
	private static VariantDataManager instance = new VariantDataManager();

	private VariantCache<JSONObject> contentCache = null;

	private VariantCache<String> defaultNameCache = null;

	private VariantDataManager() {
		this.contentCache = new VariantCache<JSONObject>();
		this.defaultNameCache = new VariantCache<String>();
	}

	/**
	 * 保存指定名称的方案，不存在默认方案时先保存一份默认方案
	 * 
	 * @param _context
	 * @param formKey
	 * @param type
	 * @param fullprefix
	 * @param vername
	 * @param vercontent
	 * @param defaultContent
	 * @param global
	 * @throws Throwable
	 */
	public void save(DefaultContext _context, String formKey, EVariantType type, String fullprefix, String vername, String vercontent, String defaultContent, boolean global) throws Throwable {
		// Runs before the named save so that the global DEFAULT variant exists under the prefix.
		VariantDataManager.ensureDefaultVariant(_context, fullprefix, defaultContent);

		Long operatorID = _context.getUserID();
		// A blank name becomes the current variant name, and 默认 becomes DEFAULT, so the use code
		// always names a real variant.
		vername = VariantDataManager.ensureVariantName(_context, fullprefix, vername);
		String verUseCode = VariantDataManager.genVariantKey(fullprefix, vername);
		UserFavoriteUtil.saveUserFavorite(_context, type, fullprefix, formKey, operatorID, verUseCode, vername, vercontent, false, global, null);

		// Both entries for this user are dropped so the next read reloads the content and re-picks
		// the current name.
		this.removeContentCache(verUseCode, operatorID);
		this.removeDefaultNameCache(fullprefix, operatorID);
	}

	public void delete(RichDocumentContext _context, String fullprefix, String vername) throws Throwable {
		DataTable dt = VariantDataManager.queryVariantInfo(_context, fullprefix);
		// 使用useCode定位删除
		String useCode = VariantDataManager.genVariantKey(fullprefix, vername);
		// fastFilter gives the indexes of the rows whose use code matches; these can include the
		// user's own row and global ones.
		for (int idx : dt.fastFilter(C_USECODE, useCode)) {
			int isGlobal = dt.getInt(idx, C_IsGlobal);
			String verName = dt.getString(idx, C_NAME);
			// 只删除非全局且非默认的方案
			if (isGlobal == 0 && !D_DEFAULT.equals(verName)) {
				long oid = dt.getLong(idx, C_OID);
				UserFavoriteUtil.deleteUserFavorite(_context, _context.getFormKey(), oid);
				this.removeContentCache(useCode, _context.getUserID());
				this.removeDefaultNameCache(fullprefix, _context.getUserID());
				// Stops after the first deletable row, so each call removes at most one row.
				break;
			}
		}
	}

	public void deleteBatch(RichDocumentContext _context, String fullprefix) throws Throwable {
		DataTable dt = VariantDataManager.queryVariantInfo(_context, fullprefix);
		// Visits every non-global row; the DEFAULT row is not deleted, but cache entries are still
		// cleared for every row visited.
		for (int idx : dt.fastFilter(C_IsGlobal, 0)) {
			long oid = dt.getLong(idx, C_OID);
			if (!D_DEFAULT.equals(dt.getString(idx, C_NAME))) {
				UserFavoriteUtil.deleteUserFavorite(_context, _context.getFormKey(), oid);
			}
			this.removeContentCache(dt.getString(idx, C_USECODE), _context.getUserID());
			this.removeDefaultNameCache(fullprefix, _context.getUserID());
		}
	}

	/**
	 * 获取某个表格当前方案的内容（服务端使用）
	 * 
	 * @param type
	 * @param formKey
	 * @param fullPrefix
	 * @throws Throwable
	 */
	public JSONObject getVariant4Server(DefaultContext _context, EVariantType type, String formKey, String fullPrefix) throws Throwable {

		// The fullPrefix argument is used as the grid key, so the prefix is rebuilt as
		// TYPE.FORMKEY.GRIDKEY.
		fullPrefix = VariantDataManager.genGridVariantPrefix(type, formKey, fullPrefix);

		// Passing an empty name picks the current variant for this user and prefix.
		String verName = VariantDataManager.ensureVariantName(_context, fullPrefix, "");
		JSONObject result = this.getVariantContent(_context, VariantDataManager.genVariantKey(fullPrefix, verName));

		return result;
	}

	/**
	 * 根据方案名称验证方案是否存在，是则返回相应结构，否则取客户端相关属性
	 * 
	 * @param fullPrefix
	 * @param verName
	 * @param initContent
	 *            客户端JSON格式参数
	 * @param isJustWidth
	 * @throws Throwable
	 */
	public JSONObject getVariant4Client(DefaultContext _context, String fullPrefix, String verName, String initContent, boolean isJustWidth) throws Throwable {

		verName = VariantDataManager.ensureVariantName(_context, fullPrefix, verName);
		JSONObject result = this.getVariantContent(_context, VariantDataManager.genVariantKey(fullPrefix, verName));
		// The merge starts from the client JSON and copies stored column properties onto it.
		return mergeVariant(_context, verName, result, initContent, isJustWidth);
	}

	/**
	 * 根据fullPrefix相关串获取其方案信息
	 * @param _context
	 * @param fullPrefix
	 * @throws Throwable
	 */
	public static DataTable queryVariantInfo(DefaultContext _context, String fullPrefix) throws Throwable {
		Long operatorID = _context.getUserID();
		List<Object> paras = new ArrayList<Object>();
		// The order must match the four ? marks in queryVariantInfo.
		paras.add(_context.getEnv().getLocale());
		paras.add(operatorID);
		paras.add(1);
		paras.add(fullPrefix);
		DataTable dt = _context.getDBManager().execPrepareQuery(queryVariantInfo, paras);

		return dt;
	}

	/**
	 * 根据方案key值，获取对应方案内容
	 * 
	 * @param _context
	 * @param useCode
	 * @throws Throwable
	 */
	private JSONObject getVariantContent(DefaultContext _context, String useCode) throws Throwable {
		Long operatorID = _context.getUserID();
		// Type is always 0, so content and name entries differ only by user id and key string.
		VariantKey vkey = VariantKey.newInstance(0, operatorID, useCode);
		JSONObject result = null;

		if (this.contentCache.containsKey(vkey)) {
			result = this.contentCache.get(vkey);
		} else {
			List<Object> paras = new ArrayList<Object>();
			paras.add(operatorID);
			paras.add(1);
			paras.add(useCode);

			String json = "";
			DataTable dt = _context.getDBManager().execPrepareQuery(queryVariantContent, paras);
			// If several rows match (own and global), the first returned row's Content is used.
			if (dt.size() > 0) {
				dt.first();
				json = dt.getString("Content");
			}
			if (StringUtil.isBlankOrNull(json)) {
				result = new JSONObject(); // 防范容许null检索
			} else {
				result = new JSONObject(json);
			}

			// Empty results are cached too, so a missing variant is not queried again until save
			// or delete clears the entry.
			this.contentCache.add(vkey, result);
		}

		return result;
	}

	/**
	 * 获取当前默认方案名称（带缓存），不存在时返回D_DEFAULT
	 * 
	 * @param _context
	 * @param variantPrefix
	 * @throws Throwable
	 */
	public String getDefaultVariantName(DefaultContext _context, String variantPrefix) throws Throwable {
		VariantKey vkey = VariantKey.newInstance(0, _context.getUserID(), variantPrefix);

		String result = VariantDataManager.D_DEFAULT;
		if (this.defaultNameCache.containsKey(vkey)) {
			result = this.defaultNameCache.get(vkey);
		} else {
			// 取排序后的第一条方案
			DataTable dt = VariantDataManager.queryVariantInfo(_context, variantPrefix);

			// The query's sort decides the result: the first row (global rows before the user's
			// own) gives the name.
			if (dt.size() > 0) {
				dt.first();
				result = dt.getString(C_NAME);
			}
			// DEFAULT is cached as well when no row exists.
			this.defaultNameCache.add(vkey, result);
		}

		return result;
	}

	/**
	 * 移除方案内容缓存
	 * 
	 * @param verUseCode
	 * @param operatorID
	 */
	private void removeContentCache(String verUseCode, long operatorID) {
		// Key built the same way as in getVariantContent, so the removal hits the same entry.
		this.contentCache.remove(VariantKey.newInstance(0, operatorID, verUseCode));
	}

	private void removeDefaultNameCache(String variantPrefix, long operatorID) {
		this.defaultNameCache.remove(VariantKey.newInstance(0, operatorID, variantPrefix));
	}

	/**
	 * 如果variantPrefix对应的默认方案不存在，则保存一份
	 * 
	 * @param _context
	 * @param variantPrefix
	 * @param vercontent
	 *            默认方案内容
	 * @throws Throwable
	 */
	private static void ensureDefaultVariant(DefaultContext _context, String variantPrefix, String vercontent) throws Throwable {
		// The existence check looks at the translated Name for the current locale.
		if (!VariantUtil.existVariantName(_context, variantPrefix, D_DEFAULT)) {
			Long operatorID = _context.getUserID();
			VariantPrefix vp = VariantPrefix.newInstance(variantPrefix);

			String verUseCode = VariantDataManager.genVariantKey(variantPrefix, D_DEFAULT);

			// The DEFAULT variant is saved with both flags true, the second being the global flag,
			// as the global argument in save shows.
			UserFavoriteUtil.saveUserFavorite(_context, vp.getVariantType(), variantPrefix, vp.getFormKey(), operatorID, verUseCode, D_DEFAULT, vercontent, true, true, null);
		}
	}

	/**
	 * 以客户端数据为基础，按columnKey合并方案中的列属性
	 * 
	 * @param _context
	 * @param verName
	 * @param vercontent
	 *            方案内容，可能为空
	 * @param initContent
	 *            客户端最新数据
	 * @param isJustWidth
	 *            为true时不合并列宽
	 */
	private static JSONObject mergeVariant(DefaultContext _context, String verName, JSONObject vercontent, String initContent, boolean isJustWidth) {

		JSONObject jo = null;
		// A blank initContent yields an object with no columns array. It is then returned with
		// only the name set.
		if (StringUtil.isBlankOrNull(initContent)) {
			jo = new JSONObject();
		} else {
			jo = new JSONObject(initContent);

		}
		jo.put(VariantUtil.JK_NAME, verName);

		// When the stored content or the client data has no columns, the client data is returned
		// as it is, with only the name set.
		if (vercontent.isEmpty() || !vercontent.has(VariantUtil.JK_COLUMNS) || !jo.has(VariantUtil.JK_COLUMNS)) {// 方案不存在直接返回客户端数据
			return jo;
		}

		// From here both objects are known to hold a columns key; getJSONArray throws if either
		// value is not an array.
		JSONArray cljo = jo.getJSONArray(VariantUtil.JK_COLUMNS);
		JSONArray cvljo = vercontent.getJSONArray(VariantUtil.JK_COLUMNS);
		// Only client columns with a matching stored column change; unmatched client columns keep
		// their values, and stored-only columns are dropped. E.g. client [A,B], stored [B: caption
		// X, visible false, width 80] gives B index 1, caption X, visible 0, and width 80, or the
		// client width when isJustWidth is true.
		for (int idx = 0; idx < cljo.length(); idx++) {
			JSONObject obj = cljo.getJSONObject(idx);

			// 以columnKey作为匹配，否则前端列不一致将会造成后面属性正确性不一致
			JSONObject vobj = findColumn(obj.getString(VariantUtil.JK_COLUMNKEY), cvljo);
			if (vobj != null) {
				obj.put(VariantUtil.JK_INDEX, idx);
				obj.put(VariantUtil.JK_ORGCAPTION, obj.getString(VariantUtil.JK_ORGCAPTION));// 重置一下原始列(如果没有就抛出异常了)
				obj.put(VariantUtil.JK_CAPTION, vobj.getString(VariantUtil.JK_CAPTION));
				// visible is always written as 1 or 0, whatever form it had in storage.
				obj.put(VariantUtil.JK_VISIBLE, toBooleanInt(vobj.get(VariantUtil.JK_VISIBLE)));
				if (!isJustWidth) {
					obj.put(VariantUtil.JK_WIDTH, vobj.getInt(VariantUtil.JK_WIDTH));
				}
			}

		}

		return jo;
	}

	/**
	 * 将布尔值转换为1/0
	 */
	private static int toBooleanInt(Object obj) {
		return TypeConvertor.toBoolean(obj).booleanValue() ? 1 : 0;
	}

	/**
	 * 从initJsonArray中找到colkey相同的一个JSONObject
	 * 
	 * @param colKey
	 * @param initJsonArray
	 */
	private static JSONObject findColumn(String colKey, JSONArray initJsonArray) {
		// A blank key never matches.
		if (StringUtil.isBlankOrNull(colKey)) {
			return null;
		}
		JSONObject ret = null;
		for (int idx = 0; idx < initJsonArray.length(); idx++) {
			JSONObject obj = initJsonArray.getJSONObject(idx);
			// The first match wins; getString throws JSONException if a stored entry lacks
			// columnkey.
			if (colKey.equals(obj.getString(VariantUtil.JK_COLUMNKEY))) {
				ret = obj;
				break;
			}
		}

		return ret;
	}

	/**
	 * 方案名为空时取当前方案名称，为默认标题时取D_DEFAULT
	 * 
	 * @param _context
	 * @param fullPrefix
	 * @param verName
	 * @throws Throwable
	 */
	public static String ensureVariantName(DefaultContext _context, String fullPrefix, String verName) throws Throwable {
		// E.g. "" becomes the current name (DEFAULT when none is saved), and "默认" becomes DEFAULT;
		// any other name passes through unchanged.
		if (StringUtil.isBlankOrNull(verName)) {
			verName = VariantUtil.getCurrentVariantName(_context, fullPrefix);
		} else if (D_DEFAULT_CAPTION.equalsIgnoreCase(verName)) {
			verName = D_DEFAULT;
		}

		return verName;
	}

	public static String genVariantKey(String variantPrefix, String name) {
		if (StringUtil.isBlankOrNull(name)) {
			name = D_DEFAULT;
		}
		// E.g. prefix GRIDSETTING.F1.G1 and name my gives GRIDSETTING.F1.G1.MY; a blank name gives
		// GRIDSETTING.F1.G1.DEFAULT.
		return (variantPrefix + "." + name).toUpperCase();
	}

	public static String genGridVariantPrefix(EVariantType type, String formKey, String gridKey) {
		// Upper-cased as a whole, e.g. GridSetting, Form1, Grid1 gives GRIDSETTING.FORM1.GRID1.
		return (type.toString() + "." + formKey + "." + gridKey).toUpperCase();
	}

	public static EVariantType getVariantTypeByPrefix(String variantPrefix) {
		String vt = StringUtil.split(variantPrefix, ".")[0];
		return EVariantType.parse(vt);
	}

	public static VariantDataManager getInstance() {
		return instance;
	}
}
