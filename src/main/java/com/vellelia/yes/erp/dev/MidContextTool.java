/*
 * Static mid-tier helpers that load, save, delete and filter rich documents on behalf of callers
 * that hold a RichDocumentContext. Loading funnels every variant through loadDocument, which
 * builds a fresh DocumentRecordDirty with LoadFormData and either returns it or copies it into the
 * context's current document. Saving runs a fixed chain: sequence renumbering, the
 * transfer-request formula, substitutions, delay formulas, the validity check, confirmations, the
 * data-map check, audit times, SaveData, tree left/right upkeep, dictionary cache clearing and a
 * global version bump. Context paras carry state between steps, notably IsFromDictList between
 * saveDictListRows and saveObject, and __DeleteStatus for the transfer-request formula.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.quartz.UpdateDictCodeAndName;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;
import com.vellelia.yes.mid.cmd.ERPDataMapLogicCheck;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictListMaintainDiscreteTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictMaintainDiscreteTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.io.doc.ConditionHandlerUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.struct.condition.ConditionTableUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.DeleteFormData;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.util.DocumentDBUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds no fields; every helper is static and works only through the context and document it is
 * given.
 */
public class MidContextTool {
	public MidContextTool() {

	}

	public static MetaForm getMetaForm(IMetaFactory mMetaFactory, String formKey) throws Throwable {

		return mMetaFactory.getMetaForm(formKey);
	}

	/**
	 * Loads with the current document's own filter map but without reloading, so the result is a
	 * new document attached to a child context; the context's current document is passed along
	 * only as the prior document for default values.
	 */
	public static RichDocument loadObject(RichDocumentContext context) throws Throwable {
		Paras paras = null;
		RichDocument doc = context.getRichDocument();

		FilterMap filterMap = doc.getFilterMap();

		doc = loadDocument(context, doc, doc.getMetaForm(), filterMap, false, true);

		return doc;
	}
	
	/**
	 * Same as the one-argument form, but with a caller-chosen document and filter map.
	 */
	public static RichDocument loadObject(RichDocumentContext context, RichDocument doc, FilterMap filterMap) throws Throwable {
		doc = loadDocument(context, doc, doc.getMetaForm(), filterMap, false, true);
		return doc;
	}

