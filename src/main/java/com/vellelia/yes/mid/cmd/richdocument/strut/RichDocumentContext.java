package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The context of a rich-document service command: a DefaultContext whose document is a RichDocument (mostly
 * the DocumentRecordDirty of the request), with the helpers the commands use on it -- new/default/copied
 * documents of a form, formula evaluation, queries, dictionary items, the client's UI location map, the
 * business-lock form info, and the changes to send back (getDirtyJSON()).
 */
public class RichDocumentContext extends DefaultContext {

	/** Prefix of the operator parameters kept in the session (Env) paras. */
	private static final String OPERATOR_PARA_PREFIX = "OperatorPara_";

	private LocationMap uiLocationMap = null;

	private Document parentDocument = null;

	private String bizLockFormKey = null;

	private String bizLockFormUUID = null;

	/**
	 * A context built from the VE alone has no UI location map, parent document or business-lock
	 * info until they are set.
	 */
	public RichDocumentContext(MidVE ve) {
		super(ve);
	}

	public RichDocumentContext(DefaultContext parentContext) throws Throwable {
		this(parentContext, true);
	}

	/**
	 * Child contexts of a rich context share its LocationMap object and its business-lock form key
	 * and UUID, so a sub-command stays in the caller's lock unit.
	 */
	public RichDocumentContext(DefaultContext parentContext, boolean copyTransaction) throws Throwable {
		super(parentContext, copyTransaction);
		if (parentContext instanceof RichDocumentContext) {
			RichDocumentContext parent = (RichDocumentContext) parentContext;
			this.uiLocationMap = parent.uiLocationMap;
			this.bizLockFormKey = parent.bizLockFormKey;
			this.bizLockFormUUID = parent.bizLockFormUUID;
		}
	}

	/**
	 * A rich context standing for another context (e.g. a BPM or plain context handed to a filter): it takes
	 * over the other's form key, document, paras and condition paras.
	 * @param copyTransaction share the other context's transaction
	 * @param asParent keep the other context as the parent context
	 */
	public RichDocumentContext(DefaultContext context, boolean copyTransaction, boolean asParent) throws Throwable {
		// The document is set last so that a RichDocument gets bound to this context and not to
		// the one it came from.
		this(context, copyTransaction);
		setFormKey(context.getFormKey());
		setDataObject(context.getDataObject());
		setParas(context.getParas());
		setConditionParas(context.getConditionParas());
		// When asParent is false, the other context's own parent becomes this context's parent.
		if (!asParent) {
			setParentContext(context.getParentContext());
		}
		// A null document is never passed on to setDocument.
		if (context.getDocument() != null) {
			setDocument(context.getDocument());
		}
	}

	@Override
	public void setDocument(Document document) {
		// Every document set here that is a RichDocument points back to this context. A document
		// set on two contexts keeps the last one.
		super.setDocument(document);
		if (document instanceof RichDocument) {
			((RichDocument) document).setContext(this);
		}
	}

	public RichDocument getRichDocument() {
		Document document = getDocument();
		return document instanceof RichDocument ? (RichDocument) document : null;
	}

	public DocumentRecordDirty getDocumentRecordDirty() {
		Document document = getDocument();
		return document instanceof DocumentRecordDirty ? (DocumentRecordDirty) document : null;
	}

	public DefaultContext getDefaultContext() {
		return this;
	}

	/** The parent context as a rich context (a plain parent context is wrapped, and set as the parent). */
	public RichDocumentContext getParentContextEnsure() throws Throwable {
		DefaultContext parent = getParentContext();
		// A null parent passes through the cast and returns null.
		if (parent == null || parent instanceof RichDocumentContext) {
			return (RichDocumentContext) parent;
		}
		// The wrapper replaces the plain parent, so later calls get the same wrapper and no new
		// one.
		RichDocumentContext rich = new RichDocumentContext(parent, true, true);
		setParentContext(rich);
		return rich;
	}

