/*
 * Copies data from a source document into a target document according to an ERPMetaMap definition
 * that is loaded by key. Each public entry point first sets the shared source/target document and
 * context fields, either by pushing from the source form, by loading the source by OID or SQL
 * filter, or by quoting into the current document, and then calls executeMap. executeMap checks
 * the map condition and builds the primary source rows. It then computes the amounts already
 * pushed, checks that something is left to push, locks the source documents, and maps head tables,
 * primary rows with their child edges, and then the remaining tables. The instance fields carry
 * state from one of these steps to the next. Every entry point resets serviceAndSqlTables so the
 * SERVICE and SQL sources are reloaded. showTargetForm can then check data authority on the result
 * and queue a NewFormShow command on the current document.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.datamap.calculate.MapRowSelector;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.calculate.ERPMapSimpleDBIO;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapEdge;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.src.ERPSrcRow;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.tgt.ERPTgtRow;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.cmd.richdocument.strut.authority.GetDefaultTCodeCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * ERP数据映射引擎的实现类
 */
public class ERPMap {

	/**
	 * The document the public call was made on; initTargetDocument compares its form with the
	 * map's forms to choose roles, and showTargetForm appends UI commands to it.
	 */
	private RichDocument currentDocument;
	/**
	 * Source and target roles for the current run; every entry point assigns all four before
	 * executeMap or serviceMap2Doc reads them.
	 */
	RichDocumentContext sourceContext;
	RichDocumentContext targetContext;
	RichDocument sourceDocument;
	RichDocument targetDocument;

	/**
	 * Forms resolved by loadDataMap from the map's source and target form keys; role selection and
	 * lineage fields compare against their source keys.
	 */
	MetaForm sourceForm;
	MetaForm targetForm;

	/**
	 * Per primary source OID, the remaining quantity, base quantity, unit IDs and conversion
	 * factors computed by calcQuantityFocus; created lazily on first use.
	 */
	HashMap<Long, QuantityFocusStru> quantityFocusMap = null;
	/**
	 * Per primary source OID, the remaining focus value computed by collectFocusValue;
	 * pushFocusRow skips primary rows whose OID is missing here when the map has a focus field.
	 */
	HashMap<Long, Object> focusMap = null;

	/**
	 * Parameters derived from dataMap (primary edge, focus fields, head table list), the map
	 * itself, and the row selector that buildSourceRows creates fresh on each run.
	 */
	protected ERPMetaMapParas dataMapParas = null;
	protected ERPMetaMap dataMap = null;
	protected MapRowSelector rowSelector = null;
	/**
	 * Already pushed amounts per source OID returned by ERPMapSimpleDBIO; assigned only when the
	 * map has a focus field, and while it is null collectFocusRow computes no remainders.
	 */
	TreeMap<Long, ArrayList<PushedFocusStru>> pushedFocusMap;
	/**
	 * Primary-table rows that passed the status and condition filters in buildSourceRows;
	 * hasFocusData, pushPrimaryRows and collectSOIDList iterate over this list.
	 */
	ArrayList<ERPSrcRow> sourceRows;
	/**
	 * SERVICE and SQL source tables keyed by source table key; null means not loaded yet, so
	 * loadSourceTable fills it on first need.
	 */
	StringHashMap<DataTable> serviceAndSqlTables;

	/**
	 * 通过单据的数据映射，生成新的单据，但并不自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            源单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument push2Doc(RichDocument sourceDoc, String dataMapKey) throws Throwable {
		// Roles are fixed only after loadDataMap, because the check below compares against
		// sourceForm, which loadDataMap sets.
		this.currentDocument = sourceDoc;
		loadDataMap(this.currentDocument.getContext().getMetaFactory(), dataMapKey);
		// Source keys are compared case-insensitively; push2Doc refuses to run unless the current
		// document is an instance of the map's source form.
		if (!IDLookup.getSourceKey(this.currentDocument.getMetaForm())
				.equalsIgnoreCase(IDLookup.getSourceKey(this.sourceForm))) {
			throw new Exception("需要在源单上进行下推操作");
		}
		this.sourceDocument = this.currentDocument;
		this.sourceContext = this.sourceDocument.getContext();
		// The target gets a new context derived from the current one and a new empty document of
		// the target form, so the source document is not written to.
		this.targetContext = new RichDocumentContext(this.currentDocument.getContext());
		this.targetDocument = this.targetContext.newDocument(IDLookup.getSourceKey(this.targetForm), this.currentDocument);
		// Clears cached SERVICE/SQL tables so this run evaluates their data sources again.
		this.serviceAndSqlTables = null;

		return executeMap();
	}

	/**
	 * 通过单据的数据映射，生成新的单据，并自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            源单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @throws Throwable
	 */
	public void push(RichDocument sourceDoc, String dataMapKey) throws Throwable {
		// Same as push2Doc, then queues display of the result unless the current or parent form
		// already is the target form.
		RichDocument doc = this.push2Doc(sourceDoc, dataMapKey);
		this.showTargetForm(doc, false);
	}

	/**
	 * 加载指定源单据后下推，生成单据，但并不自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDoc, String dataMapKey, Long focusValue) throws Throwable {
		// The empty filter string is converted to a SqlString, so the primary table gets no filter
		// beyond the OID load.
		return this.focusMapToDoc(sourceDoc, dataMapKey, focusValue, "");
	}

	/**
	 * 加载指定源单据后下推，生成单据，并自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @throws Throwable
	 */
	public void focusMap(RichDocument sourceDoc, String dataMapKey, Long focusValue) throws Throwable {
		RichDocument doc = this.focusMapToDoc(sourceDoc, dataMapKey, focusValue, "");
		this.showTargetForm(doc, false);
	}

	/**
	 * Caller supplies both documents, so no form-key check and no source loading happen;
	 * executeMap maps whatever data the source document already holds.
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDoc, RichDocument targetDoc, String mapKey) throws Throwable {
		this.loadDataMap(sourceDoc.getContext().getMetaFactory(), mapKey);
		this.sourceContext = sourceDoc.getContext();
		this.sourceDocument = sourceDoc;
		this.targetContext = targetDoc.getContext();
		this.targetDocument = targetDoc;
		this.serviceAndSqlTables = null;
		return executeMap();
	}

	/**
	 * 加载指定源单据后下推，生成单据，但并不自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @param filterRows
	 *            过滤条件
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDoc, String dataMapKey, Long focusValue, String filterRows)
			throws Throwable {
		return this.focusMapToDoc(sourceDoc, dataMapKey, focusValue, filterRows);
	}

	/**
	 * 加载指定源单据后下推，生成单据，但并不自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @param filterRows
	 *            过滤条件
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument focusMap2Doc(RichDocument sourceDoc, String dataMapKey, Long focusValue, SqlString filterRows)
			throws Throwable {
		return this.focusMapToDocBySql(sourceDoc, dataMapKey, focusValue, filterRows);
	}

	/**
	 * 加载指定源单据后下推，生成单据，并自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @param filterRows
	 *            过滤条件
	 * @throws Throwable
	 */
	public void focusMap(RichDocument sourceDoc, String dataMapKey, Long focusValue, String filterRows) throws Throwable {
		RichDocument doc = this.focusMap2Doc(sourceDoc, dataMapKey, focusValue, filterRows);
		this.showTargetForm(doc, false);
	}

	/**
	 * 加载指定源单据后下推，生成单据，并自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @param filterRows
	 *            过滤条件
	 * @throws Throwable
	 */
	public void focusMap(RichDocument sourceDoc, String dataMapKey, Long focusValue, SqlString filterRows)
			throws Throwable {
		RichDocument doc = this.focusMap2Doc(sourceDoc, dataMapKey, focusValue, filterRows);
		this.showTargetForm(doc, false);
	}

	/**
	 * initTargetDocument assigns the roles, loadSourceByFocus fills the source document from the
	 * database by OID, and only then does executeMap read it.
	 */
	private RichDocument focusMapToDoc(RichDocument sourceDoc, String dataMapKey, Long focusValue, String filterRows)
			throws Throwable {
		this.initTargetDocument(sourceDoc, dataMapKey);
		this.loadSourceByFocus(focusValue, SqlStringUtil.ToSqlString(filterRows));
		return executeMap();
	}

	/**
	 * Same sequence as focusMapToDoc but with the filter already given as a SqlString, so no
	 * string conversion is needed.
	 */
	private RichDocument focusMapToDocBySql(RichDocument sourceDoc, String dataMapKey, Long focusValue,
			SqlString filterRows) throws Throwable {
		this.initTargetDocument(sourceDoc, dataMapKey);
		this.loadSourceByFocus(focusValue, filterRows);
		return executeMap();
	}

	/**
	 * 用于单据引用数据映射，加载源单据数据，然后映射到当前单据
	 * 
	 * @param sourceDoc
	 *            目标单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            要加载的源单据OID
	 * @param filterRows
	 *            过滤条件
	 * @throws Throwable
	 */
	public void quoteMap2Doc(RichDocument sourceDoc, String dataMapKey, Long focusValue, String filterRows)
			throws Throwable {
		// The current document becomes the target; the source is an empty record document that
		// loadSourceByFocus fills before mapping.
		this.initSourceDocument(sourceDoc, dataMapKey);
		this.loadSourceByFocus(focusValue, SqlStringUtil.ToSqlString(filterRows));
		executeMap();
	}

	/**
	 * 用于多源映射，按条件加载源数据，然后映射到当前单据
	 * 
	 * @param sourceDoc
	 *            目标单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusField
	 *            源主表的过滤条件
	 * @param filterRows
	 *            附加过滤条件
	 * @throws Throwable
	 */
	public void quoteFocusMultiMap2Doc(RichDocument sourceDoc, String dataMapKey, SqlString focusField,
			SqlString filterRows) throws Throwable {
		// Source tables are loaded by condition rather than by one OID, so rows from several
		// source documents can be mapped into the current document.
		this.initSourceDocument(sourceDoc, dataMapKey);
		this.loadRelatedTables(focusField, filterRows);
		executeMap();
	}

	/**
	 * 用于多源映射，按条件加载源数据，然后映射到当前单据
	 * 
	 * @param sourceDoc
	 *            目标单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusField
	 *            源主表的过滤条件
	 * @param filterRows
	 *            附加过滤条件
	 * @throws Throwable
	 */
	public void quoteFocusMultiMap2Doc(RichDocument sourceDoc, String dataMapKey, String focusField, String filterRows)
			throws Throwable {
		this.initSourceDocument(sourceDoc, dataMapKey);
		this.loadRelatedTables(SqlStringUtil.ToSqlString(focusField), SqlStringUtil.ToSqlString(filterRows));
		executeMap();
	}

