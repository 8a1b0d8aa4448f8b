/*
 * Takes, checks and releases business locks on the record behind a RichDocumentContext and on
 * records linked to it. For document-type forms, addLock first locks the record itself. It then
 * walks the metadata maps that target the form and locks each source record found. Last, it locks
 * the records named by the lock definition's relation bills. checkBillLock follows the same path
 * but only checks. Each lock key is read from row 0 of the tables listed in the LockDefine field
 * details. Granted locks are kept in lockItems so a later failure can release them. Errors are
 * gathered in a StringBuilder and thrown once at the end.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance serves one RichDocumentContext, and every lock it creates is held under its
 * activeFormContext.
 */
public class BusinessLockManagement {

	/**
	 * Cache shared by all instances and threads. The key is the source key of a target form, and
	 * the value groups the ERPMetaMaps that target it by source data object key. loadRelationMaps
	 * fills it lazily. Forms without maps get no entry, so they are scanned again on every call.
	 */
	public final static Map<String, HashMap<String, ArrayList<ERPMetaMap>>> hsMapMetaRelationbyBillKey = new ConcurrentHashMap<String, HashMap<String, ArrayList<ERPMetaMap>>>();
	private static final String documentFieldKey = "DocumentNumber";
	private static final String dictionaryFieldCode = "Code";
	private static final String dictionaryFieldName = "Name";
	/**
	 * Column of a mapped target row that holds the OID of the source row it came from.
	 */
	private static String PrimaryFieldKey_Document = "SrcOID";

	private RichDocumentContext richDocumentContext;
	/**
	 * Holds the identity every lock item is created with. unLock(String, String) sets it to null.
	 */
	private ActiveFormContext activeFormContext;// 当前上下文 后续加锁会用到
	/**
	 * Only locks actually granted through addDocumentLock are added here. unLockByAddLockFail
	 * releases from this list, and no shown code empties it.
	 */
	private List<LockItem> lockItems;

	/**
	 * The map key passed is empty, so the session id stored in the context is an empty string.
	 */
	public BusinessLockManagement(RichDocumentContext richDocumentContext) throws Throwable {
		this.richDocumentContext = richDocumentContext;
		this.initLockContext(richDocumentContext.getBizLockFormKey(), "", richDocumentContext.getBizLockFormUUID());
	}

	/**
	 * The two null checks only log and do not stop execution. The context must be non-null,
	 * because getEnv is called on it right after.
	 */
	private void initLockContext(String formKey, String mapKey, String formUUID) throws Throwable {

		if (richDocumentContext == null) {
			LogSvr.getInstance().debug(new StringBuilder(256).append("表单").append(formKey).append("操作时defaultContext为空").toString());
		}

		if (richDocumentContext != null && richDocumentContext.getEnv().getClientID() == null) {
			LogSvr.getInstance().debug(new StringBuilder(256).append("表单").append(formKey).append("操作时defaultContext的ClientID为空").toString());
		}

		// Each initialisation starts with no recorded locks.
		this.lockItems = new ArrayList<>();

		// 取当前登录的查看器,用户,单据的信息,后续会用到
		Timestamp timeStamp = ERPDateUtil.getNowTime();
		Env env = richDocumentContext.getEnv();
		String eSessionID = env.getClientID();
		Long userId = env.getUserID();
		Long clientId = richDocumentContext.getClientID();

		// The mapKey argument becomes the session id; the constructor passes "".
		String sessionId = mapKey;
		String billKey = "";
		if (this.richDocumentContext != null) {
			// Descriptive text for the current record, such as "A01-Steel" for a dictionary, used
			// as the bill key of the context.
			billKey = getBillKey(richDocumentContext.getRichDocument());
		}
		this.activeFormContext = new ActiveFormContext(clientId, eSessionID, sessionId, formUUID, userId, formKey, timeStamp, billKey);
	}

	/**
	 * Locks the current record and its linked records, and throws one exception that joins every
	 * refusal. If anything fails, every recorded lock is released before the exception is
	 * rethrown.
	 */
	public void addLock() throws Throwable {
		RichDocument doc = richDocumentContext.getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		final StringBuilder errorMessage = new StringBuilder();
		try {
			boolean isMainOK = true;
			// Nothing is locked at all when no relation lock definitions exist for this context.
			if (!LockDefines.getInstance().hasRelationLockDefines(richDocumentContext)) {
				return;
			}
			// Form type 1 always locks its own record. Other types lock it only once it has been
			// saved, since a new record has no stored key yet.
			if (metaForm.getFormType() == 1 || !doc.isNew()) {
				isMainOK = addDocumentLock(doc, IDLookup.getSourceKey(metaForm), "W", errorMessage);
			}
			// Linked records are followed only for form type 1.
			if (metaForm.getFormType() == 1) {
				// Map-linked source records are locked only when the main lock was granted.
				// Relation-bill locks are still tried after a refusal, so their errors are
				// reported too.
				if (isMainOK) {
					loadRelationMaps(metaForm.getKey());
					addRelatedLocks(doc, errorMessage);
				}
				addRelationLocks(doc, errorMessage);
			}
			// Several refusals may have been appended, each already formatted with its record
			// description.
			if (errorMessage.length() > 0) {
				throw new Exception(errorMessage.toString());
			}

		} catch (Exception e) {
			// Also covers exceptions thrown while reading key data, so a partly built set of locks
			// is never left held.
			unLockByAddLockFail();
			throw e;
		}
	}