	/** The document this context's document was made from (newDocument), else the parent context's document. */
	public RichDocument getParentDocument() {
		// A parent document stored by newDocument wins over the parent context's document, but
		// only when it is a RichDocument.
		if (parentDocument instanceof RichDocument) {
			return (RichDocument) parentDocument;
		}
		DefaultContext parent = getParentContext();
		if (parent instanceof RichDocumentContext) {
			return ((RichDocumentContext) parent).getRichDocument();
		}
		return null;
	}

	public RichDocument getParentRichDocument() {
		return getParentDocument();
	}

	public IMetaFactory getMetaFactory() {
		return getVE().getMetaFactory();
	}

	public IDictCacheProxy getDictCache() {
		return getVE().getDictCache();
	}

	public int getDBType() throws Throwable {
		return getDBManager().getDBType();
	}

	// ---- documents ----

	private DocumentRecordDirty createDocument(MetaForm metaForm, boolean calcDefault) throws Throwable {
		DocumentRecordDirty document = new DocumentRecordDirty(metaForm);
		document.setContext(this);
		MetaDataObject dataObject = document.getMetaDataObject();
		// A form without a data object gets OID -1 and draws no new OID.
		long oid = dataObject == null ? -1 : applyNewOID().longValue();
		document.setOID(oid);
		if (dataObject != null) {
			Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
			while (it.hasNext()) {
				MetaTable metaTable = it.next();
				DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
				document.add(metaTable.getKey(), table);
				// Only mode-0 tables get a first row, with the document OID as OID and SOID. Other
				// tables start empty.
				if (metaTable.getTableMode() == 0) {
					int row = DocumentUtil.newRow(metaTable, table);
					if (table.getMetaData().constains("OID")) {
						table.setObject(row, "OID", oid);
					}
					if (table.getMetaData().constains("SOID")) {
						table.setObject(row, "SOID", oid);
					}
				}
			}
		}
		// The document is marked new only after its first rows are in place.
		document.setNew();
		document.setForm_OperationState(RichDocument.OPERATION_STATE_NEW);
		if (calcDefault) {
			// Default formulas evaluate against this context's document. This also replaces the
			// context's document, even when called through newDocument.
			setDocument(document);
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			for (String fieldKey : idLookup.getFieldKeys()) {
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				MetaTable metaTable = dataObject == null || tableKey == null ? null : dataObject.getMetaTable(tableKey);
				// Only fields of head tables, or fields with no table, get defaults here. Grid
				// fields are skipped.
				if (metaTable != null && !metaTable.isHead()) {
					continue;
				}
				String formula = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
				String value = idLookup.getDefaultValueByFieldKey(fieldKey);
				// A default formula wins over a plain default value. The plain value is set
				// without marking the field changed.
				if (!StringUtil.isBlankOrNull(formula)) {
					document.processHeadDefaultFormulaValueItem(fieldKey, "DefaultFormulaValue " + fieldKey);
				} else if (!StringUtil.isBlankOrNull(value)) {
					document.setValueNoChanged(fieldKey, -1, value);
				}
			}
			document.calcEmptyRowIndependGrids(this, null, null);
		}
		return document;
	}

	/**
	 * A new document of a form (new OID, head rows, default values) made from another document (parentDoc,
	 * may be null: getParentDocument() gives it).
	 */
	public DocumentRecordDirty newDocument(String formKey, Document parentDoc) throws Throwable {
		return newDocument(formKey, parentDoc, true);
	}

	/** init: work out the default values (else the document has only its head rows and OIDs). */
	public DocumentRecordDirty newDocument(String formKey, Document parentDoc, boolean init) throws Throwable {
		// A null parentDoc is stored as well. It drops an earlier one, so getParentDocument falls
		// back to the parent context.
		this.parentDocument = parentDoc;
		setFormKey(formKey);
		MetaForm metaForm = getMetaFactory().getMetaForm(formKey);
		// A form without a data source keeps the data object the context already had.
		if (metaForm.getDataSource() != null) {
			setDataObject(metaForm.getDataSource().getDataObject());
		}
		return createDocument(metaForm, init);
	}

