/*
 * Static entry points for saved per-user variants of grid settings and query conditions. Apart
 * from genGridSettingTable, every method hands its work to the VariantDataManager singleton or its
 * static helpers, which own the database queries and the caches. A caller first builds a prefix
 * such as TYPE.FORMKEY.GRIDKEY with genGridVariantPrefix. It then lists names, reads merged
 * content, saves or removes variants under that prefix. genGridSettingTable does its own work: it
 * turns one variant JSON object into rows of the settings dialog's DataTable.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboxStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.manager.VariantDataManager;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一的变式（方案）设定，方便后续进行扩展。 当前包括表格设定、快速查询条件
 */
public class VariantUtil {

	// 事先约定设置对象的相关属性
	public static final String JK_NAME = "name";
	/**
	 * Each entry of the columns array is a JSON object keyed by the constants below; mergeVariant
	 * in VariantDataManager and genGridSettingTable here both read them.
	 */
	public static final String JK_COLUMNS = "columns";
	public static final String JK_COLUMNKEY = "columnkey";
	public static final String JK_INDEX = "index";
	public static final String JK_CAPTION = "caption";
	public static final String JK_ORGCAPTION = "orgcaption";
	public static final String JK_VISIBLE = "visible";
	public static final String JK_WIDTH = "width";

	// 预定义业务模型--设置对话框的字段
	private static final String DT_NAME = "Name";
	/**
	 * Column names of the BK_GridSettingVariant rows written by genGridSettingTable; JK_INDEX has
	 * no column here.
	 */
	private static final String DT_COLUMNKEY = "ColumnKey";
	private static final String DT_CAPTION = "Caption";
	private static final String DT_ORGCAPTION = "OrgColCaption";
	private static final String DT_VISIBLE = "Visible";
	private static final String DT_WIDTH = "Width";

	/**
	 * 查询已有方案名称列表
	 * 
	 * @return 方案名称下拉项字符串，首项为默认方案
	 * @throws Throwable
	 */
	public static String getVariantNames(DefaultContext _context, String variantPrefix) throws Throwable {

		// Rows arrive in the query's order (global rows first, then newest ModifyTime), so the
		// items after the fixed first one follow that order.
		DataTable verTable = VariantDataManager.queryVariantInfo(_context, variantPrefix);

		// Puts the cursor before the first row so the next() loop visits every row.
		verTable.beforeFirst();
		// The default item always comes first, with value DEFAULT and caption 默认; rows named
		// DEFAULT are skipped below so it is not added again.
		ComboxStringBuilder csb = ComboxStringBuilder.newInstance(VariantDataManager.D_DEFAULT,
				VariantDataManager.D_DEFAULT_CAPTION);
		while (verTable.next()) {
			String verName = verTable.getString(VariantDataManager.C_NAME);
			if (!VariantDataManager.D_DEFAULT.equals(verName)) {
				csb.addItem(verName, verName);
			}
		}

		return csb.toString();
	}

	/**
	 * 获取当前方案名称.
	 * 
	 * @param _context
	 * @param variantPrefix
	 *            eg:GRIDSETTING.BOSKSTYLEFORM.DETAILS1
	 * @return 当前方案名称,不存在返回默认值VariantDataManager.D_DEFAULT
	 * @throws Throwable
	 */
	public static String getCurrentVariantName(DefaultContext _context, String variantPrefix) throws Throwable {
		// The manager caches this per user and prefix: it is the Name of the first row from
		// queryVariantInfo, or DEFAULT when no row exists.
		return VariantDataManager.getInstance().getDefaultVariantName(_context, variantPrefix);
	}

	/**
	 * 判断方案名是否存在（不分区内外）
	 * 
	 * @param _context
	 * @param variantPrefix
	 * @param verName
	 * @throws Throwable
	 */
	public static boolean existVariantName(DefaultContext _context, String variantPrefix, String verName)
			throws Throwable {
		// True when at least one row the user can see (own or global) under the prefix has this
		// Name, where Name is the translation for the current locale.
		return VariantDataManager.queryVariantInfo(_context, variantPrefix).fastFilter(VariantDataManager.C_NAME, verName).length > 0;
	}

	/**
	 * 根据方案名称，获取方案内容，并与客户端参数合并
	 * 
	 * @param verName
	 *            方案名称
	 * @param content
	 *            客户端参数
	 * @throws Throwable
	 */
	public static JSONObject getUserVariant(DefaultContext _context, String fullPrefix, String verName, String content) throws Throwable {
		// Passes isJustWidth as false, so for matched columns the stored width replaces the client
		// width.
		return VariantDataManager.getInstance().getVariant4Client(_context, fullPrefix, verName, content, false);
	}

	/**
	 * 根据方案名称，获取方案内容，编码确保不存在方案取客户端信息，存在方案以数据库为准.
	 * @param formKey
	 * @param type
	 * @param verName
	 * @param content
	 * @param isJustWidth
	 * @throws Throwable
	 */
	public static JSONObject getUserVariant(DefaultContext _context, String formKey, String type, String verName, String content, boolean isJustWidth) throws Throwable {
		// The type argument serves as the grid key, and the prefix is always of GridSetting kind,
		// e.g. GridSetting, form1, grid1 gives GRIDSETTING.FORM1.GRID1.
		String fullPrefix = VariantDataManager.genGridVariantPrefix(EVariantType.GridSetting, formKey, type);
		return VariantDataManager.getInstance().getVariant4Client(_context, fullPrefix, verName, content, isJustWidth);
	}

