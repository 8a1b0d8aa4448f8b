/*
 * Saves and restores a user's query-condition values ("favorites") for a form. Saving walks the
 * current document with collectUserFavorite, then findFavoriteDocument loads or creates the
 * favorite record, and both detail tables are rewritten from the collected values. Loading,
 * through changeUserFavorite or processUserFavorite, writes the stored rows back with
 * applyHeadFieldValues and applyGridFieldValues. It then runs clearUnauthorizedDictValues on the
 * values just written and filterDelayFormulaLocations, in that order. The save, delete, change and
 * default-load paths return quietly when the favorite form's metadata is absent.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.FieldLocation;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.EVariantType;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.DictFilterSqlUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 用户收藏处理
 * 
 * 1，读取收藏内容应用到表单条件输入框
 * 2，根据用户赋予场景id收集条件信息并序列化存储
 * 
 */
public class UserFavoriteUtil {

	/**
	 * Form key of the favorite record; whether the meta factory knows it decides if most entry
	 * points do anything at all.
	 */
	public static String favorteFormKey = "V_FavoriteVariant";
	public static String favorteItemKey = "FavoriteVariant";
	/**
	 * Main favorite table, spliced into both lookup queries below.
	 */
	public static String favorteMainTableKey = "BK_FavoriteVariant";
	/**
	 * Head detail table: one row per saved condition field, with FieldKey, FieldValue and optional
	 * FieldAdvancedQueryJson.
	 */
	private static String favorteHeadFieldTableKey = "BK_FavoriteVariantDtl";
	/**
	 * Grid detail table: one row per saved grid cell, with GridKey, CellKey, RowIndex and
	 * CellValue.
	 */
	private static String favorteGridFieldTableKey = "BK_FavoriteVariantGridDtl";

	/**
	 * Placeholders in order: client, operator, global flag, entry key, use code, form key. A row
	 * matches when the operator owns it or it is global, so several rows can come back.
	 */
	private static String queryFavoriteSql = "Select OID, OperatorID from " + favorteMainTableKey
			+ " where ClientID = ? and (operatorID = ? OR  IsGlobal = ?) and EntryKey=? and UseCode = ? and formKey = ? ";

	/**
	 * Same lookup without the entry-key test, so the parameter list must omit the entry key to
	 * keep later positions aligned.
	 */
	private static String queryFavoriteSqlIgnoreEntry = "Select OID, OperatorID from " + favorteMainTableKey
			+ " where ClientID = ? and (operatorID = ? OR  IsGlobal = ?) and UseCode = ? and formKey = ? ";

	/**
	 * As below, with no field values to keep.
	 */
	public static void saveUserFavorite(DefaultContext context, String formKey, Long operatorID, String useCode,
			String Name, boolean isDefault) throws Throwable {
		saveUserFavorite(context, formKey, operatorID, useCode, Name, isDefault, null);
	}

	public static void saveUserFavorite(DefaultContext context, String formKey, Long operatorID, String useCode,
			String Name, boolean isDefault, JSONObject object) throws Throwable {
		// Defaults: unknown variant type, empty prefix and content, and the entry key taken into
		// account.
		saveUserFavorite(context, EVariantType.Unknow, "", formKey, operatorID, useCode, Name, "", isDefault, false,
				object);
	}

