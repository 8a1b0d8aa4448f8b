/*
 * Maps rows and fields from a source document into a target document according to a map definition
 * loaded by key, for push, pull (quote) and service-driven mappings. Each public entry point picks
 * or creates the source record, the target document and their contexts, loads the map metadata,
 * and may load source rows from the database by OID or SQL before it runs executeMap or its own
 * loop. executeMap checks the map condition, builds the filtered primary rows and computes what
 * each row may still push. It then locks the source bills, maps head, primary, edge-linked and
 * remaining rows field by field, and ends with the post-process and delayed formulas. Every step
 * shares the instance fields, so calls must follow this order.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.datamap.calculate.MapRowSelector;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erpdatamap.calculate.ERPMapSimpleDBIO;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapEdge;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.src.ERPSrcRow;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.tgt.ERPTgtRow;
import com.vellelia.yes.erpdatamap.vest.ERPVestMapHelper;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * One instance holds one mapping run in its fields; the entry points overwrite the document,
 * context and metadata fields before mapping, and private steps read them rather than taking
 * parameters.
 */
public class ERPMap {

	/**
	 * The document the caller started the mapping on; showTargetIfNeeded reads its form and parent
	 * context and queues the UI command on it, and queryTable runs its SQL through its context.
	 */
	private RichDocument sourceDocument;

	/**
	 * Context in which source-side formulas (conditions, field formulas, focus formulas) are
	 * evaluated; the code sets current OIDs on its document so those formulas read the row being
	 * mapped.
	 */
	RichDocumentContext sourceContext;
	/**
	 * Context for target-side work: post-process formulas, row triggers, SERVICE data sources and
	 * delayed formulas; it also carries the MultiProcess parameter and is passed to
	 * BusinessLockManagement.
	 */
	RichDocumentContext targetContext;

	/**
	 * Record that rows are read from: the source document itself when its form is the map's source
	 * form, otherwise a new DocumentRecordDirty filled by loadSourceByOid or loadSourceBySql.
	 */
	RichDocument sourceRecord;

	/**
	 * Receives the mapped rows; depending on the entry point it is a new document, the source
	 * document itself, or the document of the source's parent context.
	 */
	RichDocument targetDocument;

	/**
	 * Forms named by the map's source and target form keys, set by loadMeta; sourceForm drives
	 * table loading and the source record, targetForm supplies table metadata and the IDLookup for
	 * target columns.
	 */
	MetaForm sourceForm;
	MetaForm targetForm;

	/**
	 * Per source OID, the quantities, unit IDs and conversion ratio from computeQuantityFocus;
	 * when base quantity focus fields exist, mapFocusRow skips any row whose OID has no entry.
	 */
	HashMap<Long, QuantityFocusStru> quantityFocusMap = null;
	/**
	 * Per source OID, the amount still available to push from computeFocusValue; only rows that
	 * pass the surplus and minimum checks get an entry, and rows without one are not mapped.
	 */
	HashMap<Long, Object> focusValueMap = null;

	/**
	 * Parameters derived from metaMap, such as the primary edge, the focus fields and the head
	 * table list; loadMeta obtains them after any linked map has been fused in.
	 */
	protected ERPMetaMapParas mapParas = null;
	protected ERPMetaMap metaMap = null;
	/**
	 * Created anew by each buildSourceRows and given every accepted primary row when a focus field
	 * exists; its OID, SOID and map key lists are what calculatePushFocus sends to the database
	 * query.
	 */
	protected MapRowSelector rowSelector = null;

	/**
	 * Earlier pushes per source OID as returned by ERPMapSimpleDBIO; only calculatePushFocus sets
	 * it, and while it is null no focus amounts are computed, so rows are skipped when a focus is
	 * configured.
	 */
	TreeMap<Long, ArrayList<PushedFocusStru>> pushedFocusMap;

	/**
	 * Primary source rows that passed the StatusItem and condition filters; built once per
	 * executeMap and reused for focus collection, locking and primary-row mapping.
	 */
	ArrayList<ERPSrcRow> srcRows;

	/**
	 * Lazily filled cache of SERVICE and SQL source tables keyed by map table key; each mapping
	 * entry point resets it to null so a new run loads them again.
	 */
	StringHashMap<DataTable> dynamicTables;

	/**
	 * Pushes from the document the user is on: it loads the map and throws unless the document's
	 * form is the map's source form. The in-memory document is then used as the source record
	 * without reloading, and the target is a new document in a child context.
	 */
	public RichDocument push2Doc(RichDocument sourceDocument, String mapKey) throws Throwable {
		this.sourceDocument = sourceDocument;
		IMetaFactory factory = this.sourceDocument.getContext().getMetaFactory();
		this.loadMeta(factory, mapKey);

		if (!ERPMetaFormUtil.getSourceKey(this.sourceDocument.getMetaForm()).equalsIgnoreCase(ERPMetaFormUtil.getSourceKey(this.sourceForm))) {
			throw new Exception("需要在源单上进行下推操作");
		}

		this.sourceRecord = this.sourceDocument;
		this.sourceContext = this.sourceRecord.getContext();

		// The child context is built from the source context, and the new document takes
		// targetForm's source key and the source document as its arguments.
		this.targetContext = new RichDocumentContext(this.sourceDocument.getContext());
		this.targetDocument = this.targetContext.newDocument(ERPMetaFormUtil.getSourceKey(this.targetForm), this.sourceDocument);

		dynamicTables = null;

		return this.executeMap();
	}

	/**
	 * showTargetIfNeeded queues the new-form command only when the target's form key differs from
	 * both the source's and its parent's.
	 */
	public void push(RichDocument sourceDocument, String mapKey) throws Throwable {

		RichDocument targetDocument = this.push2Doc(sourceDocument, mapKey);

		this.showTargetIfNeeded(targetDocument, false);
	}

	/**
	 * Same as the four-argument overload with an empty condition, so the primary table is loaded
	 * without an extra filter.
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDocument, String mapKey, Long oid) throws Throwable {

		return this.focusMapWithOid(sourceDocument, mapKey, oid, "");
	}

	public void focusMap(RichDocument sourceDocument, String mapKey, Long oid) throws Throwable {

		RichDocument targetDocument = this.focusMapWithOid(sourceDocument, mapKey, oid, "");

		this.showTargetIfNeeded(targetDocument, false);
	}

	/**
	 * Maps between two existing documents without loading or checking forms: both contexts are
	 * taken as given, and the source document is read directly as the source record.
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDocument, RichDocument targetDocument, String mapKey) throws Throwable {

		IMetaFactory factory = sourceDocument.getContext().getMetaFactory();
		this.loadMeta(factory, mapKey);

		this.sourceContext = sourceDocument.getContext();
		this.sourceRecord = sourceDocument;

		this.targetContext = targetDocument.getContext();
		this.targetDocument = targetDocument;

		dynamicTables = null;

		return this.executeMap();
	}

	/**
	 * The condition text is wrapped as a SqlString and applied only to the first primary source
	 * table when loading the bill with this OID.
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDocument, String mapKey, Long oid, String condition) throws Throwable {

		return this.focusMapWithOid(sourceDocument, mapKey, oid, condition);
	}

	public void focusMap(RichDocument sourceDocument, String mapKey, Long oid, String condition) throws Throwable {
		RichDocument targetDocument = this.focusMap2Doc(sourceDocument, mapKey, oid, condition);

		this.showTargetIfNeeded(targetDocument, false);
	}

	/**
	 * 根据指定的条件, 加载各表数据, 并执行映射
	 */
	private RichDocument focusMapWithOid(RichDocument sourceDocument, String mapKey, Long oid, String condition) throws Throwable {

		// The target is the source document itself, its parent document or a new document. The
		// bill with the given OID is then loaded into sourceRecord, which may be the source
		// document itself when its form is the map's source form, before executeMap runs.
		this.initTargetDocument(sourceDocument, mapKey);

		// -------------------------------------------------------------
		// 加载单据数据
		SqlString sText = SqlStringUtil.ToSqlString(condition);
		this.loadSourceByOid(oid, sText);

		return this.executeMap();
	}

	/**
	 * 根据指定的条件,加载各表数据,并执行映射获取映射后的目标单据
	 */
	public void quoteMap2Doc(RichDocument sourceDocument, String mapKey, Long oid, String condition) throws Throwable {

		// The pull direction: the caller's document is the target, and the bill with this OID is
		// loaded into an empty source record, so the result needs no return value.
		this.initSourceDocument(sourceDocument, mapKey);

		// -------------------------------------------------------------
		// 加载单据数据
		SqlString sText = SqlStringUtil.ToSqlString(condition);
		this.loadSourceByOid(oid, sText);

		this.executeMap();
	}

	public void quoteFocusMultiMap2Doc(RichDocument sourceDocument, String mapKey, String condition, String extConditon) throws Throwable {

		// Loads source bills matching condition; extConditon is joined with AND only on primary
		// tables, and the other tables are then loaded by the SOIDs found.
		this.initSourceDocument(sourceDocument, mapKey);

		// -------------------------------------------------------------
		// 加载单据数据
		SqlString sText = SqlStringUtil.ToSqlString(condition);
		SqlString insText = SqlStringUtil.ToSqlString(extConditon);
		this.loadSourceBySql(sText, insText);

		this.executeMap();
	}

	/**
	 * Makes the caller's document the target and gives the source side an empty
	 * DocumentRecordDirty of sourceForm in a new context. That context's parent is the caller's
	 * context, and the record is filled later by a load method.
	 */
	private void initSourceDocument(RichDocument sourceDocument, String mapKey) throws Throwable {
		this.sourceDocument = sourceDocument;
		IMetaFactory factory = this.sourceDocument.getContext().getMetaFactory();
		this.loadMeta(factory, mapKey);

		this.targetContext = this.sourceDocument.getContext();
		this.targetDocument = this.sourceDocument;

		this.sourceRecord = new DocumentRecordDirty(sourceForm);
		this.sourceContext = new RichDocumentContext(this.sourceDocument.getContext());
		this.sourceContext.setParentContext(this.sourceDocument.getContext());
		this.sourceRecord.setContext(this.sourceContext);

		dynamicTables = null;
	}

