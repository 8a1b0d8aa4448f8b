/*
 * Takes document-level business locks for the current rich document and for the documents linked
 * to it, through the lock service supplied by ERPBizLockFactory. The constructor builds one
 * ActiveFormContext from the RichDocumentContext's environment, and every LockItem and unlock call
 * carries it. addLock first locks the document itself (addLockForDocument), then upstream source
 * documents found through ERPMetaMap relations cached in a static map (loadRelationMaps,
 * addRelatedLocks), then related documents named in the lock define (addRelationLocks); tables
 * that are not in memory are loaded from the database by SOID or OID. Each lock that succeeds is
 * kept in lockItems, so a failure later on can release them through unLockByAddLockFail before the
 * error reaches the caller.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能提供单据表单的单据级锁
 */
public class BusinessLockManagement {
	/**
	 * Static cache shared by all instances: the outer key is a form's source key, and the inner
	 * map groups the ERPMetaMaps targeting it by their source data object key; loadRelationMaps
	 * fills one entry per key, and both lock walks only read it.
	 */
	public final static Map<String, HashMap<String, ArrayList<ERPMetaMap>>> hsMapMetaRelationbyBillKey = Collections.synchronizedMap(new HashMap<String, HashMap<String, ArrayList<ERPMetaMap>>>());

	/**
	 * Head field whose value becomes the lock description for form type 1.
	 */
	private final static String documentFieldKey = "DocumentNumber";
	/**
	 * For form types 2 and 6 the description is built as Code, a dash, then Name.
	 */
	private final static String dictionaryFieldCode = "Code";
	private final static String dictionaryFieldName = "Name";
	/**
	 * Column on a mapped target table that holds the upstream document's OID.
	 */
	private static String PrimaryFieldKey_Document = "SrcOID";

	/**
	 * Source of the environment, database access and current document; every lock-define lookup
	 * passes it.
	 */
	private RichDocumentContext richDocumentContext;

	/**
	 * Identity of this locking session, placed into every LockItem and passed to the unlock and
	 * force-unlock calls; the constructor builds it with an empty document ID.
	 */
	private ActiveFormContext activeFormContext;

	/**
	 * 已成功加上的锁，加锁失败时据此解锁
	 */
	private List<LockItem> lockItems;

	/**
	 * Form key and form UUID both come from the context, so an instance is tied to one form
	 * session.
	 */
	public BusinessLockManagement(RichDocumentContext context) throws Throwable {
		richDocumentContext = context;
		initContext(context.getBizLockFormKey(), "", context.getBizLockFormUUID());
	}

	/**
	 * Logs when the context or its client ID is missing, then resets lockItems and captures time,
	 * session, user and description into activeFormContext.
	 */
	private void initContext(String formKey, String documentID, String formUUID) throws Throwable {
		if (richDocumentContext == null) {
			LogSvr.getInstance().debug(new StringBuilder(256).append("表单").append(formKey).append("操作时defaultContext为空").toString());
		}
		if (richDocumentContext != null && richDocumentContext.getEnv().getClientID() == null) {
			LogSvr.getInstance().debug(new StringBuilder(256).append("表单").append(formKey).append("操作时defaultContext的ClientID为空").toString());
		}

		// A fresh list per instance, so a rollback only releases locks this instance took.
		lockItems = new ArrayList<LockItem>();
		Timestamp nowTime = ERPDateUtil.getNowTime();
		Env env = richDocumentContext.getEnv();
		String sessionID = env.getClientID();
		Long userID = env.getUserID();
		// Two different IDs: the session ID is the env's string client ID, while clientID is the
		// context's numeric one.
		Long clientID = richDocumentContext.getClientID();
		String description = "";
		if (richDocumentContext != null) {
			description = this.getDocumentDescription(richDocumentContext.getRichDocument());
		}
		activeFormContext = new ActiveFormContext(clientID, sessionID, documentID, formUUID, userID,
				formKey, nowTime, description);
	}

