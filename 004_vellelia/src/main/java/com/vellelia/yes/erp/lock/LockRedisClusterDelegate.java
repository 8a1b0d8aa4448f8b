/*
 * Takes and releases business locks in a Redis cluster by running Lua scripts, loaded from
 * classpath resources and cached per instance, through JedisCluster.eval. Each public method packs
 * derived key names into KEYS and plain arguments into ARGV. The scripts read both lists by
 * position, so the order in which these methods append entries is a contract with the scripts.
 * addLock sends a request; the script replies "OK" or the JSON of a conflicting lock item. A
 * separate Redis counter under "GlobalCacheVersion" is read and incremented directly, without a
 * script.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.redis.RedisClusterConnection;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.nosql.ConnectionFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import redis.clients.jedis.JedisCluster;

public class LockRedisClusterDelegate implements ILockDelegate {

	/**
	 * Maps script name to Lua source; created on the first loadScript call and filled on each
	 * cache miss.
	 */
	private StringHashMap<String> scriptCache = null;

	/**
	 * When true, loadScript rereads the resource on every call instead of using scriptCache.
	 */
	private boolean cacheDisabled = false;

	private JedisCluster jedisCluster = null;

	public LockRedisClusterDelegate() throws Throwable {
		super();

		// The cast assumes the factory is set up for a cluster; any other connection type throws
		// ClassCastException here.
		RedisClusterConnection connection = (RedisClusterConnection) ConnectionFactory.getInstance().getConnection();
		jedisCluster = connection.getJedisCluster();
	}

	@Override
	public String addLock(DefaultContext context, LockItem lockItem) throws Throwable {
		String lockMode = lockItem.getLockMode();
		String[] lockKeys = buildLockKeys(lockItem.getLockObjectKey(), lockItem.getLockValue());
		List<String> mlockKeys = new ArrayList<String>();

		for (String lockKey : lockKeys) {
			mlockKeys.add(encodeKeys(lockKey));
		}

		// A lock item with no lock values gives a count of zero, and mlockKeys.get(-1) below then
		// throws IndexOutOfBoundsException.
		int lockItemCount = mlockKeys.size();

		String formKey = lockItem.getLockViewerContent().getDocumentID();
		String sessionKey = lockItem.getLockViewerContent().getSessionID();

		String docLockKeyHashKey = buildKey(formKey, sessionKey);
		String formLockHashKey = this.buildFormKey("FormLockValue", formKey, sessionKey);
		String sessionLockHashKey = buildKey("SessionLockValue", sessionKey);
		String redisLockItem = LockItem.toJSON(lockItem).toString();

		List<String> keys = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		// ARGV
		values.add(lockMode);
		values.add(lockItemCount + "");

		// KEYS
		String lastMLockKey = mlockKeys.get(lockItemCount - 1);
		keys.add(formLockHashKey);
		keys.add(sessionLockHashKey);
		keys.add(docLockKeyHashKey);
		values.add(encodeKeys(lastMLockKey));

		// Pairs the document hash key with each lock key except the last; with three lock keys
		// this adds two pairs, for mlockKeys 0 and 1.
		for (int i = 0; i < lockItemCount - 1; i++) {
			keys.add(docLockKeyHashKey);
			values.add(mlockKeys.get(i));
		}

		keys.add(buildKey(lastMLockKey, "WS"));
		values.add(docLockKeyHashKey);
		// A write lock registers the document under the RS key of the last lock key and under the
		// RSel keys of the others.
		if (lockMode.equals("W")) {
			for (int i = 0; i < lockItemCount; i++) {
				String rsKeyType = i == lockItemCount - 1 ? "RS" : "RSel";
				keys.add(buildKey(mlockKeys.get(i), rsKeyType));
				values.add(docLockKeyHashKey);
			}
		}

		// In write mode the last lock key itself stores the JSON item, and the WS key of every
		// earlier lock key points back to it.
		if (lockMode.equals("W")) {
			keys.add(lastMLockKey);
			values.add(redisLockItem);

			for (int i = 0; i < lockItemCount - 1; i++) {
				keys.add(buildKey(mlockKeys.get(i), "WS"));
				values.add(lastMLockKey);
			}
		} else {
			// Read mode stores the JSON under a key built from the form and session, so each
			// reader keeps its own entry; the RSel key of the last lock key and the RS key of
			// every lock key point to that entry.
			String redisReadLockValueKey = buildLockKey(lastMLockKey, formKey, sessionKey, "R");
			keys.add(redisReadLockValueKey);
			values.add(redisLockItem);
			keys.add(buildKey(mlockKeys.get(lockItemCount - 1), "RSel"));
			values.add(redisReadLockValueKey);

			for (int i = 0; i < lockItemCount; i++) {
				keys.add(buildKey(mlockKeys.get(i), "RS"));
				values.add(redisReadLockValueKey);
			}

			// a read lock's document entry points to its own read lock value key
			lastMLockKey = redisReadLockValueKey;
		}

		keys.add(docLockKeyHashKey);
		values.add(lastMLockKey);

		// Links the session to the document hash key and adds the session to the AllSessions set,
		// which the session-based unlock scripts receive as their key.
		String encodeSessionKey = encodeKeys(sessionKey);
		keys.add(encodeSessionKey);
		values.add(docLockKeyHashKey);
		// In Redis Cluster only the part inside braces is hashed, so keys sharing the
		// {BusinessLock} tag map to the same slot.
		keys.add("{BusinessLock}:AllSessions");
		values.add(encodeSessionKey);

		StringBuilder errMsg = new StringBuilder();
		String reply = (String) jedisCluster.eval(this.loadScript("AddLock"), keys, values);
		if (!"OK".equalsIgnoreCase(reply)) {
			LockItem redisItem = LockItem.fromJSON(new JSONObject(reply));
			String treeLockGroupUUID = "";
			String lockGroupUUID = "";
			ActiveFormContext redisActiveFormContext = redisItem.getLockViewerContent();
			ActiveFormContext lockActiveFormContext = lockItem.getLockViewerContent();
			// A conflict is ignored when both items carry the same non-blank lock group UUID,
			// compared case-insensitively: "A1B" and "a1b" return an empty string. If both
			// contexts are null, the description is always returned.
			if (redisActiveFormContext == null && lockActiveFormContext == null) {
				treeLockGroupUUID = null;
				lockGroupUUID = null;
			} else {
				if (redisActiveFormContext != null)
					treeLockGroupUUID = redisActiveFormContext.getLockGroupUUID();
				if (lockActiveFormContext != null)
					lockGroupUUID = lockActiveFormContext.getLockGroupUUID();
			}

			if (!StringUtil.isBlankOrNull(treeLockGroupUUID) && treeLockGroupUUID.equalsIgnoreCase(lockGroupUUID))
				return errMsg.toString();
			errMsg.append(LockManage.describeLock(context, redisItem));
		}
		// An empty string means the lock was granted.
		return errMsg.toString();
	}

	@Override
	public void unLock(String sessionID, String activeFormID) throws Throwable {
		String hashKey = buildKey(activeFormID, sessionID);
		String sessionKey = encodeKeys(sessionID);

		List<String> keys = Arrays.asList(new String[] { hashKey, sessionKey });
		List<String> values = Arrays.asList(new String[] {});
		jedisCluster.eval(this.loadScript("UnLockByFormID"), keys, values);
	}

	@Override
	public void unLock(String sessionID, String activeFormID, String lockBillKey, Long[] lockValues, String lockMode) throws Throwable {
		// The bill key is upper-cased before the lock keys are built; the encoded lock keys are
		// the script's KEYS, while the mode, form and session go in ARGV.
		String[] lockKeys = buildLockKeys(lockBillKey.toUpperCase(), lockValues);
		List<String> mlockKeys = new ArrayList<String>();

		for (String lockKey : lockKeys) {
			mlockKeys.add(encodeKeys(lockKey));
		}

		List<String> values = Arrays.asList(new String[] { lockMode, activeFormID, sessionID });
		jedisCluster.eval(this.loadScript("UnLockByLockValue"), mlockKeys, values);
	}

	@Override
	public void unLock(String[] sessionIDs) throws Throwable {
		// An empty array returns without calling Redis.
		if (sessionIDs.length == 0)
			return;
		List<String> keys = Arrays.asList(new String[] { "{BusinessLock}:AllSessions" });
		List<String> values = new ArrayList<String>();
		for (String sid : sessionIDs) {
			values.add(encodeKeys(sid));
		}
		jedisCluster.eval(this.loadScript("UnLockBySessionIDs"), keys, values);
	}

	@Override
	public void unLockNotHaveSessions(Set<String> sessionIDs) throws Throwable {
		List<String> keys = Arrays.asList(new String[] { "{BusinessLock}:AllSessions" });
		List<String> values = new ArrayList<String>();
		for (String sid : sessionIDs) {
			values.add(encodeKeys(sid));
		}
		// Unlike unLock(String[]), an empty set still runs the script, with no ARGV entries; which
		// sessions the script removes is decided by the script.
		jedisCluster.eval(this.loadScript("UnLockDeadSessions"), keys, values);
	}

	@Override
	public void clear() throws Throwable {
		jedisCluster.eval(this.loadScript("ClearLock"), Arrays.asList(new String[] { "{BusinessLock}" }), Arrays.asList(new String[] {}));
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataTable getAllLockItems(Long filterSourceBillID) throws Throwable {
		List<String> keys = new ArrayList<String>();
		keys.add("{BusinessLock}:AllSessions");

		// The same list serves as both KEYS and ARGV.
		List<String> redisLockItems = (List<String>) jedisCluster.eval(this.loadScript("GetAllLockItem"), keys, keys);
		DataTable lockDataTable = LockManage.createLockDataTable();

		for (String lockItemStr : redisLockItems) {
			LockItem lockItem = LockItem.fromJSON(new JSONObject(lockItemStr));
			String value = lockItem.getStringLockValue();
			ActiveFormContext afc = lockItem.getLockViewerContent();

			// Long.equals compares values, so a filter of 1001L keeps items whose first lock value
			// is 1001L; a null filter keeps nothing.
			if (lockItem.getLockValue()[0].equals(filterSourceBillID)) {
				lockDataTable.insert();
				lockDataTable.setString("Del", "X");
				lockDataTable.setInt("IsSelect", 0);
				lockDataTable.setString("SessionID", afc.getSessionID());
				lockDataTable.setString("activeViewerID", afc.getDocumentID());
				lockDataTable.setLong("OperatorID", afc.getUserID());
				lockDataTable.setObject("LockTime", afc.getLockDate());
				lockDataTable.setString("OperatorMetaKey", afc.getFormKey());
				lockDataTable.setString("LockMode", lockItem.getLockMode());
				lockDataTable.setString("LockBillKey", lockItem.getLockBillKey());
				lockDataTable.setString("LockObjectKey", lockItem.getLockObjectKey());
				lockDataTable.setString("LockValue", value);
			}
		}

		lockDataTable.batchUpdate();
		return lockDataTable;
	}

	private String loadScript(String scriptName) throws IOException {
		String script = null;
		if (!cacheDisabled) {
			if (scriptCache != null && scriptCache.containsKey(scriptName)) {
				script = scriptCache.get(scriptName);
				return script;
			}
		}
		String scriptPath = "/com/vellelia/yes/erp/lock/" + scriptName + ".lua";
		// The resource is resolved relative to ILockDelegate with an absolute path;
		// try-with-resources closes the stream after reading.
		try (InputStream scriptIn = ILockDelegate.class.getResourceAsStream(scriptPath)) {
			script = FileUtil.inputStream2String(scriptIn);
			if (scriptCache == null)
				scriptCache = new StringHashMap<String>();
			scriptCache.put(scriptName, script);
			return script;
		}
	}

	@Override
	public long getAndIncrementGlobalCacheVersion() {
		// Redis INCR treats a missing key as 0, so the first call returns 1.
		return jedisCluster.incr("GlobalCacheVersion");
	}

	@Override
	public long getGlobalCacheVersion() {
		String redisValue = jedisCluster.get("GlobalCacheVersion");
		// A missing key reads as version 0; a non-numeric stored value makes parseLong throw
		// NumberFormatException.
		if (StringUtil.isBlankOrNull(redisValue)) {
			return 0;
		} else {
			return Long.parseLong(redisValue);
		}
	}
}