	/**
	 * Makes the current document the target and builds an empty DocumentRecordDirty of the source
	 * form inside a child context whose parent is the current context.
	 */
	private void initSourceDocument(RichDocument sourceDoc, String dataMapKey) throws Throwable {
		this.currentDocument = sourceDoc;
		this.loadDataMap(sourceDoc.getContext().getMetaFactory(), dataMapKey);
		targetContext = this.currentDocument.getContext();
		targetDocument = this.currentDocument;
		sourceDocument = new DocumentRecordDirty(this.sourceForm);
		// The source context is derived from the current context and explicitly parented to it,
		// and the record document is bound to it so source formulas evaluate there.
		sourceContext = new RichDocumentContext(this.currentDocument.getContext());
		sourceContext.setParentContext(this.currentDocument.getContext());
		sourceDocument.setContext(this.sourceContext);
		this.serviceAndSqlTables = null;
	}

	/**
	 * 用于多源映射下推，生成单据，但并不自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            源主表的过滤条件
	 * @param filterRows
	 *            附加过滤条件
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument focusMultiMap2Doc(RichDocument sourceDoc, String dataMapKey, String focusValue,
			String filterRows) throws Throwable {
		// String filters are converted to SqlString and handled by the same path as the SqlString
		// overload.
		return this.focusMultiMapToDoc(sourceDoc, dataMapKey, SqlStringUtil.ToSqlString(focusValue),
				SqlStringUtil.ToSqlString(filterRows));
	}

	/**
	 * 用于多源映射下推，生成单据，但并不自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            源主表的过滤条件
	 * @param filterRows
	 *            附加过滤条件
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument focusMultiMap2Doc(RichDocument sourceDoc, String dataMapKey, SqlString focusValue,
			SqlString filterRows) throws Throwable {
		return this.focusMultiMapToDoc(sourceDoc, dataMapKey, focusValue, filterRows);
	}

	/**
	 * 在源单上按数据映射下推，数据写入父上下文中的单据
	 * 
	 * @param sourceDoc
	 *            源单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @throws Throwable
	 */
	public void quoteDirectPush(RichDocument sourceDoc, String dataMapKey) throws Throwable {
		// Like push2Doc, except the target is the document of the parent context rather than a new
		// document.
		this.currentDocument = sourceDoc;
		this.loadDataMap(this.currentDocument.getContext().getMetaFactory(), dataMapKey);
		if (!IDLookup.getSourceKey(this.currentDocument.getMetaForm())
				.equalsIgnoreCase(IDLookup.getSourceKey(this.sourceForm))) {
			throw new Exception("需要在源单上进行下推操作");
		}
		this.sourceDocument = this.currentDocument;
		this.sourceContext = this.sourceDocument.getContext();
		// getParentContextEnsure supplies the parent context; its RichDocument receives the mapped
		// rows.
		this.targetContext = this.currentDocument.getContext().getParentContextEnsure();
		this.targetDocument = this.targetContext.getRichDocument();
		this.serviceAndSqlTables = null;

		executeMap();
	}

	/**
	 * 用于多源映射下推，生成单据，并自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            源主表的过滤条件
	 * @param filterRows
	 *            附加过滤条件
	 * @throws Throwable
	 */
	public void focusMultiMap(RichDocument sourceDoc, String dataMapKey, String focusValue, String filterRows)
			throws Throwable {
		// Multi-source push followed by display; display is skipped when the current or parent
		// form already matches the target form.
		RichDocument doc = this.focusMultiMapToDoc(sourceDoc, dataMapKey, SqlStringUtil.ToSqlString(focusValue),
				SqlStringUtil.ToSqlString(filterRows));
		this.showTargetForm(doc, false);
	}

	/**
	 * 用于多源映射下推，生成单据，并自动显示在客户端
	 * 
	 * @param sourceDoc
	 *            当前单据对象
	 * @param dataMapKey
	 *            数据映射的Key
	 * @param focusValue
	 *            源主表的过滤条件
	 * @param filterRows
	 *            附加过滤条件
	 * @throws Throwable
	 */
	public void focusMultiMap(RichDocument sourceDoc, String dataMapKey, SqlString focusValue, SqlString filterRows)
			throws Throwable {
		RichDocument doc = this.focusMultiMapToDoc(sourceDoc, dataMapKey, focusValue, filterRows);
		this.showTargetForm(doc, false);
	}

	/**
	 * Roles from initTargetDocument, source tables filled by loadRelatedTables, then the common
	 * executeMap pipeline.
	 */
	private RichDocument focusMultiMapToDoc(RichDocument sourceDoc, String dataMapKey, SqlString focusValue,
			SqlString filterRows) throws Throwable {
		this.initTargetDocument(sourceDoc, dataMapKey);
		this.loadRelatedTables(focusValue, filterRows);
		return this.executeMap();
	}

	/**
	 * 把生成的新单据显示在客户端
	 * 
	 * @param currentDoc
	 *            当前单据对象
	 * @param targetDoc
	 *            目标单据对象
	 * @throws Throwable
	 */
	public void showTgtDocument(RichDocument currentDoc, RichDocument targetDoc) throws Throwable {
		// Stores currentDoc first because showTargetForm reads its form key, parent context and UI
		// command list.
		this.currentDocument = currentDoc;
		this.showTargetForm(targetDoc, false);
	}

	/**
	 * 把生成的新单据显示在客户端
	 * 
	 * @param currentDoc
	 *            当前单据对象
	 * @param targetDoc
	 *            目标单据对象
	 * @param modal
	 *            为true时即使当前单据就是目标单据也显示
	 * @throws Throwable
	 */
	public void showTgtDocument(RichDocument currentDoc, RichDocument targetDoc, boolean modal) throws Throwable {
		this.currentDocument = currentDoc;
		this.showTargetForm(targetDoc, modal);
	}

	/**
	 * Runs the target data-authority check before anything is shown, so a failing main table
	 * aborts display with AUTH014.
	 */
	private void showTargetForm(RichDocument doc, boolean modal) throws Throwable {
		checkTargetAuthority(doc);
		String currentKey = IDLookup.getSourceKey(this.currentDocument.getMetaForm());
		String parentKey = "";
		// parentKey stays empty when the current context's parent has no document.
		RichDocument parentDoc = this.currentDocument.getContext().getParentContextEnsure().getRichDocument();
		if (parentDoc != null) {
			parentKey = IDLookup.getSourceKey(parentDoc.getMetaForm());
		}
		String targetkey = IDLookup.getSourceKey(doc.getMetaForm());

		// A command is queued when modal is true or when the target form differs from both the
		// current and the parent form; for example current = target form and modal false queues
		// nothing.
		if (modal || (!currentKey.equalsIgnoreCase(targetkey) && !parentKey.equalsIgnoreCase(targetkey))) {
			Paras myPara = doc.getContext().getParas();
			JSONObject paraObj = new JSONObject();
			paraObj.put("formKey", doc.getMetaForm().getKey());
			// 参数中指定了tgtFormKey时，用它作为显示的表单
			Object tgtFormKey = myPara.get("tgtFormKey");
			// A non-empty tgtFormKey parameter replaces the form key to open and is also written
			// into SystemVestKey of the document's OID row.
			if (tgtFormKey != null && String.valueOf(tgtFormKey).length() > 0) {
				paraObj.put("formKey", tgtFormKey);
				doc.setValue("SystemVestKey", doc.getOID(), tgtFormKey);
			}
			// The client receives the full document JSON, the context parameters and, when
			// present, the filter map.
			paraObj.put("doc", doc.toJSON());
			paraObj.put("para", myPara.toJSON());

			FilterMap filterMap = doc.getFilterMap();
			if (filterMap != null) {
				paraObj.put("filterMap", filterMap.toJSON());
			}

			// The command is appended to the current document, not the target, so it travels back
			// with the current request.
			UICommand cmd = new UICommand("NewFormShow", paraObj);
			this.currentDocument.appendUICommand(cmd);
		}
	}

	/**
	 * 用于流程中的节点数据映射
	 * 
	 * @param sourceDoc
	 *            源单据对象
	 * @param mapKey
	 *            数据映射的Key
	 * @return RichDocument
	 * @throws Throwable
	 */
	public RichDocument serviceMap2Doc(RichDocument sourceDoc, String mapKey) throws Throwable {
		// Workflow variant of executeMap: it loads every SERVICE/SQL table eagerly and pushes
		// every source table row by row, without building primary rows or computing focus
		// remainders.
		this.initTargetDocument(sourceDoc, mapKey);
		loadServiceAndSqlTables();
		// The map condition is checked after the SERVICE/SQL tables are loaded, so a failing
		// condition aborts before any rows are locked or appended.
		checkMapCondition();
		this.targetDocument.setWFMapping(true);
		try {
			// MultiProcess stays true while rows are appended and is cleared both on success and
			// in the catch block.
			targetContext.setPara("MultiProcess", true);
			for (Iterator<ERPMetaSourceTable> it = dataMap.getSourceTableCollection().iterator(); it.hasNext();) {
				ERPMetaSourceTable srcTable = it.next();
				ERPMetaSourceTable myTable = dataMap.getSourceTable(srcTable.getKey());
				// loadSourceRows honours SelectField, so only checked rows are pushed when any row
				// is checked.
				ArrayList<ERPSrcRow> srcRows = loadSourceRows(myTable);
				// Each table's distinct source IDs are locked before its rows are pushed, under
				// the target context.
				lockRows(srcRows);
				for (ERPSrcRow row : srcRows) {
					pushSourceRow(row, myTable);
				}
			}

			targetContext.setPara("MultiProcess", false);
			this.targetDocument.setWFMapping(false);

			// Post-process script runs in the target context after all rows exist and the workflow
			// flag is cleared.
			String script = dataMap.getPostProcess() != null ? dataMap.getPostProcess().getContent() : "";
			if (script != null && !script.isEmpty()) {
				targetContext.getMidParser().eval(0, script);
			}
			// Delayed formulas are evaluated once after all rows and the post-process script, and
			// before MultiProcess is removed.
			this.targetDocument.calcDelayFormula();
			targetContext.removePara("MultiProcess");
		} catch (Exception e) {
			// On failure, business locks held by the target context are released and the flags are
			// reset before the exception is rethrown.
			RichDocumentContext tgtDocContext = this.targetDocument.getContext();
			BusinessLockManagement bizManage = new BusinessLockManagement(tgtDocContext);
			bizManage.unLock();

			targetContext.removePara("MultiProcess");
			this.targetDocument.setWFMapping(false);
			throw e;
		}

		return this.targetDocument;
	}

	/**
	 * 用于流程中的节点数据映射，直接显示在客户端
	 * 
	 * @param sourceDoc
	 *            源单据对象
	 * @param mapKey
	 *            数据映射的Key
	 * @throws Throwable
	 */
	public void serviceMap(RichDocument sourceDoc, String mapKey) throws Throwable {
		RichDocument tgtDoc = this.serviceMap2Doc(sourceDoc, mapKey);
		this.showTargetForm(tgtDoc, false);
	}

