/*
 * Reads and writes saved grid-setting and query-condition variants, stored as user-favorite rows
 * keyed by a type.formKey.gridKey prefix plus a variant name. Lookups run one of two prepared
 * queries that see the current user's own rows together with global rows. A blank name is first
 * resolved to the user's current variant: the newest personal row, else the newest global one,
 * else Default. Saving and deleting go through UserFavoriteUtil. Stored JSON column settings are
 * merged over the form's initial column list and can be turned into a DataTable for the
 * grid-setting dialog.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.UserFavoriteUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 方案工具类
 * <pre>
 * 方案用处：
 * 表格设置、 查询对话框方案都使用
 * 
 * 介绍：
 * 1、GridSetting.表单key.方案ID（表格key）；
 * 2、QueryCondition.表单key.方案ID（表格key）；
 * 
 * 方案分两种：
 * 1、全局方案；
 * 2、个人方案；
 * 
 * 
 *    </pre>
 */
public class VariantUtil {
	
	// JSon Key
	public static final String JK_NAME = "name";
	/**
	 * Keys of the column-setting JSON: a root object whose columns array holds one object per grid
	 * column. The same strings double as field names in the grid-setting DataTable.
	 */
	public static final String JK_COLUMNS = "columns";
	public static final String JK_COLUMNKEY = "columnkey";
	public static final String JK_INDEX = "index";
	public static final String JK_CAPTION = "caption";
	public static final String JK_ORGCAPTION = "orgcaption";
	public static final String JK_VISIBLE = "visible";
	public static final String JK_WIDTH= "width";
    
	// 默认
    private static final String D_DEFAULT = "Default";
	
    // 列
    private static final String C_OID = "OID";
    private static final String C_NAME = "Name";
    private static final String C_USECODE = "UseCode";
    private static final String C_IsGlobal = "IsGlobal";
    
    // 已知表单
    private static final String DK_GridSettingVariantDialog = "GridSettingVariantDialog";

    // 表格设置方案BK_GridSettingVariant：主表相关字段
    private static final String TK_BK_GridSettingVariant = "BK_GridSettingVariant";

    
    // SQL：根据方案的条件，获取方案内容
    private static String queryVariantContent = "Select Content from "+UserFavoriteUtil.favorteMainTableKey+" where (operatorID=? or "+C_IsGlobal+"=1) and UseCode = ?";
    // SQL：根据方案的条件，获取方案名称
    private static String queryVariantInfo 		= "Select OID,Name,UseCode,IsGlobal,IsDefault from "+UserFavoriteUtil.favorteMainTableKey+" where (operatorID=? or "+C_IsGlobal+"=1) and VariantPrefix= ? order by IsGlobal,ModifyTime desc";
	
	/**
	 * <p>
	 * queryVariantContent:(根据方案名、当前用户、方案前缀，查询方案的Content值). <br/>
	 *
	 * @param _context
	 * @param variantPrefix
	 * @param variantName
	 * @return
	 * @throws Throwable
	 */
	public static String queryVariantContent(DefaultContext _context,String variantPrefix, String variantName) throws Throwable {
		// 当前用户
		Long userId = _context.getUserID();
		
		// 方案名
		variantName = resolveVariantName(_context, variantPrefix, variantName);
		// 组织方案名
		String userVariantKey = buildVariantKey(variantPrefix, variantName);
		
		// Parameter order must follow the placeholders: the user ID fills operatorID, and the full
		// prefix.name key fills UseCode.
		List params = new ArrayList();
		params.add(userId);
		params.add(userVariantKey);
		
		// 方案内容
		String variantContent = "";
		// The query can match both a personal and a global row for the same key, and only the
		// first row returned is read. An empty result leaves the content as an empty string.
		DataTable variantDataTb = _context.getDBManager().execPrepareQuery(queryVariantContent, params);
		if (variantDataTb.size() > 0) {
			variantDataTb.first();
			variantContent = variantDataTb.getString("Content");
		}
		
		return variantContent;
	}
	
	/**
	 * <p>
	 * removeOneVariant:(根据方案名，删除某个方案). <br/>
	 *
	 * @param _context
	 * @param variantPrefix
	 * @param variantName
	 * @throws Throwable
	 */
	public static void removeOneVariant(RichDocumentContext _context,String variantPrefix, String variantName) throws Throwable {
		// 查询所有的
		DataTable variantDataTb = loadVariantInfo(_context, variantPrefix);
		// 过滤出指定UseCode
		int[] rows = variantDataTb.fastFilter(C_USECODE, buildVariantKey(variantPrefix, variantName));
		// Only a personal row (IsGlobal 0) not named Default qualifies. The first such row is
		// deleted and the method returns, so global and Default variants are not removed here.
		for (int index : rows) {
			int isGlobal = variantDataTb.getInt(index, C_IsGlobal);
			String iVariantName = variantDataTb.getString(index, C_NAME);
			if (isGlobal == 0 && !D_DEFAULT.equals(iVariantName)) {
				Long oid = variantDataTb.getLong(index, C_OID);
				UserFavoriteUtil.deleteUserFavorite(_context, _context.getFormKey(), oid);
				return;
			}
		}
	}
	
