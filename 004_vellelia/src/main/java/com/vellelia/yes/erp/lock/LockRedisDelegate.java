package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.redis.RedisSimpleConnection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.nosql.ConnectionFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;

public class LockRedisDelegate implements ILockDelegate {
	private JedisPool jedisPool = null;
	private int dbIndex = 0;
	private HashMap<String, String> scriptShas = new HashMap<String, String>();

	public LockRedisDelegate(int dbIndex) {
		RedisSimpleConnection conn = (RedisSimpleConnection) (ConnectionFactory.getInstance().getConnection());
		try {
			this.jedisPool = conn.getJedisPool();
			this.dbIndex = dbIndex;
		} catch (Throwable e) {
			new RuntimeException(e);
		}
	}

	private static String Postfix_WSet = "WS";
	private static String Postfix_RSet = "RS";
	private static String Postfix_R = "R";
	private static String Postfix_RSet_Self = "RSel";
	private static String seperator = ":";

	public String getLockLUAScription(String lockMode, int lockColumnCount) {
		StringBuilder sb = new StringBuilder();
		sb.append("if redis.call('exists',ARGV[1]) == 1 then \n if redis.call('SISMEMBER',KEYS[1],ARGV[1]) == 1 then \n redis.call('incr',ARGV[1]..\"N\") return \"OK\"  \n else return redis.call('get',ARGV[1]) end \n end \n");

		int keySeq = 1;
		for (int i = 0; i < lockColumnCount - 1; i++) {
			keySeq++;
			sb.append("if redis.call('exists',ARGV[").append(keySeq).append("]) == 1 then \n if redis.call('SISMEMBER',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) == 0 then \n return redis.call('get',ARGV[").append(keySeq).append("]) end \n end \n");
		}

		keySeq++;
		sb.append(" local resdiff = redis.call('sdiff',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n if #resdiff>0 then \n return redis.call('get',resdiff[1]) end \n");
		if (lockMode.equals("W")) {// 写锁判断的时候
			for (int i = 0; i < lockColumnCount; i++) {
				keySeq++;
				sb.append(" local resdiff").append(keySeq).append(" = redis.call('sdiff',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n if #resdiff").append(keySeq).append(">0 then \n return redis.call('get',resdiff").append(keySeq).append("[1]) end \n");
			}
		}
		if (lockMode.equals("W")) {
			keySeq++;
			sb.append(" redis.call('set',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
			sb.append(" redis.call('incr',KEYS[").append(keySeq).append("]..\"N\")");
			for (int i = 0; i < lockColumnCount - 1; i++) {
				keySeq++;
				sb.append(" redis.call('sadd',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
			}
		} else {
			keySeq++;
			sb.append(" redis.call('set',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
			sb.append(" redis.call('incr',KEYS[").append(keySeq).append("]..\"N\")");
			keySeq++;
			sb.append(" redis.call('sadd',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
			for (int i = 0; i < lockColumnCount; i++) {
				keySeq++;
				sb.append(" redis.call('sadd',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
			}
		}
		keySeq = keySeq + 1;
		sb.append(" redis.call('sadd',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
		keySeq = keySeq + 1;
		sb.append(" redis.call('sadd',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
		keySeq = keySeq + 1;
		sb.append(" redis.call('sadd',KEYS[").append(keySeq).append("],ARGV[").append(keySeq).append("]) \n");
		sb.append(" return \"OK\"");
		return sb.toString();
	}

	public void testscription(String lockMode, int lockColumnCount) {
		List<String> keys = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		keys.add("4:12345");
		args.add("Mat:1000:1000");
		keys.add("Mat:1000:WS");
		args.add("4:12345");

		keys.add("Mat:1000:1000");
		args.add("test");

		keys.add("Mat:1000:WS");
		args.add("Mat:1000:1000");

		Jedis jedis = jedisPool.getResource();
		
		jedis.select(this.dbIndex);
		
		jedis.evalsha(jedis.scriptLoad(getLockLUAScription(lockMode, lockColumnCount)), keys, args);

		jedis.close();
	}

	@Override
	public String addLock(DefaultContext _context, LockItem LockItem) throws Throwable {
		String lockMode = LockItem.getLockMode();
		String[] fullKeys = buildLockKeys(LockItem.getLockObjectKey(), LockItem.getLockValue());
		int count = fullKeys.length;
		String activateFormKey = LockItem.getLockViewerContent().getDocumentID();
		String sessionId = LockItem.getLockViewerContent().getSessionID();
		String keyPostfix = activateFormKey + seperator + sessionId;
		String lockItemJson = LockItem.toJSON(LockItem).toString();
		List<String> keys = new ArrayList<String>();
		List<String> args = new ArrayList<String>();

		String lockedKey = fullKeys[count - 1];
		keys.add(keyPostfix);
		args.add(lockedKey);

		for (int i = 0; i < count - 1; i++) {
			keys.add(keyPostfix);
			args.add(fullKeys[i]);
		}

		keys.add(lockedKey + seperator + Postfix_WSet);
		args.add(keyPostfix);

		if (lockMode.equals("W")) {
			for (int i = 0; i < count; i++) {
				StringBuilder rKey = new StringBuilder(30);
				rKey.append(fullKeys[i]);
				rKey.append(seperator);
				if (i == count - 1) {
					rKey.append(Postfix_RSet);
				} else {
					rKey.append(Postfix_RSet_Self);
				}
				keys.add(rKey.toString());
				args.add(keyPostfix);
			}
		}

		if (lockMode.equals("W")) {
			keys.add(lockedKey);
			args.add(lockItemJson);
			for (int i = 0; i < count - 1; i++) {
				keys.add(fullKeys[i] + seperator + Postfix_WSet);
				args.add(lockedKey);
			}
		} else {
			lockedKey = lockedKey + seperator + activateFormKey + seperator + sessionId + seperator + Postfix_R;
			keys.add(lockedKey);
			args.add(lockItemJson);

			String tSelfR = fullKeys[count - 1] + seperator + Postfix_RSet_Self;
			keys.add(tSelfR);
			args.add(lockedKey);

			for (int i = 0; i < count; i++) {
				keys.add(fullKeys[i] + seperator + Postfix_RSet);
				args.add(lockedKey);
			}

		}

		keys.add(keyPostfix);
		args.add(lockedKey);

		keys.add(sessionId);
		args.add(keyPostfix);

		keys.add("{BusinessLock}:AllSessions");
		args.add(sessionId);

		// cache the loaded script sha per lock mode and key count
		String shaResult = null;
		synchronized (scriptShas) {
			String sha = lockMode + String.valueOf(count);
			if (scriptShas.containsKey(sha)) {
				shaResult = scriptShas.get(sha);
			} else {
				shaResult = loadScript(getLockLUAScription(lockMode, count));
				scriptShas.put(sha, shaResult);
			}
		}

		Jedis jedis = jedisPool.getResource();

		jedis.select(this.dbIndex);

		String ret = (String) jedis.evalsha(shaResult, keys, args);

		jedis.close();
		
		StringBuilder errorInfo = new StringBuilder();
		if (!ret.equals("OK")) {
			LockItem currentLockItem = LockItem.fromJSON(new JSONObject(ret));
			ActiveFormContext currentContext = currentLockItem.getLockViewerContent();
			ActiveFormContext requestContext = LockItem.getLockViewerContent();
			String lockGroup1 = currentContext == null ? null: currentContext.getLockGroupUUID();
			String lockGroup2 = requestContext == null ? null: requestContext.getLockGroupUUID();
			if (!StringUtil.isBlankOrNull(lockGroup1) && !StringUtil.isBlankOrNull(lockGroup2) && lockGroup1.equalsIgnoreCase(lockGroup2)) { 
				return errorInfo.toString();
			} else {
				errorInfo.append(LockManage.describeLock(_context, currentLockItem));
			}
			
		}
		
		return errorInfo.toString();
	}

	private String loadScript(String script) {
		Jedis jedis = jedisPool.getResource();
		jedis.select(this.dbIndex);
		String sha = jedis.scriptLoad(script);
		jedis.close();
		return sha;
	}

	@Override
	public void unLock(String sessionId, String formCaption) throws Throwable {
		String AllSessionId = formCaption + seperator + sessionId;
		Jedis jedis = jedisPool.getResource();

		jedis.select(this.dbIndex);

		Set<String> lockRSets = jedis.smembers(AllSessionId);

		Pipeline p = jedis.pipelined();

		if (lockRSets.size() > 0) {
			for (String lockRKey : lockRSets) {
				deleteLockKeys(p, lockRKey);
			}
		}

		p.del(AllSessionId);

		p.srem(sessionId, AllSessionId);

		p.sync();

		jedis.close();
	}

	private void deleteLockKeys(Pipeline wp, String lockedKey) {
		// remove locked
		String[] keysWithoutR = lockedKey.split(seperator);
		int keyL = keysWithoutR.length;
		if (keysWithoutR[keyL - 1].equalsIgnoreCase(Postfix_R)) {
			// read lock key: <object key>:<document>:<session>:R
			StringBuilder builder = new StringBuilder(30);
			builder.append(keysWithoutR[0]);
			for (int i = 1; i < keyL - 3; i++) {
				builder.append(seperator);
				builder.append(keysWithoutR[i]);
				wp.srem(builder + seperator + Postfix_RSet, lockedKey);
				if (i == keyL - 4) {
					wp.srem(builder + seperator + Postfix_RSet_Self, lockedKey);
				}
			}
			wp.del(lockedKey);
			wp.del(lockedKey + "N");
		} else {
			// write lock key: <object key>
			StringBuilder builder = new StringBuilder(30);
			builder.append(keysWithoutR[0]);
			for (int i = 1; i < keyL - 1; i++) {
				builder.append(seperator);
				builder.append(keysWithoutR[i]);
				wp.srem(builder + seperator + Postfix_WSet, lockedKey);
			}
			wp.del(lockedKey);
			wp.del(lockedKey + "N");
		}
	}

	private String[] buildLockKeys(String lockFlag, Long[] LockValues) throws Throwable {
		int count = LockValues.length;
		String[] keys = null;
		if (LockValues[count - 1] > 0) {
			keys = new String[count];
		} else {
			keys = new String[count - 1];
		}

		StringBuilder builder = new StringBuilder(30);
		builder.append(lockFlag.toUpperCase());
		for (int j = 0; j < keys.length; j++) {
			builder.append(seperator).append(LockValues[j]);
			keys[j] = builder.toString();
		}
		return keys;
	}

	@Override
	public void unLock(String sessionId, String activateFormKey, String lockColumn, Long[] LockValues, String lockMode) throws Throwable {
		Jedis jedis = jedisPool.getResource();

		jedis.select(this.dbIndex);
		String[] lockKeys = buildLockKeys(lockColumn, LockValues);

		// unLock R first
		String currentKey = lockKeys[lockKeys.length - 1];

		if (lockMode.equalsIgnoreCase("R")) {
			currentKey = currentKey + seperator + activateFormKey + seperator + sessionId + seperator + Postfix_R;
		}

		// deLock
		if (Long.valueOf(jedis.decr(currentKey + "N")) > 0) {
			jedis.close();
			return;
		}

		Pipeline wp = jedis.pipelined();

		if (lockMode.equalsIgnoreCase("W")) {
			// unLock W
			String lockedKey = lockKeys[lockKeys.length - 1];
			wp.del(lockedKey);
			wp.del(lockedKey + "N");
			for (int i = 0; i < lockKeys.length; i++) {
				if (i < lockKeys.length - 1) {
					wp.srem(lockKeys[i] + seperator + Postfix_WSet, lockedKey);
				}
			}
		} else {
			String lockedKey = lockKeys[lockKeys.length - 1];
			lockedKey = lockedKey + seperator + activateFormKey + seperator + sessionId + seperator + Postfix_R;

			String tSelfR = lockKeys[lockKeys.length - 1] + seperator + "RSel";
			wp.del(lockedKey);
			wp.del(lockedKey + "N");
			wp.del(tSelfR);
			for (int i = 0; i < lockKeys.length; i++) {
				wp.srem(lockKeys[i] + seperator + Postfix_RSet, lockedKey);
			}
		}
		wp.sync();
		jedis.close();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void unLock(String[] AllSessionIds) throws Throwable {
		if (AllSessionIds.length == 0) {
			return;
		}
		Jedis jedis = jedisPool.getResource();
		jedis.select(this.dbIndex);

		Pipeline p = jedis.pipelined();

		for (int i = 0; i < AllSessionIds.length; i++) {
			p.smembers(AllSessionIds[i]);
		}

		List<Object> resultList = p.syncAndReturnAll();

		for (int i = 0; i < resultList.size(); i++) {
			Set<String> result = (Set<String>) resultList.get(i);
			if (result.size() > 0) {
				for (String lockRKey : result) {
					p.smembers(lockRKey);
				}
			}
		}
		List<Object> resultList2 = p.syncAndReturnAll(); // deleteLockKey
		for (int i = 0; i < resultList2.size(); i++) {
			Set<String> result = (Set<String>) resultList2.get(i);
			if (result.size() > 0) {
				for (String lockRKey : result) {
					deleteLockKeys(p, lockRKey);
				}
			}
		}

		// delete viewer key sets
		for (int i = 0; i < resultList.size(); i++) {
			Set<String> result = (Set<String>) resultList.get(i);
			if (result.size() > 0) {
				for (String lockRKey : result) {
					p.del(lockRKey);
				}
			}
		}

		// delete session sets
		for (int i = 0; i < AllSessionIds.length; i++) {
			p.del(AllSessionIds[i]);
			p.srem("{BusinessLock}:AllSessions", AllSessionIds[i]);
		}

		p.sync();

		jedis.close();
	}

	@Override
	public void unLockNotHaveSessions(Set<String> aliveSessionIds) throws Throwable {
		Jedis jedis = jedisPool.getResource();

		jedis.select(this.dbIndex);

		Set<String> AllSessions = jedis.smembers("{BusinessLock}:AllSessions");

		jedis.close();

		if (AllSessions.size() == 0) {
			return;
		}
		ArrayList<String> deadSessionIds = new ArrayList<String>();

		for (String sessionId : AllSessions) {
			if (!aliveSessionIds.contains(sessionId)) {
				deadSessionIds.add(sessionId);
			}
		}
		unLock(deadSessionIds.toArray(new String[deadSessionIds.size()]));
	}

	@Override
	public void clear() throws Throwable {
		Jedis jedis = jedisPool.getResource();
		jedis.select(this.dbIndex);
		try {
			jedis.flushDB();
		} finally {
			jedis.close();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataTable getAllLockItems(Long emptyGroupID) throws Throwable {
		DataTable table = LockManage.createLockDataTable();
		Jedis jedis = jedisPool.getResource();
		
		jedis.select(this.dbIndex);
		
		Set<String> AllSessions = jedis.smembers("{BusinessLock}:AllSessions");

		if (AllSessions.size() == 0) {
			
			jedis.close();
			
			return table;
		}

		Pipeline p = jedis.pipelined();

		for (String sessionId : AllSessions) {
			p.smembers(sessionId);
		}

		List<Object> resultList = p.syncAndReturnAll();

		for (int i = 0; i < resultList.size(); i++) {
			Set<String> result = (Set<String>) resultList.get(i);
			if (result.size() > 0) {
				for (String strKey : result) {// activeviewerKey
					p.smembers(strKey);
				}
				List<Object> resultList2 = p.syncAndReturnAll();
				for (int j = 0; j < resultList2.size(); j++) {
					Set<String> result2 = (Set<String>) resultList2.get(j);
					if (result2.size() > 0) {
						for (String strKeys : result2) {
							p.get(strKeys.getBytes());
						}
						List<Object> resultList3 = p.syncAndReturnAll();
						for (int k = 0; k < resultList3.size(); k++) {
							byte[] result3 = (byte[]) (resultList3.get(k));
							if (result3 != null) {
								LockItem currentLockItem = LockItem.fromJSON(new JSONObject(new String(result3, "UTF-8")));
								String lockid = currentLockItem.getStringLockValue();
								ActiveFormContext viewerContent = currentLockItem.getLockViewerContent();
								if (currentLockItem.getLockValue()[0].equals(emptyGroupID)) {
									table.insert();
									table.setString("Del", "X");
									table.setInt("IsSelect", 0);
									table.setString("SessionID", viewerContent.getSessionID());
									table.setString("activeViewerID", viewerContent.getDocumentID());
									table.setLong("OperatorID", viewerContent.getUserID());
									table.setObject("LockTime", viewerContent.getLockDate());
									table.setString("OperatorMetaKey", viewerContent.getFormKey());
									table.setString("LockMode", currentLockItem.getLockMode());
									table.setString("LockBillKey", currentLockItem.getLockBillKey());
									table.setString("LockObjectKey", currentLockItem.getLockObjectKey());
									table.setString("LockValue", lockid);
								}
							}
						}
					}
				}
			}
		}
		jedis.close();
		table.batchUpdate();
		return table;
	}

	@Override
	public long getAndIncrementGlobalCacheVersion() {
		Jedis jedis = jedisPool.getResource();
		jedis.select(dbIndex > 0 ? dbIndex - 1 : dbIndex);
		try {
			return jedis.incr("GlobalCacheVersion");
		} finally {
			jedis.close();
		}
	}

	@Override
	public long getGlobalCacheVersion() {
		Jedis jedis = jedisPool.getResource();
		jedis.select(dbIndex > 0 ? dbIndex - 1 : dbIndex);
		try {
			String version = jedis.get("GlobalCacheVersion");
			if (StringUtil.isBlankOrNull(version)) {
				return 0;
			}
			return new Long(version);
		} finally {
			jedis.close();
		}
	}
}
