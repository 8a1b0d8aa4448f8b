/*
 * Keeps an in-memory registry of record locks and checks each new lock against the locks already
 * held before storing it. Locks are grouped by an upper-cased object key, then nested one map
 * level per element of the lock's Long value array, with the last level holding the list of
 * LockItem entries for that exact value path. addLock walks this tree to collect conflict messages
 * and inserts only when none were found. The unLock variants and unLockNotHaveSessions remove
 * matching entries and prune emptied lists and maps bottom-up. Every access to mapLockItems
 * happens while holding the LockManage.class monitor, which getLockMap shares through its static
 * synchronized modifier.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.util.StringUtil;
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
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 锁的管理类
 */
public class LockManage {
	/**
	 * 所有全局锁信息集合，锁对象KEY（大写）作为key，值为按锁值逐层嵌套的HashMap<Long, Object>:
	 * Object为HashMap时表示下一层锁值，最后一层为ArrayList<LockItem>，保存该锁值上的所有锁信息
	 */

	private static final Logger logger = LoggerFactory.getLogger(LockManage.class);
	/**
	 * Every lock item stored under one object key must use a lockValue array of the same length,
	 * because each level holds either maps only or lists only and the casts rely on that.
	 */
	public static Map<String, Map<Long, Object>> mapLockItems = new HashMap<String, Map<Long, Object>>();

	/** 添加锁信息，并返回锁冲突信息，无冲突时返回空字符串 */
	public static String addLock(DefaultContext context, LockItem lockItem) throws Throwable {
		// The conflict search and the insertion run under one monitor, so two callers cannot both
		// pass the check and then both insert clashing locks.
		synchronized (LockManage.class) {
			StringBuilder errorInfo = new StringBuilder();
			String objectName = lockItem.getLockObjectKey();// 获取锁对象KEY的lockItem集合
			// With filterEmpty false an unknown key gets a fresh empty map registered here. A
			// first lock on a new object key therefore finds no conflicts, since collectConflicts
			// returns at size 0, and goes straight to insertion.
			Map<Long, Object> values = getLockMap(objectName, false);
			if (values != null) {
				int nodeIndex = 1;
				collectConflicts(context, lockItem, values, nodeIndex, errorInfo);
			}
			// Insertion depends only on whether any message text was appended; the boolean
			// returned by checkGroupConflict is not consulted.
			if (errorInfo.length() == 0) { // 没有锁冲突则进行添加
				addLockItem(lockItem, values, 1);
			}
			return errorInfo.toString();
		}
	}

	/** 删除锁信息集合 */
	public static boolean unLock(String sessionID, String activeViewerID, String objectName, Long[] lockValue, String lockMode) throws Throwable {
		synchronized (LockManage.class) {
			// ishasLockItem is shared static state that the removal helpers set; it is reset here
			// and read back as the result, which only works because the whole call holds the class
			// monitor.
			ishasLockItem = false;
			// filterEmpty true means an unknown object key is not registered as a side effect of
			// unlocking.
			Map<Long, Object> values = getLockMap(objectName, true);
			if (values == null) {
				ishasLockItem = true;// 取不到锁集合时也视为删除成功
			}
			if (values != null && values.size() > 0) {
				int nodeIndex = 1;
				// Follows the exact value path only and removes items whose session ID, document
				// ID and lock mode all match case-insensitively; items stored under a 0 key are
				// reached only when lockValue itself contains 0 at that position.
				removeLockItem(sessionID, activeViewerID, lockValue, lockMode, nodeIndex, values);
				// The top-level map is removed by the upper-cased name, matching the form
				// getLockMap stored it under.
				if (values.size() == 0)
					mapLockItems.remove(objectName.toUpperCase()); // 将空的删除
			}
			return ishasLockItem;
		}
	}