	/**
	 * 获取表格当前方案的内容.
	 * 
	 * @param formKey
	 * @param fullPrefix
	 * @throws Throwable
	 */
	public static JSONObject getUserVariant(DefaultContext _context, String formKey, String fullPrefix) throws Throwable {
		// The manager treats the third argument as the grid key and rebuilds the GridSetting
		// prefix from it.
		return VariantDataManager.getInstance().getVariant4Server(_context, EVariantType.GridSetting, formKey, fullPrefix);
	}

	/**
	 * 根据内容生成用于当前前端数据
	 * 
	 * @param _context
	 * @param set
	 *            json格式的基本数据，准则如下：
	 * 
	 *            <pre>
	 *     1、"name":方案名
	 *     2、"columns":列信息JSON数组, 子相关属性有：
	 *     	2.1、"columnkey":列key值
	 *     	2.2、"caption":列标题实际值
	 *     	2.3、"orgcaption":列标题原始值
	 *     	2.4、"visible":是否显示
	 *     	2.5、"width":列宽度
	 * </pre>
	 * @param keyword
	 *            关键字：如果存在则只检出标题包含它的列
	 * @throws Throwable
	 */
	public static DataTable genGridSettingTable(DefaultContext _context, JSONObject set, String keyword) throws Throwable {
		// The empty table takes its columns from the BK_GridSettingVariant table of the
		// GridSettingVariantDialog form metadata.
		DataTable datatable = DataTableUtil.newEmptyDataTable(_context.getVE().getMetaFactory()
				.getMetaForm("GridSettingVariantDialog").getDataSource().getDataObject()
				.getMetaTable("BK_GridSettingVariant"));
		String vername = set.getString(JK_NAME);
		
		// The cast expects columns to hold a JSON array; a missing key makes get throw
		// JSONException.
		JSONArray columns = (JSONArray) set.get(JK_COLUMNS);
		for (int index = 0; index < columns.length(); index++) {
			JSONObject obj = (JSONObject) columns.get(index);
			String caption = obj.getString(JK_CAPTION);
			// A blank keyword keeps every column; otherwise a case-sensitive substring test runs
			// on caption, e.g. keyword "Amt" keeps "Total Amt" but not "total amt".
			if (StringUtil.isBlankOrNull(keyword) || caption.contains(keyword)) {
				datatable.append();
				datatable.setString(DT_NAME, vername);
				datatable.setString(DT_COLUMNKEY, obj.getString(JK_COLUMNKEY));
				datatable.setString(DT_CAPTION, caption);
				// getInt and getString throw JSONException when a column object lacks the key, so
				// each kept column needs columnkey, caption, visible, orgcaption and width.
				datatable.setInt(DT_VISIBLE, obj.getInt(JK_VISIBLE));
				datatable.setString(DT_ORGCAPTION, (obj.getString(JK_ORGCAPTION)));
				datatable.setInt(DT_WIDTH, obj.getInt(JK_WIDTH));
			}
		}
		datatable.batchUpdate();
		
		return datatable;
	}

	/**
	 * 保存方案信息
	 * 
	 * @param _context
	 * @param formKey
	 * @param type
	 * @param fullPrefix
	 * @param verName
	 *            方案名称
	 * @param content
	 *            方案内容
	 * @param defaultContent
	 *            默认方案内容
	 * @param isGlobal
	 * @throws Throwable
	 */
	public static void saveVariantContent(DefaultContext _context, String formKey, EVariantType type, String fullPrefix,
			String verName, String content, String defaultContent, boolean isGlobal) throws Throwable {
		// Before saving this variant, the manager creates the global DEFAULT variant from
		// defaultContent if none exists, and it clears the caller's caches afterwards.
		VariantDataManager.getInstance().save(_context, formKey, type, fullPrefix, verName, content, defaultContent, isGlobal);
	}

	/**
	 * 移除一个方案
	 * @param _context
	 * @param fullPrefix
	 * @param verName
	 * @throws Throwable
	 */
	public static void removeOneVariant(RichDocumentContext _context, String fullPrefix, String verName) throws Throwable {
		// Removes at most one row, and only one that is neither global nor named DEFAULT.
		VariantDataManager.getInstance().delete(_context, fullPrefix, verName);
	}

	/**
	 * 移除全部方案
	 * @param _context
	 * @param fullPrefix
	 * @throws Throwable
	 */
	public static void removeAllVariant(RichDocumentContext _context, String fullPrefix) throws Throwable {
		// Deletes every non-global variant under the prefix except the one named DEFAULT.
		VariantDataManager.getInstance().deleteBatch(_context, fullPrefix);
	}

	/**
	 * 生成某个网格的variantPrefix值，供相应方法使用。
	 * 
	 * @param type
	 *            EVariantType方案类型
	 * @param formKey
	 * @param gridKey
	 *            网格key
	 * @return variantPrefix， 如：GRIDSETTING.BOSKSTYLEFORM.DETAILS1
	 */
	public static String genGridVariantPrefix(EVariantType type, String formKey, String gridKey) {
		return VariantDataManager.genGridVariantPrefix(type, formKey, gridKey);
	}

	/**
	 * Only the text before the first dot is read; text that matches no kind yields Unknow.
	 */
	public static EVariantType getVariantTypeByPrefix(String variantPrefix) {
		return VariantDataManager.getVariantTypeByPrefix(variantPrefix);
	}
}
