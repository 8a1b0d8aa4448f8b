/*
 * Keeps a process-wide, in-memory registry of record locks and decides whether a requested lock
 * clashes with locks already held. Each lock object key, upper-cased, maps to a tree of nested
 * HashMaps keyed by the successive parts of the lock value, with an ArrayList of LockItem at the
 * depth equal to the value's length. acquireLock runs collectConflicts first and inserts through
 * addLockItem only when no conflict text was produced. The release methods remove matching items
 * and then prune every map or list left empty, up to the registry entry itself. Every registry
 * access holds the LockManage class monitor, and getLockDataTable flattens the trees into table
 * rows.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.util.DataTableCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LockManage {

	private static final Logger logger = LoggerFactory.getLogger(LockManage.class);

	/**
	 * Outer key is the upper-cased lock object key; the value is the root of that key's lock-value
	 * tree, whose inner nodes are HashMaps and whose leaves are ArrayLists of LockItem.
	 */
	public static Map<String, Map<Long, Object>> lockRegistry = new HashMap<String, Map<Long, Object>>();

	/**
	 * Column names of the lock table; fillLockTable and createLockDataTable spell the same names
	 * as literals, so a rename must change all three places.
	 */
	static final String selectColumn = "IsSelect";
	static final String delColumn = "Del";
	static final String sessionIdColumn = "SessionID";
	static final String viewerIdColumn = "activeViewerID";
	static final String operatorIdColumn = "OperatorID";
	static final String lockTimeColumn = "LockTime";
	static final String operatorMetaKeyColumn = "OperatorMetaKey";
	static final String lockModeColumn = "LockMode";
	static final String lockBillKeyColumn = "LockBillKey";
	static final String lockObjectKeyColumn = "LockObjectKey";
	static final String lockValueColumn = "LockValue";

	/**
	 * Serves only as the left half of the result pair; the methods read and write just the Boolean
	 * right half.
	 */
	private final static String hasLockItemKey = "ishasLockItem";

	/**
	 * 加锁
	 * 
	 * @throws Throwable
	 */
	public static String acquireLock(DefaultContext context, LockItem lockItem) throws Throwable {
		// Conflict check and insert share one lock on the class monitor, so two requests for the
		// same record cannot both pass the check before either is stored.
		synchronized (LockManage.class) {
			StringBuilder msg = new StringBuilder();
			// With isFree false, getLockMap creates and registers an empty tree for an unseen key,
			// so the tree returned here is never null.
			Map<Long, Object> lockMap = getLockMap(lockItem.getLockObjectKey(), false);
			if (lockMap != null) {
				collectConflicts(context, lockItem, lockMap, 1, msg);
			}
			// An empty message means no conflict; the lock is stored and the empty string is
			// returned, which callers can treat as success.
			if (msg.length() == 0) {
				addLockItem(lockItem, lockMap, 1);
			}
			return msg.toString();
		}
	}

	public static String getConflictMessages(DefaultContext context, LockItem lockItem) throws Throwable {
		synchronized (LockManage.class) {
			StringBuilder msg = new StringBuilder();
			// Reports the same conflicts as acquireLock without storing anything, although
			// getLockMap still registers an empty tree for a new key.
			Map<Long, Object> lockMap = getLockMap(lockItem.getLockObjectKey(), false);
			if (lockMap != null) {
				collectConflicts(context, lockItem, lockMap, 1, msg);
			}
			return msg.toString();
		}
	}

	/* 解锁锁定表对象的一行记录 */
	static boolean releaseLock(String sessionId, String documentID, String lockObjectKey, Long[] lockObjectValue,
			String lockMode) throws Throwable {
		synchronized (LockManage.class) {
			Pair<String, Boolean> result = MutablePair.of(hasLockItemKey, false);

			// isFree true returns null for an unknown key instead of creating an entry, and that
			// case counts as a successful release.
			Map<Long, Object> lockMap = getLockMap(lockObjectKey, true);
			if (lockMap == null) {
				result.setValue(true);
			}

			// The result stays false when the tree exists but no item matched the session,
			// document and mode.
			if (lockMap != null && lockMap.size() > 0) {
				removeLockItemsAt(sessionId, documentID, lockObjectValue, lockMode, 1, lockMap, result);
				if (lockMap.size() == 0) {
					// Drops the registry entry once the last item under this key is gone; the key
					// is upper-cased to match how getLockMap stored it.
					lockRegistry.remove(lockObjectKey.toUpperCase());
				}
			}

			return result.getValue();
		}
	}

	/* 解锁某视图下所有表记录 */
	static boolean releaseByViewer(String sessionId, String documentID) throws Throwable {
		synchronized (LockManage.class) {
			// Walks every lock object key, because one viewer may hold locks under several of
			// them.
			Iterator<Entry<String, Map<Long, Object>>> lockMapIterator = lockRegistry.entrySet().iterator();
			Pair<String, Boolean> result = MutablePair.of(hasLockItemKey, false);

			while (lockMapIterator.hasNext()) {
				Map<Long, Object> lockKey = lockMapIterator.next().getValue();

				// Removes items of this session whose document ID equals documentID, or whose lock
				// group UUID equals it, so locks taken as a group are freed with the owning
				// document.
				removeLockItems(sessionId, documentID, lockKey, result);
				// The iterator's remove is used so the registry can be changed while it is being
				// traversed without a ConcurrentModificationException.
				if (lockKey.size() == 0) {
					lockMapIterator.remove();
				}
			}
			return result.getValue();
		}
	}

	/* 解锁某sessionID的下所有表记录 */
	static boolean releaseBySessionIds(String[] sessionIds) throws Throwable {
		synchronized (LockManage.class) {
			Pair<String, Boolean> result = MutablePair.of(hasLockItemKey, false);
			Iterator<Entry<String, Map<Long, Object>>> lockMapIterator = lockRegistry.entrySet().iterator();

			while (lockMapIterator.hasNext()) {
				Map<Long, Object> lockKey = lockMapIterator.next().getValue();
				removeLockItemsBySessionIds(sessionIds, lockKey, result);
				if (lockKey.size() == 0) {
					lockMapIterator.remove();
				}
			}
			return result.getValue();
		}
	}

	static boolean releaseSessionsExcept(Set<String> allSessions) {
		synchronized (LockManage.class) {
			// An empty or null set of live sessions means no lock can have a living owner, so
			// everything is cleared.
			if (allSessions == null || allSessions.size() == 0) {
				clearAll();
			} else {
				Iterator<Entry<String, Map<Long, Object>>> lockMapIterator = lockRegistry.entrySet().iterator();
				while (lockMapIterator.hasNext()) {
					Map<Long, Object> lockKey = lockMapIterator.next().getValue();
					// Any lock whose session ID is not in allSessions is removed; the Set lookup
					// is case-sensitive, unlike the equalsIgnoreCase checks used elsewhere.
					removeLockItemsNotIn(allSessions, lockKey, MutablePair.of(hasLockItemKey, false));
					if (lockKey.size() == 0) {
						lockMapIterator.remove();
					}
				}
			}
		}

		// Returns true whether or not anything was released.
		return true;
	}

	public static void clearAll() {
		synchronized (LockManage.class) {
			// Each tree's root is emptied before the registry itself is cleared.
			lockRegistry.forEach((key, value) -> {
				value.clear();
			});

			lockRegistry.clear();
		}

	}

	/* 检测是否已存在相同的锁 */
	public static synchronized boolean isLocked(LockItem lockItem) {
		Map<Long, Object> lockMap = getLockMap(lockItem.getLockObjectKey(), false);
		if (lockMap != null) {
			return hasConflictingLock(lockItem, 1, lockMap);
		} else
			return false;
	}

	/**
	 * Follows only the exact path of the lock value, with no wildcard matching, and reports true
	 * only when a stored item at the leaf has the same form key, document ID and lock mode,
	 * compared case-insensitively.
	 */
	@SuppressWarnings("unchecked")
	private static boolean hasConflictingLock(LockItem lockItem, int level, Map<Long, Object> lockMap) {
		Long[] lockValue = lockItem.getLockValue();
		// level counts from 1, so the part of the value used at this depth sits at index level -
		// 1.
		Long lockValue1 = lockValue[level - 1];
		if (!lockMap.containsKey(lockValue1))
			return false;

		// At the last part the stored value is a leaf list; above it, it is the next map level.
		if (level == lockValue.length) {
			List<LockItem> lockObjList = (List<LockItem>) lockMap.get(lockValue1);

			for (LockItem lockItemOfLocked : lockObjList) {
				ActiveFormContext vc1 = lockItem.getLockViewerContent();
				ActiveFormContext vc2 = lockItemOfLocked.getLockViewerContent();

				if (vc1.getFormKey().equalsIgnoreCase(vc2.getFormKey())
						&& vc1.getDocumentID().equalsIgnoreCase(vc2.getDocumentID())
						&& lockItem.getLockMode().equalsIgnoreCase(lockItemOfLocked.getLockMode()))
					return true;
			}

			return false;
		} else {
			Map<Long, Object> l1 = (Map<Long, Object>) lockMap.get(lockValue1);
			return hasConflictingLock(lockItem, level + 1, l1);
		}
	}

	/**
	 * documentID is passed down as oid but no row is filtered by it; vid greater than 0 limits the
	 * rows to locks held by that user ID.
	 */
	public static DataTable getLockDataTable(Long documentID, Long vid) throws Throwable {
		// Shared across the recursion so that the same lock seen twice in the trees yields only
		// one row.
		Map<String, Integer> tmp = new HashMap<String, Integer>();
		DataTable dataTable = createLockDataTable();
		synchronized (LockManage.class) {
			for (Entry<String, Map<Long, Object>> e : lockRegistry.entrySet())
				fillLockTable(documentID, vid, e.getValue(), dataTable, tmp);
		}

		return dataTable;
	}

	@SuppressWarnings("unchecked")
	private static void fillLockTable(Long oid, Long vid, Map<Long, Object> lockMap, DataTable dataTable,
			Map<String, Integer> dtHas) throws Throwable {
		// Leaves are recognised by their runtime class because addLockItem always creates leaves
		// as ArrayList and inner nodes as HashMap.
		for (Entry<Long, Object> entry : lockMap.entrySet()) {
			Object obj = entry.getValue();

			if (obj.getClass().equals(ArrayList.class)) {
				List<LockItem> lockItems = (ArrayList<LockItem>) obj;

				for (LockItem lockItem : lockItems) {
					String strCode = lockItem.getStringLockValue();

					ActiveFormContext context = lockItem.getLockViewerContent();
					// Dedupe key is session, document, object key, value string and mode joined
					// with "|"; for example, two identical R locks taken from one document produce
					// a single row.
					String hasKey = context.getSessionID() + "|" + context.getDocumentID() + "|"
							+ lockItem.getLockObjectKey() + "|" + strCode + "|" + lockItem.getLockMode();

					if ((vid > 0 && !context.getUserID().equals(vid)))
						continue;
					if (dtHas.containsKey(hasKey))
						continue;
					else
						dtHas.put(hasKey, new Integer(1));

					dataTable.insert();
					// Del is written as "X" and IsSelect as 0 on every row.
					dataTable.setString("Del", "X");
					dataTable.setInt("IsSelect", 0);
					dataTable.setString("SessionID", context.getSessionID());
					dataTable.setString("activeViewerID", context.getDocumentID());
					dataTable.setLong("OperatorID", context.getUserID());
					dataTable.setObject("LockTime", context.getLockDate());
					dataTable.setString("OperatorMetaKey", context.getFormKey());
					dataTable.setString("LockMode", lockItem.getLockMode());
					dataTable.setString("LockBillKey", lockItem.getLockBillKey());
					dataTable.setString("LockObjectKey", lockItem.getLockObjectKey());
					dataTable.setString("LockValue", strCode);
				}
			} else {
				Map<Long, Object> l1 = (Map<Long, Object>) obj;
				fillLockTable(oid, vid, l1, dataTable, dtHas);
			}
		}

		// Runs at the end of each recursive call, so nested levels commit their rows before the
		// caller goes on.
		dataTable.batchUpdate();
	}

	public static DataTable createLockDataTable() throws Throwable {
		// Column list in the same order as the Chinese description above; the type codes are
		// passed to DataTableCreator as they stand.
		DataTable dt = DataTableCreator.create(new Object[][] {
				/**
				 * OID:主键,SOID:单据主键,IsSelect:是否选择,SelectField:复选框内容,Del:被删标记,<br>
				 * SessionID:SessionID,activeViewerID:ViewerID,OperatorID:操作人员,LockTime:加锁时间,OperatorMetaKey:操作表单标识<br>
				 * LockMode:加锁模式（R,W(Write)）,LockBillKey:加锁单据标识,LockObjectKey:加锁对象标识,LockValue:锁值<br>
				 */
				{ "OID", 1010 }, { "SOID", 1010 }, { "IsSelect", 1001 }, { "SelectField", 1001 }, { "Del", 1002 },
				{ "SessionID", 1002 }, { "activeViewerID", 1002 }, { "OperatorID", 1010 }, { "LockTime", 1003 },
				{ "OperatorMetaKey", 1002 }, { "LockMode", 1002 }, { "LockBillKey", 1002 }, { "LockObjectKey", 1002 },
				{ "LockValue", 1002 } });
		return dt;
	}

	/**
	 * Lock value parts that are 0 or below act as wildcards: a request part of 0 is checked
	 * against the entry keyed 0 and against every positive key, while a positive part goes to
	 * collectConflictsAt, which checks that exact key plus 0.
	 */
	@SuppressWarnings("unchecked")
	private static void collectConflicts(DefaultContext context, LockItem lockItem, Map<Long, Object> lockMap,
			int level, StringBuilder msg1) throws Throwable {
		// A tree with nothing stored in it cannot hold a conflict.
		if (lockMap.size() == 0)
			return;

		Long[] lockValue = lockItem.getLockValue();
		Long lockValue1 = lockValue[level - 1];

		if (lockValue1 > 0) {
			collectConflictsAt(context, lockItem, lockMap, level, lockValue1, msg1);
		} else {
			for (Entry<Long, Object> entry : lockMap.entrySet()) {
				Long key = entry.getKey();

				// Example: a request part of 0 visits the keys 0, 7 and 12 and skips -3; a request
				// part of -3 visits -3, 7 and 12.
				if (lockValue1 <= 0 && (lockValue1.equals(key) || key > 0)) {
					if (level == lockValue.length) {
						List<LockItem> lockObjList = (List<LockItem>) entry.getValue();
						appendConflict(context, lockObjList, lockItem, msg1);
					} else {
						collectConflicts(context, lockItem, (Map<Long, Object>) entry.getValue(), level + 1, msg1);
					}

				}
			}
		}
	}

	/**
	 * Builds the path on demand, making a HashMap for each missing inner level and an ArrayList
	 * for the missing leaf, and then appends the item; it does not check for duplicates, so the
	 * same lock can be stored twice.
	 */
	@SuppressWarnings("unchecked")
	private static void addLockItem(LockItem lockItem, Map<Long, Object> lockMap, int level) {
		Long[] lockValue = lockItem.getLockValue();
		Long lockValue1 = lockValue[level - 1];

		if (level == lockValue.length) {
			List<LockItem> lockObjList = null;

			if (lockMap.containsKey(lockValue1))
				lockObjList = (List<LockItem>) lockMap.get(lockValue1);

			if (lockObjList == null) {
				lockObjList = new ArrayList<LockItem>();
				lockMap.put(lockValue1, lockObjList);
			}

			logger.debug("表单{}添加锁对象{},锁值{}", lockItem.getLockBillKey(), lockItem.getLockObjectKey(),
					lockItem.getStringLockValue());

			lockObjList.add(lockItem);
		} else {
			Map<Long, Object> lockNextMap = null;
			if (lockMap.containsKey(lockValue1))
				lockNextMap = (Map<Long, Object>) lockMap.get(lockValue1);

			if (lockNextMap == null) {
				lockNextMap = new HashMap<Long, Object>();
				lockMap.put(lockValue1, lockNextMap);
			}

			addLockItem(lockItem, lockNextMap, level + 1);
		}
	}

	@SuppressWarnings("unchecked")
	private static void collectConflictsAt(DefaultContext context, LockItem lockItem, Map<Long, Object> lockMap,
			int level, Long lockValue1, StringBuilder msg1) throws Throwable {
		// Stored entries under key 0 are locks on every value at this level, so both the exact key
		// and key 0 are checked.
		if (level == lockItem.getLockValue().length) {
			List<LockItem> lockObjList1 = null;
			if (lockMap.containsKey(lockValue1)) {
				lockObjList1 = (List<LockItem>) lockMap.get(lockValue1);
				appendConflict(context, lockObjList1, lockItem, msg1);
			}

			lockObjList1 = null;
			if (lockMap.containsKey(0l)) {
				lockObjList1 = (List<LockItem>) lockMap.get(0l);
				appendConflict(context, lockObjList1, lockItem, msg1);
			}

		} else {
			// Above the leaf the recursion goes back into collectConflicts, so deeper parts of the
			// request can still be wildcards. For example, a request of [5, 0] descends under 5
			// and under 0, and each of those then checks key 0 and every positive key.
			Map<Long, Object> lockMap1 = null;
			if (lockMap.containsKey(lockValue1))
				lockMap1 = (Map<Long, Object>) lockMap.get(lockValue1);

			if (lockMap1 != null) {
				collectConflicts(context, lockItem, lockMap1, level + 1, msg1);
			}

			lockMap1 = null;
			if (lockMap.containsKey(0l))
				lockMap1 = (Map<Long, Object>) lockMap.get(0l);

			if (lockMap1 != null) {
				collectConflicts(context, lockItem, lockMap1, level + 1, msg1);
			}
		}
	}

	private static boolean appendConflict(DefaultContext context, List<LockItem> lockObjList1, LockItem lockItem,
			StringBuilder msg1) throws Throwable {
		// Returns false once a conflict is written and true otherwise; the callers in this class
		// ignore the result and look only at msg1.
		boolean hasconfilct = true;
		ActiveFormContext vc3 = lockItem.getLockViewerContent();
		for (LockItem lockObj1 : lockObjList1) {
			{
				// Two read locks never conflict.
				if (lockObj1.getLockMode().equalsIgnoreCase("R") && lockItem.getLockMode().equalsIgnoreCase("R"))
					continue;
			}

			ActiveFormContext vc2 = lockObj1.getLockViewerContent();
			// Locks held by the same document as the request never conflict with it.
			if (vc2.getDocumentID().equalsIgnoreCase(vc3.getDocumentID()))
				continue;
			else {
				// 在同一个操作里
				if (!vc2.getDocumentID().equalsIgnoreCase(vc3.getDocumentID())) {
					// Different documents that share a non-blank lock group UUID do not conflict,
					// and neither does a stored lock whose document ID equals the requester's
					// group UUID.
					String uuid1 = vc2.getLockGroupUUID();
					String uuid2 = vc3.getLockGroupUUID();
					if (!StringUtil.isBlankOrNull(uuid1) && !StringUtil.isBlankOrNull(uuid2)
							&& uuid1.equalsIgnoreCase(uuid2))
						continue;
					else if (!StringUtil.isBlankOrNull(uuid2) && uuid2.equalsIgnoreCase(vc2.getDocumentID()))
						continue;
				}
				// 不是在同一个文档，也没有空的文档锁组，就认为是冲突了
				hasconfilct = false;

				// Only the first conflicting holder in each leaf list is reported, and identical
				// descriptions found under other paths are not repeated.
				if (msg1.toString().contains(describeLock(context, lockObj1)))
					break;

				msg1.append(describeLock(context, lockObj1));
				msg1.append("\n");

				break;
			}
		}

		return hasconfilct;
	}

	/**
	 * Builds a text of the form operator name, then "is working on", then form caption and
	 * document number. When the lock was taken for another bill key, it adds "has already
	 * processed", that bill form's caption and the lock description.
	 */
	public static String describeLock(DefaultContext context, LockItem lockItem) throws Throwable {
		String describe = "";
		ActiveFormContext vc = lockItem.getLockViewerContent();
		String lockBillKey = lockItem.getLockBillKey();
		MetaFactory factory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = factory.getMetaForm(vc.getFormKey());

		String action = "操作";
		Long userID = vc.getUserID();
		// Reads the operator's Name from the Operator dictionary cache by the holder's user ID.
		String operatorName = TypeConvertor
				.toString(context.getVE().getDictCache().getItem("Operator", userID.longValue()).getValue("Name"));
		String caption = metaForm.getCaption();
		// A formula caption replaces the static one, and evaluating it needs the context to be a
		// RichDocumentContext.
		if (StringUtils.isNotEmpty(metaForm.getFormulaCaption()))
			caption = (String) ((RichDocumentContext) context).evalFormula(metaForm.getFormulaCaption(), "");

		if (vc.getFormKey().equalsIgnoreCase(lockBillKey)) {
			describe = operatorName + "正在" + action + caption + vc.getDocumentNumber() + ";";
		} else {
			MetaForm metaForm2 = factory.getMetaForm(lockBillKey);
			describe = operatorName + "正在" + action + caption + vc.getDocumentNumber() + "时已处理"
					+ metaForm2.getCaption() + lockItem.getLockDescription() + ";";
		}
		return describe;
	}

	@SuppressWarnings("unchecked")
	private static void removeLockItems(String sessionId, String documentID, Map<Long, Object> lockMap,
			Pair<String, Boolean> result) {
		// Removing leaf items and then pruning empty lists and maps on the way back up keeps the
		// rule that no empty node stays in a tree, so a size of 0 at the root means the key holds
		// no locks.
		Iterator<Entry<Long, Object>> lockMapIterator = lockMap.entrySet().iterator();
		while (lockMapIterator.hasNext()) {
			Entry<Long, Object> entry = lockMapIterator.next();
			Object obj = entry.getValue();
			if (obj.getClass().equals(ArrayList.class)) {
				List<LockItem> lockItems = (ArrayList<LockItem>) entry.getValue();
				Iterator<LockItem> lockitemIterator = lockItems.iterator();
				while (lockitemIterator.hasNext()) {
					LockItem lockItem = lockitemIterator.next();
					ActiveFormContext context = lockItem.getLockViewerContent();
					String gid = context.getLockGroupUUID();
					if (context.getSessionID().equalsIgnoreCase(sessionId)
							&& (context.getDocumentID().equalsIgnoreCase(documentID)
									|| (!StringUtil.isBlankOrNull(gid) && gid.equalsIgnoreCase(documentID)))) {
						logger.debug("表单{}解锁对象{},锁值{}", lockItem.getLockBillKey(), lockItem.getLockObjectKey(),
								lockItem.getStringLockValue());
						lockitemIterator.remove();

						if (!result.getValue())
							result.setValue(true);
					}
				}

				if (lockItems.size() == 0)
					lockMapIterator.remove();
			} else {
				Map<Long, Object> lockKey = (Map<Long, Object>) obj;
				removeLockItems(sessionId, documentID, lockKey, result);

				if (lockKey.size() == 0)
					lockMapIterator.remove();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void removeLockItemsBySessionIds(String[] sessionIds, Map<Long, Object> lockMap,
			Pair<String, Boolean> result) {
		Iterator<Entry<Long, Object>> lockMapIterator = lockMap.entrySet().iterator();
		while (lockMapIterator.hasNext()) {
			if (lockMapIterator.hasNext()) {
				Entry<Long, Object> entry = lockMapIterator.next();
				Object obj = entry.getValue();

				if (obj.getClass().equals(ArrayList.class)) {
					List<LockItem> lockItems = (ArrayList<LockItem>) obj;
					Iterator<LockItem> lockitemIterator = lockItems.iterator();

					while (lockitemIterator.hasNext()) {
						LockItem lockItem = lockitemIterator.next();
						ActiveFormContext context = lockItem.getLockViewerContent();

						// Stops at the first matching session, because one item must not be
						// removed twice through the same iterator.
						for (int i = 0; i < sessionIds.length; i++) {
							if (context.getSessionID().equalsIgnoreCase(sessionIds[i])) {
								logger.debug("表单{}解锁对象{},锁值{}", lockItem.getLockBillKey(), lockItem.getLockObjectKey(),
										lockItem.getStringLockValue());
								lockitemIterator.remove();
								if (!result.getValue())
									result.setValue(true);
								break;
							}
						}
					}

					if (lockItems.size() == 0)
						lockMapIterator.remove();
				} else {
					Map<Long, Object> lockKey = (Map<Long, Object>) obj;
					removeLockItemsBySessionIds(sessionIds, lockKey, result);

					if (lockKey.size() == 0)
						lockMapIterator.remove();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void removeLockItemsNotIn(Set<String> sessions, Map<Long, Object> lockMap,
			Pair<String, Boolean> result) {
		Iterator<Entry<Long, Object>> lockMapIterator = lockMap.entrySet().iterator();
		while (lockMapIterator.hasNext()) {
			if (lockMapIterator.hasNext()) {
				Entry<Long, Object> entry = lockMapIterator.next();
				Object obj = entry.getValue();

				if (obj.getClass().equals(ArrayList.class)) {
					List<LockItem> lockItems = (ArrayList<LockItem>) obj;
					Iterator<LockItem> lockitemIterator = lockItems.iterator();
					while (lockitemIterator.hasNext()) {
						LockItem lockItem = lockitemIterator.next();
						ActiveFormContext context = lockItem.getLockViewerContent();

						boolean toFree = true;
						if (sessions.contains(context.getSessionID()))
							toFree = false;

						if (toFree) {
							logger.debug("表单{}解锁对象{},锁值{}", lockItem.getLockBillKey(), lockItem.getLockObjectKey(),
									lockItem.getStringLockValue());
							lockitemIterator.remove();
							if (!result.getValue())
								result.setValue(true);
						}
					}

					if (lockItems.size() == 0)
						lockMapIterator.remove();
				} else {
					Map<Long, Object> lockKey = (Map<Long, Object>) obj;
					removeLockItemsNotIn(sessions, lockKey, result);

					if (lockKey.size() == 0)
						lockMapIterator.remove();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void removeLockItemsAt(String sessionId, String documentID, Long[] lockValue, String lockMode,
			int level, Map<Long, Object> lockMap, Pair<String, Boolean> result) {
		// Goes down the exact path of lockValue only, so releasing with a part of 0 touches only
		// the entry keyed 0 and not the positive keys beside it.
		Long lockValue1 = lockValue[level - 1];

		if (level == lockValue.length) {
			if (lockMap.containsKey(lockValue1)) {
				List<LockItem> lockItems = (List<LockItem>) lockMap.get(lockValue1);
				ListIterator<LockItem> lockItemIterator = lockItems.listIterator();

				while (lockItemIterator.hasNext()) {
					LockItem lockItem = lockItemIterator.next();
					ActiveFormContext context = lockItem.getLockViewerContent();

					// Unlike releaseByViewer, this match uses the document ID only and ignores the
					// lock group UUID, and it also needs the lock mode to match.
					if (context.getSessionID().equalsIgnoreCase(sessionId)
							&& context.getDocumentID().equalsIgnoreCase(documentID)
							&& lockItem.getLockMode().equalsIgnoreCase(lockMode)) {

						logger.debug("表单{}解锁对象{},锁值{}", lockItem.getLockBillKey(), lockItem.getLockObjectKey(),
								lockItem.getStringLockValue());

						lockItemIterator.remove();

						if (!result.getValue())
							result.setValue(true);
					}
				}

				if (lockItems.size() == 0)
					lockMap.remove(lockValue1);
			}
		} else {
			if (lockMap.containsKey(lockValue1)) {
				Map<Long, Object> lockNextMap = (Map<Long, Object>) lockMap.get(lockValue1);
				removeLockItemsAt(sessionId, documentID, lockValue, lockMode, level + 1, lockNextMap, result);
				if (lockNextMap.size() == 0)
					lockMap.remove(lockValue1);
			}
		}
	}

	/* 按锁对象标识取锁值树；不存在时isFree为true返回null，否则新建 */
	private static synchronized Map<Long, Object> getLockMap(String fieldKey, Boolean isFree) {
		Map<Long, Object> lk = null;

		// Upper-casing makes lock object keys case-insensitive, so "Mat" and "MAT" share one tree.
		fieldKey = fieldKey.toUpperCase();

		if (lockRegistry.containsKey(fieldKey)) {
			lk = lockRegistry.get(fieldKey);
		} else {
			// isFree true asks only for lookup: an absent key returns null and leaves the registry
			// unchanged.
			if (isFree)
				return null;

			lk = new HashMap<Long, Object>();
			lockRegistry.put(fieldKey, lk);
		}

		return lk;
	}

}