	/** The default (new) document of a form, set as this context's document. */
	public DocumentRecordDirty defaultDocument(String formKey) throws Throwable {
		return defaultDocument(formKey, true);
	}

	public DocumentRecordDirty defaultDocument(String formKey, boolean calcDefault) throws Throwable {
		setFormKey(formKey);
		MetaForm metaForm = getMetaFactory().getMetaForm(formKey);
		if (metaForm.getDataSource() != null) {
			setDataObject(metaForm.getDataSource().getDataObject());
		}
		DocumentRecordDirty document = createDocument(metaForm, calcDefault);
		// With calcDefault false, createDocument did not set the document, so it is set here in
		// both cases.
		setDocument(document);
		return document;
	}

	/** A new document of the form holding a copy of a document's data (as a copied bill: new OIDs). */
	public RichDocument copyDocument(String formKey, RichDocument source) throws Throwable {
		MetaForm metaForm = getMetaFactory().getMetaForm(formKey);
		DocumentRecordDirty copy = new DocumentRecordDirty(metaForm);
		copy.setContext(this);
		// The source is deep-cloned, so later changes to the copy leave the source's tables
		// unchanged.
		Document cloned = source.deepClone();
		for (int i = 0; i < cloned.size(); i++) {
			copy.put(cloned.get(i).getKey(), cloned.get(i));
		}
		DocumentUtil.copyNew(copy, metaForm);
		long oid = applyNewOID().longValue();
		copy.setOID(oid);
		// Head rows get the new document OID. Every other row draws its own new OID. SOID is
		// always the document OID. Example: one head row and three detail rows use four OIDs in
		// all: one for the document, three for the details.
		for (int i = 0; i < copy.size(); i++) {
			DataTable table = copy.get(i);
			boolean hasOID = table.getMetaData().constains("OID");
			boolean hasSOID = table.getMetaData().constains("SOID");
			MetaTable metaTable = copy.getMetaDataObject() == null ? null : copy.getMetaDataObject().getMetaTable(table.getKey());
			boolean head = metaTable != null && metaTable.isHead();
			for (int r = 0; r < table.size(); r++) {
				if (hasOID) {
					table.setObject(r, "OID", head ? Long.valueOf(oid) : applyNewOID());
				}
				if (hasSOID) {
					table.setObject(r, "SOID", oid);
				}
			}
		}
		// The copy is not set as this context's document; callers set it if needed.
		copy.setNew();
		copy.setForm_OperationState(RichDocument.OPERATION_STATE_NEW);
		return copy;
	}

	/** Copies a source document into a document of the target form (target's form key). */
	public RichDocument copyDocument(RichDocument source, RichDocument target) throws Throwable {
		return copyDocument(target.getMetaForm().getKey(), source);
	}

	/** Drops the document and the parent document of this context. */
	public void clear() {
		// Only clear() is called on the document. The document stays set on this context.
		Document document = getDocument();
		if (document != null) {
			document.clear();
		}
		this.parentDocument = null;
	}

	/**
	 * The changes to send back to the client: the document, the tables the command marked dirty and the UI
	 * commands.
	 */
	public JSONObject getDirtyJSON() throws Throwable {
		JSONObject json = new JSONObject();
		RichDocument document = getRichDocument();
		// Without a rich document the result is an empty JSON object, with no "document",
		// "dirtyTables" or "uiCommands" keys.
		if (document == null) {
			return json;
		}
		json.put("document", document.toJSON());
		JSONArray tables = new JSONArray();
		for (String tableKey : document.getDirtyTableFlags()) {
			tables.put(tableKey);
		}
		json.put("dirtyTables", tables);
		JSONArray commands = new JSONArray();
		for (UICommand command : document.getUiCommands()) {
			JSONObject cmd = new JSONObject();
			cmd.put("key", command.key);
			cmd.put("content", command.content);
			commands.put(cmd);
		}
		json.put("uiCommands", commands);
		return json;
	}