	/**
	 * 对当前单据加锁
	 * 
	 * @throws Throwable
	 */
	public void addLock() throws Throwable {
		// Order matters: own lock first, then upstream locks only if that succeeded, then related
		// locks, and any collected failure rolls back everything.
		RichDocument richDocument = this.richDocumentContext.getRichDocument();
		MetaForm metaForm = richDocument.getMetaForm();
		StringBuilder locFaileddMessage = new StringBuilder();
		try {

			boolean addBillLockSucc = true;

			// Returns without locking anything when hasNoViewLockDefine reports false for this
			// context.
			if (!LockDefines.getInstance().hasNoViewLockDefine(richDocumentContext))
				return;
			// 表单类型为1的总是加锁，其他类型的表单只对非新增单据加锁
			if (metaForm.getFormType() == 1 || !richDocument.isNew()) {
				// Locks with mode "W" under the form's source key; a refusal is appended to the
				// message rather than thrown, so later steps still run.
				addBillLockSucc = addLockForDocument(richDocument, ERPMetaFormUtil.getSourceKey(metaForm),
						"W", locFaileddMessage);
			}

			// Relation locks apply only to form type 1; upstream locks need the document's own
			// lock to have succeeded, while related locks are tried either way, so the message can
			// gather several failures.
			if (metaForm.getFormType() == 1) {
				if (addBillLockSucc) {
					this.loadRelationMaps(metaForm.getKey());
					addRelatedLocks(richDocument, locFaileddMessage);
				}
				addRelationLocks(richDocument, locFaileddMessage);
			}

			// 单据加锁失败
			if (locFaileddMessage.length() > 0) {
				// All collected refusals become one exception, and the catch below releases every
				// lock in lockItems, the successful ones included.
				throw new Exception(locFaileddMessage.toString());
			}
		} catch (Exception e) {
			// 解锁该单据
			unLockByAddLockFail();
			// Only Exception subclasses reach the rollback; if unLockByAddLockFail itself throws,
			// that exception replaces this one.
			throw e;
		}
	}

	/**
	 * 取得单据中的单据描述
	 * 
	 * @param document
	 * @return
	 * @throws Throwable
	 */
	private String getDocumentDescription(RichDocument document) throws Throwable {
		// A null document gives an empty description.
		if (document == null)
			return "";
		MetaForm metaForm = document.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		// Each part is added only if the form has that field, e.g. Code "A01" and Name "Steel"
		// give "A01-Steel", only Code gives "A01-", only Name gives "Steel".
		if (metaForm.getFormType() == 2
				|| metaForm.getFormType() == 6) {
			String dictCodeAndName = "";
			if (idLookup.containFieldKey(dictionaryFieldCode)) {
				Object objCode = document.getHeadFieldValue(dictionaryFieldCode);
				dictCodeAndName += objCode + "-";
			}
			if (idLookup.containFieldKey(dictionaryFieldName)) {
				Object objName = document.getHeadFieldValue(dictionaryFieldName);
				dictCodeAndName += objName;
			}
			return dictCodeAndName;
		} else {
			// For type 1, DocumentNumber is used only when its table is the head table; every
			// other case returns an empty string.
			if (metaForm.getFormType() == 1) {
				// 单据编号在表头时才作为描述
				if (idLookup.containFieldKey(documentFieldKey) && idLookup.getTableByFieldKey(documentFieldKey).isHead()) {
					return (String) document.getHeadFieldValue(documentFieldKey);
				}
			}
		}
		return "";
	}

	/**
	 * A blank table key returns null at once.
	 */
	private DataTable loadDataTable(RichDocument document, String tableKey) throws Throwable {
		DataTable dataTable = null;
		if (tableKey == null || tableKey.length() == 0)
			return dataTable;

		// The in-memory table is preferred; the database is read only when it is null or empty.
		dataTable = document.getDataTable(tableKey);
		// 表格没有数据时，按主表的SOID从数据库读取
		if (dataTable == null || dataTable.size() == 0) {
			// Fallback reads the table's rows by the main table's first-row SOID; when the main
			// table is missing or empty, the original null or empty table comes back.
			MetaTable metaTable = document.getMetaForm().getDataSource().getDataObject().getMainTable();
			if (metaTable == null)
				return dataTable;
			String mainTableKey = metaTable.getKey();
			if (mainTableKey == null || mainTableKey.length() == 0 || document.getDataTable(mainTableKey) == null
					|| document.getDataTable(mainTableKey).size() == 0)
				return dataTable;
			Long soid = document.getDataTable(mainTableKey).getLong(0, "SOID");
			// A non-positive SOID skips the query; otherwise the result is stored in the document,
			// so later calls for the same table reuse it.
			if (soid > 0) {
				SqlString sql = new SqlString();
				sql.append(MetaTableCache.getDefaultSelect(tableKey, richDocumentContext.getDBManager()), "  where ",
						"SOID", "=").appendPara(soid);
				dataTable = richDocumentContext.getResultSet(sql);
				document.setDataTable(tableKey, dataTable);
			}
		}
		return dataTable;
	}

