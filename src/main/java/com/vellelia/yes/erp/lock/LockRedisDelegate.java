/*
 * Keeps business read and write locks in one Redis database. A generated Lua script checks for
 * conflicts and records each lock in a single atomic step. buildLockKeys turns an object key and
 * its values into a chain of nested keys. A write lock stores the holder's JSON at the deepest key
 * and lists that key in each ancestor's WS set. A read lock stores the JSON under a
 * per-bill-session key, listed in the RS sets at every level and in the leaf's RSel set. Each lock
 * is also filed under a billKey:sessionID set, that set under the session ID set, and the session
 * ID in the shared AllSessions set; the unLock overloads, unLockNotHaveSessions and
 * getAllLockItems walk these sets to find locks again. A key with suffix N counts repeated grants:
 * the per-lock unLock removes a lock only when that count drops to zero or below, while the
 * session-wide unLocks delete outright.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.redis.PoolManager;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisDataException;

public class LockRedisDelegate implements ILockDelegate {
	/**
	 * Pool built by PoolManager from redis.properties; each method borrows a Jedis from it and
	 * hands it back with close().
	 */
	JedisPool jedisPool = null;
	/**
	 * Redis database holding the lock keys. Every lock method selects it on the borrowed
	 * connection first, because the cache-version methods leave pooled connections on another
	 * database.
	 */
	private int dbIndex = 0;

	/**
	 * Any failure while getting the pool is rethrown as an unchecked RuntimeException wrapping the
	 * cause.
	 */
	public LockRedisDelegate(int dbIndex) {
		PoolManager poolManager = PoolManager.getInstance();
		try {
			jedisPool = poolManager.getPool("redis.properties",null,-1);
			this.dbIndex = dbIndex;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Key suffixes: WS at a level holds the write-lock keys strictly beneath it, RS the read-lock
	 * keys at or beneath it, and RSel the read-lock keys whose leaf is exactly that level; R ends
	 * a per-session read-lock key.
	 */
	private  static String Postfix_WSet="WS",Postfix_RSet="RS",Postfix_R="R",Postfix_RSet_Self="RSel";
	/**
	 * Joins every key segment. deleteLockKeys splits lock keys on it to rebuild the level
	 * prefixes, so its segment counts rely on no bill key or session ID containing a colon.
	 */
	private static String seperator=":";
	//保存所有会话ID的集合
	private static final String SessionMap = "{BusinessLock}:AllSessions";
	//保存一个LockItem
	private void saveLockItem(LockItem item) throws Throwable
    {
		//向Redis加入一个锁  
        String lockObjectKey=item.getLockObjectKey();
        // Records a lock with plain pipelined commands: no conflict check, no N counter and no
        // RSel entry. The value is the SerializeUtil bytes of the item, not the JSON that addLock
        // stores and getAllLockItems parses.
        byte[]LockItemvalue = SerializeUtil.serialize(item);
        String[] keys=buildLockKeys(lockObjectKey, item.getLockValue());
        String billKey=item.getLockViewerContent().getDocumentID();
        String sessionID=item.getLockViewerContent().getSessionID();
        Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        Pipeline pipeline = jedis.pipelined();
        // Write locks are stored only at the deepest key; read mode replaces this with a
        // per-session key below.
        String lockkey = keys[keys.length-1];	//最后的锁，key为最后一层Key
        if (item.getLockMode().equalsIgnoreCase("W"))
        {
        	pipeline.set(lockkey.getBytes(), LockItemvalue); //存放写锁, 上层的锁不需要
            for (int i = 0; i < keys.length; i++) //考虑页签和主表存放关系
            {
                if(i<keys.length-1)
                	pipeline.sadd(keys[i]+seperator+Postfix_WSet, new String[] {lockkey}); //存放页签和上层
            }
        }
        else
        {
        	// For example, MAT:1000:2000 read by bill B1 in session S1 becomes
        	// MAT:1000:2000:B1:S1:R, so several sessions can each hold a read on the same object.
        	lockkey = lockkey+ seperator + billKey + seperator + sessionID + seperator + Postfix_R;
        	pipeline.set(lockkey.getBytes(), LockItemvalue); //存放特定会话的读锁
            for (int i = 0; i < keys.length; i++)
            {
                //存放读锁
                pipeline.sadd(keys[i] + seperator+Postfix_RSet, new String[] {lockkey});
            }
        }
        // Three-level index walked by the unLock overloads and getAllLockItems: the
        // billKey:sessionID set lists lock keys, the sessionID set lists billKey:sessionID names,
        // and AllSessions lists session IDs.
        String sessionkey=(billKey + seperator + sessionID); 
        pipeline.sadd(sessionkey, new String[] {lockkey}); 
        //标志为属于哪个客户端
        pipeline.sadd(sessionID, new String[] {sessionkey});
        
        pipeline.sadd(SessionMap, new String[] {sessionID});
        pipeline.syncAndReturnAll();
        jedis.close();
    }
	/**
	 * Builds the check-and-set script that addLock runs; Redis runs a script atomically, so no
	 * other client can change locks between its checks and its writes. KEYS[n] and ARGV[n] are
	 * read as pairs whose positions must match the order addLock fills its lists: 3*keycount+4
	 * pairs for W and 2*keycount+6 otherwise, for example 10 pairs for a W lock on two levels. The
	 * script returns "OK" or the JSON value of a conflicting lock.
	 */
	public String  getLockLUAScription(String LockMode,int keycount)
	{
		StringBuilder script = new StringBuilder();
		// Position 1 pairs the bill-session set with the leaf key. If a write lock sits on the
		// leaf and this bill-session owns it, its N counter is raised and OK is returned at once;
		// if another bill-session owns it, that holder's JSON is returned. In R mode this still
		// tests the write key, so a read by the writer only raises the write counter.
		script.append("if redis.call('exists',ARGV[1]) == 1 then \n "); // 检查是否存在
		script.append("if redis.call('SISMEMBER',KEYS[1],ARGV[1]) == 1 then \n ");
		script.append("redis.call('incr',ARGV[1]..\"N\") return \"OK\"  \n "); // 自增长
		script.append("else return redis.call('get',ARGV[1]) end \n end \n");
		// keycounter is the 1-based Lua position; each block appended below advances it once, so
		// the positions stay in line with addLock's lists.
		int keycounter=1;//keycounter为索引位置，用于拼接参数
		// Positions 2..keycount test each ancestor key. A write lock there owned by another
		// bill-session is a conflict; one owned by this bill-session lets the checks continue.
		for(int i=0;i<(keycount-1);i++)
		{
			keycounter++;
			script.append("if redis.call('exists',ARGV["+keycounter+"]) == 1 then \n ");
			script.append("if redis.call('SISMEMBER',KEYS["+keycounter+"],ARGV["+keycounter+"]) == 0 then \n ");
			//返回目标id
			script.append("return redis.call('get',ARGV["+keycounter+"]) "
					+ "end \n end \n");
		}
		keycounter++;//与上方的产生差异，表示最后一个不能作为检查字段
		// SDIFF of the leaf's WS set minus this bill-session's set leaves the write locks beneath
		// the leaf that others hold, and the first one's value is returned. ARGV here is the
		// session set name, used as a key.
		script.append(" local resdiff = redis.call('sdiff',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n if #resdiff>0 then \n return redis.call('get',resdiff[1]) end \n");
		if(LockMode.equals("W"))//存在写入数据 
		{
			// Writers must also find no foreign read. Ancestors are checked through RSel (reads
			// placed exactly on that level) and the leaf through RS (reads on it or deeper).
			// Writing MAT:1000:2000 is therefore blocked by another session's read on MAT:1000 or
			// MAT:1000:2000:7, but not by one on MAT:1000:3000.
			for(int i=0;i<keycount;i++) //循环锁目标
			{
				keycounter++;
				script.append(" local resdiff"+keycounter+" = redis.call('sdiff',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n if #resdiff"+keycounter+">0 then \n return redis.call('get',resdiff"+keycounter+"[1]) end \n");
			}
		}
		if(LockMode.equals("W"))//存在写入数据 
		{
			// Saving a write lock: the leaf gets the JSON, its N counter rises (to 1 on the first
			// grant), and the leaf key is added to each ancestor's WS set.
			keycounter++;
			script.append(" redis.call('set',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
			// 对应锁
			script.append(" redis.call('incr',KEYS[" + keycounter + "]..\"N\")");
			for(int i=0;i<(keycount-1);i++)
			{
				keycounter++;
				script.append(" redis.call('sadd',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
			}
		}
		else
		{
			// Saving a read lock: the per-session key gets the JSON and its own N counter, is
			// added to the leaf's RSel set, and then to the RS set at every level including the
			// leaf.
			keycounter++;
			script.append(" redis.call('set',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
			// 对应锁
			script.append(" redis.call('incr',KEYS[" + keycounter + "]..\"N\")");
			keycounter++;
			script.append(" redis.call('sadd',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
			for(int i=0;i<(keycount);i++)
			{
				keycounter++;
				script.append(" redis.call('sadd',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
			}
		}
		// The last three pairs fill the bill-session, session and AllSessions index sets, in both
		// modes.
		keycounter++;
		script.append(" redis.call('sadd',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
		keycounter++;
		script.append(" redis.call('sadd',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
		keycounter++;
		script.append(" redis.call('sadd',KEYS["+keycounter+"],ARGV["+keycounter+"]) \n");
		script.append(" return \"OK\"");
		return script.toString();
	}
	public void testscription(String LockMode,int keycount)
	{
		List<String> keys = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		keys.add("4:12345");
		values.add("Mat:1000:1000");
		keys.add("Mat:1000:WS");
		values.add("4:12345");

		keys.add("Mat:1000:1000");
		values.add("test");
		keys.add("Mat:1000:WS");
		values.add("Mat:1000:1000");
		Jedis jedis=jedisPool.getResource();
		jedis.select(dbIndex);
		
		String rs=(String) jedis.evalsha(jedis.scriptLoad(getLockLUAScription(LockMode,keycount)),  keys, values);
		jedis.close();
	}
	public static int CheckLock_Normal = 0;
	public static int CheckLock_ExistSame = 1;
	public static int CheckLock_Error = 2;
	//Map用于保存lua脚本的SHA1
	private HashMap<String,String> luaScriptShaMap=new HashMap<String,String>();
	
	/**
	 * Returns an empty string when the lock is granted, re-entered, or held by an item with the
	 * same lock group UUID; otherwise it returns the error text LockManage builds for the holder.
	 * The two lists are filled in exactly the order getLockLUAScription reads them, and the script
	 * is run by its cached SHA1.
	 */
	@Override  
	public String addLock(DefaultContext context,LockItem item) throws Throwable {
		String locktype=item.getLockMode();//获取锁类型（R/W)
        String[] keys = buildLockKeys(item.getLockObjectKey(), item.getLockValue());//获取锁全字段
        int keycount=keys.length;//锁对象个数（锁是哪些）
        String billKey=item.getLockViewerContent().getDocumentID();//锁所属单据key
        String sessionID=item.getLockViewerContent().getSessionID();
        // Names the set of locks this document's session holds; the script measures every existing
        // holder against it.
        String sessionkey = (billKey + seperator + sessionID);
        //生成LockItem的Json字符串  
        String clientlockinfo = LockItem.toJSON(item).toString();
        //开始加锁
        List<String> lokkeys = new ArrayList<String>();//锁
        List<String> lokvalues = new ArrayList<String>();//值
        String leafkey = keys[keycount-1];	//最后的锁，key为最后一层Key
        //第一步验证：
        lokkeys.add(sessionkey);
        lokvalues.add(leafkey);
        for(int i=0;i<(keycount-1);i++)
        {
        	lokkeys.add(sessionkey);
        	lokvalues.add(keys[i]);
        }
        
        // Position keycount+1 pairs the leaf's WS set with the session set name, the second SDIFF
        // operand.
        lokkeys.add(leafkey+seperator+Postfix_WSet);
        lokvalues.add(sessionkey);
        if(locktype.equals("W"))
        {
        	// W only: positions keycount+2..2*keycount+1 pair each level's RSel set (RS for the
        	// leaf) with the session set name for the foreign-read check.
        	for(int i=0;i<keycount;i++)
        	{
        		StringBuilder sbr = new StringBuilder(30).append(keys[i]);
        		sbr.append(seperator);
        		if(i==(keycount-1))//如果是读锁不能与读锁共存，则加入备检锁
        		{
        			sbr.append(Postfix_RSet);
        		}
        		else
        		{
        			sbr.append(Postfix_RSet_Self);
        		}
        		lokkeys.add(sbr.toString());
        		lokvalues.add(sessionkey);
        	}
        }

        //开始保存
        if(locktype.equals("W"))
        {
            lokkeys.add(leafkey);
            lokvalues.add(clientlockinfo);
            for (int i = 0; i < (keycount-1); i++) //考虑页签和主表存放关系
            {
                lokkeys.add(keys[i] + seperator + Postfix_WSet); //存放页签和上层
                lokvalues.add(leafkey);
            }
            
        }
        else
        {
        	// From here on, leafkey is the per-session read key, so the bookkeeping pairs below
        	// file that key, not the plain leaf, under the bill-session set.
        	leafkey = leafkey+ seperator + billKey + seperator + sessionID + seperator + Postfix_R;
            lokkeys.add(leafkey);
            lokvalues.add(clientlockinfo);
	        //最底层增加只由子级创建的读锁
            lokkeys.add(keys[keycount-1] + seperator+Postfix_RSet_Self); //存放只由子级创建的读锁
            lokvalues.add(leafkey);
            for (int i = 0; i < keycount; i++)
            {
                //存放读锁
                lokkeys.add(keys[i] + seperator+Postfix_RSet);
                lokvalues.add(leafkey);
            }
        }
        //记录单据会话与锁、会话与单据会话、所有会话的对应关系
        lokkeys.add(sessionkey);
        lokvalues.add(leafkey);
        
        lokkeys.add(sessionID); 
        lokvalues.add(sessionkey); 
        
        lokkeys.add(SessionMap); 
        lokvalues.add(sessionID); 
        String ret=null;
        //使用SHA1加速
        synchronized(luaScriptShaMap)
        {
	        // The script text depends only on mode and key count, so its SHA1 is cached per, for
	        // example, "W2". A cached entry is reloaded when Redis reports the script as
	        // missing.
	        String SAH1key=locktype+ String.valueOf(keycount);
	        if(luaScriptShaMap.containsKey(SAH1key))
	        {
	        	ret=luaScriptShaMap.get(SAH1key);
	        }
	        else
	        {
	        	ret=loadLuaScript(getLockLUAScription(locktype,keycount));
		        luaScriptShaMap.put(SAH1key, ret);
	        }
        }
        Jedis jedis=jedisPool.getResource();
        try {
	        jedis.select(dbIndex);
	        try {
	        	ret=(String) jedis.evalsha(ret, lokkeys,lokvalues);
	        } catch (JedisDataException e) {
	        	// Only NOSCRIPT, raised when the server's script cache no longer holds the SHA1
	        	// (for instance after SCRIPT FLUSH or a restart), causes a reload, a cache update
	        	// and one retry; other Redis errors propagate.
	        	if (e.getMessage() == null || !e.getMessage().startsWith("NOSCRIPT"))
	        		throw e;
	        	String sha1=jedis.scriptLoad(getLockLUAScription(locktype,keycount));
	        	synchronized(luaScriptShaMap)
	        	{
	        		luaScriptShaMap.put(locktype+ String.valueOf(keycount), sha1);
	        	}
	        	ret=(String) jedis.evalsha(sha1, lokkeys,lokvalues);
	        }
        } finally {
			jedis.close();
        }
	
    	StringBuilder adlockreturn =new StringBuilder();
    	// Any reply other than OK is the JSON value that a conflicting holder stored.
    	if(!ret.equals("OK"))
    	{
    		LockItem lockitem = LockItem.fromJSON(
        			new JSONObject(ret));
    		
    		String existingGuid = null;
    		ActiveFormContext tmp = lockitem.getLockViewerContent();
    		if(tmp!=null) existingGuid = tmp.getLockGroupUUID();
    		
    		String currentGuid = null;
    		tmp = item.getLockViewerContent();
    		if(tmp!=null) currentGuid = tmp.getLockGroupUUID();
    				
        	// A conflict with an item that shares this item's non-blank lock group UUID, compared
        	// without case, is reported as no error, so the empty string is returned.
        	if (!StringUtil.isBlankOrNull(existingGuid) &&
        			!StringUtil.isBlankOrNull(currentGuid) &&
        			existingGuid.equalsIgnoreCase(currentGuid))
        	{
        		return adlockreturn.toString();
        	}
    		
    		adlockreturn.append(LockManage.getErrorInfo(context,lockitem));
    	}
    	return adlockreturn.toString();
	}
	/**
	 * SCRIPT LOAD only caches the text on the server and returns the SHA1 that the evalsha calls
	 * use.
	 */
	private String loadLuaScript(String Script)
	{
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        String sha1=jedis.scriptLoad(Script);
        jedis.close();
        return sha1;
	}
	/**
	 * Removes every lock listed in this bill-session's set regardless of N counters, then deletes
	 * the set itself and its entry under the session ID; the session ID stays in AllSessions.
	 */
	@Override
	public void unLock(String sessionID,String billKey) throws Throwable {
		String sessionkey=(billKey + seperator + sessionID); 
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        Set<String> locknames=jedis.smembers(sessionkey);
        Pipeline pipeline = jedis.pipelined();
        if (locknames.size() > 0)
        {
            for (String lockname : locknames)
            {
            	deleteLockKeys(pipeline, lockname);
            }
        }
        pipeline.del(sessionkey); 
        //标志为属于哪个客户端
        pipeline.srem(sessionID, new String[] {sessionkey});
        pipeline.sync();
        jedis.close();
	}
	
	

	/**
	 * Undoes one lock's entries given only its key string. The level prefixes are rebuilt by
	 * splitting on the separator, and then the key and its N counter are deleted.
	 */
	private void deleteLockKeys(Pipeline pipeline,String lockKey) 
	{
		String[] keys=lockKey.split(seperator);
		int length=keys.length;
		// Read keys end in R, and their last three segments are bill key, session ID and R, so the
		// levels are segments 0..length-4.
		if(keys[length-1].equalsIgnoreCase(Postfix_R))
		{
	    	StringBuilder sbr = new StringBuilder(30).append(keys[0]);
	    	// For MAT:1000:2000:B1:S1:R (length 6), i runs 1..2 and removes the key from
	    	// MAT:1000:RS and MAT:1000:2000:RS; at i == length-4, the leaf level, it is also
	    	// removed from MAT:1000:2000:RSel.
	    	for(int i=1;i<length-3;i++)
			{
	    		sbr.append(seperator).append(keys[i]);
	    		pipeline.srem(sbr+seperator + Postfix_RSet, lockKey);
	    		if(i==length-4)
	    		{
	    			pipeline.srem(sbr+seperator + Postfix_RSet_Self, lockKey);
	    		}
			}
    		pipeline.del(lockKey);
    		pipeline.del(lockKey+"N");
		}
		else//写锁:删除父级相关内容
		{
	    	StringBuilder sbr = new StringBuilder(30).append(keys[0]);
	    	// Write keys have no suffix: MAT:1000:2000 has length 3, so i runs 1..1 and removes
	    	// the key from MAT:1000:WS, matching the ancestor-only WS entries.
	    	for(int i=1;i<length-1;i++)
			{
	    		sbr.append(seperator).append(keys[i]);
	    		pipeline.srem(sbr+seperator+Postfix_WSet, lockKey);
			}
    		pipeline.del(lockKey);
    		pipeline.del(lockKey+"N");
		}
	}
	/**
	 * Turns an object key and its values into nested prefix keys, one per level: "mat" with [1000,
	 * 2000] gives MAT:1000 and MAT:1000:2000. A last value of zero or less drops that level, so
	 * [1000, 0] gives only MAT:1000. The final element is the lock's leaf.
	 */
	private String[]   buildLockKeys(String lockObjectKey, Long[] lockValue) throws Throwable
    {
		int keylength=lockValue.length;
		int actrualength=keylength;
		if(!(lockValue[keylength-1]>0))
		{
			actrualength=actrualength-1;
		}
		String [] keys=new String[ actrualength];
		// Upper-casing makes the keys independent of the case in which the object key is passed.
		StringBuilder sbr = new StringBuilder(30).append(lockObjectKey.toUpperCase());
    	for(int i=0;i<actrualength;i++)
		{
    		sbr.append(seperator).append(lockValue[i]);
    		keys[i]=sbr.toString();
		}
        return keys;
    }
	// 解锁指定客户端指定单据的指定锁
	@Override
	public void unLock(String sessionID, String billKey, String lockObjectKey, 
			Long[] lockValue, String lockMode) throws Throwable {
		// Releases one lock taken by addLock, targeting the plain leaf for W and the per-session
		// read key for R.
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        String[] keys=buildLockKeys(lockObjectKey,lockValue); 
        //判断是否已经为0
        String unlockkey =keys[keys.length-1];
        if(lockMode.equalsIgnoreCase("R"))
        {
        	unlockkey=unlockkey+ seperator + billKey + seperator + sessionID + seperator + Postfix_R;
        }
        // Nothing else changes while the count stays above zero, so a lock granted twice needs two
        // calls (2 to 1 returns early, 1 to 0 deletes). DECR on a missing counter yields -1 and
        // goes on to deletion, which also removes that counter key.
        long RCount = jedis.decr(unlockkey+"N");//获取
        if(RCount>0) //仍有引用，暂不释放
        {
        	jedis.close();
        	return;
        }
        
        //确定是不是要锁的值，释放掉

        Pipeline pipeline = jedis.pipelined();
        // Write release mirrors the script's W save: it removes the leaf, its counter and its
        // entries in the ancestor WS sets.
        if (lockMode.equalsIgnoreCase("W"))
        {
        	String leafkey = keys[keys.length - 1];
        	pipeline.del(leafkey);
        	pipeline.del(leafkey+"N");
            for (int i = 0; i < keys.length; i++) //考虑页签和主表存放关系
            {
                if (i < (keys.length - 1)) //存放页签和上层
                {
                	pipeline.srem(keys[i] + seperator + Postfix_WSet, leafkey); //存放页签和上层
                }
            }
            
        } 
        else
        {
        	String leafkey =keys[keys.length - 1];
        	String leafselkey =leafkey+ seperator + billKey + seperator + sessionID + seperator + Postfix_R;
        	// Only this session's entry is removed from the leaf RSel set.
        	String leafleaflockkey=keys[keys.length - 1] + seperator + "RSel";
        	pipeline.del(leafselkey);
        	pipeline.del(leafselkey+"N");
        	pipeline.srem(leafleaflockkey, leafselkey);
            for (int i = 0; i < keys.length; i++)
            {
            	//移除读锁
            	pipeline.srem(keys[i] + seperator + Postfix_RSet, leafselkey);
            }
        }
        // unlockkey is the key that addLock filed in the bill-session set (the read key for R), so
        // only that entry is removed.
        pipeline.srem(billKey + seperator + sessionID, unlockkey);
        pipeline.sync();
        jedis.close();
	}
	// 根据传入的会话ID数组来批量的删除对应的锁
	@Override
	public void unLock(String[] sessionIDs) throws Throwable {
		// An empty array touches no connection.
		if(sessionIDs.length==0) return;
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        Pipeline pipeline = jedis.pipelined();
        // Round one reads, for each session ID, the names of its billKey:sessionID sets.
        for(int i=0;i<sessionIDs.length;i++)
        {
        	//获取sessionIDs读取整个session所占用的所有锁
        	pipeline.smembers(sessionIDs[i]);
        }
        // The cast holds because only SMEMBERS replies were queued; they come back in queue order,
        // one set per session ID.
        List<Set<String>> allpagess=(List<Set<String>>)(List<?>)( pipeline.syncAndReturnAll());
        for(int i=0;i<allpagess.size();i++)
        {
        	Set<String> allpages=allpagess.get(i);
        	if (allpages.size() > 0)
	        {
	            // billKey here holds a billKey:sessionID set name; round two reads the lock keys
	            // in each of these sets.
	            for (String billKey : allpages)
	            {
	            	pipeline.smembers(billKey);
	            	
	            }
	        }
        }
        List<Set<String>> alllocks=(List<Set<String>>)(List<?>)( pipeline.syncAndReturnAll());
        for(int i=0;i<alllocks.size();i++)
        {
        	Set<String> locks=alllocks.get(i);
        	if (locks.size() > 0)
	        {
	            // Round three only queues the deletions. Nothing is sent until the final sync, so
	            // all locks, index sets and AllSessions entries go out in one batch.
	            for (String lockkey : locks)
	            {
	            	//删除锁及其关联信息
	            	deleteLockKeys(pipeline,lockkey);
	            	
	            }
	        }
        }
        //清理单据会话集合
        for(int i=0;i<allpagess.size();i++)
        {
        	Set<String> allpages=allpagess.get(i);
        	if (allpages.size() > 0)
	        {
	            for (String billKey : allpages)
	            {
	            	pipeline.del(billKey);
	            }
	        }
        }
        //清理sessionIDs
        for(int i=0;i<sessionIDs.length;i++)
        {
        	pipeline.del(sessionIDs[i]);
        	pipeline.srem(SessionMap, sessionIDs[i]);
        }
        pipeline.sync();
        jedis.close();
	}

	/**
	 * sessionIDs are the sessions to keep; every other ID found in AllSessions has all its locks
	 * released through unLock(String[]). With no recorded sessions nothing is done, and if every
	 * recorded session is kept, unLock receives an empty array and returns at once.
	 */
	@Override
	public void unLockNotHaveSessions(Set<String> sessionIDs)
			throws Throwable {
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        Set<String> allsessions= jedis.smembers(SessionMap);
        jedis.close();
        if(allsessions.size()==0)
        	return;
        ArrayList<String> dels=new ArrayList<String> ();
        Hashtable<String,String> itemHasTable=new Hashtable<String,String>();
        for (String sessionID : allsessions)
        {
        	if(!sessionIDs.contains(sessionID))
        	{
        		dels.add(sessionID);
        	}
        }
        unLock(dels.toArray(new String[dels.size()]));
	}

	/**
	 * FLUSHDB removes every key in the lock database (lock entries, counters and index sets
	 * alike), not just those of one session.
	 */
	@Override
	public void clear() throws Throwable {
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
        try {
			jedis.flushDB();
		} finally{
			jedis.close();
		}
	}
	
	/**
	 * Lists the locks whose first lock value equals entitiID, one row each. Like unLock(String[]),
	 * it walks AllSessions, then the session sets, then the bill-session sets in pipelined rounds;
	 * it then GETs each lock key as bytes and parses the value as UTF-8 JSON.
	 */
	@Override
	public DataTable getAllLockItems(Long entitiID) throws Throwable {
		DataTable dataTable = LockManage.genDataTableSchema();
		Jedis jedis=jedisPool.getResource();
        jedis.select(dbIndex);
 
        Set<String> clientIDs = jedis.smembers(SessionMap);
        
        //如果客户端ID数量为0，直接返回
        if(clientIDs.size()==0) {
        	jedis.close();
        	return dataTable;
        }
        
        JSONObject json=null;
        Pipeline pipeline = jedis.pipelined();
    	LockItem lockitem=null;
        for (String clientID : clientIDs)//循环所有客户端id
        {
        	//查询客户端的单据会话
        	pipeline.smembers(clientID);
        }
        List<Set<String>> locks =(List<Set<String>>)(List<?>)(pipeline.syncAndReturnAll());
        for(int i=0;i<locks.size();i++)//循环所有客户端的单据会话
        {
        	Set<String> alllock=locks.get(i);
            if (alllock.size() > 0)
            {
	            for (String lockItemKey : alllock)
	            {
	            	//查询单据会话的锁
	            	pipeline.smembers(lockItemKey);
	            }
            }
        }
        List<Set<String>> alllocks =(List<Set<String>>)(List<?>)(pipeline.syncAndReturnAll());
        for(int i=0;i<alllocks.size();i++)//循环所有单据会话的锁
        {
        	Set<String> alllock=alllocks.get(i);
            if (alllock.size() > 0)
            {
	            for (String lockItemKey : alllock)
	            {
	            	pipeline.get(lockItemKey.getBytes());
	            }
            }
        }

        List<Object> allitems =pipeline.syncAndReturnAll();
        for(int i=0;i<allitems.size();i++)//循环所有锁内容
        {
        	// A null reply means the key is listed in an index set but its value is gone; such
        	// entries are skipped.
        	byte[] keyIndex = (byte[])allitems.get(i);
	        if(keyIndex!=null)
	        {
        		String client = new String(keyIndex,"UTF-8"); 
	        	//读出数据不为空时，获取LockItem，若属于指定实体则加入结果表
	        	json=new JSONObject(client); 
	        	lockitem = LockItem.fromJSON(json);
	        	String lockvalue=lockitem.getStringLockValue();
	        	ActiveFormContext act=lockitem.getLockViewerContent();
	        	
	        	// Long.equals compares values, so a null entitiID matches nothing.
	        	if(lockitem.getLockValue()[0].equals(entitiID))
	        	{
		        	dataTable.insert();
		        	dataTable.setString("Del","X");
		        	dataTable.setInt("IsSelect", 0);
		        	dataTable.setString("SessionID", act.getSessionID());
		        	dataTable.setString("activeViewerID", act.getDocumentID());
		        	dataTable.setLong("OperatorID", act.getUserID());
		        	dataTable.setObject("LockTime", act.getLockDate());
		        	dataTable.setString("OperatorMetaKey", act.getFormKey());
		        	dataTable.setString("LockMode", lockitem.getLockMode());
		        	dataTable.setString("LockBillKey",lockitem.getLockBillKey());
		    		dataTable.setString("LockObjectKey", lockitem.getLockObjectKey());
		    		dataTable.setString("LockValue", lockvalue);
		    		dataTable.batchUpdate();//批量更新锁表
	        	}
	        }
        }
        jedis.close();
		return dataTable;
	}

	/**
	 * The counter lives in database dbIndex-1, or in database 0 when dbIndex is 0. INCR starts a
	 * missing key at 0, so the first call returns 1.
	 */
	@Override
	public long getAndIncrementGlobalCacheVersion()
	{
		Jedis jedis=jedisPool.getResource();
		jedis.select(dbIndex> 0 ? dbIndex - 1 : dbIndex); // 使用上一个db库
		try
		{
			return jedis.incr("GlobalCacheVersion");
		}
		finally
		{
			jedis.close();
		}
	}

	@Override
	public long getGlobalCacheVersion()
	{
		Jedis jedis = jedisPool.getResource();
		jedis.select(dbIndex> 0 ? dbIndex - 1 : dbIndex); // 使用上一个db库
		try
		{
			String versionStr = jedis.get("GlobalCacheVersion");
			// A missing counter reads as 0, the value before the first increment. When dbIndex is
			// 0 the counter shares the lock database, so clear() resets it too.
			if (StringUtil.isBlankOrNull(versionStr))
			{
				return 0L;
			}
			else
			{
				return new Long(versionStr);
			}
		}
		finally
		{
			jedis.close();
		}
	}

}