	/**
	 * Check-only mirror of addLock: it calls checkLock along the same path, records nothing in
	 * lockItems, and releases nothing on failure.
	 */
	public void checkBillLock() throws Throwable {
		RichDocument doc = richDocumentContext.getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		final StringBuilder errorMessage = new StringBuilder();
		try {
			boolean isMainOK = true;
			if (!LockDefines.getInstance().hasRelationLockDefines(richDocumentContext)) {
				return;
			}
			if (metaForm.getFormType() == 1 || !doc.isNew()) {
				isMainOK = getSingleBillLock(doc, IDLookup.getSourceKey(metaForm), "W", errorMessage);
			}
			if (metaForm.getFormType() == 1) {
				if (isMainOK) {
					loadRelationMaps(metaForm.getKey());
					checkRelatedLocks(doc, errorMessage);
				}
				checkRelationLocks(doc, errorMessage);
			}
			if (errorMessage.length() > 0) {
				throw new Exception(errorMessage.toString());
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Checks the lock on the current dictionary entry. It returns false for an unsaved entry (OID
	 * <= 0) and true when no lock conflicts. A conflict raises an exception instead of returning.
	 */
	public boolean checkDictLock() throws Throwable {
		RichDocument currDoc = richDocumentContext.getRichDocument();
		Long dictOID = currDoc.getOID();
		if (dictOID <= 0) {
			return false;
		}
		MetaForm metaForm = currDoc.getMetaForm();
		String formKey = IDLookup.getSourceKey(metaForm);
		LockDefine lockDefin = LockDefines.getInstance().getLockDefine(richDocumentContext, formKey);
		Object code = currDoc.getHeadFieldValue(dictionaryFieldCode);
		Object name = currDoc.getHeadFieldValue(dictionaryFieldName);

		// Description is "code name", for example "A01 Steel". A missing value is converted by
		// TypeConvertor.toString.
		String lockBillDiscription = TypeConvertor.toString(code) + " " + TypeConvertor.toString(name);
		LockItem lockItem = null;
		// Without a definition, or without field details, the key is the pair (client id,
		// dictionary OID) and the Code value serves as object key. The cast needs Code to be a
		// String or null.
		if (lockDefin == null) {
			Long[] pkeys = new Long[] { this.richDocumentContext.getClientID(), dictOID };
			lockItem = new LockItem(activeFormContext, formKey, (String) code, pkeys, "W", lockBillDiscription);
		} else {
			IDLookup id = IDLookup.getIDLookup(metaForm);
			List<LockDefineFieldDetail> lockInfoList = lockDefin.getFieldDetails();
			if (lockInfoList == null || lockInfoList.size() <= 0) {
				Long[] pkeys = new Long[] { this.richDocumentContext.getClientID(), dictOID };
				lockItem = new LockItem(activeFormContext, formKey, (String) code, pkeys, "W", lockBillDiscription);
			} else {
				// Otherwise the key holds one value per field detail, taken from row 0 of that
				// field's table, in definition order.
				int count = lockInfoList.size();
				Long[] lockobjectValue = new Long[count];
				for (int i = 0; i < count; i++) {
					LockDefineFieldDetail lockValueInfo = lockInfoList.get(i);
					String tableKey = lockValueInfo.getTableKey();
					DataTable table = currDoc.getDataTable(tableKey);
					if (table == null || table.size() == 0) {
						throw new Exception("取锁数据失败,表单" + tableKey + "查询数据为空，请检查表单的上引下推关系");
					}
					lockobjectValue[i] = table.getLong(0, id.getColumnKeyByFieldKey(lockValueInfo.getFieldKey()));
				}
				lockItem = new LockItem(activeFormContext, formKey, lockDefin.getObjectKey(), lockobjectValue, "W", lockBillDiscription);
			}
		}
		// checkLock only tests for a conflict and takes nothing.
		String error = getERPLock2().checkLock(currDoc.getContext(), lockItem);
		if (error.length() > 0) {
			throw new Exception(error.toString());
		}
		return true;
	}

	/**
	 * Builds a readable label for the lock. For types 2 and 6 it joins Code and Name, e.g. Code
	 * "A01" and Name "Steel" give "A01-Steel", and Code alone gives "A01-". For type 1 it is the
	 * document number, but only when that field lives on the head table. All other cases give "".
	 */
	private String getBillKey(RichDocument currDoc) throws Throwable {
		if (currDoc == null) {
			return "";
		}
		MetaForm documantMetaForm = currDoc.getMetaForm();
		IDLookup id = IDLookup.getIDLookup(documantMetaForm);
		String actionKey = "";
		// 表单类型2、6按字典取编码和名称，类型1按单据取单据编号
		if (documantMetaForm.getFormType() == 2
				|| documantMetaForm.getFormType() == 6) {
			if (id.containFieldKey(dictionaryFieldCode)) {
				actionKey = actionKey + currDoc.getHeadFieldValue(dictionaryFieldCode) + "-";
			}
			if (id.containFieldKey(dictionaryFieldName)) {
				actionKey = actionKey + currDoc.getHeadFieldValue(dictionaryFieldName);
			}
		} else if (documantMetaForm.getFormType() == 1) {
			if (id.containFieldKey(documentFieldKey) && id.getTableByFieldKey(documentFieldKey).isHead()) {
				actionKey = (String) currDoc.getHeadFieldValue(documentFieldKey);
			} else {
				actionKey = "";
			}
		}
		return actionKey;
	}

	/**
	 * Returns a table of the document, loading it from the database when the document holds none
	 * or an empty one. It returns null for a blank key. When the main table is missing or empty,
	 * or its SOID is <= 0, it returns the table as found, which may be null or empty.
	 */
	private DataTable loadDataTable(final RichDocument document, String tableKey) throws Throwable {
		DataTable result = null;
		if (tableKey == null || tableKey.length() == 0) {
			return result;
		}
		result = document.getDataTable(tableKey);
		if (result == null || result.size() == 0) {
			MetaTable tableHead;
			String ptableKey;
			DataTable ptable;
			Long ptableSOID;
			SqlString plainSql;
			tableHead = document.getMetaForm().getDataSource().getDataObject().getMainTable();
			if (tableHead == null) {
				return result;
			}
			ptableKey = tableHead.getKey();
			if (ptableKey == null || ptableKey.length() == 0) {
				return result;
			}
			ptable = document.getDataTable(ptableKey);
			if (ptable == null || ptable.size() == 0) {
				return result;
			}
			// Rows of the requested table share the main record's SOID, so the main table's row 0
			// supplies the filter.
			ptableSOID = ((DataTable) document.getDataTable(ptableKey)).getLong(0, "SOID");
			if (ptableSOID <= 0) {
				return result;
			}
			// Parameterised query, e.g. the default select for the table plus " where SOID=?"
			// bound to 1001.
			plainSql = new SqlString().append(new Object[] { MetaTableCache.getDefaultSelect(tableKey, richDocumentContext.getDBManager()), "  where ",
					"SOID", "=" }).appendPara(ptableSOID);
			result = richDocumentContext.getResultSet(plainSql);
			// Stored in the document so later calls for the same key skip the query.
			document.put(tableKey, result);
		}
		return result;
	}

	/**
	 * Locks one stored record of another form, found by documentOID, and then follows that
	 * record's own links the same way addLock does. The chain therefore recurses from source to
	 * source until a form has no lock definition or no maps. Forms without a lock definition are
	 * skipped silently.
	 */
	private void addFormLock(Long documentOID, String tableKey, MetaForm metaForm, String lockMode, StringBuilder errorMessage) throws Throwable {
		if (LockDefines.getInstance().getLockDefine(richDocumentContext, metaForm.getKey()) == null) return;
		
		String formKey = metaForm.getKey();
		String formCaption = IDLookup.getSourceKey(metaForm);
		// The document holds only the tables named by the lock definition's field details. It is
		// never null here, because the definition was checked just above.
		RichDocument relationDoc = buildLockDocument(documentOID, tableKey , formKey);
		boolean isMainOK = addDocumentLock(relationDoc, formCaption, lockMode, errorMessage);
		if (metaForm.getFormType() == 1) {
			if (isMainOK) {
				loadRelationMaps(formKey);
				addRelatedLocks(relationDoc, errorMessage);
			}
			addRelationLocks(relationDoc, errorMessage);
		}
	}

	/**
	 * Check-only mirror of addFormLock; it calls getSingleBillLock, checkRelatedLocks and
	 * checkRelationLocks.
	 */
	private void checkFormLock(Long documentOID, String tableKey, MetaForm metaForm, String lockMode, StringBuilder errorMessage) throws Throwable {
		if (LockDefines.getInstance().getLockDefine(richDocumentContext, metaForm.getKey()) == null) return;
		
		String formKey = metaForm.getKey();
		String formCaption = IDLookup.getSourceKey(metaForm);
		RichDocument relationDoc = buildLockDocument(documentOID, tableKey , formKey);
		boolean isMainOK = getSingleBillLock(relationDoc, formCaption, lockMode, errorMessage);
		if (metaForm.getFormType() == 1) {
			if (isMainOK) {
				loadRelationMaps(formKey);
				checkRelatedLocks(relationDoc, errorMessage);
			}
			checkRelationLocks(relationDoc, errorMessage);
		}
	}

	/**
	 * Returns true when there is nothing to lock, meaning no definition or no field details, and
	 * also when the lock is granted. It returns false after appending the refusal. A missing or
	 * empty key table throws, because the key would be incomplete.
	 */
	private boolean addDocumentLock(RichDocument document, String formCaption, String lockMode, StringBuilder errorMessage) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		LockDefine lockDefine = LockDefines.getInstance().getLockDefine(richDocumentContext, metaForm.getKey());
		String lockBillDiscription = getBillKey(document);
		String error;
		LockItem lockItem = null;
		if (lockDefine == null) {
			return true;
		}
		IDLookup id = IDLookup.getIDLookup(metaForm);
		List<LockDefineFieldDetail> lockInfoList = lockDefine.getFieldDetails();
		if (lockInfoList == null || lockInfoList.size() <= 0) {
			return true;
		}

		int count = lockInfoList.size();
		// One key value per field detail, e.g. two details give a two-element key read from row 0
		// of their tables.
		Long[] pkeys = new Long[count];
		for (int i = 0; i < count; i++) {
			LockDefineFieldDetail field = lockInfoList.get(i);
			String tableKey = field.getTableKey();
			DataTable table = document.getDataTable(tableKey);
			if (table == null || table.size() == 0) {
				throw new Exception("取锁数据失败,表单" + tableKey + "查询数据为空，请检查表单的上引下推关系");
			}
			pkeys[i] = table.getLong(0, id.getColumnKeyByFieldKey(field.getFieldKey()));
		}
		lockItem = new LockItem(activeFormContext, formCaption, lockDefine.getObjectKey(), pkeys, lockMode, lockBillDiscription);
		error = getERPLock2().addLock(document.getContext(), lockItem);
		if (error.length() > 0) {
			// The lock service's message is used as a format pattern with the description as
			// argument, e.g. "%s is locked" with "PO-001" gives "PO-001 is locked".
			errorMessage.append(String.format(error, lockBillDiscription));
			return false;
		} else {
			// Recorded only after success, so rollback never releases a lock this instance did not
			// get.
			lockItems.add(lockItem);
			return true;
		}
	}

	/**
	 * Builds the same key as addDocumentLock but only calls checkLock. It records nothing and
	 * returns false after appending a conflict.
	 */
	public boolean getSingleBillLock(RichDocument document, String formCaption, String lockMode, StringBuilder errorMessage) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		LockDefine lockDefin = LockDefines.getInstance().getLockDefine(richDocumentContext, metaForm.getKey());
		String lockBillDiscription = getBillKey(document);
		String error;
		LockItem lockItem = null;
		if (lockDefin == null) {
			return true;
		}
		IDLookup id = IDLookup.getIDLookup(metaForm);
		List<LockDefineFieldDetail> lockInfoList = lockDefin.getFieldDetails();
		if (lockInfoList == null || lockInfoList.size() <= 0) {
			return true;
		} else {
			int count = lockInfoList.size();
			Long[] pkeys = new Long[count];
			for (int i = 0; i < count; i++) {
				LockDefineFieldDetail field = lockInfoList.get(i);
				String tableKey = field.getTableKey();
				DataTable table = document.getDataTable(tableKey);
				if (table == null || table.size() == 0) {
					throw new Exception("取锁数据失败,表单" + tableKey + "查询数据为空，请检查表单的上引下推关系");
				}
				pkeys[i] = table.getLong(0, id.getColumnKeyByFieldKey(field.getFieldKey()));
			}
			lockItem = new LockItem(activeFormContext, formCaption, lockDefin.getObjectKey(), pkeys, lockMode, lockBillDiscription);
			error = getERPLock2().checkLock(document.getContext(), lockItem);
			if (error.length() > 0) {
				errorMessage.append(String.format(error, lockBillDiscription));
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Fills the cache entry for the form's source key with every ERPMetaMap whose target data
	 * object matches it, ignoring case. The maps are grouped by source data object key.
	 */
	private void loadRelationMaps(final String mainFormKey) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		List<ERPMetaMap> allMetaMaps = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
		ArrayList<ERPMetaMap> metaMaps = null;
		String currentFormKey = IDLookup.getSourceKey(metaFactory.getMetaForm(mainFormKey));
		// Unsynchronised fast path; the check is repeated inside the lock because another thread
		// may fill the entry between the two.
		if (hsMapMetaRelationbyBillKey.containsKey(currentFormKey)) {
			return;
		} else {
			synchronized (hsMapMetaRelationbyBillKey) {
				if (hsMapMetaRelationbyBillKey.containsKey(currentFormKey)) {
					return;
				}
				HashMap<String, ArrayList<ERPMetaMap>> sourceFormsMetaMaps = new HashMap<String, ArrayList<ERPMetaMap>>();
				for (ERPMetaMap metaMap : allMetaMaps) {
					// 只收集目标数据对象是当前表单的MetaMap，按源数据对象分组
					if (!metaMap.getTgtDataObjectKey().equalsIgnoreCase(currentFormKey)) {
						continue;
					}
					String metaMapKey = metaMap.getKey();
					// The group stores the object fetched again by key from the factory, not the
					// list element.
					ERPMetaMap metaMapObject = ((ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, metaMapKey));
					String mapFromFormKey = metaMap.getSrcDataObjectKey();
					if (sourceFormsMetaMaps.containsKey(mapFromFormKey)) {
						metaMaps = sourceFormsMetaMaps.get(mapFromFormKey);
					} else {
						metaMaps = new ArrayList<ERPMetaMap>();
						sourceFormsMetaMaps.put(mapFromFormKey, metaMaps);
					}
					metaMaps.add(metaMapObject);
				}
				// An empty grouping is not cached, so the next call repeats the scan.
				if (!sourceFormsMetaMaps.isEmpty()) {
					hsMapMetaRelationbyBillKey.put(currentFormKey, sourceFormsMetaMaps);
				}
			}
		}
	}

	/**
	 * For every cached map that targets this form, finds the source record the document was mapped
	 * from and locks it through addFormLock. Only the first primary source table of each map is
	 * looked at, because each path after that ends in break.
	 */
	private void addRelatedLocks(RichDocument document, StringBuilder errorMessage) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		String formKey = IDLookup.getSourceKey(metaForm);
		String tableKey = "";
		if (!hsMapMetaRelationbyBillKey.containsKey(formKey)) {
			return;
		}
		HashMap<String, ArrayList<ERPMetaMap>> sourceFormsMetaMaps = hsMapMetaRelationbyBillKey.get(formKey);
		for (Map.Entry<String, ArrayList<ERPMetaMap>> sourceFormsMetaMap : sourceFormsMetaMaps.entrySet()) {
			ArrayList<ERPMetaMap> metaMaps = sourceFormsMetaMap.getValue();
			if (metaMaps == null || metaMaps.size() == 0) {
				continue;
			}
			for (ERPMetaMap metaMap : metaMaps) {
				ERPMetaSourceTableCollection mapTables = metaMap.getSourceTableCollection();
				if (mapTables == null || mapTables.size() == 0) {
					continue;
				}
				for (ERPMetaSourceTable mapsourceTable : mapTables) {
					if (!mapsourceTable.isPrimary()) {
						continue;
					}
					tableKey = mapsourceTable.getKey();
					String mapTagetTableKey = mapsourceTable.getTargetTableKey();
					boolean edgeBind = false;
					// Becomes true when any field of the table has edge type 1 or 10.
					for (MetaSourceField sourceField : mapsourceTable) {
						if (sourceField.getEdgeType() == 1
								|| sourceField.getEdgeType() == 10) {
							edgeBind = true;
						}
					}
					// check the relation type
					if (!edgeBind && metaMap.getSrcDataObjectKey().equalsIgnoreCase(metaMap.getTgtDataObjectKey())) {
						break;
					}
					if (mapTagetTableKey.length() == 0) {
						break;
					}
					// May query the database and cache the result in the document when the target
					// table is not loaded yet.
					DataTable table = loadDataTable(document, mapTagetTableKey);
					if (table == null || table.size() == 0 || !table.getMetaData().constains("MapKey")) {
						break;
					}
					// The row must have been produced by this very map; rows made by another map
					// are ignored.
					String mapKey = table.getString(0, "MapKey");
					if (mapKey == null || mapKey.length() == 0 || !mapKey.equalsIgnoreCase(metaMap.getKey())) {
						break;
					}
					// A value <= 0 means the row has no source record to lock.
					Long value = table.getLong(0, PrimaryFieldKey_Document);
					if (value <= 0) {
						break;
					}
					MetaForm metaForm2 = MetaFactory.getGlobalInstance().getMetaForm(metaMap.getSrcFormKey());
					// The source table key is passed along, so buildLockDocument finds the source
					// record by that table's OID rather than by SOID.
					addFormLock(value, tableKey, metaForm2, "W", errorMessage);
					// 只处理第一个主表
					break;
				}
			}
		}
	}

	/**
	 * Check-only mirror of addRelatedLocks; it calls checkFormLock for each source record found.
	 */
	private void checkRelatedLocks(RichDocument document, StringBuilder errorMessage) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		String formKey = IDLookup.getSourceKey(metaForm);
		String tableKey = "";
		if (!hsMapMetaRelationbyBillKey.containsKey(formKey)) {
			return;
		}
		HashMap<String, ArrayList<ERPMetaMap>> sourceFormsMetaMaps = hsMapMetaRelationbyBillKey.get(formKey);
		for (Map.Entry<String, ArrayList<ERPMetaMap>> sourceFormsMetaMap : sourceFormsMetaMaps.entrySet()) {
			ArrayList<ERPMetaMap> metaMaps = sourceFormsMetaMap.getValue();
			if (metaMaps == null || metaMaps.size() == 0) {
				continue;
			}
			for (ERPMetaMap metaMap : metaMaps) {
				ERPMetaSourceTableCollection mapTables = metaMap.getSourceTableCollection();
				if (mapTables == null || mapTables.size() == 0) {
					continue;
				}
				for (ERPMetaSourceTable mapsourceTable : mapTables) {
					if (!mapsourceTable.isPrimary()) {
						continue;
					}
					tableKey = mapsourceTable.getKey();
					String mapTagetTableKey = mapsourceTable.getTargetTableKey();
					boolean edgeBind = false;
					for (MetaSourceField sourceField : mapsourceTable) {
						if (sourceField.getEdgeType() == 1
								|| sourceField.getEdgeType() == 10) {
							edgeBind = true;
						}
					}
					// check the relation type
					if (!edgeBind && metaMap.getSrcDataObjectKey().equalsIgnoreCase(metaMap.getTgtDataObjectKey())) {
						break;
					}
					if (mapTagetTableKey.length() == 0) {
						break;
					}
					DataTable table = loadDataTable(document, mapTagetTableKey);
					if (table == null || table.size() == 0 || !table.getMetaData().constains("MapKey")) {
						break;
					}
					String mapKey = table.getString(0, "MapKey");
					if (mapKey == null || mapKey.length() == 0 || !mapKey.equalsIgnoreCase(metaMap.getKey())) {
						break;
					}
					Long value = table.getLong(0, PrimaryFieldKey_Document);
					if (value <= 0) {
						break;
					}
					MetaForm metaForm2 = MetaFactory.getGlobalInstance().getMetaForm(metaMap.getSrcFormKey());
					checkFormLock(value, tableKey, metaForm2, "W", errorMessage);
					// 只处理第一个主表
					break;
				}
			}
		}
	}

	/**
	 * Locks the records named by the lock definition's relation bills. The value read is the
	 * relation field's number in row 0 of its table, used as SOID. Refusals are appended and the
	 * loop goes on, so several errors can gather.
	 */
	private void addRelationLocks(RichDocument document, StringBuilder errorMessage) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		String formKey = metaForm.getKey();
		LockDefine docLockDefine = LockDefines.getInstance().getLockDefine(richDocumentContext, formKey);
		if (docLockDefine == null) {
			return;
		}
		List<RelationLockAndBill> relationLockForms = docLockDefine.getRelationBills();
		if (relationLockForms == null || relationLockForms.size() == 0) {
			return;
		}
		IDLookup id = IDLookup.getIDLookup(metaForm);
		for (RelationLockAndBill relationForm : relationLockForms) {
			// 已通过MetaMap关联的表单不在此处加锁
			MetaForm relationMetaForm = relationForm.getMetaForm();
			String relationFormKey = relationMetaForm.getKey();
			HashMap<String, ArrayList<ERPMetaMap>> sourceFormsMetaMaps = null;
			// The cache is looked up with the plain form key here, while loadRelationMaps stores
			// entries under the source key.
			if (hsMapMetaRelationbyBillKey.containsKey(formKey)) {
				sourceFormsMetaMaps = hsMapMetaRelationbyBillKey.get(formKey);
			}
			// Forms already reached through a metadata map are left to addRelatedLocks, so they
			// are not locked twice.
			if (sourceFormsMetaMaps != null && sourceFormsMetaMaps.containsKey(relationFormKey)) {
				continue;
			}
			String fieldKey = relationForm.getFieldKey();
			DataTable table = loadDataTable(document, id.getTableKeyByFieldKey(fieldKey));
			if (table == null || table.size() == 0) {
				continue;
			}
			Long value = table.getLong(0, id.getColumnKeyByFieldKey(fieldKey));
			if (value <= 0) {
				continue;
			}
			// An empty table key makes buildLockDocument select the record's rows by SOID.
			addFormLock(value, "", relationMetaForm, "W", errorMessage);
		}
	}