	/**
	 * Rewrites the caller's own favorite for this client, operator, entry key, use code and form
	 * key, creating the record if none exists. object maps field keys to advanced-query JSON
	 * objects. When ignoreEntryKey is false, context must be a RichDocumentContext because it is
	 * cast to read the entry key.
	 */
	public static void saveUserFavorite(DefaultContext context, EVariantType variantType, String variantPrefix,
			String formKey, Long operatorID, String useCode, String Name, String content, boolean isDefault,
			boolean ignoreEntryKey, JSONObject object) throws Throwable {
		if (!context.getVE().getMetaFactory().hasMetaForm(favorteFormKey)) {
			return;
		}
		if (context.getVE().getMetaFactory().getMetaForm(formKey).isAutoGen()) {// 自动生成表单不支持相关功能
			return;
		}
		// The client ID comes from the environment here, while processUserFavorite reads it from
		// session parameters.
		Long clientID = TypeConvertor.toLong(context.getEnv().get("ClientID"));

		// The favorite record is looked up and saved through this separate context, while
		// collectUserFavorite below still reads the caller's own document.
		RichDocumentContext subContext = new RichDocumentContext(context);
		// Stays empty when the entry key is ignored or there is no document, so EntryKey is stored
		// as "" in those cases.
		String formEntryKey = "";
		if (!ignoreEntryKey && ((RichDocumentContext) context).getRichDocument() != null) {
			formEntryKey = ((RichDocumentContext) context).getRichDocument().getFormEntryKey();
		}
		// With isEmptyAddNew true, only a row owned by operatorID is reused; another user's global
		// favorite is never picked, and a new record is created instead.
		RichDocument subDocument = findFavoriteDocument(subContext, clientID, operatorID, formKey, useCode,
				formEntryKey, true, ignoreEntryKey);

		Long oid = subDocument.getOID();
		subDocument.setValue("Name", oid, Name);
		subDocument.setValue("VariantType", oid, variantType.toString());
		subDocument.setValue("VariantPrefix", oid, variantPrefix);
		subDocument.setValue("UseCode", oid, useCode);
		subDocument.setValue("OperatorID", oid, operatorID);
		subDocument.setValue("FormKey", oid, formKey);
		subDocument.setValue("IsDefault", oid, isDefault);
		subDocument.setValue("EntryKey", oid, formEntryKey);
		subDocument.setValue("Content", oid, content);
		subDocument.setValue("ModifyTime", oid, ERPDateUtil.getNowTime());
		// The head table is emptied first so fields saved earlier but no longer collected do not
		// survive the save.
		DataTable headFieldDT = subDocument.get(favorteHeadFieldTableKey);
		headFieldDT.deleteAll();
		UserFavorite userFav = collectUserFavorite(context);
		LinkedHashMap<String, Object> rowValues = userFav.getHeadFieldValues();
		// Field keys that arrived with advanced-query JSON; empty when object is null or has no
		// keys, so then no row gets JSON.
		Set<String> advanceFieldset = new HashSet<>();
		if (object != null && object.length() > 0) {
			String[] strs = JSONObject.getNames(object);
			for (String field : strs) {
				advanceFieldset.add(field);
			}
		}
		// One detail row per collected field, in collection order; a null field value is stored as
		// is.
		for (Map.Entry<String, Object> row : rowValues.entrySet()) {
			int headFieldRow = headFieldDT.append();
			// setValue addresses detail rows by bookmark, not by the append index.
			int headFieldOID = headFieldDT.getBookmark(headFieldRow);
			subDocument.setValue("FieldKey", headFieldOID, row.getKey());
			subDocument.setValue("FieldValue", headFieldOID, row.getValue());
			if (advanceFieldset.contains(row.getKey())) {
				JSONObject fieldjson = (JSONObject) object.get(row.getKey());
				subDocument.setValue("FieldAdvancedQueryJson", headFieldOID, fieldjson.toString());
				if (fieldjson.has("clean") && (Boolean) fieldjson.get("clean")) {
					subDocument.setValue("FieldAdvancedQueryJson", headFieldOID, null); // 带 clean 标记时清空高级查询条件
				}
				// The content key is built from operator and form, e.g. operator 1001 and form
				// "SO" give "QueryCondition.V_AdvancedQuery.1001_SO". It is written once per
				// matching field, always with the same value.
				subDocument.setValue("AdvancedQueryContent", oid,
						"QueryCondition.V_AdvancedQuery." + operatorID + "_" + formKey);
			}
		}

		DataTable gridFieldDT = subDocument.get(favorteGridFieldTableKey);
		// The grid table is also fully replaced on every save.
		gridFieldDT.deleteAll();
		HashMap<String, UserFavoriteGrid> gridValues = userFav.getGridValues();
		for (Map.Entry<String, UserFavoriteGrid> item : gridValues.entrySet()) {
			String grickKey = item.getKey();
			ArrayList<UserFavoriteRow> rows = item.getValue().getRows();
			// A grid with no rows leaves no detail rows, yet on load applyGridFieldValues still
			// resets that grid when its condition loads history input.
			if (rows.isEmpty()) {
				continue;
			}
			// Each cell becomes its own row tagged with its grid row position, e.g. 2 rows of 3
			// cells give 6 rows with RowIndex 0,0,0,1,1,1.
			for (int i = 0; i < rows.size(); i++) {
				UserFavoriteRow r = rows.get(i);
				HashMap<String, Object> cellValues = r.getCellValues();
				for (Map.Entry<String, Object> cell : cellValues.entrySet()) {
					String key = cell.getKey();
					Object value = cell.getValue();

					int row = gridFieldDT.append();
					int oid2 = gridFieldDT.getBookmark(row);
					subDocument.setValue("GridKey", oid2, grickKey);
					subDocument.setValue("CellKey", oid2, key);
					subDocument.setValue("RowIndex", oid2, i);
					subDocument.setValue("CellValue", oid2, value);
				}
			}
		}

		MidContextTool.saveObject(subDocument);
	}