	/** 根据会话ID和单据视图ID进行锁清除 */
	public static boolean unLock(String ZSessionID, String activeViewerID) throws Throwable {
		synchronized (LockManage.class) {
			// Entries are removed through the iterator rather than through the map, which keeps
			// the walk free of ConcurrentModificationException.
			Iterator<Map.Entry<String, Map<Long, Object>>> mapMainIt = mapLockItems.entrySet().iterator();
			Map.Entry<String, Map<Long, Object>> entry;
			ishasLockItem = false;
			for (; mapMainIt.hasNext();) {
				entry = mapMainIt.next();
				Map<Long, Object> values = entry.getValue();
				// 遍历各个节点
				removeLockItemsBySession(ZSessionID, activeViewerID, values);
				if (values.size() == 0) // 删除空的锁项
					mapMainIt.remove();
			}
			return ishasLockItem;
		}

	}
	
	/** 根据会话ID进行锁清除 */
	public static boolean unLock(String[] ZSessionIDs) throws Throwable {
		synchronized (LockManage.class) {
			ishasLockItem = false;
			Iterator<Map.Entry<String, Map<Long, Object>>> mapMainIt = mapLockItems.entrySet().iterator();
			Map.Entry<String, Map<Long, Object>> entry;
			for (; mapMainIt.hasNext();) {
				entry = mapMainIt.next();
				Map<Long, Object> values = entry.getValue();
				// 遍历各个节点
				removeLockItemsBySessions(ZSessionIDs, values);
				if (values.size() == 0) // 删除空的锁项
					mapMainIt.remove();
			}
			return ishasLockItem;
		}

	}

	/** 释放会话ID不在给定集合中的所有锁，集合为空时清除全部锁信息 */
	public static boolean unLockNotHaveSessions(Set<String> aliveSessionIDs) {
		synchronized (LockManage.class) {
			// A null or empty alive set means no session survives, so the whole registry is
			// dropped.
			if (aliveSessionIDs == null || aliveSessionIDs.size() == 0) {
				clear();
				return true;
			}
			Iterator<Map.Entry<String, Map<Long, Object>>> mapMainIt = mapLockItems.entrySet().iterator();
			Map.Entry<String, Map<Long, Object>> entry;
			for (; mapMainIt.hasNext();) {
				entry = mapMainIt.next();
				Map<Long, Object> values = entry.getValue();
				removeLockItemsNotInSessions(aliveSessionIDs, values);
				if (values.size() == 0) // 删除空的锁项
					mapMainIt.remove();
			}
			// The result is true whether or not anything was removed; ishasLockItem is neither
			// reset nor read here.
			return true;
		}
	}

	/**
	 * 清除所有锁信息
	 */
	public static void clear() {
		synchronized (LockManage.class) {
			mapLockItems.clear();
		}
	}

	/**
	 * 检查锁是否存在:存在返回TRUE,不存在返回FALSE;
	 */
	public static boolean checkLockItemIsExists(LockItem lockItem) {
		// This runs under the monitor, and getLockMap registers an empty map for an unknown key
		// as a side effect. That map stays until an unlock pass prunes it.
		synchronized (LockManage.class) {
			String objectName = lockItem.getLockObjectKey();// 获取锁对象KEY的lockItem集合
			Map<Long, Object> values = getLockMap(objectName, false);
			if (values != null) {
				int nodeIndex = 1;
				// Matching starts at value position 1, so lockValue must hold at least one
				// element.
				return hasLockItem(lockItem, nodeIndex, values);
			}
			return false;
		}
	}

