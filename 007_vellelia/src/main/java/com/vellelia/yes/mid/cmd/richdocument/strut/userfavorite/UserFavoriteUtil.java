/*
 * Saves and restores per-operator favorite values for a form, limited to components whose
 * condition is marked to load history input. Saving reads those head fields and grid cells from
 * the open document into a favorite document with one main table and two detail tables, for head
 * values and grid cells. Restoring finds a favorite by client, operator or global flag, entry key,
 * use code and form key. It writes the stored values back into the target document, checks
 * dictionary rights, and removes history-input fields from the delayed default-formula set so that
 * pass leaves restored values in place. processUserFavorite applies the "Default" use code on
 * load, and clearHistoryInput resets the marked fields.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.FieldLocation;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.EVariantType;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

public class UserFavoriteUtil {
	
	/**
	 * Form key used to load, create and delete favorite documents.
	 */
	public static String favorteFormKey = "V_FavoriteVariant";
	
	/**
	 * Main table of the favorite document; its name is also spliced into the lookup SQL below.
	 */
	public static String favorteMainTableKey = "BK_FavoriteVariant";
	
	/**
	 * Head detail table: one row per saved head field, with FieldKey and FieldValue columns.
	 */
	private static String favorteHeadFieldTableKey = "BK_FavoriteVariantDtl";
	
	/**
	 * Grid detail table: one row per saved cell, with GridKey, CellKey, RowIndex and CellValue
	 * columns.
	 */
	private static String favorteGridFieldTableKey = "BK_FavoriteVariantGridDtl";
	
	/**
	 * Parameter order must match loadFavoriteDocument: client, operator, entry key, use code, form
	 * key. The OR returns the operator's own rows plus any global rows, so both kinds can match.
	 */
	private static String queryFavoriteSql = "Select OID, OperatorID from " + favorteMainTableKey + " where ClientID = ? and (operatorID = ? OR  IsGlobal = 1) and EntryKey=? and UseCode = ? and formKey = ? ";
	
	
	/**
	 * Shortcut that saves with an unknown variant type, empty prefix and content, and an entry key
	 * taken from the current rich document.
	 */
	public static void saveUserFavorite(DefaultContext defaultContext, String formKey, Long operatorId, String useCode,
			String name, boolean isDefault) throws Throwable {
		saveUserFavorite(defaultContext, EVariantType.Unknow, "", formKey, operatorId, useCode, name, "", isDefault,false);
	}

	/**
	 * 保存个性化
	 * 
	 * @param defaultContext
	 * @param variantType
	 * @param variantPrefix
	 * @param formKey
	 * @param operatorId
	 * @param useCode
	 * @param name
	 * @param content
	 * @param isDefault
	 * @param subQueryFormula
	 * @throws Throwable
	 */
	public static void saveUserFavorite(DefaultContext defaultContext, EVariantType variantType, String variantPrefix, String formKey, Long operatorId, String useCode, String name,String content,
			boolean isDefault,boolean subQueryFormula) throws Throwable {

		// ClientID is read from the environment here, whereas processUserFavorite reads it from
		// the session parameters.
		Long clientId = TypeConvertor.toLong(defaultContext.getEnv().get("ClientID"));

		// Separate context for loading, creating and saving the favorite document; defaultContext
		// is still the source of the values being saved.
		RichDocumentContext mcontext = new RichDocumentContext(defaultContext);

		String entryKey = "";
		// The cast runs only when subQueryFormula is false; with subQueryFormula true the entry
		// key stays empty.
		if(!subQueryFormula && ((RichDocumentContext) defaultContext).getRichDocument() != null) {
			entryKey = ((RichDocumentContext) defaultContext).getRichDocument().getFormEntryKey();
		}
		
		// createIfNotExits is true, so this returns the operator's own favorite or a new document,
		// never another operator's global one.
		RichDocument document = loadFavoriteDocument(mcontext, clientId, operatorId, formKey, useCode, entryKey,true);
		
		// The document OID is passed as the row argument for each main-table field set below.
		Long oid = document.getOID();
		
		document.setValue("Name", oid, name);
		document.setValue("VariantType", oid, variantType.toString());
		document.setValue("VariantPrefix", oid, variantPrefix);
		document.setValue("UseCode", oid, useCode);
		document.setValue("OperatorID", oid, operatorId);
		document.setValue("FormKey", oid, formKey);
		document.setValue("IsDefault", oid, isDefault);
		document.setValue("EntryKey", oid, entryKey);
		document.setValue("Content", oid, content);
		document.setValue("ModifyTime", oid, ERPDateUtil.getNowTime());

		DataTable headFieldDataTable = document.get(favorteHeadFieldTableKey);
		// Old rows are deleted so the favorite holds only the current snapshot; otherwise rows for
		// fields no longer marked would remain.
		headFieldDataTable.deleteAll();

		// Values come from the form in defaultContext, not from the favorite context.
		UserFavorite userFavor = collectUserFavorite(defaultContext);

		/**
		 * 保存表头
		 */
		for (Map.Entry<String, Object> entry : userFavor.getHeadFieldValues().entrySet()) {
			// append gives a row index, which is turned into a bookmark because setValue addresses
			// rows by bookmark.
			int bookMark = headFieldDataTable.getBookmark(headFieldDataTable.append());
			document.setValue("FieldKey", bookMark, entry.getKey());
			document.setValue("FieldValue", bookMark, entry.getValue());
		}

		/**
		 * 保存表格
		 */
		DataTable gridFieldDataTable = document.get(favorteGridFieldTableKey);
		gridFieldDataTable.deleteAll();

		for (Map.Entry<String, UserFavoriteGrid> entry : userFavor.getGridValues().entrySet()) {
			String gridKey = entry.getKey();
			ArrayList<UserFavoriteRow> rows = entry.getValue().getRows();
			if (rows.isEmpty()) {
				continue;
			}
			// One detail row per cell; for example, 2 grid rows of 3 cells give 6 detail rows with
			// RowIndex 0,0,0,1,1,1.
			for (int i = 0; i < rows.size(); i++) {
				for (Map.Entry<String, Object> cellEntry : rows.get(i).getCellValues().entrySet()) {
					String fieldKey = cellEntry.getKey();
					Object fieldValue = cellEntry.getValue();
					
					int bookMark = gridFieldDataTable.getBookmark(gridFieldDataTable.append());
					document.setValue("GridKey", bookMark, gridKey);
					document.setValue("CellKey", bookMark, fieldKey);
					document.setValue("RowIndex", bookMark, i);
					document.setValue("CellValue", bookMark, fieldValue);
				}
			}
		}

		// Persists the main table and both detail tables in one save.
		MidContextTool.saveObject(document);

	}

	/**
	 * Loads the favorite document with operatorId as its ID, sets the head flag field to 1 and
	 * saves it.
	 */
	public static void saveUserFavoriteAsCommon(RichDocumentContext defaultContext, String formKey, Long operatorId) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(defaultContext);
		RichDocument doc = (RichDocument) MidContextTool.loadObjectByID(context, UserFavoriteUtil.favorteFormKey, operatorId);
		doc.setHeadFieldValue("IsGloabal", 1);
		MidContextTool.saveObject(doc);
	}

	/**
	 * Loads the favorite with operatorId as its ID and binds it to the context before deleting.
	 * Enable is set to -1 on the first main row first, and the cached dict item is then removed so
	 * later lookups do not return the deleted entry.
	 */
	public static void deleteUserFavorite(RichDocumentContext defaultContext, String formKey, Long operatorId) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(defaultContext);
		RichDocument doc = (RichDocument) MidContextTool.loadObjectByID(context, UserFavoriteUtil.favorteFormKey, operatorId);
		context.setFormKey(UserFavoriteUtil.favorteFormKey);
		context.setDocument(doc);
		DataTable mainTable = doc.get(UserFavoriteUtil.favorteMainTableKey);
		mainTable.setObject(0, "Enable", -1);
		MidContextTool.deleteObject(context, doc);
		defaultContext.getVE().getDictCache().removeItem(UserFavoriteUtil.favorteFormKey, operatorId);
	}

	/**
	 * 更改个性化
	 * 
	 * @param defaultContext
	 * @param formKey
	 * @param operatorId
	 * @throws Throwable
	 */
	public static void changeUserFavorite(RichDocumentContext defaultContext, String formKey, Long operatorId) throws Throwable {

		// The document open in the caller's context receives the stored values.
		RichDocument richDoc = (RichDocument) defaultContext.getDocument();

		RichDocumentContext context = new RichDocumentContext(defaultContext);
		RichDocument doc = (RichDocument) MidContextTool.loadObjectByID(context, UserFavoriteUtil.favorteFormKey, operatorId);

		// 表头赋值
		applyHeadFieldValues(context, richDoc, doc.get(UserFavoriteUtil.favorteHeadFieldTableKey), formKey);

		// 表格赋值
		applyGridValues(context, richDoc, doc.get(UserFavoriteUtil.favorteGridFieldTableKey), formKey);

		// Runs after both apply steps because dynamic-dict rights depend on their ref fields,
		// which must already hold restored values.
		clearUnauthorizedDictValues(context, richDoc, formKey);
		
		// Unlike processUserFavorite, no delayed formulas are evaluated afterwards.
		removeHistoryInputDelayFields(richDoc, formKey);
	}

	/**
	 * Rebuilds the delayed default-formula set, keeping original order but dropping history-input
	 * fields. Head components are checked by their own condition; other keys are looked up as grid
	 * cells and checked by their grid's condition, and keys whose grid is not found are dropped.
	 */
	private static void removeHistoryInputDelayFields(RichDocument richDoc, String formKey) throws Throwable {
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		
		LinkedHashSet<FieldLocation> delayFields = richDoc.getDelayDefaultFormulaValue();
		
		LinkedHashSet<FieldLocation> reserve = new LinkedHashSet<FieldLocation>();

		// Each pass takes and removes the first element, so the document's original set is empty
		// when the loop ends and is then replaced by reserve.
		while (!delayFields.isEmpty()) {
			Iterator<FieldLocation> it = delayFields.iterator();
			FieldLocation fl = it.next();
			delayFields.remove(fl);
			String fieldKey = fl.getKey();
			
			MetaComponent metaComponent = metaForm.componentByKey(fieldKey);
			if(metaComponent != null) {
				MetaCondition metaCondition = metaComponent.getCondition();
				if(metaCondition != null && metaCondition.isLoadHistoryInput())
					continue;//loadHistory
			}
			else {
				String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
				MetaGrid grid = idLookup.getMetaGridByGridKey(gridKey);
				if(grid == null)
					continue;//cell值错误
				MetaCondition metaCondition = grid.getCondition();
				if(metaCondition != null && metaCondition.isLoadHistoryInput())
					continue;//gridloadHistory
			}
			
			reserve.add(fl);
		}
		richDoc.setDelayDefaultFormulaValue(reserve);
	}

	/**
	 * Applies the "Default" favorite when a document is loaded. The operator's own favorite wins;
	 * otherwise the first global match is used, and nothing changes when none exists.
	 */
	public static void processUserFavorite(RichDocumentContext context, RichDocument document) throws Throwable {
		String formKey = document.getMetaForm().getKey();

		Long operatorID = context.getUserID();
		
		Long clientID = TypeConvertor.toLong(context.getEnv().getSessionParas().get("ClientID"));
		
		// The entry key comes from the context's rich document, not from the document parameter.
		RichDocument favDoc = loadFavoriteDocument(context,clientID,operatorID,formKey,"Default",context.getRichDocument().getFormEntryKey(),false);
		
		if(favDoc == null) {
			return;
		}

		// 表头赋值
		applyHeadFieldValues(context, document, favDoc.get(UserFavoriteUtil.favorteHeadFieldTableKey), formKey);

		// 表格赋值
		applyGridValues(context, document, favDoc.get(UserFavoriteUtil.favorteGridFieldTableKey), formKey);

		// 字典权限
		clearUnauthorizedDictValues(context, document, formKey);
		
		removeHistoryInputDelayFields(document, formKey);
		
		// Evaluates the delayed default formulas that remain, so history-input fields keep their
		// restored values.
		document.calcDelayFormula(context);
	}

	/**
	 * 清除下拉表无权限的值
	 * 
	 * @param mctx
	 * @param document
	 * @param formKey
	 * @throws Throwable
	 */
	private static void clearUnauthorizedDictValues(RichDocumentContext mctx, RichDocument document, String formKey)
			throws Throwable {
		// Head fields: only dynamic dicts (241) are checked, and their dict type is read from the
		// head field named by getRefKey at row 0. Grid cells of type 241 are checked row by row
		// using the ref cell in the same row.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		// 单据头
		List<MetaComponent> allComponents = (List<MetaComponent>) (List) metaForm.getAllComponents();
		for (MetaComponent metaComponent : allComponents) {
			// 241: 动态字典
			if (metaComponent.getControlType() == 241) {
				String comKey = metaComponent.getKey();
				Object itemKey = document.getValue(comKey, 0);
				MetaDynamicDict metaDynamicDict = (MetaDynamicDict) (Object) metaComponent;
				boolean hasRights = hasDictRights(mctx, TypeConvertor.toString(document.getValue(metaDynamicDict.getRefKey(), 0)),itemKey, metaDynamicDict.isAllowMultiSelection());
				if (!hasRights) {
					// Clears the value rather than leaving one the user may not see.
					document.setValue(metaComponent.getKey(), 0, null);
				}
			}
		}

		// 表格
		List<MetaGrid> metaGridList = idLookup.getMetaGrids();
		if (metaGridList != null) {
			// 按GridKey来
			for (MetaGrid metaGrid : metaGridList) {
				MetaGridRow metaRow = metaGrid.getDetailMetaRow();

				// Per grid, maps each dynamic-dict cell key to its ref cell key and its
				// multi-select flag.
				Map<String, String> cellRefMap = new HashMap<String, String>();
				
				Map<String, Boolean> cellMultiMap = new HashMap<String, Boolean>();

				// 构造下拉框
				for (final Iterator<MetaGridCell> it = metaRow.iterator(); it.hasNext();) {
					MetaGridCell metaGridCell = it.next();

					if (metaGridCell.getCellType() == 241) {
						MetaDictProperties dictProperties = (MetaDictProperties) (Object) metaGridCell.getProperties();

						String refKey = dictProperties.getRefKey();

						cellRefMap.put(metaGridCell.getKey(), refKey);
						cellMultiMap.put(metaGridCell.getKey(), dictProperties.isAllowMultiSelection());
					}
				}

				if (!cellRefMap.isEmpty()) {
					// 按行
					DataTable dt = document.getDataTable(metaGrid.getTableKey());
					// Grids without a table or without rows are skipped.
					if (dt == null || dt.size() <= 0) {
						continue;
					}
					for (int rowIndex = 0; rowIndex < dt.size(); rowIndex++) {
						int bookmark = dt.getBookmark(rowIndex);

						for (Map.Entry<String, String> entry : cellRefMap.entrySet()) {
							Object item = document.getValue(entry.getKey(), bookmark);
							String refKey = TypeConvertor.toString(document.getValue(entry.getValue(), bookmark));

							// Rows whose ref cell is blank keep their value unchecked, since no
							// dict type is known.
							if (StringUtil.isBlankOrNull(refKey)) {
								continue;
							}

							boolean hasRights = hasDictRights(mctx, refKey, item ,cellMultiMap.get(entry.getKey()));
							if (!hasRights) {
								document.setValue(entry.getKey(), bookmark, null);
							}
						}
					}
				}

			}
		}

	}

	/**
	 * 检查当前有没有下拉权限
	 * 
	 * @param defaultContext
	 * @param comKey
	 * @param itemKeys
	 * @param metaForm
	 * @return
	 * @throws Throwable
	 */
	private static boolean hasComponentDictRights(DefaultContext defaultContext, String comKey,
			Object itemKeys, MetaForm metaForm) throws Throwable {

		// Defaults mean a component that is not a dict, or has no item key, counts as permitted.
		boolean isMulti = false;
		String itemkey = "";

		MetaComponent c = metaForm.componentByKey(comKey);
		if (c != null) {
			int type = c.getControlType();
			// 206: 字典, 242: 复合字典, 241: 动态字典
			if (type == 206) {
				MetaDict dict = (MetaDict) (Object) c;
				isMulti = dict.isAllowMultiSelection();
				itemkey = dict.getProperties().getItemKey();
			} else if (type == 242) {
				MetaDict dict = (MetaCompDict) (Object) c;
				isMulti = dict.isAllowMultiSelection();
				itemkey = dict.getProperties().getItemKey();
			} else if (type == 241) {
				// Dynamic dicts pass here because their dict type depends on another field;
				// clearUnauthorizedDictValues checks them after all values are applied.
				return true;
			}
		} else {
			// A key that is not a head component is treated as a grid cell key.
			MetaGridCell gridCell = metaForm.metaGridCellByKey(comKey);
			int type = gridCell.getCellType();
			if (type == 206 || type == 242) {
				MetaDictProperties prop = (MetaDictProperties) (Object) gridCell.getProperties();
				itemkey = prop.getItemKey();
				isMulti = prop.isAllowMultiSelection();
			} else if (type == 241) {
				return true;
			}
		}

		// Other control types leave itemkey empty and fall through to true.
		if (!StringUtil.isBlankOrStrNull(itemkey)) {
			return hasDictRights(defaultContext, itemkey, itemKeys, isMulti);
		}
		return true;
	}

	/**
	 * 检查是否有下拉权限
	 * 
	 * @param defaultContext
	 * @param itemkey
	 * @param itemKeys
	 * @param isMulti
	 * @return
	 * @throws Throwable
	 */
	private static boolean hasDictRights(DefaultContext defaultContext, String itemkey,
			Object itemKeys, boolean isMulti) throws Throwable {
		// Multi-select values are comma-separated; for example, "12,15" becomes [12, 15], and null
		// becomes an empty array that passes. Single values become a one-element array.
		Long[] iKeys = isMulti ? (itemKeys == null ? new Long[0] : TypeConvertor.toLongArray(itemKeys.toString().split(","))) : new Long[] { TypeConvertor.toLong(itemKeys) };
		
		DictRights rights = RightsProviderFactory.getInstance().newRightsProvider(defaultContext).getDictRights(itemkey);
		
		// Every key must be permitted; the first denied key returns false.
		for (Long itemKey : iKeys) {
			if (!rights.hasRights(itemKey)) {
				return false;
			}
		}
		return true;
	}

	private static void applyHeadFieldValues(RichDocumentContext mctx, RichDocument document, DataTable dataTable,
			String formKey) throws Throwable {
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		for (int i = 0; i < dataTable.size(); i++) {
			String fieldKey = dataTable.getString(i, "FieldKey");

			// Fields no longer on the form are skipped.
			if (!idLookup.containFieldKey(fieldKey)) {
				continue;
			}

			String fieldValue = dataTable.getString(i, "FieldValue");

			boolean hasRights = hasComponentDictRights(mctx, fieldKey, fieldValue, metaForm);
			if (hasRights) {
				// Head fields are addressed at row 0, as elsewhere in this class; a denied value
				// leaves the current value unchanged.
				document.setValue(fieldKey, 0, fieldValue);
			}
		}
	}

	private static void applyGridValues(RichDocumentContext mctx, RichDocument document, DataTable dataTable, String formKey)
			throws Throwable {
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		List<MetaGrid> metaGrids = idLookup.getMetaGrids();
		
		// Tables of history-input grids are replaced with fresh empty tables built from metadata,
		// so restored rows start from index 0. Other grids keep their rows, and restored cells
		// overwrite them by index.
		if (metaGrids != null) {
			for(MetaGrid metaGrid : metaGrids) {
				MetaCondition cd = metaGrid.getCondition();
				if(cd == null || (!cd.isLoadHistoryInput())) {
					continue;
				}
				String tableKey = metaGrid.getTableKey();
				document.setDataTable(tableKey, ERPDataTableUtil.generateDataTable(metaForm, tableKey));
			}
		}
		
		for (int i = 0; i < dataTable.size(); i++) {
			String gridKey = dataTable.getString(i, "GridKey");

			MetaGrid mg = idLookup.getMetaGridByGridKey(gridKey);

			if (mg == null) {
				continue;
			}

			String cellKey = dataTable.getString(i, "CellKey");

			// Cells no longer on the form are skipped even when their grid still exists.
			if (!idLookup.containFieldKey(cellKey)) {
				continue;
			}

			// 获取字段值
			int index = dataTable.getInt(i, "RowIndex");

			Object cellValue = dataTable.getObject(i, "CellValue");

			DataTable dt = document.get(mg.getTableKey());
			int rowType = -1;
			// Row placement: an index past the end appends one row, otherwise the existing row is
			// used. For example, on an empty table, rows with RowIndex 0, 0, 1 append row 0, reuse
			// it, then append row 1.
			if (dt.size() - 1 < index) {
				rowType = dt.getBookmark(dt.append());
			} else {
				rowType = dt.getBookmark(index);
			}

			// A denied cell stays empty in the row, which may already have been appended.
			boolean hasRights = hasComponentDictRights(mctx, cellKey, cellValue, metaForm);
			if (hasRights) {
				document.setValue(cellKey, rowType, cellValue);
			}
			
		}
	}



	/**
	 * Picks the favorite row. A row with the caller's operator ID wins and stops the loop. Without
	 * create, the first row seen becomes the fallback. For example, rows (OID 5, operator 9) and
	 * (OID 7, operator 3) for user 3 give 7 either way. If only the first row exists, the result
	 * is 5 without create and a new document with create.
	 */
	private static RichDocument loadFavoriteDocument(DefaultContext defaultContext, Long clientID, Long userID, String formKey, String userCode, String entryKey,boolean createIfNotExits)
			throws Throwable {
		RichDocument document = null;
		List<Object> paras = new ArrayList<Object>();

		paras.add(clientID);
		paras.add(userID);
		paras.add(entryKey);
		paras.add(userCode);
		paras.add(formKey);

		DataTable dataTable = defaultContext.getDBManager().execPrepareQuery(queryFavoriteSql, paras);

		Long currentOID = null;
		// A null result is treated like no match.
		if (dataTable != null) {
			for (int i = 0; i < dataTable.size(); i++) {
				if (Objects.equals(userID, dataTable.getLong(i, "OperatorID"))) {
					currentOID = dataTable.getLong(i, "OID");
					break;
				}
				if (!createIfNotExits && currentOID == null) {
					currentOID = dataTable.getLong(i, "OID");
				}
			}
		}

		if (currentOID != null) {
			document = (RichDocument) MidContextTool.loadObjectByID((RichDocumentContext) defaultContext, favorteFormKey, currentOID);
		} else if(createIfNotExits){

			RichDocumentContext context = (RichDocumentContext) defaultContext;

			// A new favorite document gets its delayed defaults computed straight away.
			document = context.newDocument(favorteFormKey, null);

			document.calcDelayFormula(context, true);
		}

		return document;
	}

	/**
	 * Returns an empty result when the context has no form key. Otherwise it walks the whole
	 * component tree with a stack. Children are pushed whether or not their parent is marked, so
	 * marked fields inside unmarked containers are still found.
	 */
	private static UserFavorite collectUserFavorite(DefaultContext defaultContext) throws Throwable {
		UserFavorite userFavorite = new UserFavorite();

		HashMap<String, Object> headFieldValues = userFavorite.getHeadFieldValues();
		HashMap<String, UserFavoriteGrid> gridValues = userFavorite.getGridValues();

		if (StringUtil.isBlankOrNull(defaultContext.getFormKey())) {
			return userFavorite;
		}

		RichDocument document = (RichDocument) defaultContext.getDocument();

		String formKey = defaultContext.getFormKey();

		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaBody metaBody = form.getMetaBody();

		Stack<Object> stack = new Stack<Object>();
		for (int i = 0, n = metaBody.size(); i < n; i++) {
			stack.push(metaBody.get(i));
		}

		while (!stack.isEmpty()) {
			MetaComponent component = (MetaComponent) stack.pop();
				
			String fkey = component.getKey();
				
			MetaCondition cd = component.getCondition();
			if(cd != null && cd.isLoadHistoryInput()) {//保存历史输入值
				switch (component.getControlType()) {
				case 201:
				case 202:
				case 204:
				case 205:
				case 206:
				case 210:
				case 213:
				case 214:
				case 215:
				case 241:
				case 242:
				case 246:
				case 254:
				case 284:
				case 285:
					// Head values are read from row 0.
					headFieldValues.put(fkey, document.getValue(fkey, 0));
					break;
				case 217:
					// Type 217 components are handled as grids.
					MetaGrid mgrid = (MetaGrid) component;

					DataTable dataTable = document.get(mgrid.getTableKey());

					MetaGridRow metaRow = mgrid.getDetailMetaRow();

					UserFavoriteGrid gridValue = new UserFavoriteGrid();

					// Cells with a blank column key are skipped since there is no column to read.
					for (int i = 0; i < dataTable.size(); i++) {

						UserFavoriteRow favoriteRow = new UserFavoriteRow();

						favoriteRow.setRowIndex(i);

						HashMap<String, Object> cellValues = favoriteRow.getCellValues();
						for (final Iterator<MetaGridCell> it = metaRow.iterator(); it.hasNext();) {
							MetaGridCell metaGridCell = it.next();
							String cellKey = metaGridCell.getKey();
							String columnKey = metaGridCell.getColumnKey();
							if (!StringUtil.isBlankOrStrNull(columnKey)) {
								cellValues.put(cellKey, dataTable.getObject(i, columnKey));
							}
						}

						gridValue.addRow(favoriteRow);
					}

					// Keyed by grid key, which applyGridValues resolves through IDLookup.
					gridValues.put(mgrid.getKey(), gridValue);
					break;
				default:
					break;
				}
			}

			for (int i = component.getComponentCount() - 1; i >= 0; --i) {
				stack.add(component.getComponent(i));
			}
		}

		return userFavorite;
	}
	
	/**
	 * Resets every component whose condition is marked to load history input. Most listed types
	 * are set to null. Type 213 gets its default formula result, or else its default value, or
	 * else keeps its value. Grids (217) lose all rows.
	 */
	public static void clearHistoryInput(RichDocumentContext defaultContext) throws Throwable {
		String formKey = defaultContext.getFormKey();
		
		RichDocument richDoc = defaultContext.getRichDocument();
		
		MetaForm mf = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		for (MetaComponent component : (List<MetaComponent>) (List) mf.getAllComponents()) {
			int type = component.getControlType();
			Object f = null;
			switch (type) {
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
				MetaCondition cd = component.getCondition();
				if(cd != null) {
					if(cd.isLoadHistoryInput()) {//标记保存历史输入值
						richDoc.setValue(component.getKey(), 0, null);
					} 
				}
				break;
			case 213:
				MetaCondition tcd = component.getCondition();
				if(tcd != null) {
					if(tcd.isLoadHistoryInput()) {//标记保存历史输入值
						String defaultFormula = component.getDefaultFormulaValue(); 
						String defaultValue = component.getDefaultValue(); 
						if(defaultFormula != null && defaultFormula.length() > 0){
							richDoc.setValue(component.getKey(), 0, defaultContext.evalFormula(defaultFormula, ""));
						}
						else if(defaultValue != null && defaultValue.length() > 0){
							richDoc.setValue(component.getKey(), 0, defaultValue);
						}
					} 
				}
				break;
			case 217:
				MetaGrid mg = (MetaGrid) component;
				MetaCondition cdg = mg.getCondition();
				if(cdg != null) {
					if(cdg.isLoadHistoryInput()) {//标记保存历史输入值
						richDoc.getDataTable(mg.getTableKey()).deleteAll();
					} 
				}
				break;
			default:
				// Equivalent to break here, since nothing follows the switch.
				continue;
			}
		}
	}
}