	/**
	 * <p>
	 * removeAllVariant:(根据前缀，删除当前用户的所有方案). <br/>
	 *
	 * @param _context
	 * @param variantPrefix
	 * @throws Throwable
	 */
	public static void removeAllVariant(RichDocumentContext _context,String variantPrefix) throws Throwable {
		// 查询所有的
		DataTable variantDataTb = loadVariantInfo(_context, variantPrefix);
		// 过滤出非全局方案
		int[] rows = variantDataTb.fastFilter(C_IsGlobal, 0);
		// The query returns only this user's rows plus global rows, so filtering on IsGlobal 0
		// leaves just the user's personal variants. Each of them is deleted except one named
		// Default.
		for (int index : rows) {
			// 数据OID、方案名
			Long oid = variantDataTb.getLong(index, C_OID);
			String variantName = variantDataTb.getString(index, C_NAME);
			if (!D_DEFAULT.equals(variantName)) {
				UserFavoriteUtil.deleteUserFavorite(_context, _context.getFormKey(), oid);
			}
		}
	}
	
	/**
	 * <p>
	 * getVariantNames:(查询所有方案的名称). <br/>
	 *
	 * @param context
	 * @param variantPrefix
	 * @return
	 * @throws Throwable
	 */
	public static String getVariantNames(DefaultContext context,String variantPrefix) throws Throwable {
		
		DataTable variantDataTb = loadVariantInfo(context, variantPrefix);
	
		// addItem is called once per row after the fixed Default entry, so a name stored both
		// personally and globally is passed in twice.
		variantDataTb.beforeFirst();
		// key=Default；value=默认
		ComboStringBuilder strBuilder = ComboStringBuilder.newInstance(D_DEFAULT, "默认");
		while (variantDataTb.next()) {
			String name = variantDataTb.getString(C_NAME);
			strBuilder.addItem(name, name);
		}
		
		return strBuilder.toString();
	}
	
	// ***************** 默认方案 Start
	
	/**
	 * <p>
	 * getCurrentVariantName:(获取当前表单的默认方案). <br/>
	 *
	 * @param context
	 * @param variantPrefix
	 * @return
	 * @throws Throwable
	 */
	public static String getCurrentVariantName(DefaultContext context,String variantPrefix) throws Throwable {
		DataTable variantDataTb = loadVariantInfo(context, variantPrefix);
		
		String variantName = D_DEFAULT;
		// With no rows the name falls back to Default. Otherwise the first row wins, which under
		// the IsGlobal then ModifyTime desc ordering is the newest personal variant, or the newest
		// global one if the user has none.
		if (variantDataTb.size() == 0) {
			return variantName;
		}
		
		variantDataTb.first();
		variantName = variantDataTb.getString(C_NAME);
		return variantName;
	}
	
	/**
	 * <p>
	 * existVariantName:(方案名是否存在). <br/>
	 *
	 * @param context
	 * @param variantPrefix
	 * @param variantName
	 * @return
	 * @throws Throwable
	 */
	public static boolean existVariantName(DefaultContext context,String variantPrefix,String variantName) throws Throwable{
		DataTable variantDataTb = loadVariantInfo(context, variantPrefix);
		// Compares the plain Name, not the prefixed UseCode, across both personal and global rows
		// under this prefix.
		int[] rows = variantDataTb.fastFilter(C_NAME, variantName);
		return rows.length > 0;
	}
	
	/**
	 * Stores content under the key prefix.name for the current user. A blank name resolves to the
	 * current variant, so saving without a name targets that variant's key. isGlobal is passed
	 * through unchanged.
	 */
	public static void saveVariantContent(DefaultContext context,String formKey,EVariantType variantType,String variantPrefix,String variantName,String content,boolean isGlobal) throws Throwable{
		// 当前用户当前表头的方案
		Long operatorID = context.getUserID();
		variantName = resolveVariantName(context, variantPrefix, variantName);
		// 组织方案名
		String userVariantKey = buildVariantKey(variantPrefix, variantName);
		UserFavoriteUtil.saveUserFavorite(context, variantType, variantPrefix, formKey, operatorID, userVariantKey, variantName, content, false, isGlobal, null);
	}
	