	/**
	 * 对某表单加锁
	 * 
	 * @param documentOID
	 *            单据id
	 * @param sourceKey
	 *            按OID取数的表
	 * @param metaForm
	 *            表单
	 * @param lockType
	 *            锁类型 写锁/读锁
	 * @param lockFaileddMessage
	 *            返回错误消息
	 * @throws Throwable
	 */
	private void addLockForForm(Long documentOID, String sourceKey, MetaForm metaForm, String lockType,
			StringBuilder lockFaileddMessage) throws Throwable {
		// Forms without a lock define are skipped silently, which the recursion through relations
		// relies on.
		if (LockDefines.getInstance().getNoViewLockDefine(richDocumentContext, metaForm.getKey()) == null)
			return;
		String formKey = metaForm.getKey();
		// The lock is keyed by the form's own source key; the sourceKey argument only steers how
		// loadLockDocument selects rows.
		String tableKey = ERPMetaFormUtil.getSourceKey(metaForm);
		// Builds a new document holding just the lock-field tables, since the target document is
		// not open here.
		RichDocument richdocument = loadLockDocument(documentOID, sourceKey, formKey);
		boolean addBillLockSucc = addLockForDocument(richdocument, tableKey, lockType, lockFaileddMessage);

		// Same relation walk as addLock, so addRelatedLocks and addRelationLocks can call back
		// into this method and follow chains of related forms, all writing into one message
		// builder.
		if (metaForm.getFormType() == 1) {
			if (addBillLockSucc) {
				this.loadRelationMaps(formKey);
				addRelatedLocks(richdocument, lockFaileddMessage);
			}
			addRelationLocks(richdocument, lockFaileddMessage);
		}
	}

	/**
	 * 为当前单据的richdocument对某业务单据加锁
	 * 
	 * @param richDocument
	 * @param tableKey
	 * @param lockType
	 * @param lockFaileddMessage
	 * @throws Throwable
	 */
	private boolean addLockForDocument(RichDocument richDocument, String tableKey, String lockType,
			StringBuilder lockFaileddMessage) throws Throwable {
		// Returns true when the form has no lock define, so having nothing to lock counts as
		// success.
		boolean addBillLockSucc = true;

		MetaForm metaForm = richDocument.getMetaForm();
		LockDefine lockDefine = LockDefines.getInstance().getNoViewLockDefine(richDocumentContext, metaForm.getKey());
		if (lockDefine == null)
			return addBillLockSucc;

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		// 取单据的单据对象的值(SOID,OID)
		List<LockDefineFieldDetail> listDetails = lockDefine.getLockFields();
		// One value per lock field, in define order, each read from the first row of that field's
		// table; e.g. two fields holding 1001 and 2002 give the key {1001, 2002}.
		int objectDetailsCount = listDetails.size();
		Long[] values = new Long[objectDetailsCount];
		for (int i = 0; i < objectDetailsCount; i++) {
			LockDefineFieldDetail objectMap = listDetails.get(i);
			String objectTableKey = objectMap.getTableKey();
			DataTable mainTable = richDocument.getDataTable(objectTableKey);
			if (mainTable == null || mainTable.size() == 0) {
				// Missing lock data throws instead of appending a message, so it ends the whole
				// addLock call.
				throw new Exception("取锁数据失败,表单" + objectTableKey + "查询数据为空，请检查表单的上引下推关系");
			}
			String value = idLookup.getColumnKeyByFieldKey(objectMap.getLockMetaField());
			values[i] = mainTable.getLong(0, value);
		}
		// 单据描述
		String description = getDocumentDescription(richDocument);
		// 取锁
		LockItem lockItem = new LockItem(activeFormContext, tableKey, lockDefine.getCode(), values, lockType,
				description);
		// The service returns an empty string on success; error text is a format template whose
		// placeholder String.format fills with the document description.
		String returnErrorMessage = lockService().addLock(richDocument.getContext(), lockItem);
		if (returnErrorMessage.length() > 0) {
			lockFaileddMessage.append(String.format(returnErrorMessage, description));
			addBillLockSucc = false;
		} else {
			// Only granted locks are recorded, so a rollback never tries to release a refused one.
			lockItems.add(lockItem);
		}
		return addBillLockSucc;
	}