	/**
	 * 根据sql语句,从各表加载数据,并执行映射获取映射后的目标单据
	 */
	public RichDocument focusMultiMap2Doc(RichDocument sourceDocument, String mapKey, String sql, String sqlCondition) throws Throwable {

		// Both strings are wrapped as SqlString; loadSourceBySql applies sql to the primary tables
		// and ANDs sqlCondition onto it there.
		SqlString sText = SqlStringUtil.ToSqlString(sql);
		SqlString cText = SqlStringUtil.ToSqlString(sqlCondition);

		return this.focusMapWithSql(sourceDocument, mapKey, sText, cText);
	}

	/**
	 * 根据sql语句,从各表加载数据,并执行映射获取映射后的目标单据,并在另一个web页面展示目标单据
	 */
	public void focusMultiMap(RichDocument sourceDocument, String mapKey, String sql, String sqlCondition) throws Throwable {

		SqlString sText = SqlStringUtil.ToSqlString(sql);
		SqlString cText = SqlStringUtil.ToSqlString(sqlCondition);

		// Same mapping as focusMultiMap2Doc, then the target is offered to the client as a new
		// form when its form differs from the source and its parent.
		RichDocument targetDocument = this.focusMapWithSql(sourceDocument, mapKey, sText, cText);

		this.showTargetIfNeeded(targetDocument, false);
	}

	/**
	 * 根据sql语句,从各表加载数据,并执行映射获取映射后的目标单据
	 */
	private RichDocument focusMapWithSql(RichDocument sourceDocument, String mapKey, SqlString sql, SqlString sqlCondition) throws Throwable {

		// Chooses the target and source record exactly as focusMapWithOid does, but fills the
		// source record from SQL conditions instead of an OID.
		this.initTargetDocument(sourceDocument, mapKey);

		// -------------------------------------------------------------
		// 加载单据数据
		this.loadSourceBySql(sql, sqlCondition);

		return this.executeMap();
	}

	/**
	 * sourceDocument is set first because showTargetIfNeeded compares against its form and its
	 * parent's, and appends the UI command to it.
	 */
	public void showTgtDocument(RichDocument sourceDoc, RichDocument targetDoc) throws Throwable {
		this.sourceDocument = sourceDoc;
		this.showTargetIfNeeded(targetDoc, false);
	}

	/**
	 * isNewDocState true forces the new-form command even when the target's form matches the
	 * source or its parent.
	 */
	public void showTgtDocument(RichDocument sourceDoc, RichDocument targetDoc, boolean isNewDocState) throws Throwable {
		this.sourceDocument = sourceDoc;
		this.showTargetIfNeeded(targetDoc, isNewDocState);
	}

	/**
	 * 强制显示, 或目标单据与源单据及其父单据都不同时, 在另外一页面打开目标单据
	 */
	private void showTargetIfNeeded(RichDocument document, boolean isNewDocState) throws Throwable {
		// pDocKey stays empty when the parent context has no document, so only docKey is compared
		// then. Example: source key A, parent key B, target key C queues the command; target key B
		// queues nothing because the mapping wrote into the parent.
		String docKey = ERPMetaFormUtil.getSourceKey(sourceDocument.getMetaForm()), pDocKey = "";
		RichDocument parentRichDocument = sourceDocument.getContext().getParentContextEnsure().getRichDocument();
		if (parentRichDocument != null) {
			pDocKey = ERPMetaFormUtil.getSourceKey(parentRichDocument.getMetaForm());
		}
		String targetKey = ERPMetaFormUtil.getSourceKey(document.getMetaForm());

		if (isNewDocState || (!docKey.equalsIgnoreCase(targetKey) && !pDocKey.equalsIgnoreCase(targetKey))) {
			RichDocumentContext context = document.getContext();
			Paras paras = context.getParas();

			// Payload of the NewFormShow command: the target's form key, the document and its
			// context parameters as JSON, plus the filter map when the document has one.
			JSONObject object = new JSONObject();
			object.put("formKey", document.getMetaForm().getKey());
			object.put("doc", document.toJSON());
			object.put("para", paras.toJSON());

			FilterMap filterMap = document.getFilterMap();
			if (filterMap != null) {
				object.put("filterMap", filterMap.toJSON());
			}

			UICommand cmd = new UICommand("NewFormShow", (JSONObject) object);

			// The command is appended to the source document, not the target, so it goes out with
			// the source document's commands.
			sourceDocument.appendUICommand(cmd);
		}
	}

	/**
	 * 服务引发的映射操作
	 */
	public RichDocument serviceMap2Doc(RichDocument sourceDocument, String mapKey) throws Throwable {

		// Unlike executeMap, this path does no focus calculation and no primary-edge child
		// mapping: every source table, primary ones included, is mapped row by row with mapRow.
		this.initTargetDocument(sourceDocument, mapKey);
		// SERVICE and SQL tables are loaded before the map condition is checked, so their data
		// sources run even when the condition then fails.
		this.loadServiceAndSqlTables();
		this.checkMapCondition();

		targetDocument.setWFMapping(true);

		try {
			targetContext.setPara("MultiProcess", true);
			// MultiProcess and WFMapping stay set for the whole loop and are reset on both the
			// normal path and the failure path.
			for (ERPMetaSourceTable mapTable : metaMap.getSourceTableCollection()) {
				// -------------------------------------------------------------
				// 获取数据源单据的数据
				ERPMetaSourceTable metaTable = this.metaMap.getSourceTable(mapTable.getKey());
				// Each table's selected rows are locked before any of them is mapped, so locks are
				// added table by table rather than once for the whole run.
				ArrayList<ERPSrcRow> srcRows = this.selectSourceRows(metaTable);
				// 锁定需要映射的数据
				this.lockSourceRows(srcRows);

				for (ERPSrcRow row : srcRows) {
					// 行映射
					this.mapRow(row, metaTable);
				}

			}
			targetContext.setPara("MultiProcess", false);
			// 恢复WFMapping
			this.targetDocument.setWFMapping(false);

			// 表单后处理公式
			String postProcessFormula = "";
			// The post-process formula runs in the target context, only when the map defines one
			// with non-empty content.
			if (metaMap.getPostProcess() != null) {
				postProcessFormula = metaMap.getPostProcess().getContent();
			}
			if (postProcessFormula != null && !postProcessFormula.isEmpty()) {
				this.targetContext.getMidParser().eval(0, postProcessFormula);
			}

			// 处理一下延迟执行的公式
			this.targetDocument.calcDelayFormula(this.targetContext);

		} catch (Exception e) {
			// On an Exception the code calls unLock through a BusinessLockManagement on the
			// target's context and clears MultiProcess and WFMapping before rethrowing; failures
			// thrown before the try block skip this.
			RichDocumentContext context = targetDocument.getContext();
			BusinessLockManagement lockMgr = new BusinessLockManagement(context);
			lockMgr.unLock();
			targetContext.setPara("MultiProcess", false);
			targetDocument.setWFMapping(false);
			throw e;
		}

		return this.targetDocument;
	}

	public void serviceMap(RichDocument sourceDocument, String mapKey) throws Throwable {

		RichDocument document = this.serviceMap2Doc(sourceDocument, mapKey);

		this.showTargetIfNeeded(document, false);
	}

	// 主逻辑-----------------------------------------------------------------------------------------------------------------------------------------------------------//