	/**
	 * 判断锁是否存在
	 */
	@SuppressWarnings("unchecked")
	private static boolean hasLockItem(LockItem lockItem, int valueIndex, Map<Long, Object> valuesMap) {
		// Descends by exact key at each level, with no 0-key matching as in the conflict search.
		// At the last level an item counts as present when form key, document ID and lock mode all
		// match ignoring case; the session is not compared.
		Long[] lockValue = lockItem.getLockValue();
		Long lockValueItem = lockValue[valueIndex - 1];
		if (!valuesMap.containsKey(lockValueItem)) {
			return false;
		}

		if (valueIndex == lockValue.length) {
			List<LockItem> lockItems = (List<LockItem>) valuesMap.get(lockValueItem);
			for (LockItem li : lockItems) {
				ActiveFormContext item0 = lockItem.getLockViewerContent();
				ActiveFormContext item1 = li.getLockViewerContent();
				if (item0.getFormKey().equalsIgnoreCase(item1.getFormKey()) && item0.getDocumentID().equalsIgnoreCase(item1.getDocumentID())
						&& lockItem.getLockMode().equalsIgnoreCase(li.getLockMode())) {
					return true;
				}
			}
			return false;
		} else {
			valuesMap = (Map<Long, Object>) valuesMap.get(lockValueItem);
			valueIndex = valueIndex + 1;
			return hasLockItem(lockItem, valueIndex, valuesMap);
		}
	}

	/**
	 * The schema is built outside the monitor because it does not touch shared state; the dedupe
	 * map spans all object keys, so duplicates are dropped across the whole registry.
	 */
	public static DataTable getAllLockItems(Long operatorID, Long filterCondition) throws Throwable {
		Map<String, Integer> table = new HashMap<String, Integer>();
		DataTable lockTable = genDataTableSchema();
		synchronized (LockManage.class) {
			for (Map.Entry<String, Map<Long, Object>> entry : mapLockItems.entrySet()) {
				fillLockTable(operatorID, filterCondition, entry.getValue(), lockTable, table);
			}
		}
		return lockTable;
	}

	@SuppressWarnings("unchecked")
	private static void fillLockTable(Long operatorID, Long filterCondition, Map<Long, Object> values, DataTable lockTable,
			Map<String, Integer> table) throws Throwable {
		for (Map.Entry<Long, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			// Leaves are recognised by the exact runtime class ArrayList, which is what
			// addLockItem creates; any other value is treated as a nested level.
			if (value.getClass().equals(ArrayList.class)) {
				ArrayList<LockItem> list = (ArrayList<LockItem>) value;
				for (LockItem lockItem : list) {
					String lockValue = lockItem.getStringLockValue();
					ActiveFormContext valueItem = lockItem.getLockViewerContent();

					String keyTmp = valueItem.getSessionID() + "|" + valueItem.getDocumentID() + "|" + lockItem.getLockObjectKey() + "|" + lockValue
							+ "|" + lockItem.getLockMode();
					// A positive filterCondition keeps only locks whose holder's user ID equals
					// it; zero or negative lists every user. filterCondition is unboxed here, so
					// it must not be null.
					if (filterCondition > 0) {
						if (!valueItem.getUserID().equals(filterCondition))
							continue; // 只查指定用户
					}

					// The key joins session, document, object key, value string and mode with "|",
					// so the same lock reached twice yields one row; a read and a write lock on
					// the same value give two rows.
					if (table.containsKey(keyTmp))
						continue;

					table.put(keyTmp, new Integer(1));

					// Each row is inserted, filled and committed to the table with batchUpdate
					// before the next item is handled.
					lockTable.insert();

					lockTable.setString("Del", "X");
					lockTable.setInt("IsSelect", 0);
					lockTable.setString("SessionID", valueItem.getSessionID());
					lockTable.setString("activeViewerID", valueItem.getDocumentID());
					lockTable.setLong("OperatorID", valueItem.getUserID());
					lockTable.setObject("LockTime", valueItem.getLockDate());
					lockTable.setString("OperatorMetaKey", valueItem.getFormKey());
					lockTable.setString("LockMode", lockItem.getLockMode());
					lockTable.setString("LockBillKey", lockItem.getLockBillKey());
					lockTable.setString("LockObjectKey", lockItem.getLockObjectKey());
					lockTable.setString("LockValue", lockValue);

					lockTable.batchUpdate();
				}
			} else {
				Map<Long, Object> objValue = (Map<Long, Object>) value;
				fillLockTable(operatorID, filterCondition, objValue, lockTable, table);
			}
		}
	}