	/**
	 * Collects ERPMetaMaps whose target data object equals the form's source key and groups them
	 * by source data object key.
	 */
	private void loadRelationMaps(String formKey) throws Throwable {
		IMetaFactory mf = MetaFactory.getGlobalInstance();
		List<?> obj = mf.getMetaCustomObjects(ERPMetaMap.class);
		MetaForm metaForm = mf.getMetaForm(formKey);
		String targetKey = ERPMetaFormUtil.getSourceKey(metaForm);
		// Unsynchronized fast path; the second check inside the lock stops two threads from both
		// building the entry.
		if (hsMapMetaRelationbyBillKey.containsKey(targetKey)) {
			return;
		}
		synchronized (hsMapMetaRelationbyBillKey) {
			if (hsMapMetaRelationbyBillKey.containsKey(targetKey)) {
				return;
			}
			HashMap<String, ArrayList<ERPMetaMap>> hsMapMetaRelationbyDmDataobject = null;
			ArrayList<ERPMetaMap> listMetaMap = null;
			for (Object o : obj) {
				ERPMetaMap metaMap = (ERPMetaMap) o;
				if (metaMap.getTgtDataObjectKey().equalsIgnoreCase(targetKey)) {
					String metaMapKey = metaMap.getKey();
					// Each matching map is fetched again from the factory by its key, and that
					// object is the one stored.
					metaMap = mf.getMetaCustomObject(ERPMetaMap.class, metaMapKey);
					String sourceKey = metaMap.getSrcDataObjectKey();

					if (hsMapMetaRelationbyDmDataobject != null) {
						if (hsMapMetaRelationbyDmDataobject.containsKey(sourceKey)) {
							listMetaMap = hsMapMetaRelationbyDmDataobject.get(sourceKey);
						} else {
							listMetaMap = new ArrayList<ERPMetaMap>();
							hsMapMetaRelationbyDmDataobject.put(sourceKey, listMetaMap);
						}
					} else {
						hsMapMetaRelationbyDmDataobject = new HashMap<String, ArrayList<ERPMetaMap>>();
						listMetaMap = new ArrayList<ERPMetaMap>();
						hsMapMetaRelationbyDmDataobject.put(sourceKey, listMetaMap);
					}
					listMetaMap.add(metaMap);
				}
			}
			// Nothing is stored when no map matches, so such forms scan all maps again on each
			// call.
			if (hsMapMetaRelationbyDmDataobject != null) {
				hsMapMetaRelationbyBillKey.put(targetKey, hsMapMetaRelationbyDmDataobject);
			}
		}
	}