	private void loadMeta(IMetaFactory metaFactory, String mapKey) throws Throwable {
		// The map meta is fetched by key from the meta factory. When it names a linked data map,
		// fusionTable merges that map into metaMap first, and only then are mapParas derived, so
		// the parameters reflect the fused tables.
		this.metaMap = (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		String dataMapKey = this.metaMap.getLinkDataMapKey();
		if (!StringUtil.isBlankOrNull(dataMapKey)) {
			ERPVestMapHelper.fusionTable(dataMapKey, this.metaMap, metaFactory);
		}
		this.mapParas = this.metaMap.getDataMapParas(metaFactory);

		sourceForm = metaFactory.getMetaForm(this.metaMap.getSrcFormKey());

		targetForm = metaFactory.getMetaForm(this.metaMap.getTgtFormKey());

	}

	/**
	 * Resolves where the mapped data goes and where it is read from; the three target cases are
	 * tried in order and the first match wins.
	 */
	private void initTargetDocument(RichDocument sourceDocument, String mapKey) throws Throwable {

		this.sourceDocument = sourceDocument;

		IMetaFactory metaFactory = this.sourceDocument.getContext().getMetaFactory();
		this.loadMeta(metaFactory, mapKey);

		RichDocumentContext parentContext = this.sourceDocument.getContext().getParentContextEnsure();
		// The source and target forms share a source key, so rows are written into the source
		// document itself.
		if (ERPMetaFormUtil.getSourceKey(this.sourceDocument.getMetaForm()).equalsIgnoreCase(ERPMetaFormUtil.getSourceKey(this.targetForm))) {
			// 目标单据和源单据是同一个单据
			this.targetContext = this.sourceDocument.getContext();

			this.targetDocument = this.sourceDocument;

		} else if (parentContext.getRichDocument() != null
				&& ERPMetaFormUtil.getSourceKey(parentContext.getRichDocument().getMetaForm()).equalsIgnoreCase(ERPMetaFormUtil.getSourceKey(this.targetForm))) {
			// 源单据的父单据就是目标单据,不需要new新目标单据，在父单据上对数据进行修改相关字段和存储向后映射表
			this.targetContext = parentContext;
			this.targetDocument = this.targetContext.getRichDocument();

		} else {
			// Neither the source nor its parent matches the target form, so a new target document
			// is created in a child of the source context.
			this.targetContext = new RichDocumentContext(this.sourceDocument.getContext());
			this.targetDocument = this.targetContext.newDocument(ERPMetaFormUtil.getSourceKey(this.targetForm), this.sourceDocument);
		}

		// Source rows are read from the document itself only when its form is the map's source
		// form; otherwise an empty record in a child context waits for loadSourceByOid or
		// loadSourceBySql.
		if (ERPMetaFormUtil.getSourceKey(this.sourceDocument.getMetaForm()).equalsIgnoreCase(ERPMetaFormUtil.getSourceKey(this.sourceForm))) {
			this.sourceRecord = this.sourceDocument;
			this.sourceContext = this.sourceRecord.getContext();
		} else {
			this.sourceRecord = new DocumentRecordDirty(sourceForm);
			this.sourceContext = new RichDocumentContext(this.sourceDocument.getContext());
			this.sourceContext.setParentContext(this.sourceDocument.getContext());
			this.sourceRecord.setContext(this.sourceContext);
		}

		dynamicTables = null;
	}

	/**
	 * A blank map condition passes. Otherwise the formula is evaluated in the source context and
	 * cast to Boolean, so a null or non-Boolean result fails with a runtime exception, and false
	 * throws with the formula text in the message.
	 */
	private void checkMapCondition() throws Throwable {
		ERPMetaMap metaMap = this.mapParas.getMeta();
		// 映射条件判断
		if (metaMap.getMapCondition() != null && metaMap.getMapCondition().length() > 0) {
			boolean lc = (Boolean) this.sourceContext.getMidParser().eval(0, metaMap.getMapCondition());
			if (lc == false) {
				throw new Exception(metaMap.getMapCondition() + "不符合映射条件，请检查");
			}
		}
	}

	/**
	 * 主单据映射
	 */
	private RichDocument executeMap() throws Throwable {
		// 映射条件判断
		this.checkMapCondition();
		// -------------------------------------------------------------
		// 获取数据源数据
		// 按过滤公式过滤数据
		this.srcRows = this.buildSourceRows();

		// 计算数量焦点
		// 求下推过的焦点
		this.calculatePushFocus();
		// buildSourceRows must run before calculatePushFocus because it fills the row selector
		// whose lists are queried, and both precede prepareFocusValues. When a focus is configured
		// and no row has an available amount, prepareFocusValues returns false and the target
		// comes back unchanged, without locks.
		if (this.prepareFocusValues()) {
			// -------------------------------------------------------------
			// 对照字段的映射规则, 生成数据
			targetDocument.setWFMapping(true);

			// The primary source table decides which fields are checked for edge type 10 when
			// deciding whether to lock.
			String primarySrcTableKey = this.mapParas.getPrimarySourceTableKey();
			ERPMetaSourceTable primaryMapTable = this.metaMap.getSourceTable(primarySrcTableKey);
			try {
				// 锁定源单据
				this.lockTargetRecords(primaryMapTable, primarySrcTableKey);
				// 明细表映射
				this.mapDetailRows();

				// 表单后处理公式
				String postProcessFormula = "";
				if (metaMap.getPostProcess() != null) {
					postProcessFormula = metaMap.getPostProcess().getContent();
				}
				if (postProcessFormula != null && !postProcessFormula.isEmpty()) {
					this.targetContext.getMidParser().eval(0, postProcessFormula);
				}
				// 处理一下延迟执行的公式
				this.targetDocument.calcDelayFormula(this.targetContext);

				// 恢复WFMapping
				targetDocument.setWFMapping(false);
			} catch (Exception e) {
				// A failure during locking or mapping releases locks through a
				// BusinessLockManagement on the target context and rethrows the same exception.
				BusinessLockManagement mgr = new BusinessLockManagement(targetContext);
				mgr.unLock();
				throw e;
			}
		}

		// Returns the target in every non-throwing case, including when prepareFocusValues
		// rejected all rows.
		return this.targetDocument;
	}

	/**
	 * Builds the primary rows from the source table of the primary map edge, keeping only rows
	 * whose StatusItem is 0 (when that column exists) and whose table condition holds.
	 */
	private ArrayList<ERPSrcRow> buildSourceRows() throws Throwable {
		ArrayList<ERPSrcRow> srcRows = new ArrayList<ERPSrcRow>();

		// 从第一关系组取得第一对源数据和目标数据
		String srcPrimaryTableKey = this.mapParas.getPrimaryMapEdge().getSourceTableKey();
		ERPMetaSourceTable metaTable = this.mapParas.getMeta().getSourceTable(srcPrimaryTableKey);
		DataTable dataTable = this.getSourceData(metaTable);

		int rowCount = dataTable.size();

		ERPSrcRow row = null;
		// constains is the DataTable metadata method as named; when the column is absent no row is
		// skipped for status.
		boolean hasStatusItem = dataTable.getMetaData().constains("StatusItem");
		// A fresh selector per build means the OID lists used by calculatePushFocus hold only rows
		// accepted in this run.
		this.rowSelector = new MapRowSelector(this.sourceRecord);
		for (int i = 0; i < rowCount; i++) {
			// 跳过StatusItem不为0的行
			if (hasStatusItem) {
				// Example: StatusItem values 0, 2, 0 keep rows 0 and 2 and skip row 1.
				Integer toRemove = dataTable.getInt(i, "StatusItem");
				if (toRemove != 0) {
					continue;
				}
			}

			// The row's OID becomes the current OID of the primary table so the condition formula
			// below reads this row.
			Long oid = dataTable.getLong(i, "OID");
			this.sourceContext.getRichDocument().setCurrentOID(srcPrimaryTableKey, oid);

			// 判断数据是否满足过滤条件
			String condition = metaTable.getCondition();
			// A blank condition accepts every row; otherwise the condition must evaluate to
			// Boolean true.
			if (StringUtil.isBlankOrNull(condition) || (Boolean) this.sourceContext.getMidParser().eval(0, condition)) {
				if (this.mapParas.hasFocusField()) {
					this.rowSelector.selectRow(dataTable, i, null);
				}
				// Each ERPSrcRow refers to the data table and row index together with the primary
				// edge, so later reads go through that table at that index.
				row = new ERPSrcRow(this.sourceRecord, this.mapParas.getPrimaryMapEdge(), srcPrimaryTableKey, dataTable, i, metaTable.getType());
				srcRows.add(row);
			}
		}

		return srcRows;
	}

	/**
	 * Table types are compared case-insensitively; SERVICE and SQL tables come from the dynamic
	 * cache, loaded on first use, and any other type is read from sourceRecord by key.
	 */
	private DataTable getSourceData(ERPMetaSourceTable mapTable) throws Throwable {
		DataTable dataTable = null;
		String tableKey = mapTable.getKey();
		if (mapTable.getType().equalsIgnoreCase("SERVICE")) {
			if (this.dynamicTables == null) {
				this.loadServiceAndSqlTables();
			}
			dataTable = this.dynamicTables.get(tableKey);
		} else if (mapTable.getType().equalsIgnoreCase("SQL")) {
			if (this.dynamicTables == null) {
				this.loadServiceAndSqlTables();
			}
			dataTable = this.dynamicTables.get(tableKey);
		} else {
			dataTable = this.sourceRecord.get(tableKey);
		}
		return dataTable;
	}

	/**
	 * 加载满足数据源是服务及数据源是SQL的表
	 */
	private void loadServiceAndSqlTables() throws Throwable {
		// Replaces the whole cache and reloads every SERVICE and SQL table of the map in one pass;
		// tables of other types are skipped here.
		this.dynamicTables = new StringHashMap<DataTable>();
		for (ERPMetaSourceTable mapTable : this.metaMap.getSourceTableCollection()) {
			DataTable dataTable = null;
			if (mapTable.getType().equalsIgnoreCase("SERVICE")) {
				String dataSource = mapTable.getDataSource();
				if (!VarUtil.isEmpty(dataSource)) {
					// 依次执行dataSource定义的代码,代入参数, 执行服务, 获取结果
					Object obj = this.targetContext.getMidParser().eval(0, dataSource);
					if (obj != null) {
						if (obj instanceof DataTable) {
							dataTable = (DataTable) obj;
							// 根据处理的condition的，把不满足条件的过滤掉。
							String condition = mapTable.getCondition();
							// The condition's result becomes a string filter set on the returned
							// DataTable, and filter() applies it to that table in place.
							String filterString = TypeConvertor.toString(this.sourceContext.getMidParser().eval(0, condition));
							dataTable.setFilter(filterString);
							// 过滤
							dataTable.filter();
						} else {
							throw new Throwable("映射中定义的服务" + dataSource + "返回结果必须是DataTable类型");
						}
					}
					// When the service returns null, null is stored under the table key.
					dynamicTables.put(mapTable.getKey(), dataTable);
				} else {
					throw new Throwable("映射中定义数据源类型是SERVICE，但没有定义DataSource");
				}
			} else if (mapTable.getType().equalsIgnoreCase("SQL")) {
				String dataSource = mapTable.getDataSource();
				if (!VarUtil.isEmpty(dataSource)) {
					String condition = mapTable.getCondition();
					// Both the condition and the data source are formulas whose results are
					// converted to strings and trimmed before being placed into SQL text.
					String filterString = TypeConvertor.toString(this.sourceContext.getMidParser().eval(0, condition)).trim();
					String sourceStr = TypeConvertor.toString(this.sourceContext.getMidParser().eval(0, dataSource)).trim();
					// A data source beginning with select becomes a derived table aliased TS.
					// Example: "select a from T" with condition "x>1" gives "select * from (select
					// a from T) TS  where x>1"; a plain name T gives "select * from T where x>1".
					if (sourceStr.toLowerCase().startsWith("select ")) {
						sourceStr = "(" + sourceStr + ") TS ";
					}
					String sql = "select * from " + sourceStr + " where " + filterString;

					// The SQL is assembled by string concatenation and run with the source
					// context's DBManager.
					dataTable = this.sourceContext.getDBManager().execQuery(sql);
				}
				// An empty DataSource on a SQL table stores null under its key.
				dynamicTables.put(mapTable.getKey(), dataTable);
			}
		}
	}

	/**
	 * Loads the source data object for one OID into sourceRecord through LoadData, with the extra
	 * condition on the first primary table only.
	 */
	private void loadSourceByOid(Long oid, SqlString condition) throws Throwable {

		ERPMetaSourceTableCollection meta = this.metaMap.getSourceTableCollection();

		HashMap<String, SqlString> conditions = new HashMap<String, SqlString>();

		for (Iterator<ERPMetaSourceTable> it = meta.iterator(); it.hasNext();) {
			ERPMetaSourceTable mapTable = it.next();
			// The loop stops at the first primary table, so only that table receives the
			// condition.
			if (mapTable.isPrimary()) {
				conditions.put(mapTable.getKey(), condition);
				break;
			}
		}
		FilterMap filter = new FilterMap();
		filter.setOID(oid);
		LoadData loadData = new LoadData(this.metaMap.getSrcDataObjectKey(), filter, null);
		// The table filters are set on the record before load so the loader sees them for this
		// load.
		this.sourceRecord.setTableFilterMap(conditions);
		loadData.load(this.sourceContext, this.sourceRecord);
	}

	/**
	 * Loads source rows in two passes: primary tables by the given conditions, then the remaining
	 * top-level tables and their descendants by the SOIDs of the primary rows.
	 */
	private void loadSourceBySql(SqlString condition, SqlString extCondition) throws Throwable {
		ERPMetaSourceTableCollection meta = this.metaMap.getSourceTableCollection();
		MetaDataObject dataObject = this.sourceForm.getDataSource().getDataObject();

		String joinSoids = "";
		String primaryTableKey = "";
		boolean hasLoadHead = false;
		// Every primary table is queried, but joinSoids and primaryTableKey are overwritten each
		// time, so with several primary tables the last one decides the SOIDs.
		for (ERPMetaSourceTable mapTable : meta) {
			SqlString cnd = condition;
			if (mapTable.isPrimary()) {
				// extCondition is ANDed on only when it is not empty; otherwise the primary query
				// uses condition alone.
				if (!VarUtil.isEmpty(extCondition)) {
					cnd = SqlStringUtil.joinAnd(condition, extCondition);
				}
				DataTable table = this.queryTable(mapTable.getKey(), cnd, dataObject);
				this.sourceRecord.setDataTable(mapTable.getKey(), table);
				joinSoids = this.joinSoids(table);// 查询SOID
				primaryTableKey = mapTable.getKey();
			}
		}

		// When no primary rows were found, nothing else is loaded and sourceRecord holds only the
		// primary tables.
		if (StringUtil.isBlankOrNull(joinSoids)) {
			return;
		}

		// Example: primary rows with SOIDs 5, 5 and 7 give "SOID in (5,7)".
		SqlString newSqlCnd = SqlStringUtil.ToSqlString("SOID in (" + joinSoids + ")");

		// -------------------------------------------------------------
		// 加载各表数据

		MetaTableCollection tables = dataObject.getTableCollection();

		// Tables with a parent key are skipped here because loadChildTables loads them recursively
		// under their top-level tables.
		for (Iterator<ERPMetaSourceTable> it = meta.iterator(); it.hasNext();) {
			ERPMetaSourceTable mapTable = it.next();
			String tableKey = mapTable.getKey();
			MetaTable metaTable = (MetaTable) tables.get(tableKey);
			if (!ERPStringUtil.isBlankOrNull(metaTable.getParentKey())) {
				continue;
			}
			// A head table is reloaded by SOID and ordered by SOID, and its descendants are loaded
			// by its OIDs; this also suppresses the head fallback below.
			if (metaTable.isHead()) {
				hasLoadHead = true;
				// 查询HEAD表数据

				String tbl = (metaTable.getBindingDBTableName().length() > 0) ? metaTable.getBindingDBTableName() : metaTable.getKey();
				String sql = "select * from " + tbl + " where " + newSqlCnd + " order by SOID";
				DataTable headDataTable = this.sourceContext.getDBManager().execQuery(sql);

				this.sourceRecord.setDataTable(metaTable.getKey(), headDataTable);
				String oids = this.joinOids(headDataTable);
				this.loadChildTables(tableKey, newSqlCnd, oids);
			}

			// For a table with mode 1, the primary table keeps the rows from the first pass and
			// only its children are loaded, while any other table is queried by the SOID list
			// first.
			if (metaTable.getTableMode() == 1) {
				if (metaTable.getKey().equalsIgnoreCase(primaryTableKey)) {
					String oids = this.joinOids(this.sourceRecord.get(metaTable.getKey()));
					this.loadChildTables(tableKey, newSqlCnd, oids);
				} else {
					DataTable t = this.queryTable(tableKey, newSqlCnd, dataObject);
					this.sourceRecord.setDataTable(metaTable.getKey(), t);
					String oids = this.joinOids(t);
					this.loadChildTables(tableKey, newSqlCnd, oids);
				}
			}
		}

		// When no mapped table was a head table, the form's head table is loaded by the SOID list
		// instead, unless the form has no head table key or the head table is not persisted.
		if (!hasLoadHead) {
			IDLookup idLookup = IDLookup.getIDLookup(this.sourceForm);
			String headTableKey = idLookup.getHeadTableKey();
			MetaTable metaTable = null;
			if (StringUtil.isBlankOrNull(headTableKey)) {
				// 没有表头
				return;
			} else {
				metaTable = this.sourceForm.getMetaTable(headTableKey);
				if (metaTable.isPersist() == false) {
					// 非持久化表,不处理
					return;
				}
			}
			// This fallback uses the head table key itself as the database table name.
			String sql = "select * from " + headTableKey + " where " + newSqlCnd + " order by SOID";
			DataTable dataTable = this.sourceContext.getDBManager().execQuery(sql);

			this.sourceRecord.setDataTable(headTableKey, dataTable);

			this.loadChildTables(headTableKey, newSqlCnd, this.joinOids(dataTable));
		}

	}

	/**
	 * Builds the query for one table. A table with source type 1 and a statement becomes a
	 * subquery aliased b; any other table is queried by its key, and the query runs through
	 * sourceDocument's context.
	 */
	private DataTable queryTable(String tableKey, SqlString condition, MetaDataObject dataObject) throws Throwable {
		SqlString sql = null;
		MetaTable metaTable = dataObject.getMetaTable(tableKey);
		if (metaTable.getSourceType() == 1 && metaTable.getStatement() != null) {
			// 复杂公式
			String formula = metaTable.getStatement().getContent();
			String order = metaTable.getOrderBy();
			// The order value must start or end with a quote; "'SOID'" passes and becomes " order
			// by SOID", while "SOID" or an empty string throws.
			if (order != null && !order.startsWith("'") && !order.endsWith("'")) {
				throw new Exception("暂时不支持公式");
			}
			sql = new SqlString().append("select * from (", formula, ") b  Where ", condition);
			if (order != null && order.length() > 0) {
				sql.append(" order by ", order.replace("'", ""));
			}
		} else {
			sql = new SqlString().append("select * from ", tableKey, " Where ", condition);
			String orderBy = "";
			// Order columns are added only if the table has them. Example: with SOID and Sequence
			// the text ",SOID,Sequence" becomes "SOID,Sequence" after the leading comma is cut.
			if (metaTable.containsKey("SOID")) {
				orderBy += "," + "SOID";
			}
			if (metaTable.containsKey("Sequence")) {
				orderBy += "," + "Sequence";
			}

			if (!StringUtil.isBlankOrNull(orderBy)) {
				orderBy = orderBy.substring(1, orderBy.length());
				sql.append(" order by ");
				sql.append(orderBy);
			}
		}

		return this.sourceDocument.getContext().getResultSet(tableKey, sql);
	}

	/**
	 * Loads every persisted child table of headTableKey whose POID is among oids, then recurses
	 * into each child with its own OIDs, depth first.
	 */
	private void loadChildTables(String headTableKey, SqlString condition, String oids) throws Throwable {
		// The double cast turns the untyped list from MetaUtil into a list of MetaTable.
		List<MetaTable> tables = (List<MetaTable>) (List) MetaUtil.getChildrenTable(sourceContext.getMetaFactory(), sourceForm, headTableKey);

		for (Iterator<MetaTable> it = tables.iterator(); it.hasNext();) {
			MetaTable mt = it.next();
			// Non-persisted child tables are skipped, and so are their descendants.
			if (!mt.isPersist()) {
				// 非持久化表,不处理
				continue;
			}

			// Example: condition "SOID in (5,7)" and oids "11,12" give "select * from T where SOID
			// in (5,7) and POID in (11,12) order by Sequence" when only Sequence exists.
			String idx = "POID in (" + oids + ")";
			String tbl = (mt.getBindingDBTableName().length() > 0) ? mt.getBindingDBTableName() : mt.getKey();
			String sql = "select * from " + tbl + " where " + condition + " and " + idx;
			String orderBy = "";
			if (mt.containsKey("DocumentNumber")) {
				orderBy += "," + "DocumentNumber";
			}
			if (mt.containsKey("Sequence")) {
				orderBy += "," + "Sequence";
			}

			if (!StringUtil.isBlankOrNull(orderBy)) {
				orderBy = orderBy.substring(1, orderBy.length());
				sql += " order by ";
				sql += orderBy;
			}

			DataTable dataTable = this.sourceContext.getDBManager().execQuery(sql);
			this.sourceRecord.setDataTable(mt.getKey(), dataTable);

			String sOids = this.joinOids(dataTable);
			// The recursion stops at a child table with no rows, because its OID list is empty.
			if (!StringUtil.isBlankOrNull(sOids)) {
				this.loadChildTables(mt.getKey(), condition, sOids);
			}
		}
	}

	/**
	 * Joins the OID column with commas in row order. Example: OIDs 11 and 12 give "11,12", and an
	 * empty table gives "".
	 */
	private String joinOids(DataTable dataTable) {
		StringBuilder builder = new StringBuilder();
		int size = dataTable.size();
		for (int i = 0; i < size; i++) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			Long oid = dataTable.getLong(i, "OID");
			builder.append(oid);
		}
		return builder.toString();
	}