	/**
	 * 收藏保存为一般变式组
	 */
	public static void saveUserFavoriteAsCommon(RichDocumentContext context, String formKey, Long variantID)
			throws Throwable {
		RichDocument subDocument = MidContextTool.loadObjectByID(new RichDocumentContext(context), favorteFormKey,
				variantID);
		subDocument.setHeadFieldValue("IsGlobal", 1);
		MidContextTool.saveObject(subDocument);
	}

	public static void deleteUserFavorite(RichDocumentContext context, String formKey, Long variantID)
			throws Throwable {
		if (!context.getVE().getMetaFactory().hasMetaForm(favorteFormKey)) {
			return;
		}
		RichDocumentContext subContext = new RichDocumentContext(context);
		RichDocument subDocument = MidContextTool.loadObjectByID(subContext, favorteFormKey, variantID);
		subContext.setFormKey(favorteFormKey);
		subContext.setDocument(subDocument);
		DataTable mainDT = subDocument.get(favorteMainTableKey);
		mainDT.setObject(0, "Enable", -1);
		MidContextTool.deleteObject(subContext, subDocument);
		// Also drops the record from the dictionary cache under the favorite item key so cached
		// lookups stop returning it.
		context.getVE().getDictCache().removeItem(favorteItemKey, variantID);
	}

	/**
	 * Applies the chosen favorite to the document already in the context. It runs the same steps
	 * as processUserFavorite but does not recalculate delayed formulas afterwards.
	 */
	public static void changeUserFavorite(RichDocumentContext context, String formKey, Long variantID) throws Throwable {
		if (!context.getVE().getMetaFactory().hasMetaForm(favorteFormKey)) {
			return;
		}
		RichDocument mainDocument = (RichDocument) context.getDocument();
		RichDocumentContext subContext = new RichDocumentContext(context);
		RichDocument subDocument = MidContextTool.loadObjectByID(subContext, favorteFormKey, variantID);
		applyHeadFieldValues(subContext, mainDocument, subDocument.get(favorteHeadFieldTableKey), formKey);
		applyGridFieldValues(subContext, mainDocument, subDocument.get(favorteGridFieldTableKey), formKey);
		clearUnauthorizedDictValues(subContext, mainDocument, formKey);
		filterDelayFormulaLocations(mainDocument, formKey);
	}
	
	/**
	 * Rebuilds the document's pending default-formula locations. Only fields whose own condition,
	 * or whose grid's condition, does not load history input are kept. Fields found neither as a
	 * component nor in a grid are dropped.
	 */
	private static void filterDelayFormulaLocations(RichDocument richDocument, String formKey) throws Throwable {
		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm(formKey);

		IDLookup idLookup = IDLookup.getIDLookup(form);

		LinkedHashSet<FieldLocation> delayDefaultFormulaLocations = richDocument.getDelayDefaultFormulaValue();
		LinkedHashSet<FieldLocation> delayDefaultFormulaLocations1 = new LinkedHashSet<FieldLocation>();
		// Drains the original set one element at a time, leaving it empty, and installs the kept
		// locations in their original order.
		while (!delayDefaultFormulaLocations.isEmpty()) {
			FieldLocation fp = delayDefaultFormulaLocations.iterator().next(); // 取出第一个元素
			delayDefaultFormulaLocations.remove(fp); // 删除第一个元素
			String fieldKey = fp.getKey();
			MetaComponent comp = form.componentByKey(fieldKey);
			if (comp != null) {
				MetaCondition metaCondition = comp.getCondition();
				if (metaCondition != null && metaCondition.isLoadHistoryInput()) {// 跳过加载历史输入的表头字段
					continue;
				}
			}else {
				MetaGrid grid = idLookup.getMetaGridByGridKey(idLookup.getGridKeyByFieldKey(fieldKey));
				if (grid == null) {
					continue;
				}
				MetaCondition metaCondition = grid.getCondition();
				if (metaCondition != null && metaCondition.isLoadHistoryInput()) {// 跳过加载历史输入的明细字段
					continue;
				}
			}
			delayDefaultFormulaLocations1.add(fp);
		}
		richDocument.setDelayDefaultFormulaValue(delayDefaultFormulaLocations1);
	}