	/**
	 * 为当前单据的document对上层关联单据加锁
	 * 
	 * @param document
	 * @param lockFaileddMessage
	 * @throws Throwable
	 */
	private void addRelatedLocks(RichDocument document, StringBuilder lockFaileddMessage) throws Throwable {
		// 取所有上引下推的关系
		String documentKey = ERPMetaFormUtil.getSourceKey(document.getMetaForm());
		// 在上引下推关系中，没有当前单据，所以不进行后期处理直接跳出;
		if (!hsMapMetaRelationbyBillKey.containsKey(documentKey)) {
			// No entry means no map targets this document, either because none exists or because
			// loadRelationMaps did not run for it.
			return;
		}
		HashMap<String, ArrayList<ERPMetaMap>> hsMapMetaRelationbyDmDataobject = hsMapMetaRelationbyBillKey
				.get(documentKey);
		// Each source data object may contribute several maps; every map is handled on its own.
		for (Map.Entry<String, ArrayList<ERPMetaMap>> entryMapRelation : hsMapMetaRelationbyDmDataobject.entrySet()) {
			List<ERPMetaMap> metaMaps = entryMapRelation.getValue();
			// 上层单据没有，直接跳过
			if (metaMaps == null || metaMaps.size() == 0)
				continue;
			for (ERPMetaMap metaMap : metaMaps) {
				ERPMetaSourceTableCollection rsSourceTables = metaMap.getSourceTableCollection();
				// 需要判断该单据是否有关联关系，如果没有目标关系，则不处理
				if (rsSourceTables == null || rsSourceTables.size() == 0)
					continue;

				// Only the first primary source table of each map is used: every path through a
				// primary table ends in a break.
				for (Iterator<ERPMetaSourceTable> it = rsSourceTables.iterator(); it.hasNext();) {
					ERPMetaSourceTable erpMetaSourceTable = it.next();
					// 只有主表才会包括关联单据ID，只处理第一个主表
					if (!erpMetaSourceTable.isPrimary()) {
						continue;
					}
					String sourceKey = erpMetaSourceTable.getKey();
					String mainTableKey = erpMetaSourceTable.getTargetTableKey();

					// 判断源表中是否有继承的映射字段
					boolean isInheritMappingField = false;
					// Edge types 1 and 10 set isInheritMappingField; other edge types leave it
					// unchanged.
					for (Iterator<MetaSourceField> itmetaSRcField = erpMetaSourceTable.iterator(); itmetaSRcField
							.hasNext();) {
						MetaSourceField metaSrcField = itmetaSRcField.next();
						if (metaSrcField.getEdgeType() == 1
								|| metaSrcField.getEdgeType() == 10) {
							isInheritMappingField = true;
						}
					}

					// Maps whose source and target data object are the same are skipped unless
					// such a field exists; an empty target table key is skipped too.
					if ((!isInheritMappingField && metaMap.getSrcDataObjectKey().equalsIgnoreCase(metaMap.getTgtDataObjectKey()))
							|| mainTableKey.length() == 0) {
						break;// 同一数据对象之间且没有继承映射字段，或没有目标表时不加锁
					}

					// The target table must have a MapKey column whose first-row value equals this
					// map's key, ignoring case, and a positive SrcOID; otherwise the map is
					// skipped.
					DataTable dataTable = loadDataTable(document, mainTableKey);
					if (dataTable == null || dataTable.size() == 0 || !dataTable.getMetaData().constains("MapKey"))
						break;
					String sMapKey = dataTable.getString(0, "MapKey");
					if (sMapKey == null || sMapKey.length() == 0 || !sMapKey.equalsIgnoreCase(metaMap.getKey()))
						break;
					Long srcOID = dataTable.getLong(0, PrimaryFieldKey_Document);
					if (srcOID <= 0)
						break;
					// 为每一个关联单据加锁
					addLockForForm(srcOID, sourceKey, MetaFactory.getGlobalInstance().getMetaForm(metaMap.getSrcFormKey()),
							"W", lockFaileddMessage);
					break;
				}
			}
		}
	}

	/**
	 * 为当前单据的document对下层关联单据加锁
	 * 
	 * @param document
	 * @param lockFaileddMessage
	 * @throws Throwable
	 */
	private void addRelationLocks(RichDocument document, StringBuilder lockFaileddMessage) throws Throwable {

		// Related forms come from the lock define of this form, not from the ERPMetaMap cache.
		MetaForm metaForm = document.getMetaForm();
		String formKey = metaForm.getKey();
		LockDefine lockDefine = LockDefines.getInstance().getNoViewLockDefine(richDocumentContext, formKey);
		if (lockDefine == null)
			return;

		List<RelationLockAndBill> rsLockAndBills = lockDefine.getRelationLockAndBills();
		if (rsLockAndBills == null || rsLockAndBills.size() == 0)
			return;

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for (RelationLockAndBill item : rsLockAndBills) {
			MetaForm relationMetaForm = item.getMetaForm();
			String relationformKey = relationMetaForm.getKey();
			// 跳过上层单据
			HashMap<String, ArrayList<ERPMetaMap>> hsMapMetaRelationbyDmDataobject = null;
			// Skips a related form when the cached relations for this form key list it as a
			// source, since addRelatedLocks covers those.
			if (hsMapMetaRelationbyBillKey.containsKey(formKey)) {
				hsMapMetaRelationbyDmDataobject = hsMapMetaRelationbyBillKey.get(formKey);
			}
			if (hsMapMetaRelationbyDmDataobject != null && hsMapMetaRelationbyDmDataobject.containsKey(relationformKey))
				continue;

			String relationMetaField = item.getRelationFieldKey();// 关联单据ID
			// 取锁段表
			String tableKey = idLookup.getTableKeyByFieldKey(relationMetaField);
			DataTable relationTable = loadDataTable(document, tableKey);
			// 由于是关联数据，所以允许放空。
			if (relationTable == null || relationTable.size() == 0)
				continue;
			// Only the first row's relation value is used, and a non-positive value means no
			// related document.
			Long srcOID = relationTable.getLong(0, idLookup.getColumnKeyByFieldKey(relationMetaField));
			if (srcOID <= 0)
				continue;
			// 表单加锁
			addLockForForm(srcOID, "", relationMetaForm, "W", lockFaileddMessage);
		}
	}