	/**
	 * Joins distinct SOIDs in first-seen order. Example: 5, 5, 7 gives "5,7", and an empty table
	 * gives "".
	 */
	private String joinSoids(DataTable dataTable) {
		List<Long> soids = new ArrayList<Long>();
		StringBuilder joinSoids = new StringBuilder();

		int size = dataTable.size();
		for (int i = 0; i < size; i++) {
			Long soid = dataTable.getLong(i, "SOID");
			// contains is a linear scan, so the duplicate check costs grow with the number of
			// distinct SOIDs.
			if (!soids.contains(soid)) {
				soids.add(soid);
				joinSoids.append(",").append(dataTable.getLong(i, "SOID"));
			}
		}
		if (joinSoids.length() > 0) {
			return joinSoids.substring(1);
		}
		return joinSoids.toString();
	}

	/**
	 * Push history is queried only when the map has a focus field, using the OID, SOID and map key
	 * lists collected by the row selector in buildSourceRows; otherwise pushedFocusMap is left as
	 * it was.
	 */
	private void calculatePushFocus() throws Throwable {
		if (this.mapParas.hasFocusField()) {
			String mapKey = this.mapParas.getKey();
			ERPMapSimpleDBIO erpMapSimpleDBIO = new ERPMapSimpleDBIO();
			pushedFocusMap = erpMapSimpleDBIO.calculatePushValue(this.sourceContext, mapKey, this.rowSelector.getOIDList(), this.rowSelector.getSOIDList(),
					this.rowSelector.getMapKeyList());
		}
	}