	/**
	 * <p>
	 * buildVariantKey:(组织方案名，用它和userID可以唯一决定数据库表数据). <br/>
	 *
	 * @param variantPrefix
	 * @param variantName
	 * @return
	 */
	private static String buildVariantKey(String variantPrefix, String variantName) {
		// 默认情况下，方案名为空。此时，数据库中应该存放为默认值，因为有全局模板默认导出的方案。
		// 如果不存为默认值，会导致实际上应用的是集团模板定义的方案，单客户端方案里看到的是“默认”。
		if (StringUtil.isBlankOrNull(variantName)) {
			// Example: prefix GridSetting.F1.G1 with a blank name gives GridSetting.F1.G1.Default.
			variantName = D_DEFAULT;
		}
		
		return variantPrefix + "." + variantName;
	}
	// ************** 方案名前缀生成
	
	/**
	 * <p>
	 * genGridVariantPrefix:(生成表格的方案key). <br/>
	 *
	 * @param variantType
	 * @param formKey
	 * @param gridtKey
	 * @return
	 */
	public static String genGridVariantPrefix(EVariantType variantType,String formKey,String gridtKey) {
		
		// Example: GridSetting, F1, G1 gives GridSetting.F1.G1. The first segment must be an enum
		// constant name so that getVariantTypeByPrefix can read it back.
		return variantType.toString() + "." + formKey + "." + gridtKey;
	}
	
	/**
	 * <p>
	 * getVariantTypeByPrefix:(根据方案名前缀，获取方案类型). <br/>
	 *
	 * @param variantPrefix
	 * @return
	 */
	public static EVariantType getVariantTypeByPrefix(String variantPrefix) {
		String[] split = StringUtil.split(variantPrefix, ".");
		// Enum.valueOf throws IllegalArgumentException when the first segment names no
		// EVariantType constant.
		return EVariantType.valueOf(split[0]);
	}
	
	public static JSONObject getUserVariant(DefaultContext _context,String variantPrefix,String variantName, String initVariantData) throws Throwable {
		
		// The name is resolved here so the merged JSON carries the real name. queryVariantContent
		// resolves it again, which leaves a non-blank name unchanged.
		variantName = resolveVariantName(_context, variantPrefix, variantName);
		
		// 方案Content字符串
		String variantContent = queryVariantContent(_context, variantPrefix, variantName);
		return mergeVariantContent(variantName, variantContent, initVariantData);
	}
	
	/**
	 * <p>
	 * getUserVariant:(获取方案). <br/>
	 *
	 * @param _context
	 * @param formKey
	 * @param gridKey
	 * @param variantName
	 * @param initVariantData
	 * @return
	 * @throws Throwable
	 */
	public static JSONObject getUserVariant(DefaultContext _context,String formKey,String gridKey,String variantName, String initVariantData) throws Throwable {
		return getUserVariant(_context, genGridVariantPrefix(EVariantType.GridSetting, formKey, gridKey), variantName, initVariantData);
	}

	/**
	 * <p>
	 * resolveVariantName:(方案名解析处理。当方案名为空时，取当前表单的默认方案). <br/>
	 *
	 * @param _context
	 * @param variantPrefix
	 * @param variantName
	 * @return
	 * @throws Throwable
	 */
	private static String resolveVariantName(DefaultContext _context,String variantPrefix, String variantName) throws Throwable {
		if (StringUtil.isBlankOrNull(variantName)) {
			return getCurrentVariantName(_context, variantPrefix);
		} else {
			return variantName;
		}
	}
	
	
	/**
	 * <p>
	 * loadVariantInfo:(加载方案数据). <br/>
	 *
	 * @param _context
	 * @param variantPrefix
	 * @return
	 * @throws Throwable
	 */
	private static DataTable loadVariantInfo(DefaultContext _context,String variantPrefix) throws Throwable {
		// 当前用户当前表头的方案
		Long operatorID = _context.getUserID();
		// The user ID must come first to match operatorID=?, and the prefix second for
		// VariantPrefix=?.
		List params = new ArrayList();
		params.add(operatorID);
		params.add(variantPrefix);
		
		// 方案名称-DataTable
		DataTable variantDataTb = _context.getDBManager().execPrepareQuery(queryVariantInfo, params);
		return variantDataTb;
	}

