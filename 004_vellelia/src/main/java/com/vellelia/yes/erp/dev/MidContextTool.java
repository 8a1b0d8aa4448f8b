/*
 * Loads, saves and deletes form documents against their metadata, and builds the filters and child
 * contexts those operations need. A load builds a FilterMap and runs LoadFormData, either in a new
 * child context or in the caller's context, and can switch to an archive database. It then links
 * child rows to parent bookmarks, applies defaults and copies localized text from "_T" tables into
 * display columns. A save reverses the text copy, renumbers Sequence columns, calls optional hooks
 * through reflection, validates, fills audit fields, calls SaveData and then updates tree, cache
 * and version data. Forms whose key ends in "_DictList" are split so that each row becomes its own
 * dictionary document, saved or deleted through these same methods.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.erp.mid.schema.ERPServerDBMaintance;
import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.quartz.UpdateDictCode;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;
import com.vellelia.yes.mid.cmd.ERPDataMapLogicCheck;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictMaintainDiscreteTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.UserFavoriteUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.util.ArchiveDSNUtil;
import com.vellelia.yes.mid.dbcache.ICacheDBRequest;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.io.doc.AdvancedQueriesUtil;
import com.vellelia.yes.mid.io.doc.ConditionHandlerUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.mid.schema.ArchiveSchemaProvider;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.DeleteFormData;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.util.DocumentDBUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLSyntaxErrorException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Has no fields and only static members; all state passes through the RichDocumentContext,
 * RichDocument and DataTable arguments, plus one thread-local map used by saveObject.
 */
public class MidContextTool {

	/**
	 * Plain delegation; any exception from the factory, such as an unknown key, reaches the caller
	 * unchanged.
	 */
	public static MetaForm getMetaForm(IMetaFactory factory, String key) throws Throwable {
		return factory.getMetaForm(key);
	}

	/**
	 * Re-reads the context's current document with its own form and FilterMap. reload is false, so
	 * a new child context does the load and the fresh document is returned while the context keeps
	 * the old one.
	 */
	public static RichDocument loadObject(RichDocumentContext billContext) throws Throwable {
		RichDocument oldDoc = billContext.getRichDocument();
		FilterMap filterMap = oldDoc.getFilterMap();
		MetaForm mf = oldDoc.getMetaForm();
		return loadDocument(billContext, oldDoc, mf, filterMap, false, true);
	}

	/**
	 * Same as the one-argument form, but the caller supplies the FilterMap, so only the form of
	 * oldDoc is taken from it.
	 */
	public static RichDocument loadObject(RichDocumentContext context, RichDocument oldDoc, FilterMap filterMap) throws Throwable {
		MetaForm mf = oldDoc.getMetaForm();
		return loadDocument(context, oldDoc, mf, filterMap, false, true);
	}
	