	/**
	 * Fills the target in a fixed order: non-primary head tables, then the primary rows with their
	 * edge children, then every other source table row by row.
	 */
	private void mapDetailRows() throws Throwable {

		targetContext.setPara("MultiProcess", true);

		// 处理单据头相关字段
		ERPMetaSourceTableCollection metaTables = this.metaMap.getSourceTableCollection();
		// Only non-primary source head tables whose target table is also a head table are handled
		// here.
		for (String srcHeadTableKey : this.mapParas.getSourceHeadTableList()) {
			ERPMetaSourceTable metaTable = metaTables.get(srcHeadTableKey);
			if (metaTable.isPrimary()) {
				continue;
			}
			String tgtTableKey = metaTable.getTargetTableKey();
			MetaTable tgtMetaTable = targetForm.getDataSource().getDataObject().getMetaTable(tgtTableKey);
			if (!tgtMetaTable.isHead()) {
				continue;
			}
			// -------------------------------------------------------------
			// 处理单据头相关字段
			ERPSrcRow srcRow = new ERPSrcRow(this.sourceRecord, null, srcHeadTableKey, this.sourceRecord.get(srcHeadTableKey), 0, metaTable.getType());

			// 根据表头字段映射规则生成数据
			Long oid = targetDocument.get(tgtTableKey).getLong(0, "OID");
			// Row 0 of the source head table maps into row 0 of the target head table, and only
			// fields aimed at that target table; fields aimed at other tables are left for
			// mapFocusRow.
			ERPTgtRow tgtRow = new ERPTgtRow(this.targetDocument, 0, oid);

			for (Iterator<MetaSourceField> it = metaTable.iterator(); it.hasNext();) {
				MetaSourceField field = (MetaSourceField) it.next();
				String tableKey = field.getTargetTableKey();
				if (tableKey.equalsIgnoreCase(tgtTableKey)) {
					this.mapField(srcRow, tgtRow, srcHeadTableKey, field);
				}
			}
		}

		// 收集关联表
		ArrayList<String> edgeTables = new ArrayList<String>();
		// The source tables under the primary edge are collected so that rows already mapped
		// through mapChildEdges are not mapped again as standalone rows below.
		ERPMetaMapEdge primaryMapEdge = mapParas.getPrimaryMapEdge();
		this.collectEdgeTables(primaryMapEdge, edgeTables);

		// 主表映射
		this.mapPrimaryRows();

		// Remaining tables are those that are not primary, not a source head table and not under
		// the primary edge.
		for (Iterator<ERPMetaSourceTable> it = metaTables.iterator(); it.hasNext();) {
			ERPMetaSourceTable metaTable = it.next();
			String srcTableKey = metaTable.getKey();
			if (metaTable.isPrimary() || mapParas.getSourceHeadTableList().contains(srcTableKey) || edgeTables.contains(srcTableKey)) {
				continue;
			}

			// Each selected row becomes a new row in the table's target table through mapRow.
			ArrayList<ERPSrcRow> srcRows = this.selectSourceRows(metaTable);

			for (ERPSrcRow row : srcRows) {
				this.mapRow(row, metaTable);
				// 行触发公式
				this.runRowTrigger(metaTable.getTargetTableKey());
			}
		}

		targetContext.setPara("MultiProcess", false);
	}

	/**
	 * Maps every primary row collected by buildSourceRows into the primary target table through
	 * mapFocusRow, then clears MultiProcess on the target context.
	 */
	private void mapPrimaryRows() throws Throwable {
		String sourceTableKey = this.mapParas.getPrimarySourceTableKey();
		for (ERPSrcRow row : this.srcRows) {
			this.mapFocusRow(sourceTableKey, this.mapParas.getPrimaryTgtTableKey(), row);
		}

		targetContext.setPara("MultiProcess", false);
	}

	/**
	 * Returns the rows of a source table to map: the rows whose SelectField is 1 when at least one
	 * is, otherwise all rows.
	 */
	private ArrayList<ERPSrcRow> selectSourceRows(ERPMetaSourceTable metaTable) throws Throwable {
		DataTable dataTable = this.getSourceData(metaTable);
		boolean selectAll = true;

		// Example: SelectField values 0, 1, 0 select only row 1; all zeros, or no SelectField
		// column, select all three rows.
		if (dataTable.getMetaData().constains("SelectField")) {
			for (dataTable.beforeFirst(); dataTable.next();) {
				if (TypeConvertor.toInteger(dataTable.getObject("SelectField")) == 1) {
					selectAll = false;
					break;
				}
			}
		}

		int rowCount = dataTable.size();

		ArrayList<ERPSrcRow> srcRows = new ArrayList<ERPSrcRow>();

		ERPSrcRow srcRow = null;
		for (int i = 0; i < rowCount; i++) {
			// When some rows are marked, the getObject value of unmarked rows is still converted,
			// and only rows with exactly 1 are kept.
			if (selectAll || (!selectAll && TypeConvertor.toInteger(dataTable.getObject(i, "SelectField")) == 1)) {
				srcRow = new ERPSrcRow(this.sourceRecord, null, metaTable.getKey(), dataTable, i, metaTable.getType());
				srcRows.add(srcRow);
			}
		}
		return srcRows;
	}

	/**
	 * Runs the row trigger of the map's target table entry in the target context; a missing entry
	 * or an empty trigger does nothing.
	 */
	private void runRowTrigger(String tgtTableKey) throws Throwable {
		String rowTrigger = "";
		ERPMetaTargetTable table = (ERPMetaTargetTable) this.metaMap.getTargetTableCollection().get(tgtTableKey);
		if (table != null) {
			rowTrigger = table.getRowTrigger();
		}
		if (!VarUtil.isEmpty(rowTrigger)) {
			this.targetContext.getMidParser().eval(0, rowTrigger);
		}
	}

	/**
	 * Appends one target row for a source row and maps all of the table's fields into it; map keys
	 * are written only for primary tables of maps that are not pull-only.
	 */
	private void mapRow(ERPSrcRow row, ERPMetaSourceTable metaTable) throws Throwable {
		Long oid = row.getOID();
		String key = metaTable.getKey();
		String tgtTableKey = metaTable.getTargetTableKey();

		// SERVICE and SQL rows skip the current OID and the condition because those tables were
		// already filtered by their condition when loaded.
		if (!metaTable.getType().equalsIgnoreCase("SERVICE") && !metaTable.getType().equalsIgnoreCase("SQL")) {
			this.sourceContext.getRichDocument().setCurrentOID(key, oid);
			String condition = metaTable.getCondition();
			// 无条件数据源无需判断
			if (!StringUtil.isBlankOrNull(condition)) {
				if (!(Boolean) this.sourceContext.getMidParser().eval(0, condition)) {
					return;
				}
			}
		}

		// -------------------------------------------------------------
		// 根据表头字段映射规则生成数据
		int switchBookMark = switchBookmark(tgtTableKey);
		int newRecordIndex = this.targetDocument.appendDetail(tgtTableKey);
		restoreBookmark(tgtTableKey, switchBookMark);

		targetDocument.calcDelayFormula(this.targetContext);

		Long tgtOid = targetDocument.get(tgtTableKey).getLong(newRecordIndex, "OID");
		ERPTgtRow tgtRow = new ERPTgtRow(this.targetDocument, newRecordIndex, tgtOid);

		for (Iterator<MetaSourceField> it = metaTable.iterator(); it.hasNext();) {
			MetaSourceField field = (MetaSourceField) it.next();

			this.mapField(row, tgtRow, key, field);
		}

		// 作为主表映射时记录映射关系
		if (metaTable.isPrimary() && !this.metaMap.isPullDataOnly()) {
			this.setMapKeys(key, tgtTableKey, row, tgtRow, this.metaMap.getKey());
		}

		// 行触发公式
		this.runRowTrigger(tgtTableKey);
	}

	/**
	 * Returns the bookmark to restore later: -1 when the source record has no table under this
	 * key, the source's own negative bookmark, or the target parent's bookmark before it was
	 * switched. Example: source parent bookmark 2 and target at 0 switches the target to 2 and
	 * returns 0.
	 */
	private int switchBookmark(String tgtTableKey) throws Throwable {
		MetaForm sourceForm = this.sourceRecord.getMetaForm();
		DataTable sourceDataTable = this.sourceRecord.get_impl(tgtTableKey);
		if (sourceDataTable == null) {
			return -1;
		}
		// The target table key is looked up in the source record and source form, so the switch
		// only happens when both sides have a table with this key.
		int srcBookmark = sourceDataTable.getParentBookmark();
		if (srcBookmark < 0) {
			return srcBookmark;
		}
		String parentKey = sourceForm.getMetaTable(tgtTableKey).getParentKey();
		int currentBookMark = targetDocument.getCurrentBookMark(parentKey);
		// When the target parent already sits on the source's bookmark, nothing is changed and
		// that same value is returned.
		if (currentBookMark == srcBookmark) {
			return currentBookMark;
		}
		this.targetDocument.setCurrentBookMark(parentKey, srcBookmark);
		return currentBookMark;
	}

	/**
	 * Puts the target parent's bookmark back to oldBookmark when the table exists in the source,
	 * has a parent key, and oldBookmark is non-negative and differs from the current one.
	 */
	private void restoreBookmark(String tgtTableKey, int oldBookmark) throws Throwable {
		MetaForm sourceForm = this.sourceRecord.getMetaForm();
		DataTable sourceDataTable = this.sourceRecord.get_impl(tgtTableKey);
		if (sourceDataTable == null) {
			return;
		}
		String parentKey = sourceForm.getMetaTable(tgtTableKey).getParentKey();
		if (ERPStringUtil.isNotBlankOrNull(parentKey) && oldBookmark >= 0) {
			int currentBookmark = this.targetDocument.getCurrentBookMark(parentKey);
			if (currentBookmark == oldBookmark) {
				return;
			}
			this.targetDocument.setCurrentBookMark(parentKey, oldBookmark);
		}
	}