	// ---- evaluation, queries, dictionaries ----

	public Object evalFormula(String formula, String desc) throws Throwable {
		// A blank formula returns null without being evaluated.
		if (StringUtil.isBlankOrNull(formula)) {
			return null;
		}
		try {
			return getMidParser().eval(0, formula);
		} catch (Throwable e) {
			// With a desc, the error is rethrown as a RuntimeException whose message starts with
			// the desc. Without one, the original error is rethrown.
			if (StringUtil.isBlankOrNull(desc)) {
				throw e;
			}
			throw new RuntimeException(desc + ": " + e.getMessage(), e);
		}
	}

	public DataTable getResultSet(String sql) throws Throwable {
		return getDBManager().execQuery(sql);
	}

	public DataTable getResultSet(SqlString sql) throws Throwable {
		return getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
	}

	/**
	 * The rows of the query as the data table of the table key.
	 */
	public DataTable getResultSet(String tableKey, SqlString sql) throws Throwable {
		// The key is set so that the result can be put into a document as the table of that key.
		DataTable table = getResultSet(sql);
		table.setKey(tableKey);
		return table;
	}

	public DataTable getPrepareResultSet(String sql, Object[] params) throws Throwable {
		return getDBManager().execPrepareQuery(sql, params);
	}

	public int executeUpdate(SqlString sql) throws Throwable {
		return getDBManager().execPrepareUpdate(sql.getSql(), sql.getParameters());
	}

	public int executeUpdate(String sql) throws Throwable {
		return getDBManager().execUpdate(sql);
	}

	public int executePrepareUpdate(String sql, Object[] params) throws Throwable {
		return getDBManager().execPrepareUpdate(sql, params);
	}

	public Long getAutoID() throws Throwable {
		// Draws from the same OID source as document and row OIDs.
		return applyNewOID();
	}

	public Item getDicItem(String itemKey, long oid) throws Throwable {
		return getDictCache().getItem(itemKey, oid);
	}

	public void removePara(String key) {
		// With no paras set, nothing happens.
		if (getParas() != null) {
			getParas().remove(key);
		}
	}

	// ---- client and session ----

	public void setUILocationMap(LocationMap uiLocationMap) {
		this.uiLocationMap = uiLocationMap;
	}

	public LocationMap getUILocationMap() {
		return uiLocationMap;
	}

	/** The client (group) the operator works for: the session's ClientID para. */
	public Long getClientID() {
		return TypeConvertor.toLong(getEnv().get("ClientID"));
	}

	public String getOperatorPara(String parameterID) {
		// Operator paras are stored under the prefix plus the parameter ID, e.g. "OperatorPara_" +
		// "X". They are written as session paras.
		return TypeConvertor.toString(getEnv().get(OPERATOR_PARA_PREFIX + parameterID));
	}

	public void setOperatorPara(String parameterID, String value) {
		getEnv().putSeesionPara(OPERATOR_PARA_PREFIX + parameterID, value);
	}

	// ---- business lock ----

	/** Starts a new business-lock unit for this context: the form key and a new UUID. */
	public void applyNewBizLockFormInfo() {
		// The form key is the one at call time. Each call makes a new UUID. Child contexts made
		// earlier keep the old pair; later ones copy the new one.
		this.bizLockFormKey = getFormKey();
		this.bizLockFormUUID = UUID.randomUUID().toString();
	}

	public String getBizLockFormKey() {
		return bizLockFormKey;
	}

	public String getBizLockFormUUID() {
		return bizLockFormUUID;
	}
}