	/**
	 * Reloads in place (reload true): the context's current document is refilled with the rows for
	 * oid, and nothing is returned.
	 */
	public static void loadObject(RichDocumentContext context, Long oid) throws Throwable {
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		MetaDataObject dataObject = context.getRichDocument().getMetaForm().getDataSource().getDataObject();
		// With no main table, the document-level OID alone is not applied to the single table, so
		// that table's own filter also gets the OID.
		if(dataObject.getMainTable() == null && dataObject.getTableCollection().size() == 1){
			filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(0).getKey()).setOID(oid);
		}
		loadDocument(context, context.getRichDocument(), context.getRichDocument().getMetaForm(), filterMap, true, true);
	}
	
	/**
	 * needDuplicate defaults to true, so defaults, custom source tables and empty rows are applied
	 * to the loaded document.
	 */
	public static RichDocument loadObjectByID(RichDocumentContext context, String formKey, Long oid) throws Throwable {
		return loadObjectByID(context,formKey,oid,true);
	}
	
	/**
	 * Loads any form by key into a new child context; the caller's context and its document are
	 * left unchanged.
	 */
	public static RichDocument loadObjectByID(RichDocumentContext context, String formKey, Long oid,boolean needDudlicate) throws Throwable {
		MetaForm mf = context.getMetaFactory().getMetaForm(formKey);
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		MetaDataObject dataObject = mf.getDataSource().getDataObject();
		// Without a main table the OID must also be put on a table filter. With exactly two
		// tables, the persisted one gets it: tables [A not persisted, B persisted] put the OID on
		// B. If both tables persist, or there are three or more tables, no table filter is set.
		if(dataObject.getMainTable() == null){
			if(dataObject.getTableCollection().size() == 1){
				filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(0).getKey()).setOID(oid);
			}else if(dataObject.getTableCollection().size() == 2){
				if(!dataObject.getTableCollection().get(0).isPersist()){
					filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(1).getKey()).setOID(oid);
				}else if(!dataObject.getTableCollection().get(1).isPersist()){
					filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(0).getKey()).setOID(oid);
				}
			}
		}
		return loadDocument(context, context.getRichDocument(), mf, filterMap, false,needDudlicate);
	}
	
	/**
	 * In-place reload driven by a caller-built FilterMap, with needDuplicate on.
	 */
	public static void loadObject(RichDocumentContext context, FilterMap filterMap) throws Throwable {
		loadDocument(context, context.getRichDocument(), context.getRichDocument().getMetaForm(), filterMap, true, true);
	}

	/**
	 * Returns the SOID of the first row of the main table, or -1 when no table or no row can
	 * supply it. Without a main table key, the first persisted table is used, and -1 is returned
	 * at once if that table has no SOID column.
	 */
	private static Long getMainSOID(Document doc) {
		String mainKey = doc.getMetaDataObject().getMainTableKey();
		if(StringUtil.isBlankOrNull(mainKey)){
			for (MetaTable mt : doc.getMetaDataObject().getTableCollection()) {
				if(mt.isPersist()){
					mainKey = mt.getKey();
					if(mt.getSOIDColumn() == null){
						return -1L;
					}
					break;
				}
			}
		}
		if(StringUtil.isBlankOrNull(mainKey)){
			return -1L;
		}
		DataTable table = doc.get(mainKey);
		if(table == null || table.size() == 0){
			return -1L;
		}
		return table.getLong(0, "SOID");
	}
	
	/**
	 * Central loader behind every loadObject variant. reload true reuses the caller's context and,
	 * when oldDoc is non-null, merges the result into oldDoc; false loads in a new child context
	 * and returns a new document. needDuplicate turns on custom source tables, default values and
	 * empty rows for grid-less forms. It returns null, before any performance action starts, when
	 * the form has no data source.
	 */
	private static RichDocument loadDocument(RichDocumentContext context, RichDocument oldDoc, MetaForm mf, FilterMap filterMap, boolean reload, boolean needDuplicate) throws Throwable {
		MetaDataSource datasource = mf.getDataSource();
		if (datasource == null) { return null; }
		String formKey = mf.getKey();
		Object[] actionName = new Object[] { "loadObject/", formKey }; 
		int action = Performance.startAction(actionName);
		
		// The cast requires oldDoc to be a DocumentRecordDirty or null; any other RichDocument
		// fails here with a ClassCastException.
		DocumentRecordDirty old = (DocumentRecordDirty)oldDoc;
		RichDocumentContext curContext;
		// In reload mode the caller's context is reused and its document is cleared before the
		// load; otherwise a child context is bound to this form key and data object, so the
		// caller's context stays untouched.
		if(reload){
			curContext = context;
			context.setDocument(null);
		} else {
			curContext = new RichDocumentContext(context);
			curContext.setFormKey(formKey);
			curContext.setDataObject(datasource.getDataObject());
		}
		
		LoadFormData load = new LoadFormData(formKey, filterMap, curContext.getConditionParas());
		DocumentRecordDirty doc = new DocumentRecordDirty(mf);
		// An OID of -1 in the filter is treated as absent, and the document OID is then taken from
		// the main table's SOID after the load.
		if(filterMap != null && filterMap.getOID() != -1){
			doc.setOID(filterMap.getOID());
		}
		
		// On reload the filter state, UI commands and field values of the old document are copied
		// into the new one, so the load runs under the same table filters and parameters as
		// before.
		if(old != null && reload) {
			doc.setFilterMap(old.getFilterMap());
			doc.setUiCommands(old.getUiCommands());
			doc.setTableFilterMap(old.getTableFilterMap());
			doc.setTableFilterParasMap(old.getTableFilterParasMap());
			
			doc.headValues.putAll(old.headValues);
			doc.otherFieldValues.putAll(old.otherFieldValues);
			
		}
		//有归档数据源时切换到归档库加载数据
		IDBManager db = changeDBManger(context,mf);
		// changeDBManger returns an archive manager only when a DSNName parameter is present. The
		// context's own manager is swapped out for the load and restored in finally, even when the
		// load throws.
		if(db != null){
			
			IDBManager cur = curContext.getDBManager();
			try{
				curContext.setDBManager(db);
				load.load(curContext, doc);
			}catch(SQLSyntaxErrorException e){
				// A SQL syntax error from the archive database triggers a schema update of the
				// archive tables for this data object, followed by one retry of the load; a second
				// failure propagates.
				if(mf.getDataSource() != null){//自动更新表结构
					ERPServerDBMaintance maintance = new ERPServerDBMaintance(); 
					maintance.maintance(new ArchiveSchemaProvider(context,mf.getDataSource().getDataObject().getKey(),null), db);				
					load.load(curContext, doc);
				}
			}finally{
				curContext.setDBManager(cur);
			}
				
		}else{
			load.load(curContext, doc);
		}
		
		// Runs right after the load, before defaults and new rows are added, so that nested detail
		// rows know their parent row.
		linkParentBookmarks(doc, datasource.getDataObject());
		
		if(old != null && reload){
			doc.headValues.clear();
			RichDocumentUtil.copyHeadNoDbColumns(curContext, doc, old);
		}
		
		if(needDuplicate){
			RichDocumentUtil.processCustomSourceTypeTable(doc);
		}
		
		// No OID was given, so it comes from the main table's SOID; for example, a first main row
		// with SOID 500 gives the document OID 500. ID values are reset only when a main table
		// exists.
		if(doc.getOID() <= 0){
			doc.setOID(getMainSOID(doc));
			if(doc.getMetaDataObject() != null && doc.getMetaDataObject().getMainTable() != null){
				doc.reSetIDValue();
			}
		}
		
		doc.setFullData();
		
		// The document is placed in curContext before dealDefaultValue, which receives curContext
		// along with the document.
		curContext.setDocument(doc);
		if(needDuplicate){
			RichDocumentUtil.dealDefaultValue(curContext, doc, old,false,filterMap);
		}
		
		if(needDuplicate){
			RichDocumentUtil.addNewRow4NoGridForm(doc);
		}
		
		if (reload && oldDoc != null && !oldDoc.getMetaForm().getKey().equalsIgnoreCase(formKey)) {
			throw new Exception("不能进行这样的操作：当前formkey为"+oldDoc.getMetaForm().getKey()+",新doc的formKey为"+formKey);
		}
		
		// Fills the display columns of i18n fields from each "<table>_T" table. For a head table
		// the value goes to the column of the same key in "<mainKey>_NODB"; for a detail table it
		// goes to "<column>_NODB" on that table. A _T row matches a data row when its SrcLangOID
		// equals the row's OID. A row in the current locale is preferred; otherwise the first
		// matching row is used. Example: row OID 100 with _T rows (100,"en") and (100,"zh"):
		// locale "zh" takes the zh text, and locale "fr" falls back to the en text.
		if(oldDoc != null && oldDoc.getMetaForm().getKey().equals(mf.getKey())){
			for (MetaTable mt : doc.getMetaDataObject().getTableCollection()) {
				if(mt.isT()){
					continue;
				}
				if(!mt.isPersist()){
					continue;
				}
				String headKey = doc.getMetaDataObject().getMainTableKey();				   
				boolean isHead = mt.isHead();
				String tableKey = mt.getKey();
				DataTable table = doc.get(tableKey);
				if(table == null || table.isEmpty()){
					continue;
				}
				for (MetaColumn col : mt) {
					if(!col.isSupportI18n()){
						continue;
					}
					String curKey;
					if(isHead){
						curKey = col.getKey();
					}else{
						curKey = col.getKey()+"_NODB";
					}
					DataTable curTable;
					if(isHead){
						if(tableKey.equals(headKey)){
							curTable = doc.get(tableKey+"_NODB");
						}else{
							curTable = doc.get(headKey+"_NODB");
						}					
					}else{
						curTable = table;
					}
					if(curTable == null || curTable.isEmpty()){
						continue;
					}
					DataTable T = doc.get(mt.getKey()+"_T");
					// No translations are stored: the head display column is set to "" and detail
					// columns are left as loaded.
					if(T.isEmpty()){
						if(isHead){
							if(curTable.getMetaData()!=null && curTable.getMetaData().constains(curKey)){
								curTable.setString(0, curKey, "");							
							}
						}
						continue;
					}
					
					String value = null;
					// The index i addresses both curTable and table; the OID read on table
					// identifies which _T rows belong to the row i being filled.
					for (int i = 0; i < curTable.size(); i++) {
						for (int j = 0; j < T.size(); j++) {
							if (table.getLong(i, "OID").equals(T.getLong(j, "SrcLangOID"))) {
								if (context.getEnv().getLocale().equals(T.getString(j, "Lang"))) {
									value = T.getString(j, col.getKey());
									break;
								}
							}
						}
						// A null or empty locale match falls back to the first _T row for the same
						// OID.
						if (value == null || value.isEmpty()) {
							for (int j = 0; j < T.size(); j++) {
								if (table.getLong(i, "OID").equals(T.getLong(j, "SrcLangOID"))) {
									value = T.getString(j, col.getKey());
									break;
								}
							}
						}
						if(curTable.getMetaData()!=null && curTable.getMetaData().constains(curKey))
							curTable.setString(i, curKey, value);
						// value is reset for each row, so a row with no matching _T rows gets ""
						// rather than the previous row's text.
						value = "";
					}
				}	
			}
		}
		// On reload the loaded data is copied into the old document, and the old document object
		// is what the context holds and what is returned.
		DocumentRecordDirty result = doc;
		if(old != null && reload){
			old.copyDataFromOtherDoc(doc);
			result = old;
			context.setDocument(null);
			context.setDocument(old);
		}
		
		// Not reached when the load throws; the performance action is then left open.
		Performance.endActive(action, actionName);
		return result;
	}

	/**
	 * For tables deeper than level 2, sets each row's parent bookmark from its POID by matching it
	 * against the OIDs of the parent table. Example: parent row OID 7 at bookmark 3 gives every
	 * child row with POID 7 the parent bookmark 3; rows whose POID matches no parent row are left
	 * unlinked. Both cursors are saved first and restored afterwards, because beforeFirst and next
	 * move them.
	 */
	private static void linkParentBookmarks(DocumentRecordDirty doc, MetaDataObject obj) {
		for (MetaTable mt : obj.getTableCollection()) {
			if(mt.getLevelID() > 2){
				DataTable t = doc.get(mt.getKey());
				DataTable parentT = doc.get(mt.getParentKey());
				if(parentT == null || t == null){
					continue;
				}
				int curPos = t.getPos();
				int curPosP = parentT.getPos();
				
				TreeMap<Long, Integer> oid2BookmarkMap = new TreeMap<Long, Integer>();			
				parentT.beforeFirst();
				while(parentT.next()){
					oid2BookmarkMap.put(parentT.getLong("OID"), parentT.getBookmark());
				}
				
				t.beforeFirst();
				while(t.next()){
					Integer bookmark = oid2BookmarkMap.get(t.getLong("POID"));
					if(bookmark != null){
						t.setParentBookmark(bookmark);
					}
				}
				t.setPos(curPos);
				parentT.setPos(curPosP);
			}
		}				
	}
	
	/**
	 * Saves with the table rights check turned on.
	 */
	public static void saveObject(RichDocument doc) throws Throwable {
		saveObject(doc,true);
	}
	
	/**
	 * Saves a document in a fixed order. First the i18n display values are written back into the
	 * "_T" tables. Then come Sequence renumbering, the TR request hook with delete status 0,
	 * substitutions, delayed formulas, validation, confirmations and the data-map check, followed
	 * by audit fields, the rights check and SaveData. Afterwards tree left/right values or batch
	 * OIDs, dictionary caches and the global cache version are updated. Forms whose key ends in
	 * "_DictList" stop right after the dictionary-code check.
	 */
	public static void saveObject(RichDocument doc,boolean checkRight) throws Throwable {
		for (MetaTable mt : doc.getMetaDataObject().getTableCollection()) {
			String headKey = doc.getMetaDataObject().getMainTableKey();   
		
			boolean isHead = mt.isHead();
			String tableKey = mt.getKey();
			DataTable table = doc.getDataTable(tableKey);
			if(table.isEmpty()){
				continue;
			}
			DataTable curTable;
			// Head tables read display values from the main table's "_NODB" table and detail
			// tables read them from their own rows; this is the same mapping the loader uses in
			// the other direction.
			if(isHead){
				if(tableKey.equals(headKey)){
					curTable = doc.getDataTable(tableKey+"_NODB");
				}else{
					curTable = doc.getDataTable(headKey+"_NODB");
				}		
			}else{
				curTable = table;
			}
			if(curTable == null || curTable.size() == 0){
				continue;
			}
			DataTable T = doc.getDataTable(mt.getKey()+"_T");
			if(T == null){
				continue;
			}
			// Each data row updates every _T row that has the current locale and its OID, or
			// appends a new one. Example: rows with OID 1 and 2 and an empty _T table under locale
			// "zh": row 1 inserts row 0 as (zh,1); T is then non-empty, so row 2 finds no match
			// and appends (zh,2).
			for (int i = 0; i < table.size(); i++) {
				if(T.size() == 0){
					T.insert();
					T.setString(0, "Lang", doc.getContext().getEnv().getLocale());
					T.setLong(0, "SrcLangOID", table.getLong(i, "OID"));
					for (MetaColumn col : mt) {
						if(!col.isSupportI18n()){
							continue;
						}
						String curKey;
						if(isHead){
							curKey = col.getKey();
						}else{
							curKey = col.getKey()+"_NODB";
						}
						if(curTable.getMetaData()!=null && curTable.getMetaData().constains(curKey))
							T.setString(0, col.getKey(), curTable.getString(i, curKey));							
					}
				}else{
					// temp stays true until a _T row for this locale and OID is updated; a true
					// value after the scan appends a new translation row.
					boolean temp = true;
					for (int j = 0; j < T.size(); j++) {
						if(doc.getContext().getEnv().getLocale().equals(T.getString(j, "Lang"))){
							if(table.getLong(i, "OID").equals(T.getLong(j, "SrcLangOID"))){	
								for (MetaColumn col : mt) {
									if(!col.isSupportI18n()){
										continue;
									}
									String curKey;
									if(isHead){
										curKey = col.getKey();
									}else{
										curKey = col.getKey()+"_NODB";
									}
									if(curTable.getMetaData()!=null && curTable.getMetaData().constains(curKey))
										T.setString(j, col.getKey(), curTable.getString(i, curKey));	
								}								
								temp = false;
							}
						}
					}
					if(temp){
						int index = T.size();
						T.insert(index);
						T.setString(index, "Lang", doc.getContext().getEnv().getLocale());
						T.setLong(index, "SrcLangOID", table.getLong(i, "OID"));
						for (MetaColumn col : mt) {
							if(!col.isSupportI18n()){
								continue;
							}
							String curKey;
							if(isHead){
								curKey = col.getKey();
							}else{
								curKey = col.getKey()+"_NODB";
							}
							if(curTable.getMetaData()!=null && curTable.getMetaData().constains(curKey))
								T.setString(index, col.getKey(), curTable.getString(i, curKey));							
						}								
					}
				}
			}
			// The _T table is stored back under its key, so the save writes the translations with
			// the rest of the document.
			doc.setDataTable(tableKey+"_T", T);
		}
		RichDocumentContext context = doc.getContext();
		String formKey = doc.getMetaForm().getKey();
		Object[] actionName = new Object[] { "SaveObject/", formKey };
		int action = Performance.startAction(actionName);
		MetaDataObject obj = doc.getMetaForm().getDataSource().getDataObject();
		int secondType = obj.getSecondaryType();
		// The dictionary-code update check runs only for operation state 2 with secondary type 3,
		// 4 or 5.
		if(2 == doc.getForm_OperationState() && (secondType == 3 || secondType == 5 || secondType == 4)){
			UpdateDictCode.isNeedUpdate(doc);
		}
		//以 _DictList 结尾的表单按行分别保存字典
		if(formKey.endsWith("_DictList")){
			saveDictListRows(doc,context,obj);
			return;
		}
		sequenceRows(doc,obj);
		sysTRRequestData(context, doc, 0);
		applySubstitutions(doc);
		doc.calcDelayFormula(true);
		List<String> list = doc.checkValid(true);
		if(!CollectionUtils.isEmpty(list)){
			throw new Exception("单据"+formKey+"检查错误：\n" + StringUtils.join(list, "\n"));
		}
		applyConfirmations(doc);
		new ERPDataMapLogicCheck().doCmd(context);
		// A new document gets a FilterMap holding only its own OID.
		if(doc.isNew()){
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(doc.getOID());
			doc.setFilterMap(filterMap);
		}
		boolean isAdd = doc.isNew();
		boolean isChangeParentOrCode = false;
		boolean callFromDictList = false;
		// For secondary type 3, a tree refresh is needed when the document is new or when
		// ParentID, Code or NodeType in the first head row differs from its original value.
		// IsFromDictList equal to 1, as set by saveDictListRows, marks a save coming from a list
		// row.
		if(secondType == 3){
			MetaTable mainTable = obj.getMainTable();
			DataTable headT = doc.getDataTable(mainTable.getKey());
			MetaColumn mcol = (MetaColumn) mainTable.get("ParentID");
			String pidCol = mcol.getBindingDBColumnName();
			mcol = (MetaColumn) mainTable.get("Code");
			String codeCol = mcol.getBindingDBColumnName();
			mcol = (MetaColumn) mainTable.get("NodeType");
			String nodeCol = mcol.getBindingDBColumnName();
			headT.first();
			Long poid = headT.getLong(pidCol);
			String code = headT.getString(codeCol);
			int nodeType = headT.getInt(nodeCol);
			if(isAdd){
				isChangeParentOrCode = true;
			}else if(!poid.equals(TypeConvertor.toLong(headT.getOriginalObject(pidCol)))
					|| !code.equals(TypeConvertor.toString(headT.getOriginalObject(codeCol)))
					|| nodeType != TypeConvertor.toInteger(headT.getOriginalObject(nodeCol))){
				isChangeParentOrCode = true;
			}
			Object fromPanelData = context.getPara("IsFromDictList");
			callFromDictList = TypeConvertor.toInteger(fromPanelData) == 1;
		}
		
		fillAuditFields(context, obj, doc);
		
		// The system topic and the in-save flag are set only around the rights check and SaveData;
		// finally restores both, even when either of them throws.
		String oldTopic = context.getSysTopic();
		try{
			doc.setInSaveObject(true);
			context.setSysTopic(ERPSystemTopicFactory.buildSystemTopic(context, obj, doc));
			String objKey = obj.getKey();		
			if(checkRight){
				checkTableRights(context);
			}
			SaveData saveData = new SaveData(objKey,null, doc);
			saveData.save(context);		
		} finally {
			doc.setInSaveObject(false);
			context.setSysTopic(oldTopic);
		}

		//新增或上级节点、代码、节点类型变化时刷新左右值，CostOrder 除外
		if(!"CostOrder".equalsIgnoreCase(formKey) && (secondType == 3 || secondType == 5) && (isAdd || isChangeParentOrCode) && !formKey.endsWith("_DictList") && !callFromDictList){
			DictMaintainDiscreteTree mt = new DictMaintainDiscreteTree();
			mt.updateTreeLeftRight(context, doc,isAdd);
		}else if(formKey.endsWith("_DictList") || callFromDictList){
			@SuppressWarnings("unchecked")
			Map<String, List<Long>> map  = (Map<String, List<Long>>) RichDocumentDefaultCmd.getThreadLocalData("BATCH_UPDATE");
			if(map == null){
				map = new HashMap<>();
			}
			List<Long> oidList = null;
			if(map.containsKey(formKey)){
				oidList = map.get(formKey);	
			}else{
				oidList = new ArrayList<>();	
			}
			oidList.add(doc.getOID());
			map.put(formKey, oidList);
			RichDocumentDefaultCmd.setThreadLocalData("BATCH_UPDATE", map);
			
		}
		
		// Runs only after a successful save; the cache of every dictionary item linked to this
		// form key is removed and the global entity version is raised.
		removeDictCaches(context, formKey);
		doc.setNeedUnLock(true);
		doc.setFullData();
		updateGlobalCacheVersion(context);
		Performance.endActive(action, actionName); 
	}
	
	/**
	 * Loads the rights class by name, builds it with the context and calls checkRightsByDocType
	 * with the context's user ID and form key. An exception thrown by the check arrives wrapped in
	 * InvocationTargetException; a missing class or method ends the save with the reflection
	 * exception.
	 */
	private static void checkTableRights(RichDocumentContext context) throws Throwable{
		String className = "com.vellelia.erp.right.TableRightsFormula";
		Class<?> clazz = Class.forName(className);
        Method method = clazz.getMethod("checkRightsByDocType", Long.class, String.class);
        Constructor<?> c = clazz.getConstructor(RichDocumentContext.class);
        Object obj = c.newInstance(context);
        Long userID = context.getUserID();
        String doctype = context.getFormKey();
        method.invoke(obj,userID,doctype);
	}
	
	/**
	 * Audit fields are filled only for document type 1 with a secondary type other than 6 or 8.
	 */
	private static void fillAuditFields(RichDocumentContext context, MetaDataObject obj, RichDocument doc) {
		if(doc.getDocumentType() == 1 && obj.getSecondaryType().intValue()!=6 && obj.getSecondaryType().intValue()!=8) {
			setAuditFields(context, obj, doc);
		}
	}

	/**
	 * Touches only row 0 of the main table. It counts as an insert when the document is new or row
	 * 0 has state 1, and as an update otherwise. When the context carries a Feedback option
	 * nothing is written.
	 */
	private static void setAuditFields(RichDocumentContext context, MetaDataObject obj, RichDocument doc ) {
		String key = obj.getMainTableKey(); 
		MetaTable curMetaTable = obj.getMetaTable(key);
		DataTable dataTable = doc.get(key);
		if(dataTable == null || dataTable.isEmpty()){
			return;
		}
		boolean isInsert = true;	
		if(doc.isNew() || dataTable.getState(0)==1){ 
			isInsert = true;
		}else{
			isInsert = false;
		}	
		
		boolean isUpdate = !isInsert;
		if (!isInsert && !isUpdate) {
			return;
		}
	
		//Context 中存在 Feedback 时不处理审计字段
		if(context.getOption("Feedback") != null){
			return;
		}
		
		Timestamp currentTime = ERPDateUtil.getNowTime();
		if (isInsert) {
			// The column getters only check that the column exists; the values are written under
			// the fixed keys CreateTime, Modifier and ModifyTime. On insert, ModifyTime is
			// cleared, except for the favorites main table.
			if (curMetaTable.getCREATETIMEColumn() != null) {
				dataTable.setDateTime(0, "CreateTime", currentTime);
			}
			if (curMetaTable.getModifierColumn() != null) {
				dataTable.setLong(0, "Modifier", 0L);
			}
			if (curMetaTable.getModifytimeColumn() != null && !(UserFavoriteUtil.favorteMainTableKey.equalsIgnoreCase(curMetaTable.getKey()))) {
				dataTable.setDateTime(0, "ModifyTime", null);
			}			
		} else if (isUpdate) {
			// On update only ModifyTime changes, and only when the Sys_Opt_FormKey head info
			// equals this document's form key exactly; a blank value or another form key leaves it
			// unchanged.
			String curDocFormKey = doc.getMetaForm().getKey();
			String formKeyFromCtx = TypeConvertor.toString(context.getHeadInfo("Sys_Opt_FormKey"));

			boolean needSetModiferMainTable = false;
			// 仅当上下文中的操作表单就是当前单据时更新修改时间
			needSetModiferMainTable = !StringUtils.isBlank(formKeyFromCtx) && StringUtils.equals(curDocFormKey, formKeyFromCtx);

			if (needSetModiferMainTable) {
				if (curMetaTable.getModifytimeColumn() != null) {
					dataTable.setDateTime(0, "ModifyTime", currentTime);
				}
			}

		}		
	}

	/**
	 * Splits a "_DictList" save into one dictionary document per grid row. The DictItemKey
	 * parameter names the dictionary form, and the main table needs ParentID, Code and NodeType
	 * columns. Tables with a parent key are treated as detail tables and copied per row. Each row
	 * is loaded or created in its own context, filled from the grid, given left/right values where
	 * needed and then saved, deleted or handled by a macro.
	 */
	private static void saveDictListRows(RichDocument doc,RichDocumentContext context, MetaDataObject obj) throws Throwable {
		MetaTable maintable = obj.getMainTable();
		Object dictPanelFormKey = context.getPara("DictItemKey");
		if(dictPanelFormKey==null){
			throw new Exception("请设置参数：DictItemKey");
		}
		String dictFormKey = TypeConvertor.toString(dictPanelFormKey);
		if (maintable == null) {throw new RuntimeException("没有找到有效主表"); }
		String mainTableKey = maintable.getKey();
		String tableName = maintable.getBindingDBTableName();
		String pidCol = ((MetaColumn) maintable.get("ParentID")).getBindingDBColumnName();
		String codeCol = ((MetaColumn) maintable.get("Code")).getBindingDBColumnName();
		String nodeCol = ((MetaColumn) maintable.get("NodeType")).getBindingDBColumnName();
		DataTable gridMaintable = doc.get(mainTableKey);
		gridMaintable.setShowDeleted(true);
		if(gridMaintable==null||gridMaintable.isEmpty()){
			return;
		}
		MetaTableCollection tableCollection = new MetaTableCollection();
		for (MetaTable tmp : obj.getTableCollection()) {
			if(StringUtil.isBlankOrNull(tmp.getParentKey())){
				continue;
			}
			tableCollection.add(tmp);
		}
		
		List<Long> nodeTypeChangeRows = new ArrayList<>();//需要重置左右值的行 OID
		// Rows in state 0 are skipped only when no detail tables exist; with detail tables they
		// are still processed, so that their child rows get copied.
		for(int gridrow = 0; gridrow < gridMaintable.size(); gridrow++){
			if(gridMaintable.getState(gridrow) == 0 && tableCollection.isEmpty()){
				continue;
			}
			Long dtlPoid = gridMaintable.getLong(gridrow,pidCol);
			String dtlCode = gridMaintable.getString(gridrow,codeCol);
			int dtlNodeType = gridMaintable.getInt(gridrow,nodeCol);
			int tright = 0;
			
			DataTable dtlRightTable = null;
			// The parent's TRight comes from its grid row when the parent is in the list,
			// otherwise from the database; a parent missing in both raises an error. A ParentID of
			// 0 or less skips this step and leaves tright at 0.
			if(dtlPoid.compareTo(0L) > 0){
				List<Integer> parentrow = gridMaintable.filter("OID=="+dtlPoid);
				if(parentrow == null || parentrow.isEmpty()){
					StringBuilder sbSQL = new StringBuilder(128);
					sbSQL.append("SELECT TRIGHT FROM ").append(tableName).append(" WHERE OID=?");
					dtlRightTable = context.getDBManager().execPrepareQuery(sbSQL.toString(), new Object[]{dtlPoid});
					if(dtlRightTable.first()){
						tright = dtlRightTable.getInt(0);
					}else{
						throw new RuntimeException("取父亲节点" + dtlPoid +"的TRight出错。");
					}
				} else {
					tright = gridMaintable.getInt(gridMaintable.getRowIndexByBookmark(parentrow.get(0)), "TRight");
				}
			}
			
			//已存在的字典直接加载出来
			RichDocumentContext newContext = newContextWithDocument(context,dictFormKey);
			RichDocument newDoc = null;
			Long dtlOid = gridMaintable.getLong(gridrow, "OID");
			// Rows in state 2, 3 or 0 already exist, so the stored document is loaded in place by
			// OID. A change of parent, code or node type against the original grid values marks
			// the row for a left/right reset.
			if(gridMaintable.getState(gridrow) == 2
					|| gridMaintable.getState(gridrow) == 3
					|| gridMaintable.getState(gridrow) == 0){
				
				loadObject(newContext,dtlOid);//加载维度单据
				//上级节点、代码或节点类型变化时需要重置左右值
				if(!dtlPoid.equals(TypeConvertor.toLong(gridMaintable.getOriginalObject(gridrow,pidCol)))
					|| !dtlCode.equals(TypeConvertor.toString(gridMaintable.getOriginalObject(gridrow,codeCol)))
					|| dtlNodeType != TypeConvertor.toInteger(gridMaintable.getOriginalObject(gridrow,nodeCol))
						){
					nodeTypeChangeRows.add(dtlOid);
				}
			}
			newDoc = newContext.getRichDocument();
			newDoc.setOID(dtlOid);

			
			DataTable newMainTable = newDoc.getDataTable(mainTableKey);
			
			//复制主表数据时跳过的系统列
			String allColumns = StringUtil.join(",",new String[]{"OID","SOID",
					"POID","VERID","DVERID",
					"SelectField","Enable","TLeft","TRight"});
			// Copies the grid row into the document's main row, skipping the columns listed above,
			// and then stamps the current ClientID.
			ERPDataTableUtil.cloneOneRowFromDtl2Dict(gridMaintable, newDoc, maintable, allColumns, gridrow,newMainTable.getBookmark(), false);
			newMainTable.setLong("ClientID", context.getClientID());
			
			//新增行的 OID、SOID 取新单据的 OID
			if(gridMaintable.getState(gridrow) == 1){
				newMainTable.setLong("OID", newDoc.getOID());
				newMainTable.setLong("SOID", newDoc.getOID());
				nodeTypeChangeRows.add(dtlOid);
			}
			//维护上下级节点的左右值
			if(tright <= 0){
				tright =1;//根节点没有左右值
			}
			if(nodeTypeChangeRows.contains(dtlOid)){
				newMainTable.setInt("TLeft", tright);
				newMainTable.setInt("TRight", tright);
				gridMaintable.setInt(gridrow, "TLeft", tright);
				gridMaintable.setInt(gridrow, "TRight", tright);
			}
			//明细表
			if(tableCollection != null && !tableCollection.isEmpty()){
				copyChildRows(doc, tableCollection, gridMaintable, gridrow, newDoc, allColumns);
			}
			
			//查找保存或删除用的宏
			String formula = "Macro_MidSave";
			MetaForm mf = newDoc.getMetaForm();
			if(gridMaintable.getState(gridrow) == 3){
				formula = "Macro_MidDelete";
			}
			MetaMacro macro = null==mf.getMacroCollection()?null:(MetaMacro) mf.getMacroCollection().get(formula);
			if(macro == null){
				IMetaFactory defFactory= newContext.getMetaFactory();
				MetaMacro tmpMacro = null;
				MetaCommonDef def = defFactory.getCommonDef(((MetaProject)mf.getProject()).getKey());
				if(def != null){
					MetaMacroCollection tmpCol = def.getMacroCollection();
					if(tmpCol != null){
						tmpMacro = (MetaMacro) tmpCol.get(formula);
					}
				}
				if(tmpMacro == null){
					MetaCommonDef altdef = defFactory.getCommonDef("");
					if(altdef != null){
						MetaMacroCollection altCol = altdef.getMacroCollection();
						if(altCol != null){
							tmpMacro = (MetaMacro) altCol.get(formula);
						}
					}
				}
				macro = tmpMacro;
			}
			
			//保存单据					
			newContext.setPara("IsFromDictList", 1);
			newDoc.removeDelayDefaultFormulaValueByKey(mainTableKey);
			// A macro found anywhere takes over the whole save or delete through its "()" call;
			// only when none exists does the row go to deleteObject or saveObject, with the rights
			// check on.
			if(macro!=null){
				newDoc.evaluate(formula+"()", "保存单据实体");
			}else {
				// The delete path depends on the state of gridrow.
				if(gridMaintable.getState(gridrow)==3){
					deleteObject(newContext, newDoc);
				}else{
					saveObject(newDoc);
				}
			}
		
		}
	}

	/**
	 * 将列表中某行对应的明细行复制到字典单据
	 */
	private static void copyChildRows(RichDocument doc, MetaTableCollection tableCollection, DataTable gridMaintable, int gridrow, RichDocument newDoc, String allColumns) throws Throwable {
		// Each child row whose POID equals the grid row's OID goes to the same table in the
		// dictionary document. Values are written through every form field bound to the column, so
		// columns with no bound field are not copied.
		IDLookup fkLookup = IDLookup.getIDLookup(newDoc.getMetaForm());
		for(MetaTable dtlTable:tableCollection){
			if(StringUtil.isBlankOrNull(dtlTable.getParentKey())){
				continue;
			}
			String tableKey = dtlTable.getKey();
			DataTable srcTable = doc.get(tableKey);
			srcTable.setShowDeleted(true);
			DataTable destTable = newDoc.getDataTable(tableKey);
			// A grid row in state 3 copies no detail rows; its document is being deleted.
			if(gridMaintable.getState(gridrow) == 3){
				continue;
			}

			List<Integer> destRows = null;
			if(!StringUtil.isBlankOrNull(tableKey)){
				//过滤data中的行
				Long poid = gridMaintable.getLong(gridrow, "OID");
				destRows = srcTable.filter("POID=="+poid);
			}
			
			if(destRows == null || destRows.isEmpty()){
				continue;
			}
			for(int row:destRows){
				int destRow = -1;
				Long oid = srcTable.getLong(row, "OID");
				// State 1 appends a row under the grid's OID, state 2 updates the row with the
				// same OID, and state 3 deletes that row. Any other state skips the row.
				if(srcTable.getState(row)== 1){
					destRow = destTable.append();
					// An appended row keeps the source row's OID and takes the new document's OID
					// as its SOID.
					destTable.setLong("OID", oid);//使用表格的oid
					destTable.setLong("SOID", newDoc.getOID());
				}else if(srcTable.getState(row)== 2){
					destRow = destTable.findRow("OID", oid);
				}else if(srcTable.getState(row)== 3){
					destTable.delete(destTable.findRow("OID", oid));
					continue;
				}else{
					continue;
				}
				
				Long newOid = destTable.getLong(destRow, "OID");

				for(MetaColumn col:dtlTable){
					//跳过系统列
					String dbColumnKey = col.getBindingDBColumnName();
					// The skip test is a case-insensitive substring search on the joined list, so
					// any column whose name appears inside it, such as "ID" within "OID", is
					// skipped as well.
					if(!StringUtil.isBlankOrNull(allColumns) && allColumns.toUpperCase().contains(dbColumnKey.toUpperCase())){
						continue;
					}
					
					List<String> columns = fkLookup.getFieldListKeyByTableColumnKey(tableKey,dbColumnKey);
					if(columns.isEmpty()){
						continue;
					}
					for(String column:columns){
						newDoc.setValueNoChanged(column,newOid,srcTable.getObject(row, dbColumnKey));
					}
					
				}
			}
		}
	}

	/**
	 * Looks up the dictionary item keys mapped to this form key and removes each one from the
	 * dictionary cache; a form key with no entry removes nothing.
	 */
	private static void removeDictCaches(DefaultContext context, String storageKey) {
		List<String> list =  InitDictReferenceRelation.formKey_ItemKey_Map.get(storageKey);
		if(list != null){
			for (String string : list) {
				context.getVE().getDictCache().removeDictCache(string);
			}
		}		
	}

	/**
	 * 页面保存自动的对Sequence的纠错，
	 * @param doc 单据RichDocument对象
	 * @param dataObject DataObject
	 */
	private static void sequenceRows(Document doc, MetaDataObject dataObject) {
		Object[] actionName = new Object[] { "maintainSequence", "/", dataObject.getKey() };
		int action = Performance.startAction(actionName);

		MetaTableCollection tableCollection = dataObject.getTableCollection(); 
		if (tableCollection == null || tableCollection.size() == 0) return;
		for (Iterator<MetaTable> iterator = tableCollection.iterator(); iterator.hasNext();) {
			MetaTable curTable = iterator.next();
			if (curTable != null && curTable.containsKey("Sequence")) {
				DataTable targetData = doc.get(curTable.getKey());
				if (targetData == null) continue;
				
				int rowCount = targetData.size();
				if (rowCount == 0) continue;
				int nSeqPos = targetData.getMetaData().findColumnIndexByKey("Sequence");
				if (rowCount == 1) {
					targetData.setInt(0,nSeqPos,1); continue;
				}
		
				// The comparator is plain ascending integer order. Duplicate values keep only the
				// last row in the map, and that last row is the only one the loop below renumbers.
				Map<Integer, Integer> sequenceMap = new TreeMap<Integer, Integer>(new Comparator<Object>() {
					public int compare(Object left, Object right) { return compareIntegers((Integer) left, (Integer) right); }
					public int compareIntegers(Integer left, Integer right) { return left.compareTo(right); }
				});
				for (int iRow = 0; iRow < rowCount; iRow++) {
					int nSeq = targetData.getInt(iRow, nSeqPos);
					if (nSeq > 0) {
						sequenceMap.put(nSeq, iRow);
					}
				}
				int seq = 0;
				Set<Map.Entry<Integer, Integer>> entrySet = sequenceMap.entrySet();
				Iterator<Map.Entry<Integer, Integer>> iter = entrySet.iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer,Integer> entry = iter.next();
					Integer rowOrder = entry.getValue();
					// Rows in state 3 are left out of the numbering and keep their old value, so
					// they do not take a place.
					if(3 == targetData.getState(rowOrder))continue;
					seq++;
					targetData.setInt(rowOrder, nSeqPos,seq);
				}

				for (int iRow = 0; iRow < rowCount; iRow++) {
					if (targetData.getInt(iRow, nSeqPos) <= 0) {
						seq++;
						targetData.setInt(iRow, nSeqPos,seq);
					}
				}
			}
		}
		Performance.endActive(action,actionName);
	}
	
	/**
	 * Calls the TR request formula through reflection after storing deleteStatus in the
	 * __DeleteStatus parameter; saveObject passes 0 and deleteObject passes 1. Exceptions raised
	 * inside the formula are rethrown unwrapped. Any other reflection failure, such as the class
	 * being absent, is caught and ignored, so the call then does nothing.
	 */
	public static void sysTRRequestData(RichDocumentContext context, RichDocument doc, int deleteStatus) throws Throwable{
		try {
			String className = "com.vellelia.erp.basis.TRansRequestData.TRansRequestFormula";
			Class<?> clazz = Class.forName(className);
			Constructor<?> c = clazz.getConstructor(RichDocumentContext.class);
	        Method method = clazz.getMethod("sysTRRequestData");
	        context.setPara("__DeleteStatus", deleteStatus);
	        method.invoke(c.newInstance(context));
		} catch (Exception e) {
			if(e instanceof InvocationTargetException){
				throw ((InvocationTargetException) e).getTargetException();
			}
		}
		
	}
	
	/**
	 * Replaces the document's FilterMap with one that holds only this OID; table filters set
	 * earlier are left in place.
	 */
	public static void setTableFilter(RichDocumentContext context, Long oid) throws Throwable {
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		context.getRichDocument().setFilterMap(filterMap);
	}
	
	public static void setTableFilter(RichDocumentContext context, int TableIdx, Object patter) throws Throwable {
		applyTableFilter(context, TableIdx, SqlStringUtil.ToSqlString(patter));
	}
	
	/**
	 * 按表序号设置过滤条件，序号为0时作用于所有非多语言表
	 * @param context
	 * @param tableIndex
	 * @param filter
	 * @throws Throwable 
	 */
	private static void applyTableFilter(RichDocumentContext context,
			int tableIndex, SqlString filter) throws Throwable {
		MetaForm form = context.getRichDocument().getMetaForm();
		Map<String, SqlString>filtermap = new HashMap<String, SqlString>();
		if (tableIndex == 0) {
			for (MetaTable mt : form.getDataSource().getDataObject().getTableCollection()) {
				if (mt.isT()) {
					continue;
				}
				filtermap.put(mt.getKey(), filter);
			}
		}else if (tableIndex >= 1 && tableIndex <= form.getDataSource().getDataObject().getTableCollection().size()) {
			filtermap.put(form.getDataSource().getDataObject().getTableCollection().get(tableIndex - 1).getKey(), filter);
		}
		
		RichDocument doc = context.getRichDocument();
		FilterMap filterMap = doc.getFilterMap();
		if (filterMap == null) {
			filterMap = new FilterMap();
		}
		// When the FilterMap has no OID yet and the form has a main table, an SOID found in the
		// filter text becomes the document OID.
		if (filterMap.getOID() < 0 && form.getDataSource().getDataObject().getMainTable() != null && filter != null) {
			Long oid = SqlStringUtil.getSOID(filter);
			if (oid != null) {
				filterMap.setOID(oid);
			}
		}
		for (Map.Entry<String, SqlString> entry : filtermap.entrySet()) {
			doc.setTableFilter(entry.getKey(), entry.getValue());
		}
		doc.setFilterMap(filterMap);
		doc.setFullData();
	}

	/**
	 * The table key is not checked against the form; the filter is stored as given, and an empty
	 * FilterMap is created when the document has none.
	 */
	public static void setTableFilterByKey(RichDocumentContext context,
			String TableKey, SqlString filter) throws Throwable {
		RichDocument doc = context.getRichDocument();
		FilterMap filterMap = doc.getFilterMap();
		if (filterMap == null) {
			filterMap = new FilterMap();
		}
		doc.setTableFilter(TableKey, filter);
		doc.setFilterMap(filterMap);
		doc.setFullData();
		
	}
	
	/**
	 * Runs the TR hook with delete status 1, marks the document deleted, refuses system records
	 * and rows with a StatusItem of 1 or 2, runs the data-map check, deletes the form data and
	 * raises the global cache version, in that order.
	 */
	public static void deleteObject(RichDocumentContext context, RichDocument doc) throws Throwable {
		sysTRRequestData(context, doc, 1);
		
		String formKey = doc.getMetaForm().getKey(); 
		
		doc.setDelete();
		checkNotSystemConfig(doc);
		checkNoLockedRows(doc);
		
		new ERPDataMapLogicCheck().doCmd(context);
		new DeleteFormData(formKey,doc).delete(doc.getContext());
		updateGlobalCacheVersion(context);
	}

	/**
	 * Applies only to forms that have an IsSystem field; a head value of 1 blocks deletion.
	 */
	private static void checkNotSystemConfig(RichDocument doc) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		if (!lookup.containFieldKey("IsSystem")) {return;}
		Integer isSystem = TypeConvertor.toInteger(doc.getHeadFieldValue("IsSystem"));
		if (isSystem == 1) {throw new Exception("系统内置配置，不允许删除");}
	}

	/**
	 * Scans every table that has a StatusItem column; any row with StatusItem 1 or 2 blocks
	 * deletion of the whole document. Tables without that column or without data are skipped.
	 */
	private static void checkNoLockedRows(RichDocument doc)throws Throwable {
		MetaDataSource datasource = doc.getMetaForm().getDataSource();
		if (datasource == null) {return;}
		
		MetaDataObject dataObject = datasource.getDataObject();
		if (dataObject == null) {return;}
		
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() == 0) {return;}
		
		for (Iterator<MetaTable> iterator = tableCollection.iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			MetaColumn statusItem = (MetaColumn) metaTable.get("StatusItem");
			if (statusItem == null) {continue;}

			String tableKey = metaTable.getKey();
			String statusItemKey = statusItem.getKey();
			DataTable dataTable = doc.get(tableKey);
			if (dataTable == null) {continue;}
			
			boolean error = false;
			
			int[] lockedRows = dataTable.fastFilter(statusItemKey, 1);
			if (lockedRows != null && lockedRows.length > 0) {
				error = true;
			}
			
			if (!error) {
				lockedRows = dataTable.fastFilter(statusItemKey, 2);
				if (lockedRows != null && lockedRows.length > 0) {
					error = true;
				}			
			}
			
			if (error) {
				throw new Exception("单据存在已冻结或已删除的数据，无法删除");
			}
		}
	}
	
	/**
	 * The child context gets only the new form key; no document is created in it.
	 */
	public static RichDocumentContext newContext(
			RichDocumentContext context,
			String dictFormKey) throws Throwable {
		RichDocumentContext newContext = new RichDocumentContext(context);
		newContext.setFormKey(dictFormKey);
		return newContext;
	}
	
	public static RichDocument newDocument(RichDocumentContext contex, String formKey) throws Throwable {
		return newDocument(contex, formKey, true);
	}
	
	/**
	 * 以上下文参数新建document
	 */
	public static RichDocument newDocument(RichDocumentContext context, String formKey, boolean init) throws Throwable{
		return newDocument(context,formKey,context.getParas(),init);
	}
	
	/**
	 * 新建带document的上下文
	 */
	public static RichDocumentContext newContextWithDocument(RichDocumentContext context, String formKey) throws Throwable{
		RichDocumentContext newContext = new RichDocumentContext(context);
		newContext.setParas(context.getParas());
		newContext.setFormKey(formKey);
		RichDocument doc = context.getRichDocument();
		DocumentRecordDirty newDoc = newContext.newDocument(formKey,doc == null?null:doc);
		newDoc.setFullData();
		newContext.setDocument(newDoc);
		return newContext;
	}

	/**
	 * 以传入参数新建document
	 */
	public static RichDocument newDocument(RichDocumentContext context, String formKey, Paras paras) throws Throwable{
		return newDocument(context,formKey,paras,true);
	}

	/**
	 * 以传入参数新建document
	 */
	public static RichDocument newDocument(RichDocumentContext context, String formKey, Paras paras, boolean init) throws Throwable{
		RichDocumentContext newContext = new RichDocumentContext(context);
		newContext.setParas(paras);
		RichDocument doc = context.getRichDocument();
		DocumentRecordDirty newDoc = newContext.newDocument(formKey,doc == null?null:doc,init);
		newDoc.setFullData();
		return newDoc;
	}
	
	/**
	 * Writes a DataTable of a persisted table straight to the database. When saveDataTable returns
	 * false, insert, update and delete statements are built and run in the order delete, update,
	 * insert, skipping any with no SQL. Either path raises the global cache version and the
	 * dictionary version; a non-persisted table writes nothing.
	 */
	public static void saveDataTableData(DefaultContext context, DataTable dt, String tableKey, String condKey, String dictKey) throws Throwable{
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(dictKey);
		IDBManager dbManager = context.getDBManager();
		MetaTable table = metaForm.getMetaTable(tableKey);
		if(table.isPersist()){
			boolean flag = dbManager.saveDataTable(dt, tableKey, table, null);
			if(flag == true){
				updateGlobalCacheVersion(context);
				updateDictVersion(metaFactory, metaForm);
			}else{
				BatchPsPara insertPs = new BatchPsPara(null);
				BatchPsPara updatePs = new BatchPsPara(null);
				BatchPsPara deletePs = new BatchPsPara(null);
				DocumentDBUtil.createSQL(dbManager, dt, table, insertPs, updatePs, deletePs);
				if(deletePs.getSql() != null){
					dbManager.executeUpdate(deletePs);
				}
				if(updatePs.getSql() != null){
					dbManager.executeUpdate(updatePs);
				}
				if(insertPs.getSql() != null){
					dbManager.executeUpdate(insertPs);
				}
				updateGlobalCacheVersion(context);
				updateDictVersion(metaFactory, metaForm);			
			}
		}
	}
	
	/**
	 * Raises the version under DictGlobalVersion + "_" + data object key, only for data objects
	 * with secondary type 3 or 5.
	 */
	private static void updateDictVersion(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable{
		MetaDataObject metaDataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		if(metaDataObject != null){
			int seconday = metaDataObject.getSecondaryType();
			if(seconday == 3 || seconday == 5){
				ThreadVersionCacheMgr.updateVerion(ThreadVersionCacheMgr.DictGlobalVersion+"_"+metaDataObject.getKey());
			}
		}		
	}

	public static Object getDicValue(RichDocumentContext context, String dictKey, Long oid, String columnKey) throws Throwable {
		DefaultContext dctx = context;
		return DictCacheUtil.getDictValue(dctx.getVE(), dictKey, oid, columnKey);
	}
	
	/** 
	 * 获取m_ConditionParas的条件
	 * @param context
	 * @param erpConditonKey
	 * @return
	 * @throws Throwable 
	 */
	public static SqlString getConditionFilter(RichDocumentContext context, String erpConditonKey) throws Throwable{
		ConditionParas paras = context.getConditionParas();
		if(paras == null || paras.size() ==0){
			return new SqlString().append(" 1=1 ");
		}
		String formKey = paras.getConditionFormKey();
		// The condition form is read from the global meta factory, not from the context's factory.
		MetaForm metaForm = getMetaForm(MetaFactory.getGlobalInstance(),formKey);
		if(metaForm.getDataSource().getDataObject() == null){
			return new SqlString().append(" 1=1 ");
		}
		HashMap<String, AbstractMetaObject> map = metaForm.getAllUIComponents();
		List<String> tableKeyList = new ArrayList<>();
		for(Map.Entry<String, AbstractMetaObject> entry : map.entrySet()){
			AbstractMetaObject obj = entry.getValue();
			if(obj instanceof MetaComponent){
				MetaComponent comp = (MetaComponent)obj;
				MetaCondition condition = comp.getCondition();
				if(condition == null || condition.getSign().intValue() == -1){
					continue;
				}
				String tableKey = condition.getTableKey();
				if(StringUtil.isBlankOrNull(tableKey)){
					continue;
				}
				if(!tableKeyList.contains(tableKey)){
					tableKeyList.add(tableKey);
				}
			}
		}
		if(tableKeyList == null||tableKeyList.size() ==0){
			return new SqlString().append(" 1=1 ");
		}
		SqlString conditionFilter = new SqlString();
		for(String tableKey:tableKeyList){
			SqlString filter = getConditionFilter(context,tableKey,erpConditonKey);
			if(StringUtil.isBlankOrNull(filter)){
				continue;
			}
			conditionFilter.append(" and ",filter);
		}
		if(StringUtil.isBlankOrNull(conditionFilter)){
			return new SqlString().append(" 1=1 ");
		}
		// The loop adds " and " before every filter, including the first; deleteLeft(4) removes
		// that leading joiner. Example: filters A and B give " and A and B", which becomes " A and
		// B".
		conditionFilter = conditionFilter.deleteLeft(4);
		return conditionFilter;
	}
	
	/**
	 * 根据条件参数生成指定表的SQL过滤条件
	 * @param context
	 * @param tableKey
	 * @param aliaTableName
	 * @return 
	 * @throws Throwable 
	 */
	public static SqlString getConditionFilter(final RichDocumentContext context, final String tableKey, final String aliaTableName) throws Throwable {
		SqlString filterSQL = new SqlString();
		RichDocumentContext cmdContext = context;
		MetaTable metaTable = cmdContext.getDocument().getMetaDataObject().getTable(tableKey);
		if(metaTable == null){
			DefaultContext pcontext = cmdContext.getParentContext();
			if(pcontext != null){
				MetaDataObject pMetaDataObject = pcontext.getDocument().getMetaDataObject();
				if(pMetaDataObject != null){
					metaTable = pMetaDataObject.getTable(tableKey);
				}
			}
			if(metaTable == null){
				throw new Exception("Condition中配置的: "+tableKey+"表在上下文配置中不存在,请检查相关配置。");
			}
		}
		MetaForm metaForm = null;
		String formKey_con = cmdContext.getConditionParas() == null ? null : cmdContext.getConditionParas().getConditionFormKey();
		if (!(formKey_con == null || formKey_con.isEmpty()))
			metaForm = cmdContext.getVE().getMetaFactory().getMetaForm(formKey_con);
		String constrainCondition = "";
		PrepareSQL preparedSQL  = new PrepareSQL();
		ConditionPairTable conditionTable = AdvancedQueriesUtil.AdvancedQueryHandle(metaForm, cmdContext.getConditionParas(),context);
		ConditionHandlerUtil conditionHandler = ConditionHandlerUtil.newInstance();
		constrainCondition = conditionHandler.createCondition(cmdContext,constrainCondition,metaTable, conditionTable,preparedSQL,aliaTableName,false);
		preparedSQL.setSQL(constrainCondition);
		filterSQL.append(preparedSQL);
		return filterSQL;
	}

	//刷新Cache版本
	private static void updateGlobalCacheVersion(DefaultContext context) throws Throwable {
		String formKey = context.getFormKey();
		if (GlobalSetting.isGlobalForm(formKey)){
			CacheDB.updateGlobalEntityVersion(formKey);
		}
	}

	/**
	 * Copies the source into the context and fills empty rows of independent grids. The
	 * RemoveSysExpVals command for WorkitemInfo is appended to the source document, not to the
	 * copy.
	 */
	public static void doGetNewCopyDocumentCmd(RichDocumentContext context, RichDocument source) throws Throwable {
		context.copyDocument(source.getMetaForm().getKey(),source).calcEmptyRowIndependGrids(context, null, null);
		JSONObject jSONObject = new JSONObject();
		jSONObject.put("expValKeys", "WorkitemInfo");
		source.appendUICommand(new UICommand("RemoveSysExpVals", jSONObject));
	}
	
	/**
	 * 如果ERP有增强业务点，则进行替代
	 * @param doc
	 * @throws Throwable
	 */
	private static void applySubstitutions(RichDocument doc) throws Throwable{
		if (!doc.getContext().getMetaFactory().hasMetaForm("EnhancementPointActive"))
			return;
		
		try {
			String className = "com.vellelia.erp.basis.enhancement.BillEnhancementUtil";
			Class<?> clazz = Class.forName(className);
	        Method method = clazz.getMethod("execSubstitutions",RichDocument.class);
	        method.invoke(null, doc);
		} catch (Exception e) {
			if(e instanceof InvocationTargetException){
				throw ((InvocationTargetException) e).getTargetException();
			}
		}	
	}
	
	/**
	 * 如果ERP有增强业务点，则进行校验
	 * @param doc
	 * @throws Throwable
	 */
	private static void applyConfirmations(RichDocument doc) throws Throwable{
		if (!doc.getContext().getMetaFactory().hasMetaForm("EnhancementPointActive"))
			return;
		
		try {
			String className = "com.vellelia.erp.basis.enhancement.BillEnhancementUtil";
			Class<?> clazz = Class.forName(className);
	        Method method = clazz.getMethod("execConfirmations",RichDocument.class);
	        method.invoke(null, doc);
		} catch (Exception e) {
			if(e instanceof InvocationTargetException){
				throw ((InvocationTargetException) e).getTargetException();
			}
		}
		
	}
	
	/**
	 * 取得当前单据使用的归档库数据源，没有时返回null
	 * @param context
	 * @param metaForm
	 * @throws Throwable 
	 */
	public static IDBManager changeDBManger(RichDocumentContext context,MetaForm metaForm) throws Throwable {
		try{
			String dsnName = (String) context.getPara("DSNName",false);
			if(StringUtil.isBlankOrNull(dsnName) && context.getParentContext() != null){
				dsnName = (String) ((RichDocumentContext)context.getParentContext()).getPara("DSNName",false);
			}
			if(StringUtil.isBlankOrNull(dsnName)){
				return null;
			}
			Object archiveObjectOID = context.getPara("ArchiveObjectCodeID",false);
			if(StringUtil.isBlankOrNull(archiveObjectOID)){
				archiveObjectOID = ((RichDocumentContext)context.getParentContext()).getPara("ArchiveObjectCodeID",false);
			}
			context.getResultSet(
					new SqlString().append(
					"SELECT DataObjectKey FROM eda_archiveobject where OID in (select ArchiveObjectID from eda_archiverecordhead where SOID = ")
					.appendPara(archiveObjectOID).append(" )"))
				.getString(0);
			return ArchiveDSNUtil.getDBmanager(context, dsnName);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return null;
	}
	
	
	/**
	 * Reads the document from the bill entity cache of the default context's DB manager. On a miss
	 * it loads it with loadObjectByID, in a new child context, and stores the result under formKey
	 * and oid.
	 */
	public static RichDocument findObject(RichDocumentContext context, String formKey, Long oid) throws Throwable {
		ICacheDBRequest cacheDBRequest = context.getDefaultContext().getDBManager().getCacheDBRequest();
		RichDocument doc = (RichDocument)cacheDBRequest.getCacheBillEntity(formKey, oid);
		if (doc == null){
			doc = loadObjectByID(context, formKey, oid);
			cacheDBRequest.cacheBillEntity(formKey, oid, doc);		
		}
		return doc;
	}
	
	/**
	 * Deletes one detail row by OID. The table must be in the document and hold a row with that
	 * OID, otherwise an exception is thrown; only the first matching row is used. A positive
	 * StatusItem or MapCount blocks the delete.
	 */
	public static void deleteRowData(RichDocument rdcDoc,
			String tableKey,
			Long oid) throws Throwable{
		DataTable dtl = rdcDoc.get(tableKey);
		if(dtl==null){
			throw new Exception("上下文中没有待删除的数据表"+tableKey+"。");
		}
		int[] rows = dtl.fastFilter("OID", oid);
		if(rows==null||rows.length==0){
			throw new Exception("待删除的行不存在。");
		}
		MetaForm metaForm = rdcDoc.getMetaForm();
		MetaDataSource datasource = metaForm.getDataSource();
		if (datasource == null) {return;}
		
		MetaDataObject dataObject = datasource.getDataObject();
		if (dataObject == null) {return;}

		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() == 0) {return;}

		MetaTable metaTable = (MetaTable) tableCollection.get(tableKey);
		//判断行是否冻结 MapCount判断是否下推
		MetaColumn col = (MetaColumn) metaTable.get("StatusItem");
		if(col!=null){					
			if(dtl.getInt(rows[0], "StatusItem") > 0){
				throw new Exception("选择行已冻结或关闭，不可删除。");
			}
		}
		col = (MetaColumn) metaTable.get("MapCount");
		if(col!=null){					
			if(dtl.getInt(rows[0], "MapCount") > 0){
				throw new Exception("选择行存在已下推数据，不可删除。");
			}				
		}
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String gridKey = lookup.getGridKeyByTableKey(tableKey);
		MetaGrid grid = lookup.getMetaGridByGridKey(gridKey);
		int currentRow = dtl.getBookmark(rows[0]);
		// Without a non-blank OnRowDelete formula on the table's grid, the row is removed with
		// deleteDetail. Otherwise the table and row become current and the formula is evaluated;
		// deleteDetail is not called in that branch.
		if(grid == null || grid.getOnRowDelete() == null ||
				!ERPStringUtil.isNotBlankOrNull(grid.getOnRowDelete().getContent())){
			rdcDoc.deleteDetail(tableKey, currentRow);
		}else {
			String formulaStr =  grid.getOnRowDelete().getContent();
			rdcDoc.setCurTableKey(tableKey);
			rdcDoc.setCurrentBookMark(tableKey, currentRow);
			rdcDoc.evaluate(formulaStr, "执行删除事件");
		}
		
	}
	
}