	/**
	 * Writes one source field into a target row, skipping fields with no target field, fields
	 * whose condition is false, and fields of edge types 3 and 10 through 15.
	 */
	private void mapField(ERPSrcRow row, ERPTgtRow tgtRow, String srcTableKey, MetaSourceField metaField) throws Throwable {

		String tgtFieldKey = metaField.getTargetFieldKey();
		if (tgtFieldKey == null || tgtFieldKey.length() == 0) {
			return;
		}

		String condition = metaField.getCondition();
		// 计算条件公式，不成立就不取值了
		if (condition != null && condition.length() > 0) {
			// The field condition is evaluated in the source context and cast to Boolean, so a
			// null or non-Boolean result fails.
			boolean lc = (Boolean) this.sourceContext.getMidParser().eval(0, condition);
			if (lc == false) {
				return;
			}
		}

		// 有关系的不能在一般字段映射里处理
		if (metaField.getEdgeType() == 10 || metaField.getEdgeType() == 11 || metaField.getEdgeType() == 12 || metaField.getEdgeType() == 13
				|| metaField.getEdgeType() == 14 || metaField.getEdgeType() == 15 || metaField.getEdgeType() == 3) {
			return;
		}
		// The value is computed before opSign is checked, so a field with opSign 0 still runs its
		// formula but writes nothing; opSign values other than 0 and 1 also write nothing.
		Object value = evalFieldValue(row, srcTableKey, metaField);

		if (metaField.getOpSign() == 0) {
			return;
		} else if (metaField.getOpSign() == 1) {
			tgtRow.setValue(metaField, value);
		}
		return;
	}

	/**
	 * Field type 0 reads the column named by the definition from the row, type 1 evaluates the
	 * definition as a source formula, type 2 takes the constant, and any other type yields null.
	 */
	private Object evalFieldValue(ERPSrcRow row, String srcHeadTableKey, MetaSourceField metaField) throws Throwable {
		Object value = null;
		if (metaField.getType() == 0) {
			value = row.getValue(metaField.getDefinition());
		} else if (metaField.getType() == 1) { // 源公式
			value = this.sourceContext.getMidParser().eval(0, metaField.getDefinition());
		} else if (metaField.getType() == 2) { // 常量
			value = metaField.getConstValue();
		}

		// Conversion to the target field's data type happens only when the field asks for it;
		// otherwise the raw value is passed to the target row.
		if (metaField.isNeedTypeConvert()) {
			value = VarUtil.toDataType(metaField.getTargetFieldDataType(), value);
		}

		return value;
	}

	/**
	 * 记录关联数据源表，映射过无需再处理
	 */
	private void collectEdgeTables(ERPMetaMapEdge edge, ArrayList<String> edgeTables) throws Throwable {
		// Adds the source table key of every descendant edge, depth first, and leaves out the
		// starting edge's own table.
		Collection<ERPMetaMapEdge> edges = edge.getChildEdgeMap().values();
		for (Iterator<ERPMetaMapEdge> iterator = edges.iterator(); iterator.hasNext();) {
			ERPMetaMapEdge mapEdge = iterator.next();
			edgeTables.add(mapEdge.getSourceTableKey());
			collectEdgeTables(mapEdge, edgeTables);
		}
	}

	/**
	 * 锁定源单据; 源与目标数据对象相同且没有关联字段时不加锁
	 */
	private void lockTargetRecords(ERPMetaSourceTable srcTable, String primSrcTableKey) throws Throwable {
		// Skips locking only when the source and target data objects are the same and the primary
		// source table has no field of edge type 10; otherwise it locks the SOIDs of the collected
		// primary rows.
		boolean hasEdge = false;
		for (Iterator<MetaSourceField> it = srcTable.iterator(); it.hasNext();) {
			MetaSourceField field = (MetaSourceField) it.next();

			if (field.getEdgeType() == 10) {
				hasEdge = true;
			}
		}

		if (this.metaMap.getSrcDataObjectKey().equalsIgnoreCase(this.metaMap.getTgtDataObjectKey())) {
			if (!hasEdge) {
				return;
			}
		}

		BusinessLockManagement mgr = new BusinessLockManagement(targetContext);
		// The SOIDs come from srcRows, so the table key passed in does not change which IDs are
		// locked.
		List<Long> soids = this.collectSoids(primSrcTableKey);
		Long[] lockArray = soids.toArray(new Long[soids.size()]);
		// Locks are taken in mode "W" under the source context's form key through a
		// BusinessLockManagement on the target context.
		mgr.addLock(this.sourceContext.getFormKey(), lockArray, "W");
	}

	/**
	 * Collects one lock ID per distinct source bill in first-seen order and locks them in mode "W"
	 * under the source form key.
	 */
	private void lockSourceRows(ArrayList<ERPSrcRow> srcRows) throws Throwable {
		List<Long> soids = new ArrayList<Long>();
		Long soid = 0L;
		for (ERPSrcRow srcRow : srcRows) {
			// SERVICE rows take the ID from their SOID column; every other row uses its OID.
			if (srcRow.getTableType().equalsIgnoreCase("SERVICE")) {
				soid = VarUtil.toLong(srcRow.getValue("SOID"));
			} else {
				soid = srcRow.getOID();
			}
			if (soids.contains(soid)) {
				continue;
			}

			soids.add(soid);

		}

		Long[] lockArray = soids.toArray(new Long[soids.size()]);
		BusinessLockManagement mgr = new BusinessLockManagement(this.targetContext);
		mgr.addLock(this.sourceContext.getFormKey(), lockArray, "W");
	}

	/**
	 * Returns the distinct SOID values of srcRows in first-seen order; an empty srcRows gives an
	 * empty list.
	 */
	private List<Long> collectSoids(String srcTableKey) throws Throwable {
		List<Long> soids = new ArrayList<Long>();

		Long lockOid = 0L;
		for (ERPSrcRow row : this.srcRows) {
			lockOid = VarUtil.toLong(row.getValue("SOID"));
			if (soids.contains(lockOid)) {
				continue;
			}

			soids.add(lockOid);
		}
		return soids;
	}

	/**
	 * Maps one primary row: it creates or picks the target row, maps head fields and their child
	 * rows, maps the primary edge tree, writes the focus values, sets the map keys and runs the
	 * row trigger.
	 */
	private void mapFocusRow(String srcTableKey, String tgtTableKey, ERPSrcRow row) throws Throwable {
		Long oid = row.getOID();
		this.sourceContext.getRichDocument().setCurrentOID(srcTableKey, oid);
		String mapKey = this.metaMap.getKey();
		// The four guards below drop the row when a focus field or base quantity fields exist but
		// no available amount was computed for this OID, or no push history was loaded.
		ERPMetaMapEdge primaryEdge = this.mapParas.getPrimaryMapEdge();

		// 计算焦点
		if (this.mapParas.getFocusField() != null && (this.focusValueMap == null || !this.focusValueMap.containsKey(oid))) {
			return;
		}
		if (this.mapParas.getBaseQuantityFocusFields().size() > 0 && (quantityFocusMap == null || !quantityFocusMap.containsKey(oid))) {
			return;
		}
		if (this.mapParas.getFocusField() != null && this.pushedFocusMap == null) {
			return;
		}
		if (this.mapParas.getBaseQuantityFocusFields().size() > 0 && this.pushedFocusMap == null) {
			return;
		}

		// -------------------------------------------------------------
		// 根据表头字段映射规则生成数据
		int newRecordIndex = 0;
		Long tgtOid = 0L;

		// A detail target table gets a new row per source row; a head target table reuses row 0,
		// so all primary rows then write into the same head row.
		if (!targetDocument.getMetaForm().getDataSource().getDataObject().getMetaTable(tgtTableKey).isHead()) {
			newRecordIndex = this.targetDocument.appendDetail(this.targetContext, tgtTableKey);

			targetDocument.calcDelayFormula(this.targetContext);
			tgtOid = targetDocument.get(tgtTableKey).getLong(newRecordIndex, "OID");
		} else {
			tgtOid = targetDocument.get(tgtTableKey).getLong(newRecordIndex, "OID");
		}

		ERPTgtRow tgtRow = new ERPTgtRow(this.targetDocument, newRecordIndex, tgtOid);

		// The row's SOID is used to find the matching row of each source head table, so head
		// fields come from the bill this row belongs to.
		Long soid = VarUtil.toLong(row.getValue("SOID"));
		HashMap<String, ArrayList<MetaSourceField>> childTableFieldMap = new HashMap<String, ArrayList<MetaSourceField>>();
		// 单据头字段映射
		IDLookup idLookup = IDLookup.getIDLookup(targetForm);
		for (String srcHeadTableKey : this.mapParas.getSourceHeadTableList()) {
			// The grouping is cleared for each head table, so child rows are created per head
			// table and per target child table.
			childTableFieldMap.clear();
			ERPMetaSourceTable metaTable = this.metaMap.getSourceTableCollection().get(srcHeadTableKey);
			String key = metaTable.getKey();

			int beginRow = this.sourceRecord.get(key).findRow("SOID", soid);
			ERPSrcRow srcRow = new ERPSrcRow(this.sourceRecord, null, key, this.sourceRecord.get(key), beginRow, metaTable.getType());

			for (Iterator<MetaSourceField> it = metaTable.iterator(); it.hasNext();) {
				MetaSourceField field = (MetaSourceField) it.next();
				String targetTableKey = field.getTargetTableKey();
				if (targetTableKey.equalsIgnoreCase(tgtTableKey)) {
					this.mapField(srcRow, tgtRow, key, field);
				} else {
					ArrayList<MetaSourceField> mapFields = childTableFieldMap.get(targetTableKey);
					if (mapFields == null) {
						mapFields = new ArrayList<MetaSourceField>();
						childTableFieldMap.put(targetTableKey, mapFields);
					}
					mapFields.add(field);
				}
			}

			for (String childTableKey : childTableFieldMap.keySet()) {
				ArrayList<MetaSourceField> mapFields = childTableFieldMap.get(childTableKey);
				String parentTableKey = idLookup.getParentTableKeyByTableKey(childTableKey);
				// Only target tables whose parent in the target form is the current target table
				// get a new child row under tgtOid; groups for other tables are dropped.
				if (!StringUtil.isBlankOrNull(parentTableKey) && parentTableKey.equalsIgnoreCase(tgtTableKey)) {
					// 自动添加一条子表数据

					int childRecordIdx = this.targetDocument.appendChildDetail(childTableKey, tgtTableKey, tgtOid);
					targetDocument.calcDelayFormula(this.targetContext);
					Long childTgtOid = targetDocument.get(childTableKey).getLong(childRecordIdx, "OID");
					ERPTgtRow childTgtRow = new ERPTgtRow(this.targetDocument, childRecordIdx, childTgtOid);

					for (MetaSourceField field : mapFields) {
						this.mapField(srcRow, childTgtRow, key, field);
					}
				}
			}
		}
		// The primary edge tree is mapped after the head fields, including the fields of the
		// primary source table itself, so its values can overwrite head-derived values in the same
		// row.
		this.mapChildEdges(row, tgtRow, primaryEdge);

		// Focus values are written after field mapping, so the computed available amount replaces
		// whatever the field mapping put there. Example: source 100 with 60 already pushed writes
		// 40.
		if (this.mapParas.getFocusField() != null && this.pushedFocusMap != null) {
			Object focusValue = this.focusValueMap.get(oid);
			tgtRow.setValue(this.mapParas.getFocusField(), focusValue);
		} else if (this.mapParas.getBaseQuantityFocusFields() != null && this.pushedFocusMap != null) {
			QuantityFocusStru quantityFocusStru = this.quantityFocusMap.get(oid);
			MetaSourceField quantityFocusField = this.getQuantityFocusField();
			MetaSourceField baseQuantityFocusField = this.getBaseQuantityFocusField();
			tgtRow.setValue(quantityFocusField, quantityFocusStru.quantity);
			tgtRow.setValue(this.mapParas.getUnitIDField(), quantityFocusStru.unitID);
			tgtRow.setValue(baseQuantityFocusField, quantityFocusStru.baseQuantity);
			tgtRow.setValue(this.mapParas.getBaseUnitIDField(), quantityFocusStru.baseUnitID);
			tgtRow.setValue(this.mapParas.getNumeratorField(), quantityFocusStru.numerator);
			tgtRow.setValue(this.mapParas.getDenominatorField(), quantityFocusStru.denominator);
		}

		// 设置映射关系
		if (!this.metaMap.isPullDataOnly()) {
			// Map keys record which map, source OID, source SOID and source bill produced this
			// row, unless the map only pulls data.
			this.setMapKeys(srcTableKey, tgtTableKey, row, tgtRow, mapKey);
		}

		// 行触发公式
		this.runRowTrigger(tgtTableKey);
	}