	/**
	 * 默认打开是否取默认收藏
	 * 
	 * @param context
	 * @param richDocument
	 * @throws Throwable
	 */
	public static void processUserFavorite(RichDocumentContext context, RichDocument richDocument) throws Throwable {
		// Runs when a form opens: looks up the user's favorite with use code "DEFAULT" and, if one
		// is found, applies it in the same order as changeUserFavorite.
		if (!context.getMetaFactory().hasMetaForm(favorteFormKey)) {
			return;
		}
		if (context.getVE().getMetaFactory().getMetaForm(context.getFormKey()).isAutoGen()) {// 自动生成表单不支持相关功能
			return;
		}
		String formKey = richDocument.getMetaForm().getKey();
		Long userID = context.getUserID();
		// With isEmptyAddNew false, the operator's own row wins, otherwise the first matching
		// global row is used. When nothing matches, null comes back and no values are applied.
		RichDocument subDocument = findFavoriteDocument(context,
				TypeConvertor.toLong(context.getEnv().getSessionParas().get("ClientID")), userID, formKey, "DEFAULT",
				context.getRichDocument().getFormEntryKey(), false, false);
		if (subDocument != null) {
			applyHeadFieldValues(context, richDocument, subDocument.get(favorteHeadFieldTableKey), formKey);
			applyGridFieldValues(context, richDocument, subDocument.get(favorteGridFieldTableKey), formKey);
			clearUnauthorizedDictValues(context, richDocument, formKey);
			filterDelayFormulaLocations(richDocument, formKey);
			richDocument.calcDelayFormula(); // 应用收藏后重新计算延迟公式
		}
		// A non-blank AdvancedQueryValue parameter overwrites any advancedqueryvalue set by
		// applyHeadFieldValues above, because it is written afterwards.
		Object obj = context.getPara("AdvancedQueryValue");
		if(!StringUtil.isBlankOrNull(obj)) {
			richDocument.setExpandValue("advancedqueryvalue", obj.toString());
		}	
	}
	
