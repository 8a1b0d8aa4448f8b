/*
 * Implements the lock delegate on a Redis cluster. Each operation turns its inputs into a list of
 * keys and a list of arguments and runs a named Lua script with eval, so the lock logic runs
 * inside Redis as one script call. The script text is read from the classpath by loadScript and
 * kept in scriptCache for later calls. addLock builds the most involved key layout. The unlock,
 * clear and query methods pass entry keys into the same layout that addLock writes. The global
 * cache version is a plain counter key that is read or incremented directly.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.redis.PoolManager;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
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
     * When true, loadScript rereads the script resource on every call instead of using
     * scriptCache.
     */
    private boolean noScriptCache = false;
    private JedisCluster cluster;
    /**
     * Maps a script name to its Lua source. It is created lazily on the first load.
     */
    private StringHashMap<String> scriptCache;

    public LockRedisClusterDelegate() throws Throwable {
        this.cluster = PoolManager.getInstance().getCluster("lockredis-cluster.properties");
    }

    @Override
    public String addLock(DefaultContext _context, LockItem _lockitem) throws Throwable {
        String sLockMode = _lockitem.getLockMode();
        // The lock is spread over several keys. The last key is the lock target and is handled
        // specially below. The earlier keys each get their own entries in the lists.
        String[] lockValues = getLockKeys(_lockitem.getLockObjectKey(), _lockitem.getLockValue());
        List<String> keys = new ArrayList();

        for (String val : lockValues) {
            keys.add(getKey(val));
        }

        // There must be at least one lock key, or keys.get(secondsLength - 1) throws.
        int secondsLength = lockValues.length;
        String documentID = _lockitem.getLockViewerContent().getDocumentID();
        String sessionID = _lockitem.getLockViewerContent().getSessionID();
        String sessionsKey = getKey(documentID, sessionID);
        String valuesKey = getKey("FormLockValue", documentID, sessionID);
        String sessionIdKey = getKey("SessionLockValue", sessionID);
        JSONObject lockJson = LockItem.toJSON(_lockitem);
        String lockJsonStr = lockJson.toString();
        List<String> keysList = new ArrayList();
        List<String> argsList = new ArrayList();
        // ARGV begins with the mode, the key count and the wrapped last key, alongside three fixed
        // KEYS. After these, every key appended gets exactly one argument, so both lists keep
        // equal length. With keys A,B in mode W, each list ends up with 12 entries.
        argsList.add(sLockMode);
        argsList.add(secondsLength + "");
        String lastValue = keys.get(secondsLength - 1);
        keysList.add(valuesKey);
        keysList.add(sessionIdKey);
        keysList.add(sessionsKey);
        argsList.add(getKey(lastValue));

        int i;
        // Pairs each enclosing key with sessionsKey. The last key is left out because it is
        // handled separately.
        for(i = 0; i < secondsLength - 1; ++i) {
            keysList.add(sessionsKey);
            argsList.add(keys.get(i));
        }

        keysList.add(getKey(lastValue, "WS"));
        argsList.add(sessionsKey);
        // In write mode, a reader-set key is added for every level: "RSel" for enclosing keys and
        // "RS" for the last key. Each one is paired with sessionsKey.
        if (sLockMode.equals("W")) {
            for(i = 0; i < secondsLength; ++i) {
                String say = i == secondsLength - 1 ? "RS" : "RSel";
                keysList.add(getKey(keys.get(i), say));
                argsList.add(sessionsKey);
            }
        }

        // A write lock stores the JSON under the last key itself and registers that key in each
        // enclosing key's "WS" set. A read lock stores the JSON under a key specific to the
        // document and session. It registers that key in the last key's "RSel" set and in every
        // level's "RS" set.
        if (sLockMode.equals("W")) {
            keysList.add(lastValue);
            argsList.add(lockJsonStr);

            for(i = 0; i < secondsLength - 1; ++i) {
                keysList.add(getKey(keys.get(i), "WS"));
                argsList.add(lastValue);
            }
        } else {
            lastValue = getKey(lastValue, documentID, sessionID, "R");
            keysList.add(lastValue);
            argsList.add(lockJsonStr);
            keysList.add(getKey(keys.get(secondsLength - 1), "RSel"));
            argsList.add(lastValue);

            for(i = 0; i < secondsLength; ++i) {
                keysList.add(getKey(keys.get(i), "RS"));
                argsList.add(lastValue);
            }
        }

        // These pairs chain the global session registry to the session key, the session key to the
        // form-session key, and the form-session key to the stored lock key. The unlock methods
        // enter this chain at its different levels.
        keysList.add(sessionsKey);
        argsList.add(lastValue);
        String globalAllKey = getKey(sessionID);
        keysList.add(globalAllKey);
        argsList.add(sessionsKey);
        keysList.add("{BusinessLock}:AllSessions");
        argsList.add(globalAllKey);
        // The script returns "OK" on success. Otherwise it returns the JSON of the lock that
        // conflicts.
        String answer = (String)this.cluster.eval(this.loadScript("AddLock"), keysList, argsList);
        StringBuilder result = new StringBuilder();
        if (!"OK".equalsIgnoreCase(answer)) {
            LockItem newLockItem = LockItem.fromJSON(new JSONObject(answer));
            ActiveFormContext lockViewerContent = newLockItem.getLockViewerContent();
            ActiveFormContext viewerContent = _lockitem.getLockViewerContent();
            // A missing viewer context gives a null UUID. A blank UUID on the held lock is always
            // reported as an error.
            String newLockGroupUUID = lockViewerContent == null ? null : lockViewerContent.getLockGroupUUID();
            String oldLockGroupUUID = viewerContent == null ? null : viewerContent.getLockGroupUUID();
            // A conflicting lock held by the same lock group is not reported as an error
            if (StringUtil.isBlankOrNull(newLockGroupUUID) || !newLockGroupUUID.equalsIgnoreCase(oldLockGroupUUID)) {
                result.append(LockManage.getErrorInfo(_context, newLockItem));
            }
        }

        // An empty string means the lock was taken or was already held by the same group.
        return result.toString();
    }

    @Override
    public void unLock(String sessionID, String formID) throws Throwable {
        // Builds the same form-session and session keys as addLock, so the script can find the
        // locks that this form registered.
        String sessionsKey = getKey(formID, sessionID);
        String globalAllKey = getKey(sessionID);
        List<String> keysList = Arrays.asList(sessionsKey, globalAllKey);
        List<String> argsList = Arrays.asList();
        this.cluster.eval(this.loadScript("UnLockByFormID"), keysList, argsList);
    }

    @Override
    public void unLock(String sessionID, String formID, String objectKey, Long[] valueIDs, String mode) throws Throwable {
        // The object key is upper-cased before the keys are built. Mode, form and session are
        // passed so the script can pick which entries to remove.
        String[] lockValues = getLockKeys(objectKey.toUpperCase(), valueIDs);
        List<String> keys = new ArrayList<String>();
        for (String lv:
                lockValues) {
            keys.add(getKey(lv));
        }
        List<String> argsList = Arrays.asList(mode, formID, sessionID);
        this.cluster.eval(loadScript("UnLockByLockValue"), keys, argsList);
    }

    @Override
    public void unLock(String[] _arr) throws Throwable {
        // An empty array sends no script call at all.
        if (_arr.length != 0) {
            List<String> keysList = Arrays.asList("{BusinessLock}:AllSessions");
            List<String> argsList = new ArrayList();

            for (String sessionID : _arr) {
                // Wrapped the same way as globalAllKey in addLock, so the arguments match the
                // members of the registry.
                argsList.add(getKey(sessionID));
            }

            this.cluster.eval(this.loadScript("UnLockBySessionIDs"), keysList, argsList);
        }
    }

    @Override
    public void unLockNotHaveSessions(Set<String> allSessionID) throws Throwable {
        List<String> keysList = Arrays.asList("{BusinessLock}:AllSessions");
        List<String> argsList = new ArrayList();
        // Every given session ID is wrapped as in addLock. An empty set runs the script with no
        // arguments.
        allSessionID.forEach(str -> {
            argsList.add(getKey(str));
        });
        this.cluster.eval(this.loadScript("UnLockDeadSessions"), keysList, argsList);
    }

    @Override
    public void clear() throws Throwable {
        // Only the "{BusinessLock}" prefix is passed, and the script works from that.
        List<String> keysList = Arrays.asList("{BusinessLock}");
        List<String> argsList = Arrays.asList();
        this.cluster.eval(this.loadScript("ClearLock"), keysList, argsList);
    }

    @Override
    public DataTable getAllLockItems(Long _user) throws Throwable {
        List<String> keysList = new ArrayList();
        keysList.add("{BusinessLock}:AllSessions");
        // The same one-key list is passed as both KEYS and ARGV. The script returns the lock items
        // as JSON strings.
        List<String> list = (List)this.cluster.eval(this.loadScript("GetAllLockItem"), keysList, keysList);
        DataTable dt = LockManage.genDataTableSchema();

        for (String item : list) {
            LockItem lockitem = LockItem.fromJSON(new JSONObject(item));
            String lockstrs = lockitem.getStringLockValue();
            ActiveFormContext lockViewer = lockitem.getLockViewerContent();
            // Keeps only items whose first lock value equals _user, using Long.equals. For
            // example, 42L matches only a stored 42L.
            if (lockitem.getLockValue()[0].equals(_user)) {
                dt.insert();
                dt.setString("Del", "X");
                dt.setInt("IsSelect", 0);
                dt.setString("SessionID", lockViewer.getSessionID());
                dt.setString("activeViewerID", lockViewer.getDocumentID());
                dt.setLong("OperatorID", lockViewer.getUserID());
                dt.setObject("LockTime", lockViewer.getLockDate());
                dt.setString("OperatorMetaKey", lockViewer.getFormKey());
                dt.setString("LockMode", lockitem.getLockMode());
                dt.setString("LockBillKey", lockitem.getLockBillKey());
                dt.setString("LockObjectKey", lockitem.getLockObjectKey());
                dt.setString("LockValue", lockstrs);
                // Each matching item becomes its own committed row.
                dt.batchUpdate();
            }
        }

        return dt;
    }

    // Loads a Lua script from the classpath, caching it by name
    private String loadScript(String _scriptName) throws IOException {
        String script;
        // The cache is used only when caching is enabled, the map exists and the name is present.
        if (!this.noScriptCache && this.scriptCache != null && this.scriptCache.containsKey(_scriptName)) {
            script = this.scriptCache.get(_scriptName);
        } else {
            String fileName = "/com/vellelia/yes/erp/lock/" + _scriptName + ".lua";
            // An absolute resource path, resolved through the class of the lock interface.
            InputStream stream = ILockDelegate.class.getResourceAsStream(fileName);
            Throwable primaryError = null;

            try {
                script = FileUtil.inputStream2String(stream);
                if (this.scriptCache == null) {
                    this.scriptCache = new StringHashMap();
                }

                this.scriptCache.put(_scriptName, script);
            } catch (Throwable e) {
                primaryError = e;
                throw e;
            } finally {
                if (stream != null) {
                    if (primaryError != null) {
                        try {
                            stream.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        stream.close();
                    }
                }

            }
        }

        return script;
    }

    @Override
    public long getAndIncrementGlobalCacheVersion() {
        // Redis INCR treats a missing key as 0, so the first call returns 1.
        return this.cluster.incr("GlobalCacheVersion");
    }

    @Override
    public long getGlobalCacheVersion() {
        String ans = this.cluster.get("GlobalCacheVersion");
        // A missing key reads as null and is treated as version 0.
        return StringUtil.isBlankOrNull(ans) ? 0L : Long.parseLong(ans);
    }
}