	/**
	 * <p>
	 * findColumn:(查找指定表格列). <br/>
	 *
	 */
	private static JSONObject findColumn(String columnKey, JSONArray columns) {

		// A blank key never matches. The linear search returns the first stored column with an
		// equal columnkey, and org.json's getString throws JSONException if a stored column lacks
		// that key.
		if (StringUtil.isBlankOrNull(columnKey)) {
			return null;
		}

		for (int i = 0; i < columns.length(); ++i) {
			JSONObject column = columns.getJSONObject(i);
			if (columnKey.equals(column.getString(JK_COLUMNKEY))) {
				return column;
			}
		}

		return null;
	}

	// ***************** 方案设置 End
	//
	// ***************** 表格设置 Start
	

	/**
	 * <p>
	 * genGridSettingTable:(生成表格设置的DataTable). <br/>
	 *
	 * @param _context
	 * @param name
	 * @param json
	 * @param filterTxt
	 * @return
	 * @throws Throwable
	 */
	public static DataTable genGridSettingTable(DefaultContext _context, String name, JSONObject json,
			String filterTxt) throws Throwable {

		// The table is built empty from the meta table on the dialog's form, so its field names
		// must match the JK_ keys set below.
		DataTable dataTable = DataTableUtil.newEmptyDataTable(_context.getVE().getMetaFactory().getMetaForm(DK_GridSettingVariantDialog)
				.getDataSource().getDataObject().getMetaTable(TK_BK_GridSettingVariant));

		JSONArray columns = (JSONArray) json.get(JK_COLUMNS);

		for (int i = 0; i < columns.length(); i++) {
			JSONObject column = (JSONObject) columns.get(i);

			String caption = column.getString(JK_CAPTION);

			// A case-sensitive substring match on the caption, where a blank filter keeps every
			// column. Example: filter Qty keeps caption Order Qty but not qty.
			if (StringUtil.isBlankOrNull(filterTxt) || caption.contains(filterTxt)) {
				dataTable.append();

				dataTable.setString(JK_NAME, name);
				dataTable.setString(JK_COLUMNKEY, column.getString(JK_COLUMNKEY));
				dataTable.setString(JK_CAPTION, caption);
				dataTable.setInt(JK_VISIBLE, column.getInt(JK_VISIBLE));

				dataTable.setString(JK_ORGCAPTION, column.getString(JK_ORGCAPTION));
				dataTable.setInt(JK_WIDTH, column.getInt(JK_WIDTH));
				
				dataTable.setState(0);
			}
		}

		return dataTable;
	}

	/**
	 * <p>
	 * mergeVariantContent:(JSONObject转成本地的列方案). <br/>
	 *
	 * @param variantName
	 * @param variantContent
	 * @param initJsonStr
	 * @return
	 */
	private static JSONObject mergeVariantContent(String variantName, String variantContent, String initJsonStr) {

		// initJsonStr must be JSON with a columns array, otherwise parsing throws JSONException.
		// The name is set before the empty check so that even an unsaved variant reports its
		// resolved name.
		JSONObject initJson = new JSONObject(initJsonStr);
		initJson.put(JK_NAME, variantName);

		if (StringUtil.isBlankOrNull(variantContent)) {
			return initJson;
		}
		JSONObject localJson = new JSONObject(variantContent);

		JSONArray initColumns = initJson.getJSONArray(JK_COLUMNS);
		JSONArray localColumns = localJson.getJSONArray(JK_COLUMNS);

		// The initial list drives the result. Stored columns absent from it are dropped, and
		// initial columns with no stored match keep their initial values and get no index.
		for (int i = 0; i < initColumns.length(); i++) {
			JSONObject initColumn = initColumns.getJSONObject(i);
			JSONObject localColumn = findColumn(initColumn.getString(JK_COLUMNKEY), localColumns);

			// Example: initial A,B,C and stored A (caption X, visible true, width 80) give A index
			// 0, caption X, visible 1, width 80, while B and C stay as initialized.
			if (localColumn != null) {
				initColumn.put(JK_INDEX, i);
				initColumn.put(JK_ORGCAPTION, initColumn.getString(JK_ORGCAPTION));
				initColumn.put(JK_CAPTION, localColumn.getString(JK_CAPTION));
				initColumn.put(JK_VISIBLE, booleanToInt(localColumn.get(JK_VISIBLE)));
				initColumn.put(JK_WIDTH, localColumn.getInt(JK_WIDTH));

			}
		}

		return initJson;
	}
	
	// ***************** Util
	private static int booleanToInt(Object boolInt) {
		// The merged visible value is always 1 or 0, whatever form the stored flag takes.
		return TypeConvertor.toBoolean(boolInt) ? 1 : 0;
	}

}