	/**
	 * Maps the edge's source table fields into the target row, then appends a child target row
	 * under the target OID for each child source row of every child edge and recurses, depth
	 * first.
	 */
	private void mapChildEdges(ERPSrcRow row, ERPTgtRow tgtRow, ERPMetaMapEdge edge) throws Throwable {
		String srcTableKey = edge.getSourceTableKey();

		ERPMetaSourceTable srcTable = this.metaMap.getSourceTableCollection().get(srcTableKey);
		for (Iterator<MetaSourceField> it = srcTable.iterator(); it.hasNext();) {
			MetaSourceField field = (MetaSourceField) it.next();
			this.mapField(row, tgtRow, srcTableKey, field);
		}

		String tgtTableKey = edge.getTargetTableKey();
		Long tgtOid = tgtRow.getOID();

		for (ERPMetaMapEdge childEdge : edge.getChildEdgeMap().values()) {
			String childSrcTableKey = childEdge.getSourceTableKey();

			// The child row count comes from the source row itself, so only children of this
			// particular source row are mapped.
			int childRowCount = row.getChildrenRowCount(childSrcTableKey);
			for (int i = 0; i < childRowCount; i++) {
				ERPSrcRow childRow = row.getChildrenRow(childSrcTableKey, i);

				String childTgtTableKey = childEdge.getTargetTableKey();
				int childTgtRowIndex = this.targetDocument.appendChildDetail(this.targetContext, childTgtTableKey, tgtTableKey, tgtOid.longValue());
				Long childTgtOid = this.targetDocument.getDataTable(childTgtTableKey).getLong(childTgtRowIndex, "OID");

				ERPTgtRow childTgtRow = new ERPTgtRow(this.targetDocument, childTgtRowIndex, childTgtOid);

				Long childOid = childRow.getOID();
				// The child row's OID is set as current before recursing so that formulas in the
				// child fields read this child row.
				this.sourceContext.getRichDocument().setCurrentOID(childSrcTableKey, childOid);
				this.mapChildEdges(childRow, childTgtRow, childEdge);
			}
		}
	}