	public static DataTable genDataTableSchema() throws Throwable {
		// Column names match the setters in fillLockTable; OID, SOID and SelectField are declared
		// but left unset by that method.
		DataTable table = DataTableCreator.create(new Object[][] { { "OID", 1010 }, { "SOID", 1010 }, { "IsSelect", 1001 },
				{ "SelectField", 1001 }, { "Del", 1002 }, { "SessionID", 1002 }, { "activeViewerID", 1002 },
				{ "OperatorID", 1010 }, { "LockTime", 1003 }, { "OperatorMetaKey", 1002 }, { "LockMode", 1002 },
				{ "LockBillKey", 1002 }, { "LockObjectKey", 1002 }, { "LockValue", 1002 } });
		return table;
	}

	/** 递归查找锁冲突 */
	@SuppressWarnings("unchecked")
	private static void collectConflicts(DefaultContext context, LockItem lockItem, Map<Long, Object> valuesMap, int valueIndex, StringBuilder errorInfo)
			throws Throwable {
		// An empty level has nothing to clash with, which also covers a newly created top-level
		// map.
		if (valuesMap.size() == 0)
			return;
		Long[] lockValue = lockItem.getLockValue();
		Long lockValueItem = lockValue[valueIndex - 1];
		// A positive value is compared only with its own key and with key 0 at this level.
		if (lockValueItem > 0) {
			collectConflictsForValue(context, lockItem, valuesMap, valueIndex, lockValueItem, errorInfo);
		} else {// 锁值不大于0时，检查该层所有相同锁值或锁值大于0的表项
			Long key;
			Object value;
			for (Map.Entry<Long, Object> entry : valuesMap.entrySet()) {
				key = entry.getKey();
				// For a value of zero or below, an entry is checked when its key equals that value
				// or is positive. Example: new value 0 against keys {0, 5, -1} checks 0 and 5; new
				// value -1 checks -1 and 5 and skips 0.
				if (lockValueItem > 0 || !lockValueItem.equals(key) && key <= 0) {
					continue;
				}
				value = entry.getValue();
				if (valueIndex == lockValue.length) {
					checkGroupConflict(context, (List<LockItem>) value, lockItem, errorInfo);
				} else {
					collectConflicts(context, lockItem, (Map<Long, Object>) value, valueIndex + 1, errorInfo);
				}
			}
		}
	}

	// 增加新的锁信息，不需要再去判断锁是否冲突,这里有两种结构：（Long,ArrayList<LockItem>）；（Long,Map<Long,Object>）
	@SuppressWarnings("unchecked")
	private static void addLockItem(LockItem lockItem, Map<Long, Object> valuesMap, int valueIndex) {
		Long[] lockValue = lockItem.getLockValue();
		Long lockValueItem = lockValue[valueIndex - 1];
		// Example: lockValue {3, 8} under object KEY ends up as mapLockItems["KEY"] = {3: {8:
		// [item]}}, creating the map for 3 and the list for 8 when absent. An equal item added
		// twice is stored twice.
		if (valueIndex == lockValue.length) {
			List<LockItem> list = null;
			if (valuesMap.containsKey(lockValueItem)) {
				list = (List<LockItem>) valuesMap.get(lockValueItem);
			}
			if (list == null) {
				list = new ArrayList<LockItem>();
				valuesMap.put(lockValueItem, list);
			}
			logger.debug("表单{}添加锁对象{},锁值{}", new Object[] { lockItem.getLockBillKey(), lockItem.getLockObjectKey(), lockItem.getStringLockValue() });
			list.add(lockItem);
		} else {
			Map<Long, Object> tempMapLockItem = null;
			if (valuesMap.containsKey(lockValueItem)) {
				tempMapLockItem = (Map<Long, Object>) valuesMap.get(lockValueItem);
				valueIndex = valueIndex + 1;
				addLockItem(lockItem, tempMapLockItem, valueIndex);
				return;
			}
			// Reaching this point means the key was absent, since the branch above returns, so a
			// new level is always created here.
			if (tempMapLockItem == null) {
				tempMapLockItem = new HashMap<Long, Object>();
				valuesMap.put(lockValueItem, tempMapLockItem);
			}
			valueIndex = valueIndex + 1;
			addLockItem(lockItem, tempMapLockItem, valueIndex);
		}
	}