	/**
	 * Check-only mirror of addRelationLocks with the same skipping rules.
	 */
	private void checkRelationLocks(RichDocument document, StringBuilder errorMessage) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		String formKey = metaForm.getKey();
		LockDefine docLockDefine = LockDefines.getInstance().getLockDefine(richDocumentContext, formKey);
		if (docLockDefine == null) {
			return;
		}
		List<RelationLockAndBill> relationLockForms = docLockDefine.getRelationBills();
		if (relationLockForms == null || relationLockForms.size() == 0) {
			return;
		}
		IDLookup id = IDLookup.getIDLookup(metaForm);
		for (RelationLockAndBill relationForm : relationLockForms) {
			// 已通过MetaMap关联的表单不在此处检查
			MetaForm relationMetaForm = relationForm.getMetaForm();
			String relationFormKey = relationMetaForm.getKey();
			HashMap<String, ArrayList<ERPMetaMap>> sourceFormsMetaMaps = null;
			if (hsMapMetaRelationbyBillKey.containsKey(formKey)) {
				sourceFormsMetaMaps = hsMapMetaRelationbyBillKey.get(formKey);
			}
			if (sourceFormsMetaMaps != null && sourceFormsMetaMaps.containsKey(relationFormKey)) {
				continue;
			}
			String fieldKey = relationForm.getFieldKey();
			DataTable table = loadDataTable(document, id.getTableKeyByFieldKey(fieldKey));
			if (table == null || table.size() == 0) {
				continue;
			}
			Long value = table.getLong(0, id.getColumnKeyByFieldKey(fieldKey));
			if (value <= 0) {
				continue;
			}
			checkFormLock(value, "", relationMetaForm, "W", errorMessage);
		}
	}

	/**
	 * Makes one batchUnLock call per recorded lock, using the context, mode, bill key and object
	 * key stored in the item. The key is wrapped in a one-element list. The list itself is left
	 * unchanged.
	 */
	public void unLockByAddLockFail() throws Throwable {
		if (lockItems.size() == 0) {
			return;
		}
		for (LockItem lockItem : lockItems) {
			List<Long[]> pkeys = new ArrayList<Long[]>(1);
			pkeys.add(lockItem.getLockValue());
			getERPLock2().batchUnLock(lockItem.getLockViewerContent(), lockItem.getLockMode(), lockItem.getLockBillKey(), lockItem.getLockObjectKey(), pkeys);
		}
	}

	/**
	 * Creates a new document of the form and fills each distinct table named by the lock
	 * definition's field details. It returns null when the form has no lock definition. A blank
	 * ptableKey selects rows by SOID = pOID. A ptableKey equal to the table selects by OID = pOID.
	 * Otherwise it selects by SOID in the SOIDs of ptableKey rows whose OID = pOID; e.g. pOID 500
	 * gives the rows sharing the SOID of that parent row.
	 */
	private RichDocument buildLockDocument(final Long pOID, final String ptableKey, String formKey) throws Throwable {
		LockDefine docLockDefine = LockDefines.getInstance().getLockDefine(richDocumentContext, formKey);
		if (docLockDefine == null) {
			return null;
		}
		List<LockDefineFieldDetail> lockValueInfos = docLockDefine.getFieldDetails();
		int count = lockValueInfos.size();
		LockDefineFieldDetail field;
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaTable table;
		String tableKey;
		Map<String, String> tableKeysLoaded = new HashMap<String, String>();
		RichDocument dummyDocument = MidContextTool.newDocument(richDocumentContext, formKey, false);

		for (int i = 0; i < count; i++) {
			field = lockValueInfos.get(i);
			table = metaForm.getMetaTable(field.getTableKey());
			tableKey = table.getKey();

			// Several fields on one table cause only one query.
			if (!tableKeysLoaded.containsKey(tableKey)) {
				tableKeysLoaded.put(tableKey, tableKey);

				SqlString condition = new SqlString();
				String oid_colKey = table.getOIDColumn().getBindingDBColumnName();
				String soid_colKey = table.getSOIDColumn().getBindingDBColumnName();

				if (StringUtils.isBlank(ptableKey)) {
					condition.append(new Object[] { soid_colKey, "=" }).appendPara(pOID);
				} else {
					if (ptableKey.equalsIgnoreCase(tableKey)) {
						condition.append(new Object[] { oid_colKey, "=" }).appendPara(pOID);
					} else {
						MetaTable ptable = metaForm.getMetaTable(ptableKey);
						String psoid_colKey = ptable.getSOIDColumn().getBindingDBColumnName();
						String poid_colKey = ptable.getOIDColumn().getBindingDBColumnName();
						// Column names come from the database bindings, while the FROM clause uses
						// the table key as given.
						condition.append(new Object[] { soid_colKey, " in ( select ", psoid_colKey, " from ", ptableKey, " where ", poid_colKey, "=" })
								.appendPara(pOID).append(new Object[] { ")" });
					}
				}

				SqlString sql = new SqlString().append(
						new Object[] { MetaTableCache.getDefaultSelect(tableKey, richDocumentContext.getDBManager()), " where ", condition });
				DataTable tableData = richDocumentContext.getResultSet(sql);
				dummyDocument.setDataTable(tableKey, tableData);
			}
		}

		return dummyDocument;
	}

	/**
	 * 对表单中指定OID对应的单据加锁
	 *
	 * @param formKey
	 *            需要加锁的单据对应的表单
	 * @param pOID
	 *            单据主表的OID
	 * @param lockMode
	 *            锁定模式
	 * @throws Throwable
	 */
	public void addLock(String formKey, Long pOID, String lockMode) throws Throwable {
		StringBuilder errorMessage = new StringBuilder();
		try {
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			// The main table key makes buildLockDocument match pOID against the OID of the main
			// table rows.
			addFormLock(pOID, metaForm.getDataSource().getDataObject().getMainTableKey(), metaForm, lockMode, errorMessage);
			if (errorMessage.length() > 0) {
				unLockByAddLockFail();
				throw new Exception(errorMessage.toString());
			}

		} catch (Exception e) {
			// A failing release is swallowed, so the caller always receives the original
			// exception.
			try {
				unLockByAddLockFail();
			} catch (Exception e2) {
			}
			throw e;
		}
	}
	
	/**
	 * 对同一表单中多个单据加锁
	 *
	 * @param formKey
	 *            需要加锁的单据对应的表单
	 * @param recordIds
	 *            各单据的SOID
	 * @param lockMode
	 *            锁定模式
	 * @throws Throwable
	 */
	public void addLock(String formKey, Long[] recordIds, String lockMode) throws Throwable {
		StringBuilder errorMessage = new StringBuilder();
		try {
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			for (int i = 0; i < recordIds.length; i++) {
				// A null table key selects by SOID. Processing stops at the first record that is
				// refused, and the catch releases the locks already taken.
				addFormLock(recordIds[i], null, metaForm, lockMode, errorMessage);
				if (errorMessage.length() > 0) {
					throw new Exception(errorMessage.toString());
				}
			}

		} catch (Exception e) {
			try {
				unLockByAddLockFail();
			} catch (Exception e2) {
			}
			throw e;
		}
	}

	/**
	 * 对多个表单中的单据加锁
	 *
	 * @param formKeys
	 *            各单据对应的表单
	 * @param recordIds
	 *            各单据的SOID，与formKeys按位置对应
	 * @param lockMode
	 *            锁定模式
	 * @throws Throwable
	 */
	public void addLock(String[] formKeys, Long[] recordIds, String lockMode) throws Throwable {
		StringBuilder errorMessage = new StringBuilder();
		try {
			// formKeys is read at the same positions as recordIds, so it must be at least as long.
			for (int i = 0; i < recordIds.length; i++) {
				MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKeys[i]);
				addFormLock(recordIds[i], null, metaForm, lockMode, errorMessage);
				if (errorMessage.length() > 0) {
					unLockByAddLockFail();
					throw new Exception(errorMessage.toString());
				}
			}
		} catch (Exception e) {
			try {
				unLockByAddLockFail();
			} catch (Exception e2) {
			}
			throw e;
		}
	}

	/**
	 * 按指定的锁定对象加锁
	 *
	 * @param formCaption
	 *            需要加锁的单据对应的表单
	 * @param pkeyName
	 *            主对象键名
	 * @param pkeys
	 *            主对象键的值
	 * @param lockBillDiscription
	 *            锁定描述
	 * @param lockmode
	 *            锁定模式
	 * @throws Throwable
	 */
	public void addLock(String formCaption, String pkeyName, Long[] pkeys, String lockBillDiscription, String lockmode) throws Throwable {
		// This lock is not added to lockItems, so unLockByAddLockFail will not release it. It is
		// taken against richDocumentContext and not a per-record context.
		LockItem lockItem = new LockItem(activeFormContext, formCaption, pkeyName, pkeys, lockmode, lockBillDiscription);
		String error = getERPLock2().addLock(richDocumentContext, lockItem);
		if (error != null && error.length() > 0) {
			LogSvr.getInstance().debug("error:\t" + error + "\tlockBillDiscription:\t" + lockBillDiscription);
			error = String.format(error, lockBillDiscription);
			throw new Exception(error);
		}
	}

	/**
	 * Returns "" without trying when pOID <= 0. A refusal returns the joined messages after
	 * releasing recorded locks, instead of throwing. Exceptions from loading data still propagate
	 * and release nothing.
	 */
	public String addLockReturnError(String formKey, Long pOID, String lockMode) throws Throwable {
		if (pOID <= 0) {
			return "";
		}
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		StringBuilder errorMessage = new StringBuilder();
		addFormLock(pOID, metaForm.getDataSource().getDataObject().getMainTableKey(), metaForm, lockMode, errorMessage);
		if (errorMessage.length() > 0) {
			unLockByAddLockFail();
		}
		return errorMessage.toString();
	}

	public String addLockReturnError(String formCaption, String pkeyName, Long[] pkeys, String lockBillDiscription, String lockmode) throws Throwable {
		// Like the five-argument addLock, but it returns the formatted message and the lock
		// service must return a non-null string. The lock taken is not recorded in lockItems.
		LockItem lockItem = new LockItem(activeFormContext, formCaption, pkeyName, pkeys, lockmode, lockBillDiscription);
		String error = getERPLock2().addLock(richDocumentContext, lockItem);
		if (error.length() > 0) {
			error = String.format(error, lockBillDiscription);
		}
		return error.toString();
	}

	public void unLock() throws Throwable {
		unLock(null, null);
	}

	/**
	 * Blank arguments fall back to the current context's ids. The context is then cleared, so
	 * later calls that read activeFormContext need a new instance or explicit ids.
	 */
	public void unLock(String sessionID, String documentID) throws Throwable {
		if (StringUtils.isBlank(sessionID)) {
			sessionID = activeFormContext.getSessionID();
		}
		if (StringUtils.isBlank(documentID)) {
			documentID = activeFormContext.getDocumentID();
		}
		getERPLock2().unLock(documentID, sessionID);
		activeFormContext = null;
	}

	/**
	 * Single-key form of the list overload below.
	 */
	public void unLock(String formCaption, Long[] objectKeyValue, final String lockMode) throws Throwable {
		unLock(formCaption, Collections.singletonList(objectKeyValue), lockMode);
	}

	/**
	 * Treats formCaption as a lock definition code. If a definition is found, its form key is used
	 * as the bill name, otherwise the caption itself is; the caption is always the object key.
	 */
	public void unLock(String formCaption, List<Long[]> objectKeyValue, final String lockMode) throws Throwable {
		LockDefine lockdefine = LockDefines.getInstance().getLockDefineByCode(richDocumentContext, formCaption);
		String formName = lockdefine == null ? formCaption : lockdefine.getFormKey();
		getERPLock2().batchUnLock(activeFormContext, lockMode, formName, formCaption, objectKeyValue);
	}

	/**
	 * Rebuilds the key of the record whose SOID is pOID, in the same way as addDocumentLock, and
	 * releases that one lock. It returns silently when the form has no lock definition.
	 */
	public void unLock(String formKey, Long pOID, final String lockMode) throws Throwable {
		LockDefine lockDefine = LockDefines.getInstance().getLockDefine(richDocumentContext, formKey);
		if (lockDefine == null) {
			return;
		}
		RichDocument doc = buildLockDocument(pOID, "", formKey);
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		IDLookup id = IDLookup.getIDLookup(metaForm);
		List<LockDefineFieldDetail> lockInfoList = lockDefine.getFieldDetails();
		int count = lockInfoList.size();
		Long[] pkeys = new Long[count];
		for (int i = 0; i < count; i++) {
			LockDefineFieldDetail field = lockInfoList.get(i);
			DataTable table = doc.getDataTable(field.getTableKey());
			if (table == null || table.size() == 0) {
				throw new Exception("取锁数据失败,表单" + field.getTableKey() + "中的字段" + field.getTableKey() + "没有取到值.");
			}
			pkeys[i] = table.getLong(0, id.getColumnKeyByFieldKey(field.getFieldKey()));
		}
		List<Long[]> pkeysList = new ArrayList<>(1);
		pkeysList.add(pkeys);
		getERPLock2().batchUnLock(activeFormContext, lockMode, formKey, lockDefine.getObjectKey(), pkeysList);
	}

	/**
	 * Returns whatever the lock service reports for the given time range.
	 */
	public DataTable getAllLockItems(Long timeStart, Long timeEnd) throws Throwable {
		return getERPLock2().getAllLocks(timeStart, timeEnd);
	}

	/**
	 * Releases under this instance's context whatever lock the service finds for the given object,
	 * bill, mode and values.
	 */
	public void forceUnLock(String lockObjectKey, String lockBillKey, String lockMode, Long[] lockvalues) throws Throwable {
		getERPLock2().forceUnLock(activeFormContext, lockObjectKey, lockBillKey, lockMode, lockvalues);
	}

	/**
	 * Fetched from the factory singleton on every call; no reference is kept.
	 */
	private IERPBizLock getERPLock2() {
		return ERPBizLockFactory.getInstance().getERPLock();
	}

}