	/**
	 * Releases each recorded lock one at a time with that item's own viewer content, mode, bill
	 * key and object key; lockItems is left as is, so a second call sends the same releases again.
	 */
	public void unLockByAddLockFail() throws Throwable {
		if (lockItems.size() == 0)
			return;
		for (LockItem item : lockItems) {
			List<Long[]> values = new ArrayList<Long[]>(1);
			values.add(item.getLockValue());
			lockService().batchUnLock(item.getLockViewerContent(), item.getLockMode(), item.getLockBillKey(),
					item.getLockObjectKey(), values);
		}
	}

	/**
	 * Returns null without a lock define; otherwise each distinct lock-field table is queried
	 * once, tracked in mapTables.
	 */
	private RichDocument loadLockDocument(Long documentOID, String sourceKey, String formKey) throws Throwable {
		LockDefine defineItem = LockDefines.getInstance().getNoViewLockDefine(richDocumentContext, formKey);
		if (defineItem == null) {
			return null;
		}
		List<LockDefineFieldDetail> listDetails = defineItem.getLockFields();

		IMetaFactory mf = MetaFactory.getGlobalInstance();
		int objectDetailsCount = listDetails.size();
		MetaForm defaultForm = mf.getMetaForm(formKey);
		Map<String, String> mapTables = new HashMap<String, String>();
		RichDocument richDocument = MidContextTool.newDocument(richDocumentContext, formKey, false);
		for (int i = 0; i < objectDetailsCount; i++) {
			LockDefineFieldDetail onLockSingleDetail = listDetails.get(i);
			String objectTableKey = onLockSingleDetail.getTableKey();
			MetaTable metaTable = defaultForm.getMetaTable(objectTableKey);
			// The key is taken from the meta table, so the database lookup, the dedup map and the
			// document all use the same spelling.
			objectTableKey = metaTable.getKey();
			if (!mapTables.containsKey(objectTableKey)) {
				mapTables.put(objectTableKey, objectTableKey);
				SqlString sb = new SqlString();
				String OID = metaTable.getOIDColumn().getBindingDBColumnName();
				String SOID = metaTable.getSOIDColumn().getBindingDBColumnName();
				// Row selection, e.g. for OID 42: blank source key gives SOID=42; source key equal
				// to this table gives OID=42; a source table T1 gives SOID in (select SOID of T1
				// where its OID is 42).
				if (StringUtils.isBlank(sourceKey)) {
					sb.append(SOID, "=").appendPara(documentOID);
				} else {
					if (sourceKey.equalsIgnoreCase(objectTableKey)) {
						sb.append(OID, "=").appendPara(documentOID);
					} else {
						MetaTable table = defaultForm.getMetaTable(sourceKey);
						String SOID2 = table.getSOIDColumn().getBindingDBColumnName();
						String OID2 = table.getOIDColumn().getBindingDBColumnName();
						sb.append(SOID, " in ( select ", SOID2, " from ", sourceKey, " where ", OID2, "=")
								.appendPara(documentOID).append(")");
					}
				}

				SqlString checkSql = new SqlString();
				checkSql.append(MetaTableCache.getDefaultSelect(objectTableKey, richDocumentContext.getDBManager()),
						" where ", sb);
				DataTable metaDetailData = richDocumentContext.getResultSet(checkSql);
				richDocument.setDataTable(objectTableKey, metaDetailData);
			}
		}
		return richDocument;
	}

	/**
	 * 按单据OID对表单的单据加锁，加锁失败时释放已加的锁并抛出异常
	 */
	public void addLock(String formKey, Long documentOID, String lockType) throws Throwable {
		// Passing the main table key as source key means documentOID is read as the OID of a
		// main-table row.
		StringBuilder lockBillFaileddMessage = new StringBuilder();
		try {
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			addLockForForm(documentOID, metaForm.getDataSource().getDataObject().getMainTableKey(), metaForm, lockType,
					lockBillFaileddMessage);
			// 单据加锁失败
			if (lockBillFaileddMessage.length() > 0) {
				// Releases and throws; the catch below releases again and swallows any error from
				// that second release, so the lock failure is what the caller sees.
				unLockByAddLockFail();
				throw new Exception(lockBillFaileddMessage.toString());
			}
		} catch (Exception e) {
			try {
				unLockByAddLockFail();
			} catch (Exception ec) {
			}
			throw e;
		}

	}