	private void loadDataMap(IMetaFactory factory, String strDataMapKey) throws Throwable {
		// Looks the map up as a custom meta object; a missing key raises MetaException NO_DATAMAP
		// with a localized message that contains the key.
		dataMap = factory.getMetaCustomObject(ERPMetaMap.class, strDataMapKey);

		if (dataMap == null)
			throw new MetaException(MetaException.NO_DATAMAP, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataMap"),
					new Object[] { strDataMapKey }));

		// Derived parameters and both forms are refreshed on every call, so one instance can load
		// different maps in sequence.
		dataMapParas = dataMap.getDataMapParas(factory);

		sourceForm = factory.getMetaForm(dataMap.getSrcFormKey());
		targetForm = factory.getMetaForm(dataMap.getTgtFormKey());
	}

	/**
	 * Target selection order: the current document if it is the target form, else the parent
	 * context's document if that is the target form, else a new document in a new child context.
	 */
	private void initTargetDocument(RichDocument doc, String strDataMapKey) throws Throwable {
		this.currentDocument = doc;
		this.loadDataMap(doc.getContext().getMetaFactory(), strDataMapKey);

		RichDocumentContext docContext = this.currentDocument.getContext();
		RichDocumentContext parentContext = docContext.getParentContextEnsure();
		if (IDLookup.getSourceKey(this.currentDocument.getMetaForm())
				.equalsIgnoreCase(IDLookup.getSourceKey(this.targetForm))) {
			this.targetContext = this.currentDocument.getContext();
			this.targetDocument = this.currentDocument;
		} else if (parentContext.getRichDocument() != null && IDLookup
				.getSourceKey(parentContext.getRichDocument().getMetaForm()).equalsIgnoreCase(IDLookup.getSourceKey(this.targetForm))) {
			this.targetContext = parentContext;
			this.targetDocument = this.targetContext.getRichDocument();
		} else {
			this.targetContext = new RichDocumentContext(this.currentDocument.getContext());
			this.targetDocument = this.targetContext.newDocument(IDLookup.getSourceKey(this.targetForm),
					this.currentDocument);
		}
		// If the current document is the source form it is used directly; otherwise an empty
		// record document is created for a loader to fill.
		if (IDLookup.getSourceKey(this.currentDocument.getMetaForm())
				.equalsIgnoreCase(IDLookup.getSourceKey(this.sourceForm))) {
			this.sourceDocument = this.currentDocument;
			this.sourceContext = this.sourceDocument.getContext();
		} else {
			this.sourceDocument = new DocumentRecordDirty(this.sourceForm);
			this.sourceContext = new RichDocumentContext(this.currentDocument.getContext());
			this.sourceContext.setParentContext(this.currentDocument.getContext());
			this.sourceDocument.setContext(this.sourceContext);
		}

		// Resets the SERVICE/SQL cache for the new run.
		this.serviceAndSqlTables = null;
	}

	/**
	 * Evaluates the map condition in the source context and casts the result to Boolean; a false
	 * result aborts the run with the condition text in the message, and a null or empty condition
	 * skips the check.
	 */
	private void checkMapCondition() throws Throwable {
		ERPMetaMap dataMap = this.dataMapParas.getMeta();
		if (dataMap.getMapCondition() != null && dataMap.getMapCondition().length() > 0) {
			Boolean bResult = (Boolean) sourceContext.getMidParser().eval(0, dataMap.getMapCondition());
			if (bResult.booleanValue() == false) {
				throw new Exception(dataMap.getMapCondition() + "不符合映射条件，请检查");
			}
		}
	}

	/**
	 * The order matters: buildSourceRows creates rowSelector, calculatePushValues reads it to fill
	 * pushedFocusMap, and hasFocusData needs pushedFocusMap to compute remainders.
	 */
	private RichDocument executeMap() throws Throwable {
		checkMapCondition();
		sourceRows = buildSourceRows();
		calculatePushValues();

		// When nothing remains to push, the target document is returned without being changed.
		if (hasFocusData()) {
			this.targetDocument.setWFMapping(true);
			String primarySourceTableKey = this.dataMapParas.getPrimarySourceTableKey();
			ERPMetaSourceTable primarySourceTable = this.dataMap.getSourceTable(primarySourceTableKey);

			try {
				// Source documents are locked before any target row is written; on failure the
				// catch block releases the target context's locks.
				lockSourceRows(primarySourceTable, primarySourceTableKey);
				mapAllTables();

				// Post-process script runs in the target context after all tables are mapped.
				String script = dataMap.getPostProcess() != null ? dataMap.getPostProcess().getContent() : "";
				if (script != null && !script.isEmpty()) {
					targetContext.getMidParser().eval(0, script);
				}

				targetDocument.calcDelayFormula();
				targetContext.removePara("MultiProcess");
				targetDocument.setWFMapping(false);
			} catch (Exception e) {
				targetContext.removePara("MultiProcess");
				BusinessLockManagement bizManage = new BusinessLockManagement(targetContext);
				bizManage.unLock();

				throw e;
			}
		}

		return this.targetDocument;
	}

	/**
	 * Scans the primary source table of the primary edge and keeps the rows that pass both
	 * filters, in table order, wrapped as ERPSrcRow.
	 */
	private ArrayList<ERPSrcRow> buildSourceRows() throws Throwable {
		ArrayList<ERPSrcRow> sourceRows = new ArrayList<ERPSrcRow>();
		String primarySourceTableKey = dataMapParas.getPrimaryMapEdge().getSourceTableKey();
		ERPMetaSourceTable primarySourceTable = dataMapParas.getMeta().getSourceTable(primarySourceTableKey);

		DataTable sourceTable = loadSourceTable(primarySourceTable);
		int sourceRowsCount = sourceTable.size();

		// Tables with a StatusItem column drop rows whose StatusItem is non-zero; for example
		// StatusItem 0,1,0 keeps rows 0 and 2 if the condition passes.
		boolean isWFTable = sourceTable.getMetaData().constains("StatusItem");
		this.rowSelector = new MapRowSelector(this.sourceDocument);

		for (int ii = 0; ii < sourceRowsCount; ii++) {
			if (isWFTable && sourceTable.getInt(ii, "StatusItem") != 0) {
				continue;
			}
			Long oid = sourceTable.getLong(ii, "OID");
			// The row's OID is made current before the condition is evaluated, so the formula sees
			// this row.
			sourceContext.getRichDocument().setCurrentOID(primarySourceTableKey, oid);

			String strCondition = primarySourceTable.getCondition();
			if (StringUtil.isBlankOrNull(strCondition)
					|| ((Boolean) sourceContext.getMidParser().eval(0, strCondition)).booleanValue()) {
				// With a focus field the selector records the row, so its OID/SOID/MapKey lists
				// later drive calculatePushValue.
				if (dataMapParas.hasFocusField()) {
					rowSelector.selectRow(sourceTable, ii, null);
				}
				sourceRows.add(new ERPSrcRow(this.sourceDocument, this.dataMapParas.getPrimaryMapEdge(),
						primarySourceTableKey, sourceTable, ii, primarySourceTable.getType()));
			}
		}
		return sourceRows;
	}

	/**
	 * SERVICE and SQL tables come from the lazily loaded cache and other types come from the
	 * source document; the result is whatever table is stored under the key.
	 */
	private DataTable loadSourceTable(ERPMetaSourceTable sourceTable) throws Throwable {
		DataTable dataTable = null;
		String tableKey = sourceTable.getKey();
		if (sourceTable.getType().equalsIgnoreCase("SERVICE")) {
			if (this.serviceAndSqlTables == null) {
				loadServiceAndSqlTables();
			}
			dataTable = this.serviceAndSqlTables.get(tableKey);
		} else if (sourceTable.getType().equalsIgnoreCase("SQL")) {
			if (this.serviceAndSqlTables == null) {
				loadServiceAndSqlTables();
			}
			dataTable = this.serviceAndSqlTables.get(tableKey);
		} else {
			dataTable = this.sourceDocument.get(tableKey);
		}
		return dataTable;
	}

	/**
	 * Fills the cache for every SERVICE and SQL source table; tables of other types are not
	 * touched.
	 */
	private void loadServiceAndSqlTables() throws Throwable {
		this.serviceAndSqlTables = new StringHashMap<DataTable>();
		for (Iterator<ERPMetaSourceTable> it = dataMap.getSourceTableCollection().iterator(); it.hasNext();) {
			ERPMetaSourceTable table = it.next();

			DataTable dataTable = null;

			if (table.getType().equalsIgnoreCase("SERVICE")) {
				// SERVICE: the DataSource is a formula evaluated in the target context, and a
				// non-null result must be a DataTable or the load fails.
				String serviceName = table.getDataSource();
				if (!VarUtil.isEmpty(serviceName)) {
					Object result = this.targetContext.getMidParser().eval(0, serviceName);
					if (result != null) {
						if (!(result instanceof DataTable))
							throw new Throwable("映射中定义的服务" + serviceName + "返回结果必须是DataTable类型");
						dataTable = (DataTable) result;

						String strCondition = table.getCondition();
						// The table condition is evaluated in the source context and its string
						// form is applied as the table's filter.
						Object filterResult = sourceContext.getMidParser().eval(0, strCondition);
						dataTable.setFilter(TypeConvertor.toString(filterResult));
						dataTable.filter();
					}

					// A null service result is still stored, as a null entry under the table key.
					this.serviceAndSqlTables.put(table.getKey(), dataTable);
				} else {
					throw new Throwable("映射中定义数据源类型是SERVICE，但没有定义DataSource");
				}
			} else if (table.getType().equalsIgnoreCase("SQL")) {
				// SQL: the DataSource is a formula whose result is the SQL text; an empty
				// DataSource leaves a null entry.
				String sqlStr = table.getDataSource();
				if (!VarUtil.isEmpty(sqlStr)) {
					String strCondition = table.getCondition();
					Object filterResult = sourceContext.getMidParser().eval(0, strCondition);

					String strCheckCond = TypeConvertor.toString(filterResult);
					strCheckCond = strCheckCond.trim();
					sqlStr = TypeConvertor.toString(sourceContext.getMidParser().eval(0, sqlStr));

					String subSql = sqlStr.trim();
					// A SELECT statement is wrapped as derived table TS; for example "select A
					// from T" with condition B=1 becomes select * from (select A from T) TS  where
					// B=1, while plain "T" becomes select * from T where B=1.
					if (subSql.toLowerCase().startsWith("select ")) {
						subSql = "(" + subSql + ") TS ";
					}
					subSql = "select * from " + subSql + " where " + strCheckCond;
					// The query runs through the source context's database manager.
					dataTable = sourceContext.getDBManager().execQuery(subSql);
				}
				this.serviceAndSqlTables.put(table.getKey(), dataTable);
			}
		}
	}

	/**
	 * Gives the extra row filter to the first primary source table only, then loads the whole
	 * source data object for the given OID into sourceDocument.
	 */
	private void loadSourceByFocus(Long soid, SqlString sqlFocusFilter) throws Throwable {
		ERPMetaSourceTableCollection sourceTables = dataMap.getSourceTableCollection();
		HashMap<String, SqlString> filterMap = new HashMap<String, SqlString>();
		for (Iterator<ERPMetaSourceTable> it = sourceTables.iterator(); it.hasNext();) {
			ERPMetaSourceTable sourceTable = it.next();
			if (sourceTable.isPrimary()) {
				filterMap.put(sourceTable.getKey(), sqlFocusFilter);
				// Stops at the first primary table, so any later primary table gets no filter.
				break;
			}
		}

		FilterMap filter = new FilterMap();
		filter.setOID(soid);

		LoadData load = new LoadData(dataMap.getSrcDataObjectKey(), filter, null);
		// The table filter map must be set on the document before load so LoadData can apply it.
		sourceDocument.setTableFilterMap(filterMap);
		load.load(sourceContext, sourceDocument);
	}

	/**
	 * 按目标单据的数据权限过滤各目标表的数据，主表有数据被过滤时报错
	 */
	private void checkTargetAuthority(RichDocument doc) throws Throwable {
		if (!RichServiceFilterImpl.isCheckAdminRights() && dataMap != null) {
			GetDefaultTCodeCmd tCodeCmd = new GetDefaultTCodeCmd();
			tCodeCmd.setOperatorType(doc.getContext(), "01");
			String tCode = TypeConvertor.toString(tCodeCmd.doCmd(doc.getContext()));
			for (Iterator<?> it = dataMap.getTargetTableCollection().iterator(); it.hasNext();) {
				ERPMetaTargetTable targetTable = (ERPMetaTargetTable) it.next();
				String tableKey = targetTable.getKey();
				DataTable dataTable = doc.get(tableKey);
				if (dataTable == null || dataTable.size() == 0) {
					continue;
				}
				// A table without a key is given its table key before the authority filter runs.
				if (dataTable.getKey().length() == 0) {
					dataTable.setKey(tableKey);
				}
				int rowCount = dataTable.size();
				boolean isMainTable = tableKey
						.equalsIgnoreCase(doc.getMetaForm().getDataSource().getDataObject().getMainTableKey());
				AuthorityCheckUtil.dataTableFilterCheck(doc.getContext(), tCode, "01", dataTable, null, null);
				// Only the main table may not lose rows; for example main 2 rows filtered to 1
				// throws AUTH014, while a detail table going from 5 to 3 rows is simply replaced.
				if (rowCount != dataTable.size() && isMainTable) {
					MessageFacade.throwException("AUTH014");
				}
				doc.setDataTable(tableKey, dataTable);
			}
		}
	}

	/**
	 * Locks the distinct SOIDs of all primary source rows under the source form key with mode W,
	 * registered with the target context.
	 */
	private void lockSourceRows(ERPMetaSourceTable table, String tableKey) throws Throwable {
		boolean noneMultiForm = true;
		for (Iterator<MetaSourceField> it = table.iterator(); it.hasNext();) {
			MetaSourceField field = it.next();
			if (field.getEdgeType() == 10) {
				noneMultiForm = false;
			}
		}

		// 源和目标数据对象相同且没有边类型为10的字段时不加锁
		if (dataMap.getSrcDataObjectKey().equalsIgnoreCase(dataMap.getTgtDataObjectKey()) && noneMultiForm) {
			return;
		}
		// lock source data
		BusinessLockManagement bizManage = new BusinessLockManagement(this.targetContext);

		List<Long> soids = collectSOIDList(tableKey);
		Long[] sourceSOIDs = soids.toArray(new Long[soids.size()]);

		bizManage.addLock(sourceContext.getFormKey(), sourceSOIDs, "W");
	}

	/**
	 * Collects one ID per source row, skipping duplicates; SERVICE rows use their SOID column and
	 * other rows use their OID.
	 */
	private void lockRows(ArrayList<ERPSrcRow> srcRows) throws Throwable {
		List<Long> soids = new ArrayList<Long>();
		for (ERPSrcRow row : srcRows) {
			Long soid;
			if (row.getTableType().equalsIgnoreCase("SERVICE")) {
				soid = VarUtil.toLong(row.getValue("SOID"));
			} else {
				soid = row.getOID();
			}

			if (soids.contains(soid)) {
				continue;
			}

			soids.add(soid);
		}

		Long[] lockSOIDs = soids.toArray(new Long[soids.size()]);
		// The lock belongs to the target context, so the unlock in serviceMap2Doc's catch block
		// releases it.
		BusinessLockManagement bizManage = new BusinessLockManagement(this.targetContext);
		bizManage.addLock(sourceContext.getFormKey(), lockSOIDs, "W");
	}

	/**
	 * Distinct SOIDs of sourceRows in first-seen order; for example SOIDs 8,8,9 give [8,9].
	 */
	private List<Long> collectSOIDList(String strMasterTable) throws Throwable {
		List<Long> soids = new ArrayList<Long>();
		for (ERPSrcRow row : this.sourceRows) {
			Long soid = VarUtil.toLong(row.getValue("SOID"));
			if (soids.contains(soid)) {
				continue;
			} else {
				soids.add(soid);
			}
		}
		return soids;
	}

	/**
	 * Maps one primary source row: it checks that the row has a remainder, creates or picks the
	 * target row, maps head-table fields, maps the primary edge recursively, then writes focus
	 * values, lineage fields and the row trigger.
	 */
	private void pushFocusRow(String strMasterTable, String strTargetMasterTable, ERPSrcRow srcRow) throws Throwable {
		Long currentSrcOID = srcRow.getOID();
		// Sets the current OID so conditions and formulas evaluated during this row's mapping see
		// it.
		sourceContext.getRichDocument().setCurrentOID(strMasterTable, currentSrcOID);
		String strKey = dataMap.getKey();
		ERPMetaMapEdge currentEdge = this.dataMapParas.getPrimaryMapEdge();

		// Rows without a computed remainder are skipped, and so is every row when pushedFocusMap
		// was never filled.
		if (dataMapParas.getFocusField() != null && (focusMap == null || !focusMap.containsKey(currentSrcOID))) {
			return;
		} else if (dataMapParas.getBaseQuantityFocusFields().size() > 0
				&& (quantityFocusMap == null || !quantityFocusMap.containsKey(currentSrcOID))) {
			return;
		} else if (dataMapParas.getFocusField() != null && pushedFocusMap == null) {
			return;
		} else if (dataMapParas.getBaseQuantityFocusFields().size() > 0 && (pushedFocusMap == null)) {
			return;
		}

		// 创建目标明细行数据
		int iTargetIndex = 0;
		Long targetOID = 0L;
		// A non-head target master table gets a new detail row; a head target reuses row 0.
		if (!this.targetDocument.getMetaForm().getDataSource().getDataObject().getMetaTable(strTargetMasterTable)
				.isHead()) {
			iTargetIndex = this.targetDocument.appendDetail(this.targetContext, strTargetMasterTable);
			// Delayed formulas run right after the append, before the new row's OID is read.
			this.targetDocument.calcDelayFormula();
			targetOID = this.targetDocument.get(strTargetMasterTable).getLong(iTargetIndex, "OID");
		} else {
			targetOID = this.targetDocument.get(strTargetMasterTable).getLong(iTargetIndex, "OID");
		}

		ERPTgtRow tgtRow = new ERPTgtRow(this.targetDocument, iTargetIndex, targetOID);

		// The primary row's SOID finds the matching row in each head source table.
		Long virtualSOID = VarUtil.toLong(srcRow.getValue("SOID"));

		HashMap<String, ArrayList<MetaSourceField>> tgtTableFieldMap = new HashMap<String, ArrayList<MetaSourceField>>();
		IDLookup tgtLookDoc = IDLookup.getIDLookup(this.targetForm);
		for (Iterator<String> itSrcTbl = this.dataMapParas.getSourceHeadTableList().iterator(); itSrcTbl.hasNext();) {
			String strSourceTable = itSrcTbl.next();
			// The grouping map is reused, so it is cleared for each head source table.
			tgtTableFieldMap.clear();
			ERPMetaSourceTable sourceTable = dataMap.getSourceTableCollection().get(strSourceTable);
			String tableKey = sourceTable.getKey();
			DataTable tableDT = sourceDocument.get(tableKey);
			int pos = tableDT.findRow("SOID", virtualSOID);

			ERPSrcRow headTableRow = new ERPSrcRow(sourceDocument, null, tableKey, sourceDocument.get(tableKey), pos,
					sourceTable.getType());
			for (Iterator<MetaSourceField> it = sourceTable.iterator(); it.hasNext();) {
				MetaSourceField field = it.next();
				String tgtMasterTalbe = field.getTargetTableKey();
				// Fields aimed at the target master table are written to tgtRow directly; fields
				// aimed at other tables are grouped by target table.
				if (tgtMasterTalbe.equalsIgnoreCase(strTargetMasterTable)) {
					mapField(headTableRow, tgtRow, tableKey, field);
				} else {
					ArrayList<MetaSourceField> tgtFields = tgtTableFieldMap.get(tgtMasterTalbe);
					if (tgtFields == null) {
						tgtFields = new ArrayList<MetaSourceField>();
						tgtTableFieldMap.put(tgtMasterTalbe, tgtFields);
					}
					tgtFields.add(field);
				}
			}
			// 映射到target子表的扁平字段
			Set<String> setTgtTbls = tgtTableFieldMap.keySet();
			for (String strTgtTbl : setTgtTbls) {
				ArrayList<MetaSourceField> fields = tgtTableFieldMap.get(strTgtTbl);
				String strParentTble = tgtLookDoc.getParentTableKeyByTableKey(strTgtTbl);
				// A group is mapped only when its target table's parent is the target master
				// table; one new child row under targetOID is created for each such group.
				if (StringUtil.isBlankOrNull(strParentTble) || !strParentTble.equalsIgnoreCase(strTargetMasterTable)) {
					continue;
				}

				int nTargetChildIndex = targetDocument.appendChildDetail(strTgtTbl, strTargetMasterTable, targetOID);
				targetDocument.calcDelayFormula();
				Long nTgtOID = targetDocument.get(strTgtTbl).getLong(nTargetChildIndex, "OID");
				ERPTgtRow tgtChildRow = new ERPTgtRow(this.targetDocument, nTargetChildIndex, nTgtOID);
				for (MetaSourceField oneField : fields) {
					mapField(headTableRow, tgtChildRow, tableKey, oneField);
				}
			}
		}

		// Primary edge fields and all nested child edges are mapped after the head fields, so edge
		// values overwrite head values on the same target fields.
		this.mapEdgeRow(srcRow, tgtRow, currentEdge);

		// The focus field receives the remainder rather than the full source amount; for example
		// source 100 with 30 and 20 already pushed writes 50.
		if (dataMapParas.getFocusField() != null && pushedFocusMap != null) {
			Object focusValue = focusMap.get(currentSrcOID);
			tgtRow.setValue(dataMapParas.getFocusField(), focusValue);
		} else if (dataMapParas.getBaseQuantityFocusFields() != null && pushedFocusMap != null) {
			// Quantity mode writes the quantity, unit, base quantity, base unit and conversion
			// factors stored by calcQuantityFocus for this OID.
			QuantityFocusStru quantityFocus = quantityFocusMap.get(currentSrcOID);
			MetaSourceField focusField = getQuantityFocusField();
			MetaSourceField baseFocusField = getBaseQuantityFocusField();
			tgtRow.setValue(focusField, quantityFocus.quantity);
			tgtRow.setValue(dataMapParas.getUnitIDField(), quantityFocus.unitID);
			tgtRow.setValue(baseFocusField, quantityFocus.baseQuantity);
			tgtRow.setValue(dataMapParas.getBaseUnitIDField(), quantityFocus.baseUnitID);
			tgtRow.setValue(dataMapParas.getNumeratorField(), quantityFocus.numerator);
			tgtRow.setValue(dataMapParas.getDenominatorField(), quantityFocus.denominator);
		}

		// Lineage fields (MapKey, SrcOID, SrcSOID and so on) are written unless the map only pulls
		// data.
		if (!dataMap.isPullDataOnly()) {
			setMapKeyFields(strMasterTable, strTargetMasterTable, srcRow, tgtRow, strKey);
		}
		runTargetRowTrigger(strTargetMasterTable);
	}

	/**
	 * Writes one source field's value to the target row, or nothing when no target field is set,
	 * the field condition is false, the edge type is 3 or 10 to 15, or opSign is not 1.
	 */
	private void mapField(ERPSrcRow srcRow, ERPTgtRow tgtRow, String sourceTableKey, MetaSourceField field)
			throws Throwable {

		String targetFieldKey = field.getTargetFieldKey();
		if (targetFieldKey == null || targetFieldKey.length() == 0) {
			return;
		}

		String strCondition = field.getCondition();
		if (strCondition != null && strCondition.length() > 0) {
			// The condition is evaluated in the source context, so it depends on the current OIDs
			// set by the caller.
			Object oCheckValue = sourceContext.getMidParser().eval(0, strCondition);
			if (!(Boolean) oCheckValue)
				return;
		}

		if (!(field.getEdgeType() == 10 || field.getEdgeType() == 11 || field.getEdgeType() == 12
				|| field.getEdgeType() == 13 || field.getEdgeType() == 14 || field.getEdgeType() == 15))
			if (field.getEdgeType() != 3) {
				Object oValue = this.evalFieldValue(srcRow, sourceTableKey, field);
				if (field.getOpSign() == 1) {
					tgtRow.setValue(field, oValue);
				}
			}
	}

	/**
	 * Field type 0 reads the source column named by the definition, type 1 evaluates the
	 * definition as a formula in the source context, and type 2 uses the constant; any other type
	 * yields null.
	 */
	private Object evalFieldValue(ERPSrcRow srcRow, String sourceTableKey, MetaSourceField field) throws Throwable {
		Object oValue = null;
		if (field.getType() == 0) {
			oValue = srcRow.getValue(field.getDefinition());
		} else if (field.getType() == 1) {
			oValue = this.sourceContext.getMidParser().eval(0, field.getDefinition());
		} else if (field.getType() == 2) {
			oValue = field.getConstValue();
		}

		// Optional conversion to the target field's data type happens after the value is fetched.
		if (field.isNeedTypeConvert()) {
			oValue = VarUtil.toDataType(field.getTargetFieldDataType(), oValue);
		}

		return oValue;
	}

	/**
	 * Maps the edge's source table fields onto tgtRow, then for every child edge and every child
	 * source row appends a target child row under tgtRow's OID and recurses, following the edge
	 * tree depth-first.
	 */
	private void mapEdgeRow(ERPSrcRow srcRow, ERPTgtRow tgtRow, ERPMetaMapEdge mapEdge) throws Throwable {
		String strSourceTable = mapEdge.getSourceTableKey();
		ERPMetaSourceTable _sourceTablePara = this.dataMap.getSourceTableCollection()
				.get(strSourceTable);

		for (Iterator<MetaSourceField> it = _sourceTablePara.iterator(); it.hasNext();) {
			MetaSourceField field = it.next();
			this.mapField(srcRow, tgtRow, strSourceTable, field);
		}

		String strTargetTable = mapEdge.getTargetTableKey();
		Long tgtTableOID = tgtRow.getOID();
		HashMap<String, ERPMetaMapEdge> children = mapEdge.getChildEdgeMap();
		// Child edges come from a HashMap, so siblings are processed in HashMap iteration order,
		// not in definition order.
		for (ERPMetaMapEdge child : children.values()) {
			String srcChildTableName = child.getSourceTableKey();
			int rowCount = srcRow.getChildrenRowCount(srcChildTableName);
			for (int ii = 0; ii < rowCount; ii++) {
				ERPSrcRow childSrcRow = srcRow.getChildrenRow(srcChildTableName, ii);
				String tgtChildTableName = child.getTargetTableKey();
				// The child row is appended under the parent target row's OID so it stays linked
				// to that row.
				int iTgtRowIndex = targetDocument.appendChildDetail(this.targetContext, tgtChildTableName,
						strTargetTable, tgtTableOID);

				Long childOID = targetDocument.getDataTable(tgtChildTableName).getLong(iTgtRowIndex, "OID");
				ERPTgtRow tgtChildRow = new ERPTgtRow(this.targetDocument, iTgtRowIndex, childOID);

				Long srcChildTableOID = childSrcRow.getOID();
				// The source child row becomes current before recursion so its conditions and
				// formulas read that row.
				sourceContext.getRichDocument().setCurrentOID(srcChildTableName, srcChildTableOID);
				this.mapEdgeRow(childSrcRow, tgtChildRow, child);
			}
		}
	}

	/**
	 * Writes lineage into target columns found by column key: MapKey gets the map key, SrcOID the
	 * source OID, SrcSOID the source SOID, SrcFormKey the source form key, and SrcDocumentNumber
	 * the source document number.
	 */
	private void setMapKeyFields(String sourceTableKey, String tgtTableKey, ERPSrcRow srcRow, ERPTgtRow tgtRow,
			String strKey) throws Throwable {
		IDLookup tgtLookDoc = IDLookup.getIDLookup(this.targetForm);

		List<String> mapKeyFields = tgtLookDoc.getFieldListKeyByTableColumnKey(tgtTableKey, "MapKey");
		if (!mapKeyFields.isEmpty()) {
			for (String fldKey : mapKeyFields) {
				targetDocument.setValue(fldKey, tgtRow.getOID(), strKey);
			}
		}

		Long srcOID = VarUtil.toLong(srcRow.getValue("OID"));
		List<String> srcOIDFields = tgtLookDoc.getFieldListKeyByTableColumnKey(tgtTableKey, "SrcOID");
		if (!srcOIDFields.isEmpty()) {
			for (String fldKey : srcOIDFields) {
				targetDocument.setValue(fldKey, tgtRow.getOID(), srcOID);
			}
		}

		Long srcSOID = VarUtil.toLong(srcRow.getValue("SOID"));
		List<String> srcSOIDFields = tgtLookDoc.getFieldListKeyByTableColumnKey(tgtTableKey, "SrcSOID");
		// A zero source SOID aborts the mapping, and this check runs even when the target table
		// has no SrcSOID column.
		if (srcSOID.compareTo(0L) == 0) {
			throw new Exception("映射数据不对，SrcOID不能为0");
		}
		if (!srcSOIDFields.isEmpty()) {
			for (String fldKey : srcSOIDFields) {
				targetDocument.setValue(fldKey, tgtRow.getOID(), srcSOID);
			}
		}

		List<String> srcFormKeyFields = tgtLookDoc.getFieldListKeyByTableColumnKey(tgtTableKey, "SrcFormKey");
		if (!srcFormKeyFields.isEmpty()) {
			for (String fldKey : srcFormKeyFields) {
				targetDocument.setValue(fldKey, tgtRow.getOID(), IDLookup.getSourceKey(this.sourceForm));
			}
		}

		List<String> srcDocNumFields = tgtLookDoc.getFieldListKeyByTableColumnKey(tgtTableKey, "SrcDocumentNumber");
		IDLookup srcLookDoc = IDLookup.getIDLookup(this.sourceForm);
		if (!srcDocNumFields.isEmpty()) {
			for (String fldKey : srcDocNumFields) {
				List<String> srcNumFields = srcLookDoc.getFieldListKeyByTableColumnKey(sourceTableKey,
						"DocumentNumber");
				// With several DocumentNumber fields in the source table, each one is written in
				// turn, so the last one is what remains.
				for (String srcNumFld : srcNumFields) {
					String strNumber = VarUtil.toString(srcRow.getDocValue(srcNumFld));
					targetDocument.setValue(fldKey, tgtRow.getOID(), strNumber);
				}
			}
		}
	}

	/**
	 * Evaluates the target table's row trigger formula in the target context; a table not in the
	 * map or an empty trigger does nothing.
	 */
	private void runTargetRowTrigger(String target_strTableKey) throws Throwable {
		ERPMetaTargetTable targetTablePara = this.dataMap.getTargetTableCollection()
				.get(target_strTableKey);
		String str = targetTablePara != null ? targetTablePara.getRowTrigger() : "";

		if (!VarUtil.isEmpty(str)) {
			this.targetContext.getMidParser().eval(0, str);
		}
	}

	/**
	 * Computes remainders for every source row, then reports whether any row is left to push;
	 * without a focus field or base quantity fields it returns true.
	 */
	private Boolean hasFocusData() throws Throwable {
		String strMasterTable = this.dataMapParas.getPrimarySourceTableKey();
		for (ERPSrcRow srcRow : this.sourceRows) {
			collectFocusRow(strMasterTable, srcRow);
		}

		// For example, with a focus field and every row fully pushed, focusMap ends up empty and
		// executeMap skips mapping.
		if (dataMapParas.getFocusField() != null) {
			return focusMap != null && focusMap.size() > 0;
		} else if (dataMapParas.getBaseQuantityFocusFields().size() > 0) {
			return quantityFocusMap != null && quantityFocusMap.size() > 0;
		}
		return true;
	}

	/**
	 * A single quantity focus field is used as is; with several, the first whose condition
	 * evaluates true for the current source row wins, and null when none matches.
	 */
	private MetaSourceField getQuantityFocusField() throws Throwable {
		ArrayList<MetaSourceField> list = dataMapParas.getQuantityFocusFields();
		MetaSourceField focusFieldi = null;
		if (list.size() == 1) {
			return list.get(0);
		} else {
			for (MetaSourceField msf : list) {
				if (VarUtil.toBoolean(sourceContext.evalFormula(msf.getCondition(), "")))
					return msf;
			}
		}
		return focusFieldi;
	}

	/**
	 * Same selection rule as getQuantityFocusField, applied to the base quantity focus fields.
	 */
	private MetaSourceField getBaseQuantityFocusField() throws Throwable {
		ArrayList<MetaSourceField> list = dataMapParas.getBaseQuantityFocusFields();
		MetaSourceField baseFocusFieldi = null;
		if (list.size() == 1) {
			return list.get(0);
		} else {
			for (MetaSourceField basemsf : list) {
				if (VarUtil.toBoolean(sourceContext.evalFormula(basemsf.getCondition(), "")))
					return basemsf;
			}
		}
		return baseFocusFieldi;
	}

	/**
	 * Makes the row current in the primary table, then computes either a plain focus remainder or
	 * a quantity remainder, and neither while pushedFocusMap is null.
	 */
	private void collectFocusRow(String strMasterTable, ERPSrcRow srcRow) throws Throwable {
		Long sourceOID = VarUtil.toLong(srcRow.getValue("OID"));
		sourceContext.getRichDocument().setCurrentOID(this.dataMapParas.getPrimarySourceTableKey(), sourceOID);

		if (dataMapParas.getFocusField() != null && pushedFocusMap != null) {
			collectFocusValue(srcRow, sourceOID);
		} else if (dataMapParas.getBaseQuantityFocusFields().size() > 0 && (pushedFocusMap != null)) {
			calcQuantityFocus(srcRow, sourceOID);
		}
	}

	/**
	 * Remainder = source focus value minus the sum of pushed values, unless RemainderPushValue is
	 * a formula, which then supplies the remainder.
	 */
	private void collectFocusValue(ERPSrcRow srcRow, Long sourceOID) throws Throwable {
		if (focusMap == null) {
			focusMap = new HashMap<Long, Object>();
		}
		BigDecimal sourceFocusValue = VarUtil
				.toBigDecimal(srcRow.getValue(dataMapParas.getFocusField().getDefinition()));
		ArrayList<PushedFocusStru> pushValueList = pushedFocusMap.get(sourceOID);
		BigDecimal pushedFocusValue = BigDecimal.ZERO;
		for (PushedFocusStru pushedFocus : pushValueList) {
			pushedFocusValue = pushedFocusValue.add(pushedFocus.getFocusValue());
		}
		BigDecimal restValue = null;
		if (dataMap.getRemainderPushValue() != null && dataMap.getRemainderPushValue().length() > 0) {
			Object remainderValue = sourceContext.getMidParser().eval(0, dataMap.getRemainderPushValue());
			restValue = VarUtil.toBigDecimal(remainderValue);
		} else {
			restValue = sourceFocusValue.subtract(pushedFocusValue);
		}

		// A row is kept when surplus is allowed or the remainder is positive, and only if it
		// reaches MinPushValue; a zero minimum counts as no minimum.
		boolean allowSurplus = VarUtil.toBoolean(sourceContext.getMidParser().eval(0, dataMap.getAllowSurplus()));
		if (allowSurplus || restValue.compareTo(BigDecimal.ZERO) > 0) {
			BigDecimal minValue = null;
			String strMinValue = dataMap.getMinPushValue();
			if (strMinValue != null && strMinValue.length() > 0) {
				minValue = VarUtil.toBigDecimal(sourceContext.getMidParser().eval(0, dataMap.getMinPushValue()));
				if (minValue != null && minValue.compareTo(BigDecimal.ZERO) == 0) {
					minValue = null;
				}
			}

			// Example: source 100, pushed 40 and 35, remainder 25; minimum 30 drops the row,
			// minimum 20 stores 25.
			if (minValue == null || restValue.compareTo(minValue) >= 0) {
				focusMap.put(sourceOID, restValue);
			}
		}
	}

	/**
	 * Computes, per source OID, the remaining quantity in the source unit and in the base unit,
	 * and stores them with the unit IDs and conversion factors.
	 */
	private void calcQuantityFocus(ERPSrcRow srcRow, Long sourceOID) throws Throwable {
		if (quantityFocusMap == null) {
			quantityFocusMap = new HashMap<Long, QuantityFocusStru>();
		}
		MetaSourceField sourceFocusField = getQuantityFocusField();
		MetaSourceField sourceBaseFocusField = getBaseQuantityFocusField();

		BigDecimal sourceQuantityValue = BigDecimal.ZERO;
		BigDecimal sourceBaseQuantityValue = BigDecimal.ZERO;
		Long baseUnitID = VarUtil.toLong(srcRow.getValue(dataMapParas.getBaseUnitIDField().getDefinition()));
		Long unitID = null;
		// The unit ID comes from a formula when the unit field type is 1, otherwise from the
		// source column named by its definition.
		if (dataMapParas.getUnitIDField().getType() == 1) {
			String getUnitID = dataMapParas.getUnitIDField().getDefinition();
			Object oValue = sourceContext.getMidParser().eval(0, getUnitID);
			unitID = VarUtil.toLong(oValue);
		} else {
			unitID = VarUtil.toLong(srcRow.getValue(dataMapParas.getUnitIDField().getDefinition()));
		}
		MetaSourceField numeratorField = dataMapParas.getNumeratorField();
		int numerator = 0;
		// Numerator and denominator use the constant definition for type 2, a formula for type 1,
		// and otherwise a source column; a zero numerator makes any later division by it throw.
		if (numeratorField.getType() == 2) {
			numerator = VarUtil.toInteger(numeratorField.getDefinition());
		} else if (numeratorField.getType() == 1) {
			numerator = VarUtil.toInteger(sourceContext.getMidParser().eval(0, numeratorField.getDefinition()));
		} else {
			numerator = VarUtil.toInteger(srcRow.getValue(dataMapParas.getNumeratorField().getDefinition()));
		}

		MetaSourceField denominatorField = dataMapParas.getDenominatorField();
		int denominator = 0;
		if (denominatorField.getType() == 2) {
			denominator = VarUtil.toInteger(denominatorField.getDefinition());
		} else if (denominatorField.getType() == 1) {
			denominator = VarUtil.toInteger(sourceContext.getMidParser().eval(0, denominatorField.getDefinition()));
		} else {
			denominator = VarUtil.toInteger(srcRow.getValue(dataMapParas.getDenominatorField().getDefinition()));
		}
		BigDecimal sourceFocusValue = null;
		BigDecimal sourceBaseFocusValue = null;
		// When the base focus field is a formula, both remainders come from formulas, which
		// requires the quantity focus field to be a formula as well.
		if (sourceBaseFocusField != null && sourceBaseFocusField.getType() == 1) {
			sourceBaseFocusValue = VarUtil
					.toBigDecimal(sourceContext.getMidParser().eval(0, sourceBaseFocusField.getDefinition()));
			if (sourceFocusField.getType() == 1) {
				sourceFocusValue = VarUtil
						.toBigDecimal(sourceContext.getMidParser().eval(0, sourceFocusField.getDefinition()));
			} else {
				throw new Exception("需要配套定义为表达式方式");
			}
		} else {
			sourceBaseQuantityValue = VarUtil.toBigDecimal(srcRow.getValue(sourceBaseFocusField.getDefinition()));
			sourceQuantityValue = VarUtil.toBigDecimal(srcRow.getValue(sourceFocusField.getDefinition()));
			if (dataMapParas.getUnitIDField().getType() == 1) {
				// Converts the source quantity by denominator/numerator; for example quantity 2,
				// denominator 12, numerator 1 gives 24.
				sourceQuantityValue = sourceQuantityValue.multiply(new BigDecimal(denominator))
						.divide(new BigDecimal(numerator), 3);
			}
			ArrayList<PushedFocusStru> pushValueList = pushedFocusMap.get(sourceOID);
			BigDecimal pushedQuantityFocusValue = BigDecimal.ZERO;
			BigDecimal pushedBaseQuantityFocusValue = BigDecimal.ZERO;
			for (PushedFocusStru pushedFocus : pushValueList) {
				pushedBaseQuantityFocusValue = pushedBaseQuantityFocusValue.add(pushedFocus.getBaseQuantityFocusValue());// 基本单位值
				// Pushed quantities in the same unit are added directly; those in another unit are
				// converted by denominator/numerator first, while base quantities are always
				// summed directly.
				if (unitID.compareTo(pushedFocus.getUnitID()) == 0) {
					pushedQuantityFocusValue = pushedQuantityFocusValue.add(pushedFocus.getQuantityFocusValue());
				} else {
					BigDecimal focusValue = pushedFocus.getQuantityFocusValue();
					focusValue = focusValue.multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator), 3);
					pushedQuantityFocusValue = pushedQuantityFocusValue.add(focusValue);
				}
			}
			// Example: source 10 units / 120 base, pushed 4 units / 48 base in the same unit,
			// leaves 6 units / 72 base.
			sourceFocusValue = sourceQuantityValue.subtract(pushedQuantityFocusValue);
			sourceBaseFocusValue = sourceBaseQuantityValue.subtract(pushedBaseQuantityFocusValue);
		}

		boolean allowSurplus = VarUtil.toBoolean(sourceContext.getMidParser().eval(0, dataMap.getAllowSurplus()));
		// Without surplus, a zero or negative base remainder drops the row; the minimum check
		// below also uses the base value.
		if (!allowSurplus && sourceBaseFocusValue.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}

		BigDecimal minValue = null;
		String strMinValue = dataMap.getMinPushValue();
		if (strMinValue != null && strMinValue.length() > 0) {
			minValue = VarUtil.toBigDecimal(sourceContext.getMidParser().eval(0, dataMap.getMinPushValue()));
			if (minValue != null && minValue.compareTo(BigDecimal.ZERO) == 0) {
				minValue = null;
			}
		}

		if (minValue != null && sourceBaseFocusValue.compareTo(minValue) < 0) {
			return;
		}

		BigDecimal baseQuantity = sourceBaseFocusValue;// 基本单位数量
		BigDecimal quantity = sourceFocusValue;
		// A negative base remainder, which can only get here when surplus is allowed, stores zero
		// for both quantities.
		if (sourceBaseFocusValue.compareTo(BigDecimal.ZERO) < 0) {
			baseQuantity = BigDecimal.ZERO;
			quantity = BigDecimal.ZERO;
		}
		QuantityFocusStru quantityFocus = new QuantityFocusStru();
		quantityFocus.baseQuantity = baseQuantity;
		quantityFocus.baseUnitID = baseUnitID;
		quantityFocus.quantity = quantity;
		quantityFocus.unitID = unitID;
		quantityFocus.numerator = numerator;
		quantityFocus.denominator = denominator;
		quantityFocusMap.put(sourceOID, quantityFocus);
	}

	/**
	 * Runs only when the map has a focus field, and must follow buildSourceRows because it reads
	 * the OID, SOID and MapKey lists collected by rowSelector.
	 */
	private void calculatePushValues() throws Throwable {
		if (dataMapParas.hasFocusField()) {
			String keyField = dataMapParas.getKey();
			ERPMapSimpleDBIO mapDBIO = new ERPMapSimpleDBIO();
			pushedFocusMap = mapDBIO.calculatePushValue(sourceContext, keyField, rowSelector.getOIDList(),
					rowSelector.getSOIDList(), rowSelector.getMapKeyList());
		}
	}

	/**
	 * Three phases: non-primary head source tables onto head target tables, then primary rows with
	 * their edge tree, then the other source tables row by row.
	 */
	private void mapAllTables() throws Throwable {
		// MultiProcess is set true before any target row is written.
		targetContext.setPara("MultiProcess", Boolean.valueOf(true));
		ArrayList<String> headTables = dataMapParas.getSourceHeadTableList();
		for (Iterator<String> itSrcTbl = headTables.iterator(); itSrcTbl.hasNext();) {
			String strSourceTable = itSrcTbl.next();
			ERPMetaSourceTable sourceTable = null;
			sourceTable = dataMap.getSourceTableCollection().get(strSourceTable);

			// The primary table is skipped here because pushPrimaryRows handles it.
			if (sourceTable.isPrimary())
				continue;
			String nTgtTableIndex = sourceTable.getTargetTableKey();
			if (!targetForm.getDataSource().getDataObject().getMetaTable(nTgtTableIndex).isHead()) {
				continue;
			}

			DataTable sourceTableImpl = this.sourceDocument.get(strSourceTable);
			if (sourceTableImpl == null || sourceTableImpl.size() == 0) {
				continue;
			}
			// Only row 0 of each head source table is mapped, onto row 0 of the head target table.
			ERPSrcRow headTableRow = new ERPSrcRow(this.sourceDocument, null, strSourceTable,
					this.sourceDocument.get(strSourceTable), 0, sourceTable.getType());

			Long nTgtIndex = targetDocument.get(nTgtTableIndex).getLong(0, "OID");
			ERPTgtRow tgtHeadTableRow = new ERPTgtRow(targetDocument, 0, nTgtIndex);
			for (Iterator<MetaSourceField> it = sourceTable.iterator(); it.hasNext();) {
				MetaSourceField field = it.next();
				String strTgtTable = field.getTargetTableKey();
				if (strTgtTable.equalsIgnoreCase(nTgtTableIndex)) {
					this.mapField(headTableRow, tgtHeadTableRow, strSourceTable, field);
				}
			}
		}

		ArrayList<String> processedTableList = new ArrayList<String>();
		ERPMetaMapEdge primaryMapEdge = dataMapParas.getPrimaryMapEdge();
		// Source tables reached through the primary edge tree are recorded so phase three does not
		// push them a second time.
		collectChildTableKeys(primaryMapEdge, processedTableList);

		pushPrimaryRows();

		ERPMetaSourceTableCollection sourceTables = this.dataMap.getSourceTableCollection();
		for (Iterator<ERPMetaSourceTable> it = sourceTables.iterator(); it.hasNext();) {
			ERPMetaSourceTable sourceTable = it.next();
			String strSourceTable = sourceTable.getKey();
			// Phase three skips the primary table, head tables and edge-tree tables, and pushes
			// each remaining table's rows through pushSourceRow.
			if (sourceTable.isPrimary() || dataMapParas.getSourceHeadTableList().contains(strSourceTable)
					|| processedTableList.contains(strSourceTable))
				continue;
			ArrayList<ERPSrcRow> srcRows = loadSourceRows(sourceTable);
			for (ERPSrcRow row : srcRows) {
				pushSourceRow(row, sourceTable);
				runTargetRowTrigger(sourceTable.getTargetTableKey());
			}
		}

		targetContext.setPara("MultiProcess", Boolean.valueOf(false));
	}

	/**
	 * Maps every row in sourceRows through pushFocusRow, in build order, then sets MultiProcess to
	 * false.
	 */
	private void pushPrimaryRows() throws Throwable {
		String strSrcMasterTable = this.dataMapParas.getPrimarySourceTableKey();
		String strTgtMasterTable = this.dataMapParas.getPrimaryTgtTableKey();
		for (Iterator<ERPSrcRow> it = this.sourceRows.iterator(); it.hasNext();) {
			ERPSrcRow sourceRow = it.next();
			pushFocusRow(strSrcMasterTable, strTgtMasterTable, sourceRow);
		}

		this.targetContext.setPara("MultiProcess", Boolean.valueOf(false));
	}

	/**
	 * If a SelectField column exists and any row has it set to 1, only those rows are returned;
	 * otherwise all rows are returned. For example 0,1,0,1 returns rows 1 and 3, and all zeros
	 * returns all four.
	 */
	private ArrayList<ERPSrcRow> loadSourceRows(ERPMetaSourceTable sourceTable) throws Throwable {
		DataTable sourceTableImpl = loadSourceTable(sourceTable);

		// 有任一行勾选了SelectField时只取勾选的行，否则取全部行
		boolean select = true;
		if (sourceTableImpl.getMetaData().constains("SelectField")) {
			sourceTableImpl.beforeFirst();
			while (sourceTableImpl.next()) {
				if (TypeConvertor.toInteger(sourceTableImpl.getObject("SelectField")) == 1) {
					select = false;
					break;
				}
			}
		}
		int nRowCount = sourceTableImpl.size();
		ArrayList<ERPSrcRow> sourceRows = new ArrayList<ERPSrcRow>();
		for (int ii = 0; ii < nRowCount; ii++) {
			if (select || (!select && TypeConvertor.toInteger(sourceTableImpl.getObject(ii, "SelectField")) == 1)) {
				sourceRows.add(new ERPSrcRow(this.sourceDocument, null, sourceTable.getKey(), sourceTableImpl, ii,
						sourceTable.getType()));
			}
		}

		return sourceRows;
	}

	/**
	 * Appends one target row for a non-primary source row and maps the table's fields onto it;
	 * lineage fields are written only for a primary table in a map that is not pull-only.
	 */
	private void pushSourceRow(ERPSrcRow row, ERPMetaSourceTable sourceTablePara) throws Throwable {
		Long sourceOID = row.getOID();
		String sourceTable = sourceTablePara.getKey();
		String tgtTable = sourceTablePara.getTargetTableKey();

		// Document-backed rows are made current and filtered by the table condition here; SERVICE
		// and SQL rows skip this check because their condition was applied when the table was
		// loaded.
		if (!sourceTablePara.getType().equalsIgnoreCase("SERVICE")
				&& !sourceTablePara.getType().equalsIgnoreCase("SQL")) {
			sourceContext.getRichDocument().setCurrentOID(sourceTable, sourceOID);
			String strCondition = sourceTablePara.getCondition();
			if (!StringUtil.isBlankOrNull(strCondition)
					&& !((Boolean) sourceContext.getMidParser().eval(0, strCondition)).booleanValue()) {
				return;
			}
		}

		// The target parent table is moved to the source row's parent bookmark before appending,
		// and setParentBookmark then restores the previous position.
		int bookmark = syncParentBookmark(tgtTable);
		int nTgtRowCount = this.targetDocument.appendDetail(tgtTable);
		setParentBookmark(tgtTable, bookmark);
		targetDocument.calcDelayFormula();
		Long nTgtTableOID = targetDocument.get(tgtTable).getLong(nTgtRowCount, "OID");
		ERPTgtRow tgtRow = new ERPTgtRow(this.targetDocument, nTgtRowCount, nTgtTableOID);
		for (Iterator<MetaSourceField> it = sourceTablePara.iterator(); it.hasNext();) {
			MetaSourceField field = it.next();
			this.mapField(row, tgtRow, sourceTable, field);
		}

		if (sourceTablePara.isPrimary() && !dataMap.isPullDataOnly()) {
			setMapKeyFields(sourceTable, tgtTable, row, tgtRow, dataMap.getKey());
		}

		runTargetRowTrigger(tgtTable);
	}

	/**
	 * Looks up the same table key in the source document and returns -1 when it is missing, or the
	 * source's negative parent bookmark. Otherwise it points the target parent table at the source
	 * bookmark and returns the target's previous bookmark.
	 */
	private int syncParentBookmark(String nTable) throws Throwable {
		MetaForm sourceMetaForm = this.sourceDocument.getMetaForm();
		DataTable sourceTableImpl = this.sourceDocument.get_impl(nTable);
		if (sourceTableImpl == null) {
			return -1;
		}

		int sourceBookmark = sourceTableImpl.getParentBookmark();
		if (sourceBookmark < 0)
			return sourceBookmark;

		MetaTable sourceTable = sourceMetaForm.getMetaTable(nTable);
		String sourceParentTable = sourceTable.getParentKey();

		// Example: source parent bookmark 2 and target current 0 moves the target to 2 and returns
		// 0, which setParentBookmark later puts back.
		int targetBookmark = targetDocument.getCurrentBookMark(sourceParentTable);
		if (targetBookmark == sourceBookmark) {
			return targetBookmark;
		}

		targetDocument.setCurrentBookMark(sourceParentTable, sourceBookmark);
		return targetBookmark;
	}

	private void setParentBookmark(String table, int bookmark) throws Throwable {
		MetaForm sourceMetaForm = this.sourceDocument.getMetaForm();

		DataTable sourceTableImpl = this.sourceDocument.get_impl(table);
		if (sourceTableImpl == null) {
			return;
		}

		MetaTable sourceTable = sourceMetaForm.getMetaTable(table);

		String sourceParentTable = sourceTable.getParentKey();

		// No parent table or a negative saved bookmark means there is nothing to restore.
		if (!ERPStringUtil.isNotBlankOrNull(sourceParentTable) || bookmark < 0)
			return;

		int targetBookmark = targetDocument.getCurrentBookMark(sourceParentTable);
		if (targetBookmark == bookmark) {
			return;
		}

		targetDocument.setCurrentBookMark(sourceParentTable, bookmark);
	}

	/**
	 * Depth-first walk adding every descendant edge's source table key.
	 */
	private void collectChildTableKeys(ERPMetaMapEdge mapEdge, ArrayList<String> collectedKeys) throws Throwable {
		HashMap<String, ERPMetaMapEdge> children = mapEdge.getChildEdgeMap();
		for (ERPMetaMapEdge child : children.values()) {
			String tableName = child.getSourceTableKey();
			collectedKeys.add(tableName);
			collectChildTableKeys(child, collectedKeys);
		}
	}

	/**
	 * Loads source data for multi-source mapping: the primary table is queried with the first
	 * condition, joined with AND to the second when that is non-empty, and its distinct SOIDs then
	 * drive the SOID-based loads of the other tables and their children.
	 */
	private void loadRelatedTables(SqlString fitlerCondition, SqlString focusFitler) throws Throwable {
		ERPMetaSourceTableCollection sourceTables = dataMap.getSourceTableCollection();
		String sourceMasterOIDList = "";

		MetaDataObject sourceDataObject = sourceForm.getDataSource().getDataObject();
		boolean needLoadSOIDTable = true;
		String strMainTalbe = "";
		for (Iterator<ERPMetaSourceTable> it = sourceTables.iterator(); it.hasNext();) {
			ERPMetaSourceTable sourceTable = it.next();
			SqlString _fitlerCondition = fitlerCondition;
			if (sourceTable.isPrimary()) {
				if (focusFitler != null && !focusFitler.isEmpty()) {
					_fitlerCondition = SqlStringUtil.joinAnd(fitlerCondition, focusFitler);
				}
				DataTable curTable = this.queryTableData(sourceTable.getKey(), _fitlerCondition, sourceDataObject);
				sourceDocument.setDataTable(sourceTable.getKey(), curTable);
				// With several primary tables, each query replaces the SOID list, so the last one
				// decides which documents are loaded.
				sourceMasterOIDList = collectSOIDs(curTable);
				strMainTalbe = sourceTable.getKey();
			}
		}

		// No matching primary rows means only the primary table is loaded.
		if (StringUtil.isBlankOrNull(sourceMasterOIDList))
			return;

		// Builds SOID in (...) with parameters generated from the SOID list; this condition is
		// reused for head tables, table-mode-1 tables and every child level.
		SqlString sCondition = (new SqlString())
				.append("SOID", " in (")
				.append(new Object[] { SqlStringUtil.genMultiParameters(sourceMasterOIDList) })
				.append(")");

		MetaTableCollection tables = sourceDataObject.getTableCollection();

		for (Iterator<ERPMetaSourceTable> it = sourceTables.iterator(); it.hasNext();) {
			ERPMetaSourceTable sourceTable = it.next();
			String tablekey = sourceTable.getKey();
			MetaTable table = tables.get(tablekey);
			// Tables with a parent are not queried here; loadChildTables reaches them through
			// their parent's OIDs.
			if (!ERPStringUtil.isBlankOrNull(table.getParentKey())) {
				continue;
			}

			if (table.isHead()) {
				needLoadSOIDTable = false;
				SqlString headTableCondition = (new SqlString())
						.append(new Object[] { "select * from " + (table.getBindingDBTableName().length() > 0
								? table.getBindingDBTableName() : table.getKey()) + " where " })
						.append(new Object[] { sCondition });
				headTableCondition.append(new Object[] { " order by SOID" });
				String selectSql = headTableCondition.getSql();
				DataTable headDataTable = sourceContext.getDBManager().execPrepareQuery(selectSql,
						headTableCondition.getParameterList());
				this.sourceDocument.setDataTable(table.getKey(), headDataTable);
				String OIDList = collectOIDs(headDataTable);
				loadChildTables(tablekey, sCondition, OIDList);
			}
			// For table mode 1 the primary table's already loaded rows are reused, and its
			// children are loaded from their OIDs.
			if (table.getTableMode() == 1) {
				// 主表已经加载过，只需加载其子表
				if (table.getKey().equalsIgnoreCase(strMainTalbe)) {
					loadChildTables(tablekey, sCondition, collectOIDs(this.sourceDocument.get(table.getKey())));
				} else {
					DataTable curTable = this.queryTableData(tablekey, sCondition, sourceDataObject);
					this.sourceDocument.setDataTable(table.getKey(), curTable);
					String OIDList = collectOIDs(curTable);
					loadChildTables(tablekey, sCondition, OIDList);
				}
			}
		}

		// If a head table was among the source tables, the form's head table is not loaded a
		// second time.
		if (!needLoadSOIDTable) {
			return;
		}

		IDLookup idLookup = IDLookup.getIDLookup(this.sourceForm);
		String strHeadTableKey = idLookup.getHeadTableKey();
		if (StringUtil.isBlankOrNull(strHeadTableKey)) {
			return;
		}

		MetaTable headTable = sourceForm.getMetaTable(strHeadTableKey);
		// A non-persisted head table has no database rows to query.
		if (!headTable.isPersist())
			return;

		SqlString headTableCondition = (new SqlString()).append(new Object[] { "select * from " + (headTable.getBindingDBTableName().length() > 0
				? headTable.getBindingDBTableName() : strHeadTableKey) + " where " })
				.append(new Object[] { sCondition });

		headTableCondition.append(new Object[] { " order by SOID" });
		String selectSql = headTableCondition.getSql();
		DataTable headDataTable = sourceContext.getDBManager().execPrepareQuery(selectSql,
				headTableCondition.getParameterList());
		this.sourceDocument.setDataTable(strHeadTableKey, headDataTable);

		String sOIDList = collectOIDs(headDataTable);
		loadChildTables(strHeadTableKey, sCondition, sOIDList);
	}

	/**
	 * Queries one table of the data object with the given condition through the current document's
	 * context, as a plain table query or by wrapping a computed SQL statement.
	 */
	private DataTable queryTableData(String tableKey, SqlString condition, MetaDataObject dataObject)
			throws Throwable {
		SqlString fitlerCondition = null;
		DataTable curTable = null;

		MetaTable table = dataObject.getMetaTable(tableKey);

		if (table.getSourceType() == 1 && table.getStatement() != null) {
			String computedSQL = table.getStatement().getContent();
			String str = table.getOrderBy();

			// For statement tables an order-by that is neither opened nor closed by a quote is
			// rejected; a quoted literal is used with its quotes removed, for example 'Seq' orders
			// by Seq.
			if (str != null && !str.startsWith("'") && !str.endsWith("'")) {
				throw new Exception("暂时不支持公式");
			}

			fitlerCondition = (new SqlString()).append(new Object[] { "select * from (" })
					.append(new Object[] { computedSQL })
					.append(new Object[] { ") b  Where " })
					.append(new Object[] { condition });

			if (str != null && str.length() > 0) {
				str = str.replace("'", "");
				fitlerCondition.append(new Object[] { " order by " }).append(new Object[] { str });
			}
		} else {
			// Plain tables are ordered by SOID and then Sequence when those columns exist; for
			// example both present gives order by SOID,Sequence.
			fitlerCondition = (new SqlString()).append(new Object[] { "select * from ", tableKey })
					.append(new Object[] { " Where ", condition });

			String str1 = "";
			if (table.containsKey("SOID")) {
				str1 = str1 + "," + "SOID";
			}

			if (table.containsKey("Sequence")) {
				str1 = str1 + "," + "Sequence";
			}

			if (!StringUtil.isBlankOrNull(str1)) {
				str1 = str1.substring(1, str1.length());
				fitlerCondition.append(new Object[] { " order by " }).append(new Object[] { str1 });
			}
		}
		curTable = currentDocument.getContext().getResultSet(tableKey, fitlerCondition);
		return curTable;
	}

	/**
	 * Recursively loads every persisted child table whose POID is among the parent OIDs and which
	 * also matches the SOID condition, ordered by DocumentNumber and Sequence when those columns
	 * exist.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadChildTables(String strPTableKey, SqlString sqlTableCondition, String poidList) throws Throwable {
		List<MetaTable> childrenTables = (List<MetaTable>) (List) MetaUtil
				.getChildrenTable(this.sourceContext.getMetaFactory(), this.sourceForm, strPTableKey);
		for (Iterator<MetaTable> childTables = childrenTables.iterator(); childTables.hasNext();) {
			MetaTable childTable = childTables.next();
			if (!childTable.isPersist())
				continue;
			SqlString postCondition = (new SqlString())
					.append(new Object[] { "POID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(poidList) })
					.append(new Object[] { ")" });

			SqlString childTableCondition = (new SqlString())
					.append(new Object[] {
							"select * from " + (childTable.getBindingDBTableName().length() > 0
									? childTable.getBindingDBTableName() : childTable.getKey()) + " where " })
					.append(new Object[] { sqlTableCondition })
					.append(new Object[] { " and " })
					.append(new Object[] { postCondition });

			String str1 = "";
			if (childTable.containsKey("DocumentNumber")) {
				str1 = str1 + "," + "DocumentNumber";
			}

			if (childTable.containsKey("Sequence")) {
				str1 = str1 + "," + "Sequence";
			}

			if (!StringUtil.isBlankOrNull(str1)) {
				str1 = str1.substring(1, str1.length());
				childTableCondition.append(new Object[] { " order by " + str1 });
			}

			String selectSql = childTableCondition.getSql();
			DataTable ChildDataTable = sourceContext.getDBManager().execPrepareQuery(selectSql,
					childTableCondition.getParameterList());
			this.sourceDocument.setDataTable(childTable.getKey(), ChildDataTable);

			// Recursion descends only while the level just loaded returned rows.
			String childOIDList = this.collectOIDs(ChildDataTable);
			if (!StringUtil.isBlankOrNull(childOIDList)) {
				loadChildTables(childTable.getKey(), sqlTableCondition, childOIDList);
			}
		}
	}

	/**
	 * Comma-joined OIDs of all rows in table order, for example 11,12,13; an empty table yields an
	 * empty string.
	 */
	private String collectOIDs(DataTable result) {
		StringBuilder oidList = new StringBuilder();
		int rowCount = result.size();
		for (int ii = 0; ii < rowCount; ii++) {
			if (oidList.length() > 0) {
				oidList.append(",");
			}
			oidList.append(result.getLong(ii, "OID"));
		}
		return oidList.toString();
	}

	/**
	 * Distinct SOIDs in first-seen order with the leading comma removed; for example SOIDs 5,5,7
	 * give 5,7.
	 */
	private String collectSOIDs(DataTable result) {
		List<Long> oids = new ArrayList<Long>();
		StringBuilder soidList = new StringBuilder();
		int rowCount = result.size();
		for (int ii = 0; ii < rowCount; ii++) {
			Long soid = result.getLong(ii, "SOID");
			if (oids.contains(soid)) {
				continue;
			} else {
				oids.add(soid);
				soidList.append(",").append(result.getLong(ii, "SOID"));
			}
		}
		if (soidList.length() > 0) {
			return soidList.substring(1);
		}
		return soidList.toString();
	}
}