	/**
	 * Writes MapKey, SrcOID, SrcSOID and SrcBillKey into the target row through the target form's
	 * column-to-field lookup, plus SrcDocumentNumber when that column exists.
	 */
	private void setMapKeys(String srcTableKey, String tgtTableKey, ERPSrcRow row, ERPTgtRow tgtRow, String mapKey) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(this.targetForm);
		// 设置MapKey
		String fieldKey = lookup.getFieldKeyByTableColumnKey(tgtTableKey, "MapKey");
		this.targetDocument.setValue(fieldKey, tgtRow.getOID(), mapKey);
		// 设置源OID
		Long oid = VarUtil.toLong(row.getValue("OID"));
		fieldKey = lookup.getFieldKeyByTableColumnKey(tgtTableKey, "SrcOID");
		this.targetDocument.setValue(fieldKey, tgtRow.getOID(), oid);
		// 设置源SOID
		Long soid = VarUtil.toLong(row.getValue("SOID"));
		fieldKey = lookup.getFieldKeyByTableColumnKey(tgtTableKey, "SrcSOID");
		// The zero SOID check runs after MapKey and SrcOID are already written, so on failure
		// those two values remain on the row.
		if (soid.compareTo(0L) == 0) {
			throw new Exception("映射数据不对，SrcOID不能为0");
		}
		this.targetDocument.setValue(fieldKey, tgtRow.getOID(), soid);
		// 设置源单据类型
		fieldKey = lookup.getFieldKeyByTableColumnKey(tgtTableKey, "SrcBillKey");
		this.targetDocument.setValue(fieldKey, tgtRow.getOID(), ERPMetaFormUtil.getSourceKey(sourceForm));
		// 设置源单据编号
		fieldKey = lookup.getFieldKeyByTableColumnKey(tgtTableKey, "SrcDocumentNumber");
		// A blank field key means the target table has no SrcDocumentNumber column, and the step
		// is skipped.
		if (!StringUtil.isBlankOrNull(fieldKey)) {
			String srcDocuNumber = VarUtil.toString(row.getValue("DocumentNumber"));
			this.targetDocument.setValue(fieldKey, tgtRow.getOID(), srcDocuNumber);
		}
		return;
	}

	/**
	 * Computes focus amounts for all primary rows and reports whether mapping should go on: with a
	 * focus field or base quantity fields at least one row must have an amount; with neither it
	 * always returns true.
	 */
	private Boolean prepareFocusValues() throws Throwable {
		String srcTableKey = this.mapParas.getPrimarySourceTableKey();
		for (ERPSrcRow row : this.srcRows) {
			// 收集焦点数
			this.collectFocusRow(srcTableKey, row);
		}
		if (this.mapParas.getFocusField() != null) {
			return focusValueMap != null && focusValueMap.size() > 0;
		} else {
			if (this.mapParas.getBaseQuantityFocusFields().size() > 0) {
				return quantityFocusMap != null && quantityFocusMap.size() > 0;
			}
		}
		return true;
	}

	/**
	 * With a single candidate it returns that field; with several it returns the first whose
	 * condition evaluates true in the source context, or null when none does.
	 */
	private MetaSourceField getQuantityFocusField() throws Throwable {
		MetaSourceField field = null;
		ArrayList<MetaSourceField> fields = this.mapParas.getQuantityFocusFields();
		if (fields.size() == 1) {
			field = fields.get(0);
		} else {
			for (MetaSourceField f : fields) {
				if (VarUtil.toBoolean(sourceContext.evalFormula(f.getCondition(), ""))) {
					field = f;
					break;
				}
			}
		}

		return field;
	}

	/**
	 * Same selection as getQuantityFocusField, applied to the base quantity candidates.
	 */
	private MetaSourceField getBaseQuantityFocusField() throws Throwable {
		MetaSourceField field = null;
		ArrayList<MetaSourceField> fields = this.mapParas.getBaseQuantityFocusFields();

		if (fields.size() == 1) {
			field = fields.get(0);
		} else {
			for (MetaSourceField f : fields) {
				if (VarUtil.toBoolean(sourceContext.evalFormula(f.getCondition(), ""))) {
					field = f;
					break;
				}
			}
		}
		return field;
	}

	/**
	 * Sets the row's OID as the current primary OID so focus formulas read this row, then computes
	 * either the single focus amount or the quantity focus, depending on the map's configuration.
	 */
	private void collectFocusRow(String srcTableKey, ERPSrcRow row) throws Throwable {
		Long oid = VarUtil.toLong(row.getValue("OID"));

		sourceContext.getRichDocument().setCurrentOID(this.mapParas.getPrimarySourceTableKey(), oid);
		if (this.mapParas.getFocusField() != null && this.pushedFocusMap != null) {
			this.computeFocusValue(row, oid);
		} else if (this.mapParas.getBaseQuantityFocusFields().size() > 0 && this.pushedFocusMap != null) {
			this.computeQuantityFocus(row, oid);
		}
	}

	/**
	 * Stores for this OID the amount still available to push, unless surplus is disallowed and
	 * nothing remains, or the amount is below the minimum push value.
	 */
	private void computeFocusValue(ERPSrcRow row, Long oid) throws Throwable {
		if (this.focusValueMap == null) {
			this.focusValueMap = new HashMap<Long, Object>();
		}

		BigDecimal srcFocusValue = VarUtil.toBigDecimal(row.getValue(this.mapParas.getFocusField().getDefinition()));

		// The push history must hold a list for every OID passed to it, since the loop reads it
		// without a null check.
		ArrayList<PushedFocusStru> pushList = this.pushedFocusMap.get(oid);
		BigDecimal pushedFocusValue = BigDecimal.ZERO;
		for (PushedFocusStru stru : pushList) {
			pushedFocusValue = pushedFocusValue.add(stru.getFocusValue());
		}

		BigDecimal availableValue = null;
		// A remainder formula, when defined, replaces the default amount of source value minus
		// pushed total. Example: source 100 with pushes 30 and 20 gives 50.
		if (this.metaMap.getRemainderPushValue() != null && this.metaMap.getRemainderPushValue().length() > 0) {
			availableValue = VarUtil.toBigDecimal(this.sourceContext.getMidParser().eval(0, this.metaMap.getRemainderPushValue()));
		} else {
			availableValue = srcFocusValue.subtract(pushedFocusValue);
		}

		// The allow-surplus formula is evaluated per row; when it is false, an amount of zero or
		// less leaves the row without an entry.
		boolean aSurplus = VarUtil.toBoolean(this.sourceContext.getMidParser().eval(0, this.metaMap.getAllowSurplus()));
		if (!aSurplus) {
			if (availableValue.compareTo(BigDecimal.ZERO) <= 0) {
				return;
			}
		}
		BigDecimal minPushValue = null;
		// 最小下推值
		if (this.metaMap.getMinPushValue() != null && this.metaMap.getMinPushValue().length() > 0) {
			minPushValue = VarUtil.toBigDecimal(this.sourceContext.getMidParser().eval(0, this.metaMap.getMinPushValue()));
			// A minimum push value of zero counts as no minimum.
			if (minPushValue != null && minPushValue.compareTo(BigDecimal.ZERO) == 0) {
				minPushValue = null;
			}
		}
		BigDecimal compareValue = BigDecimal.ZERO;
		// Example: available 50 with minimum 60 leaves the row out, while minimum 40 keeps it.
		if (minPushValue != null) {
			if (availableValue.compareTo(minPushValue) < 0) {
				return;
			}
		}

		this.focusValueMap.put(oid, availableValue);
	}

	/**
	 * Computes, per OID, how much quantity and base quantity remain to push, along with units and
	 * the numerator and denominator, and stores them in quantityFocusMap.
	 */
	private void computeQuantityFocus(ERPSrcRow row, Long oid) throws Throwable {
		if (quantityFocusMap == null) {
			quantityFocusMap = new HashMap<Long, QuantityFocusStru>();
		}
		MetaSourceField quantityFocusField = this.getQuantityFocusField();
		MetaSourceField baseQuantityFocusField = this.getBaseQuantityFocusField();

		BigDecimal remainderQuantity = BigDecimal.ZERO;
		BigDecimal remainderBaseQuantity = BigDecimal.ZERO;

		// The base unit ID is always read from the row column named by the base unit field's
		// definition.
		Long baseUnitID = VarUtil.toLong(row.getValue(this.mapParas.getBaseUnitIDField().getDefinition()));
		Long unitID = null;
		int numerator = 0;
		int denominator = 0;
		// When the unit field is a formula, unitID comes from that formula, and the numerator and
		// denominator come from two formula expressions built with unitID and baseUnitID.
		if (this.mapParas.getUnitIDField().getType() == 1) {
			String formula = this.mapParas.getUnitIDField().getDefinition();
			unitID = VarUtil.toLong(this.sourceContext.getMidParser().eval(0, formula));
			String f = "com.vellelia.erp.basis.unit.UnitFormula." + "getUnitExNume(" + unitID + ',' + baseUnitID + ')';
			numerator = VarUtil.toInteger(this.sourceContext.getMidParser().eval(0, f));
			f = "com.vellelia.erp.basis.unit.UnitFormula." + "getUnitExDeno(" + unitID + ',' + baseUnitID + ')';
			denominator = VarUtil.toInteger(this.sourceContext.getMidParser().eval(0, f));
		} else {
			unitID = VarUtil.toLong(row.getValue(this.mapParas.getUnitIDField().getDefinition()));
			MetaSourceField numeratorField = this.mapParas.getNumeratorField();
			// Numerator and denominator each come from a constant definition (type 2), a source
			// formula (type 1), or otherwise a row column.
			if (numeratorField.getType() == 2) {
				numerator = VarUtil.toInteger(numeratorField.getDefinition());
			} else {
				if (numeratorField.getType() == 1) {
					numerator = VarUtil.toInteger(this.sourceContext.getMidParser().eval(0, numeratorField.getDefinition()));
				} else {
					numerator = VarUtil.toInteger(row.getValue(this.mapParas.getNumeratorField().getDefinition()));
				}
			}
			MetaSourceField denominatorField = this.mapParas.getDenominatorField();
			if (denominatorField.getType() == 2) {
				denominator = VarUtil.toInteger(denominatorField.getDefinition());
			} else {
				if (denominatorField.getType() == 1) {
					denominator = VarUtil.toInteger(this.sourceContext.getMidParser().eval(0, denominatorField.getDefinition()));
				} else {
					denominator = VarUtil.toInteger(row.getValue(this.mapParas.getDenominatorField().getDefinition()));
				}
			}
		}

		// 如果为用户自定义公式，二者都要按照用户公式定义进行计算，否则会有数量核对不上
		BigDecimal srcQuantity = null;
		BigDecimal srcBaseQuantity = null;

		// When the base quantity field is a formula, the quantity field must be one as well, and
		// both are taken from their formulas without subtracting earlier pushes.
		if (baseQuantityFocusField != null && baseQuantityFocusField.getType() == 1) {
			String baseQuantity = baseQuantityFocusField.getDefinition();
			srcBaseQuantity = VarUtil.toBigDecimal((this.sourceContext.getMidParser().eval(0, baseQuantity)));

			if (quantityFocusField.getType() != 1) {
				throw new Exception("需要配套定义为表达式方式");
			}
			String formula = quantityFocusField.getDefinition();
			srcQuantity = VarUtil.toBigDecimal((this.sourceContext.getMidParser().eval(0, formula)));
		} else {
			// Otherwise both quantities are read from row columns and the pushed amounts are
			// subtracted from them.
			BigDecimal srcBaseQuantity1 = VarUtil.toBigDecimal(row.getValue(baseQuantityFocusField.getDefinition()));
			BigDecimal srcQuantity1 = VarUtil.toBigDecimal(row.getValue(quantityFocusField.getDefinition()));

			// With a formula-defined unit, the source quantity is converted by denominator over
			// numerator. Example: 10 with denominator 12 and numerator 1 becomes 120.
			if (this.mapParas.getUnitIDField().getType() == 1) {
				srcQuantity1 = srcQuantity1.multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator), 3);
			}
			BigDecimal focusSrcBaseQuantity = srcBaseQuantity1;
			BigDecimal focusSrcQuantity = srcQuantity1;

			// Each OID reaching here needs a list in the push history, since it is iterated
			// without a null check.
			ArrayList<PushedFocusStru> pushList = this.pushedFocusMap.get(oid);
			BigDecimal pushedBaseQuantity = BigDecimal.ZERO;
			BigDecimal pushedQuantity = BigDecimal.ZERO;

			for (PushedFocusStru stru : pushList) {
				pushedBaseQuantity = pushedBaseQuantity.add(stru.getBaseQuantityFocusValue());
				// 将订单已推式数量换算到源单位
				if (unitID.compareTo(stru.getUnitID()) == 0) {
					pushedQuantity = pushedQuantity.add(stru.getQuantityFocusValue());
				} else {
					// Pushes recorded in another unit are converted with the same ratio. Example:
					// 3 pushed with denominator 12 and numerator 1 adds 36.
					pushedQuantity = pushedQuantity.add(stru.getQuantityFocusValue().multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator), 3));
				}
			}

			// Example: base quantity 120 with pushed base quantities 20 and 30 leaves 70.
			srcBaseQuantity = focusSrcBaseQuantity.subtract(pushedBaseQuantity);
			srcQuantity = focusSrcQuantity.subtract(pushedQuantity);
		}

		// 可下推值
		BigDecimal availableValue = srcBaseQuantity;

		// Availability is judged on the base quantity only, both for the surplus check and for the
		// minimum push value.
		boolean aSurplus = VarUtil.toBoolean(this.sourceContext.getMidParser().eval(0, this.metaMap.getAllowSurplus()));
		if (!aSurplus) {
			if (availableValue.compareTo(BigDecimal.ZERO) <= 0) {
				return;
			}
		}

		BigDecimal minPushValue = null;
		if (this.metaMap.getMinPushValue() != null && this.metaMap.getMinPushValue().length() > 0) {
			minPushValue = VarUtil.toBigDecimal(this.sourceContext.getMidParser().eval(0, this.metaMap.getMinPushValue()));
			if (minPushValue != null && minPushValue.compareTo(BigDecimal.ZERO) == 0) {
				minPushValue = null;
			}
		}
		// Example: available base quantity 70 with a minimum of 100 leaves the row without an
		// entry.
		if (minPushValue != null) {
			if (availableValue.compareTo(minPushValue) < 0) {
				return;
			}
		}
		BigDecimal finalQuantity;
		BigDecimal finalBaseQuantity;

		// A negative remainder can only reach here when surplus is allowed, and then both
		// quantities are stored as zero.
		if (availableValue.compareTo(BigDecimal.ZERO) < 0) {
			finalQuantity = BigDecimal.ZERO;
			finalBaseQuantity = BigDecimal.ZERO;
		} else {
			finalQuantity = srcQuantity;
			finalBaseQuantity = srcBaseQuantity;
		}

		// The stored values are written to the target row later by mapFocusRow, using the quantity
		// fields chosen there.
		QuantityFocusStru stru = new QuantityFocusStru();
		stru.baseQuantity = finalBaseQuantity;
		stru.baseUnitID = baseUnitID;
		stru.quantity = finalQuantity;
		stru.unitID = unitID;
		stru.numerator = numerator;
		stru.denominator = denominator;

		this.quantityFocusMap.put(oid, stru);
	}
}