	/**
	 * Several documents of one form; a null source key means each value is read as an SOID, and
	 * the first refusal ends the loop and releases every lock taken so far.
	 */
	public void addLock(String formKey, Long[] documentOIDs, String lockType) throws Throwable {
		StringBuilder lockBillFaileddMessage = new StringBuilder();
		try {
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			for (int i = 0; i < documentOIDs.length; i++) {
				addLockForForm(documentOIDs[i], null, metaForm, lockType, lockBillFaileddMessage);
				// 单据加锁失败
				if (lockBillFaileddMessage.length() > 0) {
					throw new Exception(lockBillFaileddMessage.toString());
				}
			}
		} catch (Exception e) {
			try {
				unLockByAddLockFail();
			} catch (Exception ec) {
			}
			throw e;
		}
	}

	/**
	 * formKeys[i] pairs with documentOIDs[i], so formKeys needs at least as many entries as
	 * documentOIDs.
	 */
	public void addLock(String[] formKeys, Long[] documentOIDs, String lockType) throws Throwable {
		StringBuilder lockBillFaileddMessage = new StringBuilder();
		try {
			for (int i = 0; i < documentOIDs.length; i++) {
				MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKeys[i]);
				addLockForForm(documentOIDs[i], null, metaForm, lockType, lockBillFaileddMessage);
				// 单据加锁失败
				if (lockBillFaileddMessage.length() > 0) {
					unLockByAddLockFail();
					throw new Exception(lockBillFaileddMessage.toString());
				}
			}
		} catch (Exception e) {
			try {
				unLockByAddLockFail();
			} catch (Exception ec) {
			}
			throw e;
		}
	}

	/**
	 * Locks the given values directly, without loading any document; the lock is not added to
	 * lockItems, so rollbacks here never release it.
	 */
	public void addLock(String lockViewerContent, String lockObjectKey, Long[] lockValues, String lockBillDiscription,
			String lockType) throws Throwable {
		LockItem lockItem = new LockItem(activeFormContext, lockViewerContent, lockObjectKey, lockValues, lockType,
				lockBillDiscription);
		String locFaileddMessage = lockService().addLock(richDocumentContext, lockItem);
		if (locFaileddMessage != null && locFaileddMessage.length() > 0) {
			LogSvr.getInstance().debug("error:\t" + locFaileddMessage + "\tlockBillDiscription:\t" + lockBillDiscription);
			locFaileddMessage = String.format(locFaileddMessage, lockBillDiscription);
			throw new Exception(locFaileddMessage);
		}
	}

	/**
	 * 供外部用户可以加锁，并取得返回值（用来加锁失败的情况下的展示，并可以在外边解锁）
	 */
	public String addLockReturnError(String formKey, Long documentOID, String lockType) throws Throwable {

		// OID不大于零时不加锁
		if (documentOID <= 0)
			return "";
		// Unlike addLock, a refusal comes back as text; recorded locks are released first, but an
		// exception thrown on the way still propagates with no release.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		StringBuilder lockBillFaileddMessage = new StringBuilder();
		addLockForForm(documentOID, metaForm.getDataSource().getDataObject().getMainTableKey(), metaForm, lockType,
				lockBillFaileddMessage);
		// 单据加锁失败
		if (lockBillFaileddMessage.length() > 0) {
			unLockByAddLockFail();
		}
		return lockBillFaileddMessage.toString();
	}

	/**
	 * Returns the formatted refusal text or an empty string; this lock is not recorded in
	 * lockItems either.
	 */
	public String addLockReturnError(String lockViewerContent, String lockObjectKey, Long[] lockValues,
			String lockBillDiscription, String lockType) throws Throwable {

		LockItem lockItem = new LockItem(activeFormContext, lockViewerContent, lockObjectKey, lockValues, lockType,
				lockBillDiscription);
		String msg = lockService().addLock(richDocumentContext, lockItem);
		if (msg.length() > 0) {
			msg = String.format(msg, lockBillDiscription);
		}
		return msg.toString();
	}

	/**
	 * 解锁当前的sessionid,和contextversion的所有锁
	 * @throws Throwable
	 */
	public void unLock() throws Throwable {
		// Null arguments make the overload below fall back to this session and this context's
		// document ID.
		unLock(null, null);
	}

	public void unLock(String sessionID, String contextVersion) throws Throwable {
		if (StringUtils.isBlank(sessionID)) {
			sessionID = activeFormContext.getSessionID();
		}
		if (StringUtils.isBlank(contextVersion)) {
			contextVersion = activeFormContext.getDocumentID();
		}
		// The service takes the context version first, then the session ID.
		lockService().unLock(contextVersion, sessionID);
		// Clears the context, so lock calls made later on this instance carry no form context.
		activeFormContext = null;
	}

	/**
	 * 按单据OID对表单的单据解锁
	 */
	public void unLock(String formKey, Long[] oids, String lockType) throws Throwable {
		// The whole oids array becomes a single entry of the list, so it is handled as one
		// lock-value key.
		List<Long[]> values = Collections.singletonList(oids);
		unLock(formKey, values, lockType);
	}

	public void unLock(String formKey, List<Long[]> oids, String lockType) throws Throwable {
		// 取出锁定单据meta key
		LockDefine lockDefine = LockDefines.getInstance().getLockDefine(richDocumentContext, formKey);// 取锁单据Key
		// The bill key comes from the full lock define, falling back to formKey; formKey itself is
		// passed as the lock object key.
		String lockBillKey = (lockDefine == null ? formKey : lockDefine.getFormKey());
		lockService().batchUnLock(activeFormContext, lockType, lockBillKey, formKey, oids);
	}

	/**
	 * Rebuilds the lock key the way addLockForDocument does, but always loads the tables by SOID.
	 */
	public void unLock(String formKey, Long documentOID, String lockType) throws Throwable {
		LockDefine defineItem = LockDefines.getInstance().getNoViewLockDefine(richDocumentContext, formKey);
		if (defineItem == null) {
			return;
		}
		RichDocument richDocument = loadLockDocument(documentOID, "", formKey);
		IMetaFactory mf = MetaFactory.getGlobalInstance();
		IDLookup idLookup = IDLookup.getIDLookup(mf.getMetaForm(formKey));
		List<LockDefineFieldDetail> listDetails = defineItem.getLockFields();
		int objectDetailsCount = listDetails.size();
		Long[] values = new Long[objectDetailsCount];
		for (int i = 0; i < objectDetailsCount; i++) {
			LockDefineFieldDetail objectMap = listDetails.get(i); // 锁段对应的表
			DataTable mainTable = richDocument.getDataTable(objectMap.getTableKey());
			if (mainTable == null || mainTable.size() == 0) {
				throw new Exception("取锁数据失败,表单" + objectMap.getTableKey() + "中的字段" + objectMap.getLockMetaField()
						+ "没有取到值.");
			}

			values[i] = mainTable.getLong(0, idLookup.getColumnKeyByFieldKey(objectMap.getLockMetaField()));
		}

		List<Long[]> valueRs = new ArrayList<Long[]>(1);
		valueRs.add(values);
		// Here formKey is the bill key and the define code is the object key, the reverse of the
		// overload above.
		lockService().batchUnLock(activeFormContext, lockType, formKey, defineItem.getCode(), valueRs);

	}

	/**
	 * 查看当前contextversion的所有锁
	 * 
	 * @param contextversion
	 * @return
	 * @throws Throwable
	 */
	public DataTable getAllLockItems(Long sessionId, Long contextversion) throws Throwable {
		// Passes both IDs straight to the lock service without using this instance's context.
		return lockService().getAllLocks(sessionId, contextversion);
	}

	/**
	 * 管理员模式下强制解锁:谨慎使用。
	 * 
	 * @param lockBillKey
	 * @param lockViewerContents
	 * @param lockDefineKey
	 * @param values
	 * @throws Throwable
	 */
	public void forceUnLock(String lockBillKey, String lockViewerContents, String lockDefineKey, Long[] values)
			throws Throwable {
		// Sends this instance's context along with the given key and values, without checking them
		// against lockItems.
		lockService().forceUnLock(activeFormContext, lockBillKey, lockViewerContents, lockDefineKey, values);
	}

	/**
	 * Fetched from the factory on each call rather than held in a field.
	 */
	private IERPBizLock lockService() {
		return ERPBizLockFactory.getInstance().getERPLock();
	}
}