	@SuppressWarnings("unchecked")
	private static void collectConflictsForValue(DefaultContext context, LockItem lockItem, Map<Long, Object> lockItems, int currentCol, Long iKeyItemID,
			StringBuilder lockInfo) throws Throwable {
		// At the last level, the list under the exact value and the list under 0 are both checked,
		// so a lock stored with 0 at that position clashes with any positive value there.
		if (currentCol == lockItem.getLockValue().length) { // 最后一层
			Object result = null;
			if (lockItems.containsKey(iKeyItemID)) {
				result = lockItems.get(iKeyItemID);
				checkGroupConflict(context, (List<LockItem>) result, lockItem, lockInfo);
			}
			if (lockItems.containsKey(0L)) {
				result = lockItems.get(0L);
				checkGroupConflict(context, (List<LockItem>) result, lockItem, lockInfo);
			}
		} else {
			Object objResult = null;
			// The level index moves forward once, before both branches, so the exact-key and 0-key
			// subtrees are searched at the same next depth.
			currentCol = currentCol + 1;
			if (lockItems.containsKey(iKeyItemID)) {
				objResult = lockItems.get(iKeyItemID);
				collectConflicts(context, lockItem, (Map<Long, Object>) objResult, currentCol, lockInfo);
			}
			if (lockItems.containsKey(0L)) {
				objResult = lockItems.get(0L);
				collectConflicts(context, lockItem, (Map<Long, Object>) objResult, currentCol, lockInfo);
			}
		}
	}

	/**
	 * 检查是否冲突, return false:暂时不能添加 return true:可添加
	 */
	private static boolean checkGroupConflict(DefaultContext context, List<LockItem> values, LockItem item, StringBuilder errorInfo) throws Throwable {
		LockItem lockItemTmp;
		ActiveFormContext lockItemTmpContext;
		ActiveFormContext lockItemContext = item.getLockViewerContent();
		boolean canAdd = true;
		for (Iterator<LockItem> itTmpLI = values.iterator(); itTmpLI.hasNext();) {
			lockItemTmp = itTmpLI.next();
			// Two read locks never clash, whatever their documents or groups.
			if (lockItemTmp.getLockMode().equalsIgnoreCase("R") && item.getLockMode().equalsIgnoreCase("R")) {
				continue; // 两个都是读锁则不需进行检查
			}

			lockItemTmpContext = lockItemTmp.getLockViewerContent();

			// Locks held by the same document ID never clash with each other, regardless of
			// session or mode.
			if (lockItemTmpContext.getDocumentID().equalsIgnoreCase(lockItemContext.getDocumentID())) {
				continue; // 相同单据的则不需检查
			}

			if (!lockItemTmpContext.getDocumentID().equalsIgnoreCase(lockItemContext.getDocumentID())) {
				// tempDocGroupID belongs to the stored lock and OldDocGroupID to the new one. Both
				// must be non-blank and equal, or the new lock's group must equal the stored
				// lock's document ID, for the pair to be allowed.
				String tempDocGroupID = lockItemTmpContext.getLockGroupUUID();
				String OldDocGroupID = lockItemContext.getLockGroupUUID();

				// 两者的锁分组相同，或新锁的分组等于已有锁的单据ID，则不需检查
				if ((!StringUtil.isBlankOrNull(tempDocGroupID) && !StringUtil.isBlankOrNull(OldDocGroupID) && tempDocGroupID
						.equalsIgnoreCase(OldDocGroupID)) || (!StringUtil.isBlankOrNull(OldDocGroupID) && OldDocGroupID.equalsIgnoreCase(lockItemTmpContext.getDocumentID()))) {
					continue;
				}
			}
			// 有一个锁冲突就退出,不需要全算出来
			canAdd = false;
			// Only the first clashing item in this list is reported, and its message is appended
			// with a newline only when not already present; example: two lists holding locks of
			// the same holder yield one line.
			if (!errorInfo.toString().contains(getErrorInfo(context, lockItemTmp))) { // 避免重复的冲突提示
				errorInfo.append(getErrorInfo(context, lockItemTmp));
				errorInfo.append("\n");
				break;
			} else {
				break;
			}
		}
		// The returned flag is false when a clash was found, including when the message was
		// already present.
		return canAdd;
	}