	/**
	 * Blanks dynamic-dictionary values that fail isDictValueAllowed. The dictionary item key is
	 * taken from the value of the field named by the control's refKey, e.g. a ref field holding an
	 * item key.
	 */
	private static void clearUnauthorizedDictValues(RichDocumentContext context, RichDocument richDocument, String formKey) throws Throwable {
		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm(formKey);

		IDLookup idLookup = IDLookup.getIDLookup(form);

		List<MetaComponent> comps = form.getAllComponents();
		for (MetaComponent comp : comps) {
			int conType = comp.getControlType();
			if (conType == 241) {// 动态字典
				Object value = richDocument.getValue(comp.getKey(), 0);
				MetaDynamicDict dict = (MetaDynamicDict) comp;
				
				if (!isDictValueAllowed(context, TypeConvertor.toString(richDocument.getValue(dict.getRefKey(), 0)), value, dict.isAllowMultiSelection(), comp.getKey(), form)) {
					richDocument.setValue(comp.getKey(), 0, null);
				}
			}
		}

		// For each grid, first collects its dynamic-dictionary cells with their ref key and
		// multi-select flag. Only grids that have such cells are scanned row by row.
		List<MetaGrid> grids = idLookup.getMetaGrids();
		if (grids != null) {
			for (MetaGrid grid : grids) {
				MetaGridRow gridRow = grid.getDetailMetaRow();
				HashMap<String, String> dictCellKey2RefKeyMap = new HashMap<>();
				HashMap<String, Boolean> dictCellKey2IsAllowMultiSelection = new HashMap<>();

				Iterator<MetaGridCell> cellItr = gridRow.iterator();
				while (cellItr.hasNext()) {
					MetaGridCell gridCell = cellItr.next();
					if (gridCell.getCellType() == 241) {// 动态字典
						MetaDictProperties prop = (MetaDictProperties) gridCell.getProperties();
						String refKey = prop.getRefKey();
						dictCellKey2RefKeyMap.put(gridCell.getKey(), refKey);
						dictCellKey2IsAllowMultiSelection.put(gridCell.getKey(), prop.isAllowMultiSelection());
					}
				}

				if (!dictCellKey2RefKeyMap.isEmpty()) {
					DataTable table = richDocument.getDataTable(grid.getTableKey());
					if (table != null && table.size() > 0) {
						for (int i = 0; i < table.size(); ++i) {
							int oid = table.getBookmark(i);
							Iterator<Map.Entry<String, String>> iter = dictCellKey2RefKeyMap.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry<String, String> entry = iter.next();
								Object nameValue = richDocument.getValue(entry.getKey(), oid);
								String refColumn = TypeConvertor.toString(richDocument.getValue(entry.getValue(), oid));

								// A row whose ref field is blank has no dictionary to check, so
								// its value is left untouched.
								if (StringUtil.isBlankOrNull(refColumn)) {
									continue;
								}

								if (!isDictValueAllowed(context, refColumn, nameValue, dictCellKey2IsAllowMultiSelection.get(entry.getKey()), entry.getKey(), form)) {
									richDocument.setValue(entry.getKey(), oid, null);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the item key and multi-select flag of refColumn's control, trying header components
	 * first and then grid cells, and delegates to isDictValueAllowed. Dynamic dictionaries and
	 * controls that yield no item key are accepted.
	 */
	private static boolean isDictComponentValueValid(RichDocumentContext context, String refColumn, Object value, MetaForm form) throws Throwable {
		boolean allowMultiSelection = false;
		String itemKey = "";

		MetaComponent comp = form.componentByKey(refColumn);
		if (comp != null) {
			int conType = comp.getControlType();
			if (conType == 206) {// 字典
				MetaDict dict = (MetaDict) comp;
				allowMultiSelection = dict.isAllowMultiSelection();
				itemKey = dict.getProperties().getItemKey();
			} else if (conType == 242) {// 复合字典
				MetaCompDict dict = (MetaCompDict) comp;
				allowMultiSelection = dict.isAllowMultiSelection();
				itemKey = dict.getProperties().getItemKey();
			} else if (conType == 241) {// 动态字典
				return true;
			}
		} else {// 可能是明细字段,
			MetaGridCell cell = form.metaGridCellByKey(refColumn);
			int conType = cell.getCellType();
			if (conType == 206 || conType == 242) {
				MetaDictProperties dict = (MetaDictProperties) cell.getProperties();
				itemKey = dict.getItemKey();
				allowMultiSelection = dict.isAllowMultiSelection();
			} else if (conType == 241) {
				return true;
			}
		}
		if (!StringUtil.isBlankOrStrNull(itemKey)) {
			return isDictValueAllowed(context, itemKey, value, allowMultiSelection, refColumn, form);
		}
		return true;
	}

	// check一次则返回，如果所有都不存在则返回true 
	private static boolean checkOrgFieldUnique(RichDocumentContext context, MetaForm form, String itemKey, Long oid) {
		// For each org-field mapping registered under itemKey, finds the form fields bound to the
		// mapping's item key or group key. Only when exactly one field matches does it query the
		// mapping table. It returns false as soon as one query finds exactly one row, and also
		// when any exception is thrown.
		IDLookup idLookup = IDLookup.getIDLookup(form);
		List<OrgFieldInfo> infos = ItemKey2OrgFieldInfo.getOrgDictInfos().get(itemKey);
		if (infos != null) {
			try {
				for (OrgFieldInfo info : infos) {
					SqlString sql = new SqlString();
					sql.append("Select oid from ");
					List<String> fieldList = null;
					String d_itemKey = info.getItemKey();
					String d_groupKey = info.getGroupKey();
					// A non-empty item key takes precedence over the group key.
					if (d_itemKey.length() > 0) {
						fieldList = idLookup.getItemKey2AllDicFieldKey().get(d_itemKey);
					} else if (d_groupKey.length() > 0) {
						fieldList = idLookup.getGroupKey2ComboBoxFieldKey().get(d_groupKey);
					}
					if (fieldList != null && fieldList.size() == 1) {
						String fieldKey = fieldList.get(0);
						Object value = context.getRichDocument().getHeadFieldValue(fieldKey);
						// Produces e.g. "Select oid from T where soid = ? and C = ? and " followed
						// by the status test, bound to oid and the field's header value.
						sql.append(info.getTableKey()).append(" ").append("where ").append("soid = ").appendPara(oid)
								.append(" and ").append(info.getColumnKey()).append(" = ").appendPara(value)
								.append(" and ");
						appendStatusCondition(sql, info);

						DataTable result = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
						if (result != null && result.size() == 1) {
							return false;
						}
					}
				}
			} catch (Throwable e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * One column gives "S = ?". A comma list such as "A,B" gives "( A = ? or  B = ?)". Every
	 * placeholder is bound to 2.
	 */
	private static void appendStatusCondition(SqlString sql, OrgFieldInfo info) {
		String statusColumnKey = info.getStatusColumnKey();
		String[] statusColumns = statusColumnKey.split(",");
		if (statusColumns.length == 1) {
			sql.append(statusColumnKey).append(" = ").appendPara(2);
		} else {
			sql.append("(");
			for (int i = 0; i < statusColumns.length; i++) {
				String statusColumn = statusColumns[i];
				if (i >= 1) {
					sql.append(" or ");
				}
				sql.append(" ").append(statusColumn).append(" = ").appendPara(2);
			}
			sql.append(")");
		}
	}
	
	/**
	 * Non-numeric strings, such as codes, pass without checks. Numeric values are split into IDs.
	 * Each positive ID must exist in the dictionary cache and pass checkOrgFieldUnique, and every
	 * ID must pass the dictionary rights check. A null multi-select value yields no IDs and
	 * therefore passes.
	 */
	private static boolean isDictValueAllowed(RichDocumentContext context, String itemKey, Object value, boolean isMultipleSelect, String fieldKey, MetaForm form) throws Throwable {
		if (value instanceof String) {
			// For multi-select the commas are removed before the numeric test, e.g. "12,15" is
			// tested as "1215".
			String str = isMultipleSelect ? ((String) value).replace(",", "") : (String) value;
			if (!DictFilterSqlUtil.isStr2Num(str)) {
				return true;
			}
		}
		
		Long[] vs = null;
		if (isMultipleSelect) {
			vs = value == null ? new Long[0] : TypeConvertor.toLongArray(value.toString().split(","));
		} else {
			vs = new Long[] { TypeConvertor.toLong(value) };
		}
		
		for (Long v : vs) {
			if (v.compareTo(0L) > 0) {
				if (context.getVE().getDictCache().getItem(itemKey, v, 1) == null) {
					return false; // 遇到一个不存在就返回
				}
				if (!checkOrgFieldUnique(context, form, itemKey, v)) {
					return false;  // 不唯一直接false
				}
			}
			if (!AuthorityCheckUtil.hasDictRights(context, itemKey, v, context.getFormKey(), fieldKey))
				return false;
		}
		return true;
	}
	
	/**
	 * Writes stored header values back to row 0, but only for fields the form still has and whose
	 * condition loads history input. It also gathers their advanced-query JSON into one expand
	 * value, e.g. {"F1":{"isUse":true,"fieldObjects":"{...}"}}, where fieldObjects stays a string.
	 */
	private static void applyHeadFieldValues(RichDocumentContext context, RichDocument richDocument, DataTable headFieldDT, String formKey) throws Throwable {
		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		JSONObject json = new JSONObject();
		for (int i = 0, size = headFieldDT.size(); i < size; ++i) {
			// 加载前过滤
			String fieldKey = headFieldDT.getString(i, "FieldKey");
			if (idLookup.containFieldKey(fieldKey)) {
				MetaComponent comp = form.componentByKey(fieldKey);
				MetaCondition cond = comp.getCondition();
				if (cond != null && cond.isLoadHistoryInput()) {
					if (comp instanceof MetaRadioButton && !((MetaRadioButton) comp).isGroupHead()) {// 对分组复选按钮的非组头处理
						continue;
					}
					// The value is read as a string whatever type was saved.
					Object value = headFieldDT.getString(i, "FieldValue");
					if (isDictComponentValueValid(context, fieldKey, value, form)) {
						richDocument.setValue(fieldKey, 0, value);
					}
					// 1、输入条件序列化
					String dataString = headFieldDT.getString(i, "FieldAdvancedQueryJson");
					// Advanced-query data is restored only if the row has it and the field's
					// condition still enables advanced query. isUse is true when the stored
					// FieldConditionContent is non-empty.
					if (!ERPStringUtil.isBlankOrNull(dataString) && form.componentByKey(fieldKey).getCondition().isUseAdvancedQuery() ) {
						JSONObject onejson = new JSONObject();
						onejson.put("isUse",
								StringUtils.isNotEmpty(new JSONObject(dataString).get("FieldConditionContent").toString()));
						onejson.put("fieldObjects", dataString);
						json.put(fieldKey, onejson);
					}
				}
			}
		}
		if (json.length() > 0) {
			richDocument.setExpandValue("advancedqueryvalue", json.toString());
		}
	}

	
	/**
	 * Resets every grid whose condition loads history input to a freshly generated table, then
	 * writes stored cells by row index. Grids without that flag are not reset, so stored cells
	 * land on their existing rows.
	 */
	private static void applyGridFieldValues(RichDocumentContext context, RichDocument richDocument, DataTable gridFieldDT, String formKey) throws Throwable {
		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		
		// 加载历史输入过滤，先把所有明细数据清空
		List<MetaGrid> grids = idLookup.getMetaGrids();
		if (grids != null) {
			for (MetaGrid grid : grids) {
				MetaCondition cond = grid.getCondition();
				if (cond != null && cond.isLoadHistoryInput()) {
					String tableKey = grid.getTableKey();
					richDocument.setDataTable(tableKey, ERPDataTableUtil.generateDataTable(form, tableKey));
				}
			}
		}

		for (int i = 0, size = gridFieldDT.size(); i < size; ++i) {
			String gridKey = gridFieldDT.getString(i, "GridKey");
			MetaGrid grid = idLookup.getMetaGridByGridKey(gridKey);
			if (grid != null) {
				String fieldKey = gridFieldDT.getString(i, "CellKey");
				if (idLookup.containFieldKey(fieldKey)) {
					int rowIndex = gridFieldDT.getInt(i, "RowIndex");
					Object value = gridFieldDT.getObject(i, "CellValue");
					DataTable dt = richDocument.get(grid.getTableKey());
					int oid = -1;
					// When the index is past the end, one row is appended. Because cells were
					// saved in row order, e.g. three cells with RowIndex 0 append row 0 once and
					// then reuse it.
					if (dt.size() - 1 < rowIndex) {
						int row = dt.append();
						oid = dt.getBookmark(row);
					}else {
						oid = dt.getBookmark(rowIndex);
					}
					if (isDictComponentValueValid(context, fieldKey, value, form)) {
						richDocument.setValue(fieldKey, oid, value);
					}
				}
			}
		}
	}

	/**
	 * Builds the parameters in the query's placeholder order, omitting the entry key when it is
	 * ignored. Returns null only when no row is usable and isEmptyAddNew is false. context must be
	 * a RichDocumentContext, as it is cast to load or create the record.
	 */
	private static RichDocument findFavoriteDocument(DefaultContext context, Long clientID, Long operatorID,
			String formKey, String useCode, String entryKey, boolean isEmptyAddNew, boolean ignoreEntryKey)
			throws Throwable {
		RichDocument subDocument = null;
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(clientID);
		paraList.add(operatorID);
		// Value for the IsGlobal test, passed as the string "1".
		paraList.add("1");
		if (!ignoreEntryKey) {
			paraList.add(entryKey); 
		}
		paraList.add(useCode);
		paraList.add(formKey);
		
		DataTable dt = context.getDBManager().execPrepareQuery((ignoreEntryKey ? queryFavoriteSqlIgnoreEntry : queryFavoriteSql), paraList);
		int row = -1;
		if (dt != null) {
			for (int i = 0; i < dt.size(); i++) {
				// A null operatorID never matches, leaving only the fallback below.
				if (operatorID != null && operatorID.equals(dt.getLong(i, "OperatorID"))) {
					row = i;
					break;
				}
			}
			// Only loading falls back to another user's global favorite; saving makes the user's own.
			if (row < 0 && !isEmptyAddNew && dt.size() > 0) {
				row = 0;
			}
		}
		if (row >= 0) {
			Long oid = dt.getLong(row, "OID");
			subDocument = MidContextTool.loadObjectByID((RichDocumentContext) context, favorteFormKey, oid);
		} else if (isEmptyAddNew) {
			subDocument = ((RichDocumentContext) context).newDocument(favorteFormKey, null);
			// A new record gets its default formulas evaluated before the caller overwrites its
			// fields.
			subDocument.calcDelayFormula(true);
		}
		return subDocument;
	}

	/**
	 * Walks the form body depth-first with a stack. Top-level components are popped last-first,
	 * and children are pushed in reverse so they pop in order. That walk order becomes the saved
	 * row order of head fields.
	 */
	private static UserFavorite collectUserFavorite(DefaultContext context) throws Throwable {
		UserFavorite result = new UserFavorite();
		HashMap<String, Object> headFieldValues = result.getHeadFieldValues();
		HashMap<String, UserFavoriteGrid> gridValues = result.getGridValues();
		String formKey = context.getFormKey();
		// With no form key, an empty favorite comes back, so a save writes both detail tables
		// empty.
		if (StringUtil.isBlankOrNull(formKey)) {
			return result;
		}
		RichDocument richDocument = (RichDocument) context.getDocument();
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaBody metaBody = metaForm.getMetaBody();
		Stack<MetaComponent> cps = new Stack<>();
		int count = metaBody.size();
		for (int i = 0; i < count; i++) {
			cps.push(metaBody.get(i));
		}

		while (!cps.isEmpty()) {
			MetaComponent mc = cps.pop();
			String key = mc.getKey();

			MetaCondition metaCondition = mc.getCondition();
			// Only components with a condition are collected. Value controls of the listed types
			// are stored whatever their history flag, while grids need the flag.
			if (metaCondition != null) {
				boolean isLoadHistoryInput = metaCondition.isLoadHistoryInput(); 
				switch (mc.getControlType()) {
				case 201:
				case 202:
				case 204:
				case 205:
				case 206:
				case 210:
				case 214:
				case 215:
				case 241:
				case 242:
				case 246:
				case 254:
				case 284:
				case 285:
						headFieldValues.put(key, richDocument.getValue(key, 0));
					break;
				case 213:// 单选按钮
					MetaRadioButton radio = (MetaRadioButton) mc;
					if (radio.isGroupHead()) {// 装载分组复选按钮的组头
						headFieldValues.put(key, richDocument.getValue(key, 0));
					}
					break;
				// Each grid row is stored with the cells that have a column key, keyed by cell key
				// but read by column key; cells without a column key are skipped.
				case 217:// 表格
					if (isLoadHistoryInput) {
						MetaGrid mg = (MetaGrid) mc;
						DataTable dt = richDocument.get(mg.getTableKey());
						MetaGridRow gridRow = mg.getDetailMetaRow();
						UserFavoriteGrid ugd = new UserFavoriteGrid();
						for (int i = 0; i < dt.size(); i++) {
							UserFavoriteRow ufr = new UserFavoriteRow();
							ufr.setRowIndex(i);
							HashMap<String, Object> cellValues = ufr.getCellValues();
							for (Iterator<MetaGridCell> itr = gridRow.iterator(); itr.hasNext();) {
								MetaGridCell gridCell = itr.next();
								String cellKey = gridCell.getKey();
								String columnKey = gridCell.getColumnKey();
								if (StringUtil.isBlankOrStrNull(columnKey))
									continue;
								cellValues.put(cellKey, dt.getObject(i, columnKey));
							}
							ugd.addRow(ufr);
						}
						gridValues.put(mg.getKey(), ugd);
					}
					break;
				}
			}

			// Children are walked whether or not the parent had a condition, so nested controls
			// are still reached.
			int ccount = mc.getComponentCount();
			for (int i = ccount - 1; i >= 0; i--) {
				cps.add(mc.getComponent(i));
			}
		}
		return result;
	}
	
	/**
	 * Resets every load-history-input condition on the form: listed value controls become null,
	 * radio buttons go back to their default, and grids are emptied. Unlike collection, radio
	 * buttons are reset whether or not they are group heads.
	 */
	public static void clearHistoryInput(RichDocumentContext context) throws Throwable {
		String formKey = context.getFormKey();
		RichDocument richDocument = context.getRichDocument();
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		List<MetaComponent> comps = metaForm.getAllComponents();
		for (MetaComponent mc : comps) {
			int componentType = mc.getControlType();
			Object defaultValueObj = null;
			switch (componentType) {
				case 201:
				case 202:
				case 204:
				case 205:
				case 206:
				case 210:
				case 214:
				case 215:
				case 241:
				case 242:
				case 246:
				case 254:
				case 284:
				case 285:
					MetaCondition metaCondition = mc.getCondition();
					if (metaCondition != null && metaCondition.isLoadHistoryInput()) {
						richDocument.setValue(mc.getKey(), 0, null);
					}
					break;
				case 213:// 单选按钮
					metaCondition = mc.getCondition();
					if (metaCondition != null && metaCondition.isLoadHistoryInput()) {
						String defaultFormulaValue = mc.getDefaultFormulaValue();
						String defaultValue = mc.getDefaultValue();
						// A default formula wins over a static default value. With neither, the
						// button keeps its current value.
						if (defaultFormulaValue != null && defaultFormulaValue.length() > 0) {
							defaultValueObj = context.evalFormula(defaultFormulaValue, "");
							richDocument.setValue(mc.getKey(), 0, defaultValueObj);
						} else if (defaultValue != null && defaultValue.length() > 0) {
							defaultValueObj = defaultValue;
							richDocument.setValue(mc.getKey(), 0, defaultValueObj);
						}
					}
					break;
				case 217:// 表格
					MetaGrid mg = (MetaGrid) mc;
					metaCondition = mg.getCondition();
					if (metaCondition != null && metaCondition.isLoadHistoryInput()) {
						richDocument.getDataTable(mg.getTableKey()).deleteAll();
					}
					break;
			}
		}
	}
	
	public static void resetCondition(RichDocumentContext context) throws Throwable {
		// The favorite is applied to the fresh document before it is installed.
		// processUserFavorite reads the form key and entry key from the context, which still point
		// at the current document until setDocument runs.
		DocumentRecordDirty newDoc = context.defaultDocument(context.getFormKey());
		processUserFavorite(context, newDoc);
		context.setDocument(newDoc);
	}
}