	/**
	 * Reloads in place: because isReLoad is true, loadDocument copies the fresh data back into the
	 * context's current document instead of returning a new one.
	 */
	public static void loadObject(RichDocumentContext context, Long OID) throws Throwable {
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(OID);

		// 无主表且只有一张表时，对该表设置OID过滤
		MetaDataObject dataObject = context.getRichDocument().getMetaForm().getDataSource().getDataObject();
		// A form-level OID alone is not put on any table here, so for a data object with no main
		// table and exactly one table, the OID is also set as that table's own filter.
		if (dataObject.getMainTable() == null && dataObject.getTableCollection().size() == 1) {
			filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(0).getKey()).setOID(OID);
		}
		loadDocument(context, context.getRichDocument(), context.getRichDocument().getMetaForm(), filterMap, true, true);
	}

	/**
	 * Convenience form that always runs default-value formulas after loading.
	 */
	public static RichDocument loadObjectByID(RichDocumentContext context, String key, Long OID) throws Throwable {
		return loadObjectByID(context, key, OID, true);
	}

	/**
	 * Loads any form by key without touching the context's current document, which only serves as
	 * the prior document when default values are computed.
	 */
	public static RichDocument loadObjectByID(RichDocumentContext context, String key, Long OID, boolean loadDefaultVal) throws Throwable {
		RichDocument rd = null;
		MetaForm mForm = context.getMetaFactory().getMetaForm(key);

		FilterMap filterMap = new FilterMap();
		filterMap.setOID(OID);


		// 无主表时，对持久化的表设置OID过滤
		MetaDataObject dataObject = mForm.getDataSource().getDataObject();
		// Without a main table the OID is placed on one table: the only table when there is one,
		// or, with exactly two tables, whichever of them is persistent while the other is not.
		// With two persistent tables or three or more tables, only the form-level OID is set.
		if (dataObject.getMainTable() == null) {
			if (dataObject.getTableCollection().size() == 1) {
				filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(0).getKey()).setOID(OID);
			} else if (dataObject.getTableCollection().size() == 2) {
				if (!dataObject.getTableCollection().get(0).isPersist()) { // 如果第一张表是非持久化的，那么就用第二张持久化的表，加过滤OID
					filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(1).getKey()).setOID(OID);
				} else if (!dataObject.getTableCollection().get(1).isPersist()) { // 如果第二张表是非持久化的，那么就用第一张持久化的表，加过滤OID
					filterMap.getTableFilterNotNull(dataObject.getTableCollection().get(0).getKey()).setOID(OID);
				}
			}
		}
		rd = loadDocument(context, context.getRichDocument(), mForm, filterMap, false, loadDefaultVal);
		return rd;
	}

	/**
	 * Reloads in place using a caller-supplied filter map instead of an OID.
	 */
	public static void loadObject(RichDocumentContext context, FilterMap filterMap) throws Throwable {
		loadDocument(context, context.getRichDocument(), context.getRichDocument().getMetaForm(), filterMap, true, true);
	}

	/**
	 * Returns -1 whenever no SOID can be found: no main table and no persistent table, a first
	 * persistent table without an SOID column, or an empty table. Otherwise it reads SOID from row
	 * 0; for example, a main table whose first row has SOID 1005 yields 1005.
	 */
	private static Long getMainTableSOID(Document doc) {
		Long soid = -1L;

		String mainTableKey = doc.getMetaDataObject().getMainTableKey();
		if (StringUtil.isBlankOrNull(mainTableKey)) { // 当主表不存在的时候，顺序从第一张持久化的表来获取SOID
			for (MetaTable table : doc.getMetaDataObject().getTableCollection()) {
				if (table.isPersist()) { // 只通过持久化的表，获得SOID与OID
					mainTableKey = table.getKey();
					MetaColumn soidCol = table.getSOIDColumn();
					if (soidCol == null) {
						return -1L;
					}

					break;
				}
			}
		}

		if (StringUtil.isBlankOrNull(mainTableKey)) {
			return -1L;
		}

		DataTable dt = doc.get(mainTableKey);
		if (dt == null || dt.size() == 0) {
			return -1L;
		}

		soid = dt.getLong(0, "SOID");
		return soid;
	}

	// 所有loadObject都来调用它
	private static RichDocument loadDocument(RichDocumentContext context, RichDocument doc, MetaForm mForm, FilterMap filterMap, boolean isReLoad, boolean loadDefaultVal) throws Throwable {
		// Shared by every loadObject variant. A form without a data source yields null before any
		// performance action is started.
		MetaDataSource mDataSource = mForm.getDataSource();
		if (mDataSource == null) {
			return null;
		}
		String formKey = mForm.getKey();
		// The index returned here is the one handed to endActive just before the result is
		// returned.
		int index = Performance.startAction("loadObject/", formKey);
		// The incoming document must be a DocumentRecordDirty or null; any other RichDocument type
		// fails this cast.
		DocumentRecordDirty attachedDoc = (DocumentRecordDirty) doc;
		// 1. 新建数据加载对象loadFormData
		LoadFormData loadFormData = null;
		RichDocumentContext paarContext = context;
		// On reload the caller's own context is reused and its document cleared. Otherwise a child
		// context gets the form key and data object, so the caller's context stays untouched.
		if (isReLoad) { // 可以重新载入
			paarContext = context;
			paarContext.setDocument(null);
		} else {
			paarContext = new RichDocumentContext(context);
			paarContext.setFormKey(formKey);
			paarContext.setDataObject(mDataSource.getDataObject());
		}
		// The loader takes its condition paras from whichever context was chosen above.
		loadFormData = new LoadFormData(formKey, filterMap, paarContext.getConditionParas());
		DocumentRecordDirty _doc = new DocumentRecordDirty(mForm);

		// An OID other than -1 in the filter is put on the new document before loading; otherwise
		// the OID is derived from the loaded SOID further down.
		if ((filterMap != null) && (filterMap.getOID() != -1L)) {
			_doc.setOID(filterMap.getOID());
		}

		// On reload, filters, UI commands, head values and other field values are carried from the
		// attached document into the new one before the load runs.
		if (attachedDoc != null && isReLoad) {
			_doc.setFilterMap(attachedDoc.getFilterMap());
			_doc.setUiCommands(attachedDoc.getUiCommands());
			_doc.setTableFilterMap(attachedDoc.getTableFilterMap());
			_doc.setTableFilterParasMap(attachedDoc.getTableFilterParasMap());

			_doc.headValues.putAll(attachedDoc.headValues);
			_doc.otherFieldValues.putAll(attachedDoc.otherFieldValues);

		}

		// 2. 载入数据
		loadFormData.load(paarContext, _doc);
		// After the load, head values are cleared and refilled by copyHeadNoDbColumns from the
		// attached document, so the carried values do not override what was loaded.
		if (attachedDoc != null && isReLoad) {
			_doc.headValues.clear();
			RichDocumentUtil.copyHeadNoDbColumns(paarContext, _doc, attachedDoc);
		}

		// 3. 处理自定义数据源类型的表
		if (loadDefaultVal)
			RichDocumentUtil.processCustomSourceTypeTable(_doc);

		// 4. 将doc挂到上下文中
		if (_doc.getOID() <= 0) {
			// With no OID yet, the SOID of the first row of the main or first persistent table
			// becomes the OID, or -1 when none exists; IDs are reset only when a main table
			// exists.
			_doc.setOID(getMainTableSOID(_doc));
			if (_doc.getMetaDataObject() != null && _doc.getMetaDataObject().getMainTable() != null)
				_doc.reSetIDValue(); // 重设ID值
		}
		// The document is attached to the context before the default-value formulas run, and those
		// formulas receive this context.
		_doc.setFullData();
		paarContext.setDocument(_doc);

		// 5. 执行默认值公式
		if (loadDefaultVal)
			RichDocumentUtil.dealDefaultValue(paarContext, _doc, attachedDoc, false);

		// 无表格的表单至少新增一行
		if (loadDefaultVal)
			RichDocumentUtil.addNewRow4NoGridForm(_doc);
		// Without reload the fresh document is returned. On reload the form keys must match
		// case-insensitively. The fresh data is copied into the attached document, which is
		// returned and set again as the context's document so that holders of that object see the
		// new data.
		RichDocument result = _doc;
		if (isReLoad) {
			if (doc != null && !doc.getMetaForm().getKey().equalsIgnoreCase(formKey)) {
				throw new Exception("不能进行这样的操作：当前formkey为" + doc.getMetaForm().getKey() + ",新doc的formKey为" + formKey);
			}
			if (attachedDoc != null) {
				attachedDoc.copyDataFromOtherDoc(_doc);
				result = attachedDoc;
				context.setDocument(null);
				context.setDocument(attachedDoc);
			}
		}

		// Closes the performance action opened at the start of the load.
		Performance.endActive(index);

		return result;
	}

	/**
	 * The root context is taken from the document itself, not from a caller. A failure at any step
	 * before SaveData (validity errors, confirmations, the data-map check) aborts the save before
	 * anything is written.
	 */
	public static void saveObject(RichDocument doc) throws Throwable {
		RichDocumentContext paarContext = doc.getContext(); // 用到的是根上下文
		String formKey = doc.getMetaForm().getKey();
		int index = Performance.startAction("SaveObject/", formKey);
		MetaDataObject dataObject = doc.getMetaForm().getDataSource().getDataObject();
		int st = dataObject.getSecondaryType();
		// Runs first, before substitutions or formulas change the document, and only for operation
		// state 2 combined with secondary type 3, 4 or 5.
		if (2 == doc.getForm_OperationState() 
		&& (st == 3 || st == 5 || st == 4)) {
			UpdateDictCodeAndName.isNeedUpdate(doc);
		}

		// List-style dictionary forms (key ending in _DictList) are saved row by row as separate
		// documents, and the rest of this method is skipped for the list document itself.
		if (formKey.endsWith("_DictList")) { // 列表型字典
			saveDictListRows(doc, paarContext, dataObject);
			return;
		}

		// Sequence columns are renumbered before formulas and the validity check run.
		maintainSequence(doc, dataObject);

		// Delete status 0 marks a save; deleteObject passes 1 through the same __DeleteStatus
		// para.
		callTRRequestFormula(paarContext, doc, 0);

		// 2 执行替代公式
		RichDocument doc2 = doc;
		RichDocumentContext contextN = paarContext;

		// Substitutions run before delay formulas and the validity check. All error messages from
		// checkValid are joined by newlines into a single exception.
		runSubstitutions(doc2);
		// 4 执行延迟公式
		doc2.calcDelayFormula(contextN, true);

		// 5 检查合法性
		List<String> errors = doc2.checkValid(true);
		if (!CollectionUtils.isEmpty(errors)) {
			throw new Exception("单据" + formKey + "检查错误：" + "\n" + StringUtils.join(errors, "\n"));
		}

		// 确认公式
		runConfirmations(doc2);

		// The data-map logic check runs against the root context after the confirmations.
		new ERPDataMapLogicCheck().doCmd(paarContext);
		
		// A new document gets a filter map that holds only its own ID.
		if(doc2.isNew()) {
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(doc2.getID());
			doc2.setFilterMap(filterMap);
		}

		// 3. 设置部分属性
		boolean isNew = doc.isNew();
		// Only secondary type 3 tracks changes. Tree positions are flagged for recalculation when
		// the document is new or when the first main-table row's ParentID, Code or NodeType
		// differs from its original value; for example, a code changed from A01 to A02 sets the
		// flag.
		boolean modifyTLeftRight = false;
		boolean fromDictList = false;
		if (st == 3) {
			MetaTable mTable = dataObject.getMainTable();
			DataTable dataTable = doc.getDataTable(mTable.getKey());

			String POIDKey = mTable.get("ParentID").getBindingDBColumnName();
			String codeKey = mTable.get("Code").getBindingDBColumnName();
			String nodeTypeKey = mTable.get("NodeType").getBindingDBColumnName();
			dataTable.first();

			Long POID = dataTable.getLong(POIDKey);
			String code = dataTable.getString(codeKey);
			int nodeType = dataTable.getInt(nodeTypeKey);

			// These comparisons read the current row after first(), i.e. row 0, against that row's
			// original values.
			if (isNew || (!POID.equals(TypeConvertor.toLong(dataTable.getOriginalObject(POIDKey)))) || (!code.equals(TypeConvertor.toString(dataTable.getOriginalObject(codeKey))))
					|| nodeType != TypeConvertor.toInteger(dataTable.getOriginalObject(nodeTypeKey))) {
				modifyTLeftRight = true;
			}

			// IsFromDictList is 1 when saveDictListRows started this save; that method
			// recalculates the tree itself once all rows are saved.
			fromDictList = TypeConvertor.toInteger(paarContext.getPara("IsFromDictList")) == 1;
		}

		// 6 先设置审计字段值
		setAuditTimes(paarContext, dataObject, doc);

		// 7. 再保存数据
		try {
			// The in-save flag is set only for the duration of SaveData and is cleared in the
			// finally block even when the write fails.
			doc.setInSaveObject(true);

			String dataObjKey = dataObject.getKey();
			SaveData savedata = new SaveData(dataObjKey, null, doc);
			savedata.save(paarContext);
		} finally {
			doc.setInSaveObject(false);
		}

		// 8. 对于树结构重新计算TLeft和TRight
		if (!"CostOrder".equalsIgnoreCase(formKey) && (st == 3 || st == 5)) {
			// Secondary type 5 never sets modifyTLeftRight, so its tree is recalculated only for
			// new documents; forms keyed CostOrder and saves coming from a dictionary list are
			// skipped entirely.
			if ((isNew || modifyTLeftRight) && !fromDictList) {
				DictMaintainDiscreteTree dictMaintainDiscreteTree = new DictMaintainDiscreteTree();
				dictMaintainDiscreteTree.updateTreeLeftRight(paarContext, doc, isNew);
			}
		}

		// 清除字典缓存
		clearDictCache(paarContext, formKey);

		// 9. 清除当前doc的一些内存值

		doc.setNeedUnLock(true);
		// After the write, the document is flagged for unlock and marked as holding full data. The
		// version bump that follows uses the form key of the document's context, not necessarily
		// this document's form key.
		doc.setFullData();

		// 对于全局的FORM，提高版本号
		updateGlobalVersion(paarContext);
		// 仅仅对于临时保存的单据进行删除工作
		if (doc.dataIsFromTemporary()) {
			// Temporary-storage data is removed only when the document was loaded from it, and the
			// flag is then cleared so a later save does not repeat the deletion.
			MidContextTool.clearTemporaryData(paarContext, doc);
			doc.setDataIsFromTemporary(false);
		}
		Performance.endActive(index);

	}

	/**
	 * Audit times are written only for document type 1, and never for secondary types 6 or 8.
	 */
	private static void setAuditTimes(RichDocumentContext context, MetaDataObject mObj, RichDocument doc2) {
		if (doc2.getDocumentType() != 1) {
			return;
		}
		if (mObj.getSecondaryType() == 6) {
			return;
		}
		if (mObj.getSecondaryType() == 8) {
			return;
		}

		fillAuditTimes(context, mObj, doc2);
	}

	/**
	 * Only row 0 of the main table is stamped. Nothing is written when that table is missing or
	 * empty, or when the context has a Feedback option.
	 */
	private static void fillAuditTimes(RichDocumentContext context, MetaDataObject mObj, RichDocument doc) {
		String mainTableKey = mObj.getMainTableKey();
		MetaTable mTable = mObj.getMetaTable(mainTableKey);
		DataTable dt = doc.get(mainTableKey);
		if (dt == null || dt.isEmpty())
			return;

		if (context.getOption("Feedback") != null) { // 存在Feedback选项时不修改时间
			return;
		}

		// Treated as an insert when the document is new or row 0 has state 1; every other case
		// counts as an update.
		boolean isInsert = (!doc.isNew() && dt.getState(0) != 1) ? false : true;
		boolean isUpdate = isInsert ? false : true;

		if (!isInsert && !isUpdate) {
			return;
		}

		Timestamp curTime = ERPDateUtil.getNowTime();

		// CreateTime is set only on insert, and only when the main table defines a create-time
		// column.
		if (mTable.getCREATETIMEColumn() != null && isInsert) {
			dt.setDateTime(0, "CreateTime", curTime);
		}

		// 如果是修改信息
		if (isUpdate) {

			// 仅当操作的表单与当前表单相同时才更新修改时间
			String currentFormKey = doc.getMetaForm().getKey();
			String oldFormkey = TypeConvertor.toString(context.getHeadInfo("Sys_Opt_FormKey"));
			// True only when head info Sys_Opt_FormKey is non-blank and equals the current form
			// key exactly. A blank value, or one naming another form, leaves ModifyTime unchanged.
			boolean isSameFormkey = !(StringUtils.isBlank(oldFormkey) || !StringUtils.equals(currentFormKey, oldFormkey));

			if (isSameFormkey) {
				if (mTable.getModifytimeColumn() != null) {
					dt.setDateTime(0, "ModifyTime", curTime);
				}
			}
		}
	}

	/**
	 * Each changed row of the list is saved as its own document of the form named by the
	 * DictItemKey para. Tree positions are seeded here, and one DictListMaintainDiscreteTree pass
	 * recalculates them after the loop.
	 */
	private static void saveDictListRows(RichDocument mainDoc, RichDocumentContext paarContext, MetaDataObject mObj) throws Throwable {
		// 修改的情况下对比原始值，父节点、代码或节点类型发生改变时才需要进行TRight和TLeft的刷新

		MetaTable mTable = mObj.getMainTable();

		// The DictItemKey para is checked before the main table, so a missing para is reported
		// first.
		Object objKey = paarContext.getPara("DictItemKey");
		String itemKey;
		if (objKey != null)
			itemKey = objKey.toString();
		else
			throw new Exception("请设置参数：DictItemKey");

		if (mTable == null)
			throw new RuntimeException("没有找到有效主表");

		String mainTableKey = mTable.getKey();
		String tableName = mTable.getBindingDBTableName();

		// These binding DB column names are used to read each row's parent, code and node type.
		String POIDKey = mTable.get("ParentID").getBindingDBColumnName();
		String codeKey = mTable.get("Code").getBindingDBColumnName();
		String nodeTypeKey = mTable.get("NodeType").getBindingDBColumnName();

		DataTable dataTable = mainDoc.get(mainTableKey);
		if (dataTable == null || dataTable.isEmpty())
			return;

		// 从子表结果覆盖到每张单据
		List<Integer> modifyRows = new ArrayList<Integer>();
		Long OID, POID;
		int parentTRight, nodeType;
		String code;
		for (int i = 0; i < dataTable.size(); i++) {
			// Rows with state 0 are not saved.
			if (dataTable.getState(i) != 0) {
				POID = dataTable.getLong(i, POIDKey);
				code = dataTable.getString(i, codeKey);
				nodeType = dataTable.getInt(i, nodeTypeKey);

				// 取POID的右树值作为插入记录的初始左右树值，注意如果是insert则目户父亲结点并没有先插入，因此需要进一步判断
				if (POID.compareTo(0L) > 0) {
					// A parent present in the same list supplies its TRight from that row, with
					// the filter result converted through getRowIndexByBookmark. Otherwise the
					// parent's TRight is read from the database, and a parent row that cannot be
					// found throws.
					List<Integer> list = dataTable.filter("OID==" + POID);
					if (list == null || list.isEmpty()) {
						// The parent OID is bound as a parameter of the prepared query.
						String strFind = new StringBuilder(128).append("SELECT TRIGHT FROM ").append(tableName).append(" WHERE OID=?").toString();
						DefaultContext sun = (DefaultContext) paarContext;
						DataTable dataTableRoot = sun.getDBManager().execPrepareQuery(strFind, new Object[] { POID });

						if (dataTableRoot.first())
							parentTRight = dataTableRoot.getInt(0);
						else
							throw new RuntimeException("取父亲节点" + POID + "的TRight出错。");
					} else {
						int index = list.get(0);
						index = dataTable.getRowIndexByBookmark(index);
						parentTRight = dataTable.getInt(index, "TRight");
					}
				} else
					parentTRight = 0;

				// 生成所需的单据
				RichDocumentContext context = newContextWithDocument(paarContext, itemKey);

				// 加载镜像档案
				OID = dataTable.getLong(i, "OID");
				// State 2 rows are first reloaded by OID into the new document. They join
				// modifyRows only when ParentID, Code or NodeType differs from the row's original
				// value.
				if (dataTable.getState(i) == 2) {
					loadObject(context, OID);
					// 状态为update，如果code及parentid等信息发生改变，则需要重新刷新左右树值，否则仍旧取原始左右值
					if ((!POID.equals(TypeConvertor.toLong(dataTable.getOriginalObject(i, POIDKey)))) || (!code.equals(TypeConvertor.toString(dataTable.getOriginalObject(i, codeKey))))
							|| nodeType != TypeConvertor.toInteger((dataTable.getOriginalObject(i, nodeTypeKey)))) {
						modifyRows.add(i);
					}
				}

				// 复制数据
				RichDocument doc = context.getRichDocument();
				// The row's OID is also set on the document.
				doc.setOID(OID);

				DataTable dataTableDest = doc.getDataTable(mainTableKey);
				// System keys (IDs, versions, SelectField, Enable, TLeft, TRight) are joined into
				// the noLoadKeys list given to cloneOneRowFromDtl2Dict together with row i and the
				// destination's bookmark.
				String noLoadKeys = StringUtil.join(",", new String[] { "OID", "SOID", "POID", "VERID",
						"DVERID", "SelectField", "Enable", "TLeft", "TRight", });

				ERPDataTableUtil.cloneOneRowFromDtl2Dict(dataTable, doc, mTable, noLoadKeys, i, dataTableDest.getBookmark(),
						false);

				// ClientID always comes from the root context.
				dataTableDest.setLong("ClientID", paarContext.getClientID());
				// State 1 rows take the new document's OID as both OID and SOID and are always
				// queued for tree recalculation.
				if (dataTable.getState(i) == 1) {
					dataTableDest.setLong("OID", doc.getOID());
					dataTableDest.setLong("SOID", doc.getOID());
					modifyRows.add(i);
				}

				// 指定初始TLeft/TRight
				if (parentTRight <= 0) {
					parentTRight = 1;
				}
				// The seed values are written to both the destination document and the list table,
				// so the final tree pass reads them from the list.
				if (modifyRows.contains(i)) {
					dataTableDest.setInt("TLeft", parentTRight);
					dataTableDest.setInt("TRight", parentTRight);

					dataTable.setInt(i, "TLeft", parentTRight);
					dataTable.setInt(i, "TRight", parentTRight);
				}

				// 保存字典
				MetaForm mForm = doc.getMetaForm();
				// Macro_MidSave is searched for first on the form, then in the project's common
				// definition, then in a second common-definition lookup.
				MetaMacro macro = null == mForm.getMacroCollection() ? null : mForm.getMacroCollection().get("Macro_MidSave");
				if (macro == null) {
					IMetaFactory metaFactory = context.getMetaFactory();
					macro = null;
					String projectKey = mForm.getProject().getKey();
					MetaCommonDef commonDef = metaFactory.getCommondDef(projectKey);
					if (commonDef != null) {
						MetaMacroCollection macros = commonDef.getMacroCollection();
						if (macros != null) {
							macro = macros.get("Macro_MidSave");
						}
					}
					if (macro == null) {
						commonDef = metaFactory.getCommondDef("");
						if (commonDef != null) {
							MetaMacroCollection macros = commonDef.getMacroCollection();
							if (macros != null) {
								macro = macros.get("Macro_MidSave");
							}
						}
					}
				}

				// This para makes the nested saveObject skip its own tree recalculation, which is
				// done once at the end instead.
				context.setPara("IsFromDictList", 1);
				// 清除主表上的延迟默认值公式
				doc.removeDelayDefaultFormulaValueByKey(mainTableKey);

				// When the macro is found it is evaluated on the row document in place of
				// saveObject.
				if (macro != null) {
					doc.evaluate("Macro_MidSave()", "保存单据实体");
				} else {
					saveObject(doc);
				}
			}
		}

		// 对树型的结构重新计算左右值
		DictListMaintainDiscreteTree dictMaintainDiscreteTree = new DictListMaintainDiscreteTree();
		// Runs once after all rows, with every row index collected in modifyRows.
		dictMaintainDiscreteTree.updateTreeLeftRight(paarContext, mTable, dataTable, modifyRows);

	}

	/**
	 * Removes the dictionary cache entries of every item key mapped to this form key; a form with
	 * no mapping clears nothing.
	 */
	private static void clearDictCache(DefaultContext context, String formKey) {
		List<String> itemKeys = InitDictReferenceRelation.formKey_ItemKey_Map.get(formKey);
		if (itemKeys != null) {
			for (String itemkey : itemKeys) {
				context.getVE().getDictCache().removeDictCache(itemkey);
			}
		}
	}

	/**
	 * Renumbers each table that has a Sequence column into a compact 1..n order. Tables that are
	 * missing or empty are skipped, and a single row always becomes 1.
	 */
	private static void maintainSequence(Document doc, MetaDataObject mDataObject) {
		int pIndex = Performance.startAction("maintainSequence", "/", mDataObject.getKey());

		MetaTableCollection tables = mDataObject.getTableCollection();
		if (tables == null || tables.size() == 0) {
			return;
		}

		for (Iterator<MetaTable> it = tables.iterator(); it.hasNext();) {
			MetaTable mTable = it.next();
			if ((mTable == null) || (!mTable.containsKey("Sequence"))) {
				continue;
			}
			DataTable dt = doc.get(mTable.getKey());
			if (dt == null) {
				continue;
			}
			int size = dt.size();
			if (size == 0) {
				continue;
			}

			int index = dt.getMetaData().findColumnIndexByKey("Sequence");
			if (size == 1) {
				dt.setInt(0, index, 1);
				continue;
			}
			// Orders positive sequence values ascending and maps each value to its row index.
			Map<Integer, Integer> tree = new TreeMap<Integer, Integer>(new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return o1.compareTo(o2);
				}
			});
			for (int i = 0; i < size; i++) {
				int seq = dt.getInt(i, index);
				if (seq > 0) {
					tree.put(seq, i);
				}
			}

			// Rows are numbered in order of their old positive values; rows with state 3 are
			// skipped and keep their old value. Rows without a positive value are then numbered
			// after them in row order. Example: values [3, 0, 1] become row2=1, row0=2, row1=3.
			int count = 0;
			for (Map.Entry<Integer, Integer> e : tree.entrySet()) {
				int i = e.getValue();
				if (3 == dt.getState(i)) {
					continue;
				}
				count++;
				dt.setInt(i, index, count);
			}

			for (int i = 0; i < size; i++) {
				int seq = dt.getInt(i, index);
				if (seq > 0) {
					continue;
				}
				count++;
				dt.setInt(i, index, count);
			}

		}
		Performance.endActive(pIndex);
	}

	/**
	 * The TemporaryDataFormula class is looked up by name. If it or its method cannot be found or
	 * built, the step is silently skipped; only an exception thrown inside deleteTemporaryData is
	 * unwrapped and rethrown.
	 */
	private static void clearTemporaryData(RichDocumentContext context, RichDocument doc) throws Throwable {
		try {
			Class<?> _class = Class.forName("com.vellelia.erp.TemporaryData.TemporaryDataFormula");
			Constructor<?> cs = _class.getConstructor(RichDocumentContext.class);
			Method met = _class.getMethod("deleteTemporaryData");
			met.invoke(cs.newInstance(context));

		} catch (Exception e) {
			if (e instanceof InvocationTargetException) {
				throw ((InvocationTargetException) e).getTargetException();
			}
		}
	}

	/**
	 * The __DeleteStatus para is set on the context just before invoking, so the formula can tell
	 * a save (0) from a delete (1). Lookup failures skip the step, and exceptions from the formula
	 * are rethrown unwrapped.
	 */
	private static void callTRRequestFormula(RichDocumentContext paarContext, RichDocument doc, int deleteStatus) throws Throwable {
		try {
			Class<?> _class = Class.forName("com.vellelia.erp.basis.TRansRequestData.TRansRequestFormula");
			Constructor<?> cs = _class.getConstructor(RichDocumentContext.class, RichDocument.class);
			Method met = _class.getMethod("sysTRRequestData");
			paarContext.setPara("__DeleteStatus", deleteStatus);
			met.invoke(cs.newInstance(paarContext, doc));
		} catch (Exception e) {
			if (e instanceof InvocationTargetException) {
				throw ((InvocationTargetException) e).getTargetException();
			}
		}

	}

	/**
	 * Replaces the document's filter map with one holding only the OID; no table filters are
	 * changed.
	 */
	public static void setTableFilter(RichDocumentContext context, Long OID) throws Throwable {
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(OID);
		context.getRichDocument().setFilterMap(filterMap);
	}

	/**
	 * The filter object is converted with SqlStringUtil.ToSqlString before being applied.
	 */
	public static void setTableFilter(RichDocumentContext context, int tableIndex, Object filter) throws Throwable {
		SqlString sqlString;

		sqlString = SqlStringUtil.ToSqlString(filter);

		applyTableFilter(context, tableIndex, sqlString);

	}

	/**
	 * The table index is 1-based. Index 0 applies the filter to every table, while an index
	 * outside 1..n applies it to none but still updates the filter map. Example: with three
	 * tables, index 2 filters the second table.
	 */
	private static void applyTableFilter(RichDocumentContext context, int tableIndex, SqlString sqlString) throws Throwable {
		MetaForm mForm = context.getRichDocument().getMetaForm();
		Map<String, SqlString> tableFilters = new HashMap();

		if (tableIndex == 0) {
			for (MetaTable mTable : mForm.getDataSource().getDataObject().getTableCollection()) {
				tableFilters.put(mTable.getKey(), sqlString);
			}
		} else if (tableIndex >= 1 && (tableIndex <= mForm.getDataSource().getDataObject().getTableCollection().size())) {
			tableFilters.put(mForm.getDataSource().getDataObject().getTableCollection().get(tableIndex - 1).getKey(), sqlString);
		}

		RichDocument doc = context.getRichDocument();

		FilterMap filterMap = doc.getFilterMap();
		if (filterMap == null) {
			filterMap = new FilterMap();
		}
		// When the filter map has no OID yet and the form has a main table, an SOID found in the
		// SQL string becomes the OID.
		if ((filterMap.getOID() < 0) && mForm.getDataSource().getDataObject().getMainTable() != null && sqlString != null) {
			Long OID = SqlStringUtil.getSOID(sqlString);
			if (OID != null) {
				filterMap.setOID(OID);
			}
		}

		for (Map.Entry<String, SqlString> tableFilter : tableFilters.entrySet()) {
			doc.setTableFilter(tableFilter.getKey(), tableFilter.getValue());
		}
		doc.setFilterMap(filterMap);

		doc.setFullData();
	}
	
	
	/**
	 * Sets the filter on one table key, keeping the existing filter map or creating an empty one.
	 */
	public static void setTableFilterByKey(RichDocumentContext context, String key, SqlString sqlString) throws Throwable {
		
		RichDocument doc = context.getRichDocument();

		FilterMap filterMap = doc.getFilterMap();
		if (filterMap == null) {
			filterMap = new FilterMap();
		}
		doc.setTableFilter(key, sqlString);
		doc.setFilterMap(filterMap);
		doc.setFullData();
	}

	/**
	 * Order matters: the transfer-request formula runs with delete status 1, the document is
	 * marked deleted, locked or closed rows are rejected, the data-map check runs, and only then
	 * does DeleteFormData remove the data using the document's own context. The version bump uses
	 * the passed context.
	 */
	public static void deleteObject(RichDocumentContext context, RichDocument doc) throws Throwable {
		// 0. 调用传输请求公式

		callTRRequestFormula(context, doc, 1);

		// 1. 删除doc
		String formKey = doc.getMetaForm().getKey();
		doc.setDelete();
		checkNotLockedOrDeleted(doc);
		new ERPDataMapLogicCheck().doCmd(context);

		DeleteFormData deleteFormdata = new DeleteFormData(formKey, doc);
		deleteFormdata.delete(doc.getContext());

		// 2. 提高版本号
		updateGlobalVersion(context);
	}

	/**
	 * Rejects the delete when any table with a StatusItem column has a row with value 1 or 2.
	 * Tables without that column or without loaded data are skipped.
	 */
	private static void checkNotLockedOrDeleted(RichDocument doc) throws Throwable {
		MetaDataSource mDataSource = doc.getMetaForm().getDataSource();
		if (mDataSource == null) {
			return;
		}

		MetaDataObject mDataObject = mDataSource.getDataObject();
		if (mDataObject == null) {
			return;
		}

		MetaTableCollection tables = mDataObject.getTableCollection();
		if (tables == null || tables.size() == 0) {
			return;
		}

		for (Iterator<MetaTable> it = tables.iterator(); it.hasNext();) {
			MetaTable mTable = it.next();
			MetaColumn mColumnST = mTable.get("StatusItem");
			if (mColumnST == null) {
				continue;
			}

			String tableKey = mTable.getKey();
			String columnKey = mColumnST.getKey();
			DataTable dt = doc.get(tableKey);
			if (dt == null) {
				continue;
			}

			boolean exists = false;
			int[] rows = dt.fastFilter(columnKey, Integer.valueOf(1));
			if ((rows != null) && (rows.length > 0)) {
				exists = true;
			}
			if (!exists) {
				rows = dt.fastFilter(columnKey, Integer.valueOf(2));
				if ((rows != null) && (rows.length > 0)) {
					exists = true;
				}
			}
			if (exists) {
				throw new Exception("单据存在已冻结或已删除的数据，无法删除");
			}
		}
	}

	/**
	 * Creates a child context with the form key set but without a document.
	 */
	public static RichDocumentContext newContext(RichDocumentContext contextParent, String childFormKey) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(contextParent);
		context.setFormKey(childFormKey);
		return context;
	}

	public static RichDocument newDocument(RichDocumentContext contextParent, String childFormKey) throws Throwable {
		return newDocument(contextParent, childFormKey, true);
	}

	/**
	 * Uses the parent's paras; newDefaultRow is passed on as fillDefaultValue.
	 */
	public static RichDocument newDocument(RichDocumentContext contextParent, String childFormKey, boolean newDefaultRow) throws Throwable {
        return newDocument(contextParent, childFormKey, contextParent.getParas(), newDefaultRow);
	}

	/**
	 * Unlike newContext, the child shares the parent's paras and receives a new document of the
	 * child form, created with the parent's current document (possibly null) and set as the
	 * child's document.
	 */
	public static RichDocumentContext newContextWithDocument(RichDocumentContext contextParent, String childFormKey) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(contextParent);
		context.setParas(contextParent.getParas());
		context.setFormKey(childFormKey);

		RichDocument oldDoc = contextParent.getRichDocument();
		RichDocument doc = context.newDocument(childFormKey, oldDoc != null ? oldDoc : null);
		doc.setFullData();
		context.setDocument(doc);

		return context;
	}

	public static RichDocument newDocument(RichDocumentContext context, String childFormKey, Paras paras) throws Throwable {
		return newDocument(context, childFormKey, paras, true);
	}

	/**
	 * The child context exists only inside this call; the caller gets just the new document,
	 * marked as holding full data.
	 */
	public static RichDocument newDocument(RichDocumentContext context, String childFormKey, Paras paras, boolean fillDefaultValue) throws Throwable {
		RichDocumentContext mContext = new RichDocumentContext(context);
		mContext.setParas(paras);
		RichDocument oldDoc = context.getRichDocument();
		RichDocument doc = mContext.newDocument(childFormKey, oldDoc != null ? oldDoc : null, fillDefaultValue);
		doc.setFullData();

		return doc;
	}

	/**
	 * Non-persistent tables are not written. GeneralDBManager.saveDataTable is tried first, and a
	 * true result finishes with version bumps. Otherwise delete, update and insert batches are
	 * built and run in that order, each only when it produced SQL.
	 */
	public static void saveDataTableData(DefaultContext context, DataTable data, String tablekey, String strKey, String formKey) throws Throwable {
		IMetaFactory mFactory = context.getVE().getMetaFactory();
		MetaForm mForm = mFactory.getMetaForm(formKey);

		IDBManager lockDBManager = context.getDBManager();

		MetaTable mTable = mForm.getMetaTable(tablekey);
		if (!mTable.isPersist()) {
			return;
		}

		// The context's DB manager must be a GeneralDBManager for this cast to succeed.
		GeneralDBManager dbManager = (GeneralDBManager) lockDBManager;
		boolean saveOK = dbManager.saveDataTable(data, tablekey, mTable, null);
		if (saveOK) {
			updateGlobalVersion(context);
			updateDictVersion(mFactory, mForm);

			return;
		}

		BatchPsPara psparaAdd = new BatchPsPara(null);
		BatchPsPara psparaUpdate = new BatchPsPara(null);
		BatchPsPara psparaDelete = new BatchPsPara(null);

		DocumentDBUtil.createSQL(lockDBManager, data, mTable, psparaAdd, psparaUpdate, psparaDelete);
		if (psparaDelete.getSql() != null) {
			lockDBManager.executeUpdate(psparaDelete);
		}
		if (psparaUpdate.getSql() != null) {
			lockDBManager.executeUpdate(psparaUpdate);
		}
		if (psparaAdd.getSql() != null){
			lockDBManager.executeUpdate(psparaAdd);
		}

		updateGlobalVersion(context);
		updateDictVersion(mFactory, mForm);
	}

	/**
	 * Only secondary types 3 and 5 bump DictGlobalVersion; forms without a data object are
	 * ignored.
	 */
	private static void updateDictVersion(IMetaFactory mFactory, MetaForm mForm) throws Throwable {
		MetaDataObject mObj = MetaUtil.getDataObject(mFactory, mForm);
		if (mObj == null) {
			return;
		}

		int st = mObj.getSecondaryType();
		if ((st == 3) || (st == 5)) {
			ThreadVersionCacheMgr.updateVerion("DictGlobalVersion");
		}
	}

	/**
	 * Reads the result field of a dictionary entry through DictCacheUtil using the context's VE;
	 * the context must be a DefaultContext.
	 */
	public static Object getDicValue(RichDocumentContext context, String strDictItemKey, Long strOID, String strResultField) throws Throwable {
		DefaultContext defaultContext = (DefaultContext) context;
		Object value = DictCacheUtil.getDictValue(defaultContext.getVE(), strDictItemKey, strOID, strResultField);
		return value;
	}

	/**
	 * Returns null when the document's data object or its tables are missing. Non-blank per-table
	 * conditions are joined with " and " and trimmed with deleteLeft(4), and an all-blank result
	 * becomes " 1=1 " so the caller still gets a predicate.
	 */
	public static SqlString getConditionFilter(RichDocumentContext context, String action) throws Throwable {
		RichDocument doc = context.getRichDocument();
		MetaDataSource mDataSource = doc.getMetaForm().getDataSource();
		MetaDataObject mDataObject = mDataSource.getDataObject();
		if (mDataObject == null) {
			return null;
		}

		MetaTableCollection tables = mDataObject.getTableCollection();
		if (tables == null || tables.size() == 0) {
			return null;
		}
		SqlString filter = new SqlString();
		for (Iterator<MetaTable> it = tables.iterator(); it.hasNext();) {
			MetaTable table = it.next();
			SqlString tableFilter = getConditionFilter(context, table.getKey(), action);
			if (StringUtil.isBlankOrNull(tableFilter)) {
				continue;
			}
			filter.append(" and ", tableFilter);
		}
		if (StringUtil.isBlankOrNull(filter)) {
			return new SqlString().append(" 1=1 ");
		} else {
			return filter.deleteLeft(4);
		}
	}

	/**
	 * The table is looked up in the context's data object. A condition form is loaded only when
	 * the condition paras name one, and no pair table is built without condition paras. The
	 * condition SQL is built with a blank table key, stored in a PrepareSQL and appended.
	 */
	public static SqlString getConditionFilter(RichDocumentContext context, String currTableKey, String action) throws Throwable {
		SqlString conditionFilter = new SqlString();

		RichDocumentContext paarContext = context;
		MetaTable mTable = paarContext.getDataObject().getTable(currTableKey);

		MetaForm mForm = null;
		String conditionFormKey = paarContext.getConditionParas() != null ? paarContext.getConditionParas().getConditionFormKey() : null;
		if (conditionFormKey != null && !conditionFormKey.isEmpty()) {
			mForm = paarContext.getVE().getMetaFactory().getMetaForm(conditionFormKey);
		}
		String _tableKey = "";

		PrepareSQL prepareSQL = new PrepareSQL();
		ConditionPairTable conditionPairTable = paarContext.getConditionParas() == null ? null : ConditionTableUtil.createPairTable(mForm, paarContext.getConditionParas());
		String sql = ConditionHandlerUtil.newInstance().createCondition(paarContext, _tableKey, mTable, conditionPairTable, prepareSQL, action, false);

		prepareSQL.setSQL(sql);
		conditionFilter.append(prepareSQL);
		return conditionFilter;
	}

	// 对于全局的FORM，提高版本号
	private static void updateGlobalVersion(DefaultContext context) throws Throwable {
		// Only forms that GlobalSetting reports as global get their cached entity version raised.
		String formKey = context.getFormKey();
		if (GlobalSetting.isGlobalForm(formKey)) {
			CacheDB.updateGlobalEntityVersion(formKey);
		}
	}

	public static void doGetNewCopyDocumentCmd(RichDocumentContext context, RichDocument doc) throws Throwable {
		// 复制单据
		RichDocument copy = context.copyDocument(doc.getMetaForm().getKey(), doc);
		// 计算不依赖行的表格
		copy.calcEmptyRowIndependGrids(context, null, null);
		// 移除工作项信息的系统表达式值
		JSONObject data = new JSONObject();
		// The RemoveSysExpVals UI command with expValKeys WorkitemInfo is appended to the source
		// document passed in, not to the copy.
		data.put("expValKeys", "WorkitemInfo");
		doc.appendUICommand(new UICommand("RemoveSysExpVals", data));
	}

	/**
	 * Invokes the static execSubstitutions with a null target. A missing class or method skips the
	 * step, and exceptions from the call are rethrown unwrapped.
	 */
	private static void runSubstitutions(RichDocument doc) throws Throwable {
		Class<?> _class;
		try {
			_class = Class.forName("com.vellelia.erp.basis.enhancement.BillEnhancementUtil");

			Method met = _class.getMethod("execSubstitutions", RichDocument.class);

			met.invoke(null, doc);
		} catch (Exception e) {

			if (e instanceof java.lang.reflect.InvocationTargetException) {
				Throwable t = ((java.lang.reflect.InvocationTargetException) e).getTargetException();
				throw t;
			}

		}
	}

	/**
	 * Same reflective pattern as runSubstitutions, but for execConfirmations.
	 */
	private static void runConfirmations(RichDocument doc) throws Throwable {
		Class<?> _class;
		try {
			_class = Class.forName("com.vellelia.erp.basis.enhancement.BillEnhancementUtil");

			Method met = _class.getMethod("execConfirmations", RichDocument.class);

			met.invoke(null, doc);
		} catch (Exception e) {

			if (e instanceof java.lang.reflect.InvocationTargetException) {
				Throwable t = ((java.lang.reflect.InvocationTargetException) e).getTargetException();
				throw t;
			}

		}
	}

	/**
	 * Documents are cached in the GeneralDBManager by form key and OID. On a miss the document is
	 * loaded through loadObjectByID, with default values, and stored for later calls.
	 */
	public static RichDocument findObject(RichDocumentContext _context, String formKey, Long OID) throws Throwable {
		GeneralDBManager generalDBManager = (GeneralDBManager) _context.getDefaultContext().getDBManager();
		RichDocument doc = (RichDocument) generalDBManager.getCacheBillEntity(formKey, OID);
		if (doc == null) {
			doc = loadObjectByID(_context, formKey, OID);
			generalDBManager.cacheBillEntity(formKey, OID, doc);
		}

		return doc;
	}

	/**
	 * Only the first row whose OID matches is handled. A missing table or row throws, while a form
	 * without a data source, data object or tables returns without deleting anything.
	 */
	public static void deleteRowData(RichDocument doc, String tableKey, Long OID) throws Throwable {
		int[] indexs;

		DataTable dt = doc.get(tableKey);
		if (dt == null) {
			throw new Exception("上下文中没有待删除的数据表" + tableKey + "。");
		}
		indexs = dt.fastFilter("OID", OID);
		if (indexs == null || indexs.length == 0) {
			throw new Exception("待删除的行不存在。");
		}

		MetaForm mForm = doc.getMetaForm();
		MetaDataSource mDataSource = mForm.getDataSource();
		if (mDataSource == null) {
			return;
		}

		MetaDataObject mDataObject = mDataSource.getDataObject();
		if (mDataObject == null) {
			return;
		}

		MetaTableCollection tables = mDataObject.getTableCollection();
		if (tables == null || tables.size() == 0) {
			return;
		}
		
		MetaTable mTable = tables.get(tableKey);
		MetaColumn mColumnST = mTable.get("StatusItem");
		// A positive StatusItem or MapCount on that row blocks the delete, and each check applies
		// only when the table defines the column.
		if (mColumnST != null && dt.getInt(indexs[0], "StatusItem") > 0) {
			throw new Exception("选择行已冻结或关闭，不可删除。");
		}

		MetaColumn mColumnMapCnt = mTable.get("MapCount");
		if (mColumnMapCnt != null && dt.getInt(indexs[0], "MapCount") > 0) {
			throw new Exception("选择行存在已下推数据，不可删除。");
		}

		IDLookup idLookup = IDLookup.getIDLookup(mForm);
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey((idLookup.getGridKeyByTableKey(tableKey)));
		// The row index is turned into a bookmark, which both the OnRowDelete path and
		// deleteDetail use.
		int bookmark = dt.getBookmark(indexs[0]);

		// When the grid bound to this table has a non-blank OnRowDelete expression, the current
		// table and bookmark are set and that expression runs instead of deleteDetail.
		if(metaGrid != null && metaGrid.getOnRowDelete() != null && ERPStringUtil.isNotBlankOrNull(metaGrid.getOnRowDelete().getContent())) {
			String expStr = metaGrid.getOnRowDelete().getContent();
			doc.setCurTableKey(tableKey);
			doc.setCurrentBookMark(tableKey,bookmark);
			doc.evaluate(expStr, "执行删除事件");
		} else {
			doc.deleteDetail(tableKey, bookmark);
		}
	}

}