	/** 构造错误信息 */
	public static String getErrorInfo(DefaultContext context, LockItem lockItemTmp) throws Throwable {
		String errorInfo = "";// 错误信息

		ActiveFormContext lockViwerContent = lockItemTmp.getLockViewerContent();

		String billKey = lockItemTmp.getLockBillKey();
		String runType = "";
		String sMessage = "";
		runType = "操作";
		// The caption comes from the holder's form, found by the form key in the lock's viewer
		// context, not from the bill key.
		MetaForm formModelItem1 = MetaFactory.getGlobalInstance().getMetaForm(lockViwerContent.getFormKey());
		Long userID = lockViwerContent.getUserID();
		// The holder's name is read from the Operator dictionary's Name field, so getUserID must
		// be non-null.
		String userName = TypeConvertor.toString(context.getVE().getDictCache().getItem("Operator", userID.longValue()).getValue("Name"));
		// When the holder's form is the locked bill itself the message names that form and
		// document; otherwise it also names the bill's caption and the lock description.
		if (lockViwerContent.getFormKey().equalsIgnoreCase(billKey)) {
			sMessage = "正在" + runType;
			sMessage = userName + sMessage + formModelItem1.getCaption() + lockViwerContent.getDocumentNumber() + ";";
		} else {
			// 锁所属单据与当前操作单据不同时，附加锁所属单据的名称及锁描述
			MetaForm formModelItem2 = MetaFactory.getGlobalInstance().getMetaForm(billKey);
			sMessage = "正在" + runType;
			sMessage = userName + sMessage + formModelItem1.getCaption() + lockViwerContent.getDocumentNumber();
			sMessage += "时已";
			sMessage += "处" + "理";
			sMessage += formModelItem2.getCaption() + lockItemTmp.getLockDescription() + ";";// 显示名+锁对象Description
		}
		errorInfo = sMessage;
		return errorInfo;
	}

	/**
	 * Set to true by any removal helper that deletes at least one item; it is read as the unLock
	 * result.
	 */
	private static boolean ishasLockItem = false;

	/**
	 * 删除指定会话中属于指定单据视图(或其锁分组)的锁信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void removeLockItemsBySession(String sessionID, String activeViewerID, Map<Long, Object> values) {
		Iterator mapIt = values.entrySet().iterator();
		Map.Entry mapEntry;
		Long valueItem;
		Object object;
		Map<Long, Object> tempMapLockItems;
		for (; mapIt.hasNext();) {
			mapEntry = (Map.Entry) mapIt.next();
			valueItem = (Long) mapEntry.getKey();
			object = mapEntry.getValue();
			if (object.getClass().equals(ArrayList.class)) {// 锁信息列表层
				List<LockItem> listLockItem = (List<LockItem>) mapEntry.getValue();

				LockItem lockItem;
				ActiveFormContext lockViewerContent;
				for (Iterator<LockItem> itLI = listLockItem.iterator(); itLI.hasNext();) {
					lockItem = itLI.next();
					lockViewerContent = lockItem.getLockViewerContent();
					String groupUUID = lockViewerContent.getLockGroupUUID();
					// Session must match, and either the document ID or a non-blank group UUID
					// must equal activeViewerID, all ignoring case.
					if (lockViewerContent.getSessionID().equalsIgnoreCase(sessionID)
							&& (lockViewerContent.getDocumentID().equalsIgnoreCase(activeViewerID) || (!StringUtil.isBlankOrNull(groupUUID) && groupUUID
									.equalsIgnoreCase(activeViewerID)))) {
						logger.debug("表单{}解锁对象{},锁值{}",
								new Object[] { lockItem.getLockBillKey(), lockItem.getLockObjectKey(), lockItem.getStringLockValue() });
						// Removing through the list iterator keeps the ongoing iteration valid.
						itLI.remove();
						if (!ishasLockItem)
							ishasLockItem = true;
					}
				}
				// Emptied lists and levels are pruned here so that callers can drop a whole object
				// key once its top map is empty.
				if (listLockItem.size() == 0)
					mapIt.remove();
			} else {// 仍为Map层
				tempMapLockItems = (Map<Long, Object>) object;
				removeLockItemsBySession(sessionID, activeViewerID, tempMapLockItems);
				if (tempMapLockItems.size() == 0)
					mapIt.remove();
			}
		}
	}
	
	/**
	 * 删除属于给定会话ID的锁信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void removeLockItemsBySessions(String[] ZSessionIDs, Map<Long, Object> values) {
		Iterator mapIt = values.entrySet().iterator();
		Map.Entry mapEntry;
		Long valueItem;
		Object object;
		Map<Long, Object> tempMapLockItems;
		for (; mapIt.hasNext();) {
			mapEntry = (Map.Entry) mapIt.next();
			valueItem = (Long) mapEntry.getKey();
			object = mapEntry.getValue();
			if (object.getClass().equals(ArrayList.class)) {// 锁信息列表层
				List<LockItem> listLockItem = (List<LockItem>) mapEntry.getValue();
				LockItem lockItem;
				ActiveFormContext lockViewerContent;
				for (Iterator<LockItem> itLI = listLockItem.iterator(); itLI.hasNext();) {
					lockItem = itLI.next();
					lockViewerContent = lockItem.getLockViewerContent();
					for (int i = 0; i < ZSessionIDs.length; i++) {
						if (lockViewerContent.getSessionID().equalsIgnoreCase(ZSessionIDs[i])) {
							logger.debug("表单{}解锁对象{},锁值{}",
									new Object[] { lockItem.getLockBillKey(), lockItem.getLockObjectKey(), lockItem.getStringLockValue() });
							itLI.remove();
							if (!ishasLockItem)
								ishasLockItem = true;
							// Stops after the first matching session ID, since a second remove on
							// the same iterator element would throw IllegalStateException.
							break;
						}
					}
				}
				if (listLockItem.size() == 0)
					mapIt.remove();
			} else {// 仍为Map层
				tempMapLockItems = (Map<Long, Object>) object;
				removeLockItemsBySessions(ZSessionIDs, tempMapLockItems);
				if (tempMapLockItems.size() == 0)
					mapIt.remove();
			}
		}
	}
	
	/**
	 * 删除会话ID不在存活集合中的锁信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void removeLockItemsNotInSessions(Set<String> aliveSessionIDs, Map<Long, Object> values) {
		Iterator mapIt = values.entrySet().iterator();
		Map.Entry mapEntry;
		Object object;
		Map<Long, Object> tempMapLockItems;
		for (; mapIt.hasNext();) {
			mapEntry = (Map.Entry) mapIt.next();
			object = mapEntry.getValue();
			if (object.getClass().equals(ArrayList.class)) {// 锁信息列表层
				List<LockItem> listLockItem = (List<LockItem>) mapEntry.getValue();
				LockItem lockItem;
				ActiveFormContext lockViewerContent;
				boolean bRemove;
				for (Iterator<LockItem> itLI = listLockItem.iterator(); itLI.hasNext();) {
					lockItem = itLI.next();
					lockViewerContent = lockItem.getLockViewerContent();
					bRemove = true;
					// Set membership is case-sensitive here, unlike the equalsIgnoreCase
					// comparisons used by the other removal helpers.
					if (aliveSessionIDs.contains(lockViewerContent.getSessionID())) {
						bRemove = false;
					}
					if (bRemove) {
						logger.debug("表单{}解锁对象{},锁值{}",
								new Object[] { lockItem.getLockBillKey(), lockItem.getLockObjectKey(), lockItem.getStringLockValue() });
						itLI.remove();
						if (!ishasLockItem)
							ishasLockItem = true;
					}
				}
				if (listLockItem.size() == 0)
					mapIt.remove();
			} else {// 仍为Map层
				tempMapLockItems = (Map<Long, Object>) object;
				removeLockItemsNotInSessions(aliveSessionIDs, tempMapLockItems);
				if (tempMapLockItems.size() == 0)
					mapIt.remove();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void removeLockItem(String sessionID, String activeViewerID, Long[] lockValue, String sLockMode, int valueIndex,
			Map<Long, Object> valuesMap) {
		// Recursion ends at the last value position, where the list is searched; earlier positions
		// only descend when the key exists.
		Long lockValueItem = lockValue[valueIndex - 1];
		if (valueIndex == lockValue.length) {
			if (valuesMap.containsKey(lockValueItem)) {
				List<LockItem> list = (List<LockItem>) valuesMap.get(lockValueItem);
				LockItem lockItem;
				ActiveFormContext lockViewerContent;
				for (ListIterator<LockItem> itLock = list.listIterator(); itLock.hasNext();) {
					lockItem = itLock.next();
					lockViewerContent = lockItem.getLockViewerContent();

					// All three of session ID, document ID and lock mode must match, ignoring
					// case; the group UUID is not considered here.
					if (lockViewerContent.getSessionID().equalsIgnoreCase(sessionID)
							&& lockViewerContent.getDocumentID().equalsIgnoreCase(activeViewerID) && lockItem.getLockMode().equalsIgnoreCase(sLockMode)) {
						logger.debug("表单{}解锁对象{},锁值{}",
								new Object[] { lockItem.getLockBillKey(), lockItem.getLockObjectKey(), lockItem.getStringLockValue() });
						itLock.remove();
						if (!ishasLockItem)
							ishasLockItem = true;
					}
				}
				if (list.size() == 0)
					valuesMap.remove(lockValueItem);
			}
		} else {
			valueIndex = valueIndex + 1;
			if (valuesMap.containsKey(lockValueItem)) {
				Map<Long, Object> mapTmpItems = (Map<Long, Object>) valuesMap.get(lockValueItem);
				removeLockItem(sessionID, activeViewerID, lockValue, sLockMode, valueIndex, mapTmpItems);
				if (mapTmpItems.size() == 0)
					valuesMap.remove(lockValueItem);
			}
		}
	}

	/** 获取锁对象KEY对应的锁集合，不存在时若filterEmpty为true返回null，否则新建 */
	@SuppressWarnings("unused")
	private synchronized static Map<Long, Object> getLockMap(String objectName, Boolean filterEmpty) {
		Map<Long, Object> values = null;
		// Upper-casing makes object keys case-insensitive for every caller that goes through this
		// method.
		objectName = objectName.toUpperCase();
		Object value = null;
		if (mapLockItems.containsKey(objectName)) {
			values = mapLockItems.get(objectName);
		} else {
			// Unlock paths pass true to avoid registering empty maps; addLock and
			// checkLockItemIsExists pass false and always get a map back.
			if (filterEmpty) {
				return null;
			}
			values = new HashMap<Long, Object>();
			mapLockItems.put(objectName, values);
		}

		return values;
	}

}
