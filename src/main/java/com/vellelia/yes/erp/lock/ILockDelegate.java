package com.vellelia.yes.erp.lock;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.util.DataTableCreator;

import java.util.Set;

public interface ILockDelegate {
    /**
     * Key items are joined with ":", but getKey puts none after the "{BusinessLock}" prefix: e.g.
     * getKey("SessionLockValue","s1") gives "{BusinessLock}SessionLockValue:s1", and a key from
     * getLockKeys, which starts with ":", gives "{BusinessLock}:MAT:5".
     */
    static final String SEPERATOR = ":";

    /**
     * 全局缓存的版本号key
     */
    static final String GLOBALCACHEVERSION = "GlobalCacheVersion";

    /**
     * 业务锁缓存key
     **/
    static final String BUSINESSLOCK_CACHE = "{BusinessLock}";

    /**
     * 获取所有的会话keys
     */
    static final String ALL_SESSIONS_KEY = BUSINESSLOCK_CACHE + SEPERATOR + "AllSessions";

    /**
     * 会话锁定对象
     */
    static final String SESSION_LOCK_VALUE_KEY = "SessionLockValue";

    /**
     * 表单锁定对象
     */
    static final String FORM_LOCK_VALUE_KEY = "FormLockValue";

    /**
     * 写锁定集合
     */
    static final String POSTFIX_WSET = "WS";

    /**
     * 读锁定集合
     */
    static final String POSTFIX_RSET = "RS";

    static final String POSTFIX_R = "R";

    /**
     * 当前界面的所有业务锁
     */
    static final String POSTFIX_RSET_SELF = "RSel";

    /**
     * 正常锁定
     */
    static final int CHECKLOCK_NORMAL = 0;

    /**
     * 重复锁定
     */
    static final int CHECKLOCK_EXISTSAME = 1;

    /**
     * 错误锁定
     */
    static final int CHECKLOCK_ERROR = 2;

    /**
     * 为某个人加锁
     *
     * @param defaultContext 请求上下文
     * @param item           锁对象
     * @return 如果加锁成功，返回空字符串（""），否则返回错误消息
     * @throws Throwable 异常
     */
    public String addLock(DefaultContext defaultContext, LockItem item) throws Throwable;

    /**
     * 为某个人解锁
     *
     * @param lockInfos 锁标记
     * @throws Throwable
     */
    public void unLock(String[] lockInfos) throws Throwable;

    /**
     * sessionid退出时调用
     *
     * @param sessionID 会话sessionid
     * @throws Throwable
     */
    public void unLock(String sessionID, String clientID) throws Throwable;

    /**
     * 删除某个人的锁
     *
     * @param lockMode     锁模式
     * @param lockBillKey  锁标识
     * @param lockObjectKey 锁对象标识
     * @param lockValue     锁值
     * @param activeViewerID     界面ID
     * @throws Throwable 异常
     */
    public void unLock(String lockMode, String lockBillKey, String lockObjectKey, Long[] lockValue,
                       String activeViewerID) throws Throwable;

    /**
     * 删除没有的会话的锁
     *
     * @param allSession 所有会话
     * @throws Throwable
     */
    public void unLockNotHaveSessions(Set<String> allSession) throws Throwable;


    /**
     * 清除所有锁
     *
     * @throws Throwable
     */
    public void clear() throws Throwable;

    DataTable getAllLockItems(Long clientID) throws Throwable;

    /**
     * 生成datatable结构
     *
     * @return
     * @throws Throwable
     */
    public default DataTable genDataTableSchema() throws Throwable {
        Object[][] columns = { { "OID", 1010 }, { "SOID", 1010 }, { "IsSelect", 1001 },
                { "Del", 1002 }, { "SessionID", 1002 }, { "activeViewerID", 1002 },
                { "OperatorID", 1010 }, { "LockTime", 1003 }, { "OperatorMetaKey", 1002 },
                { "LockMode", 1002 }, { "LockBillKey", 1002 }, { "LockObjectKey", 1002 },
                { "LockValue", 1002 } };
        return DataTableCreator.create(columns);
    }

    /**
     * 生成key就是业务对象key:value1:value2:value3
     *
     * @param lockObjectKey 锁对象标识
     * @param lockValue     锁值 例如 1002
     * @return 结构化集合
     */
    default String[] getLockKeys(String lockObjectKey, Long[] lockValue) throws Throwable {
        // Builds one cumulative key per hierarchy level; a trailing value of 0 or below drops the
        // last level. Example: "mat" with {5, 7, 0} gives ":MAT:5" and ":MAT:5:7". An empty array
        // throws ArrayIndexOutOfBoundsException.
        int len = lockValue.length;
        int max;
        if (lockValue[len - 1] > 0) {
            max = len;
        } else {
            max = (len - 1);
        }

        String[] lockKeys = new String[max];
        StringBuilder builder = new StringBuilder(30);
        builder.append(SEPERATOR).append(lockObjectKey.toUpperCase());

        String key = null;
        for (int i = 0; i < max; i++) {
            builder.append(SEPERATOR).append(lockValue[i]);
            key = builder.toString();
            lockKeys[i] = key;
        }

        return lockKeys;
    }

    /**
     * 将所有key组装成BusinessLock生成key
     *
     * @param items
     * @return
     */
    default String getKey(String... items) {

        StringBuffer sb = new StringBuffer();
        String item = items[0];
        // The cache prefix is added only when the first item lacks it, so an already-prefixed key
        // is not doubled; an empty items array throws ArrayIndexOutOfBoundsException.
        if (!item.startsWith(BUSINESSLOCK_CACHE)) {
            sb.append(BUSINESSLOCK_CACHE);
        }

        int len = items.length;
        for (int i = 0; i < len; i++) {
            // The separator goes between items only, so no ":" follows the prefix directly;
            // "{BusinessLock}" plus "A","B" gives "{BusinessLock}A:B".
            if (i > 0) {
                sb.append(SEPERATOR);
            }
            item = items[i];
            sb.append(item);
        }

        return sb.toString();
    }


    public long getAndIncrementGlobalCacheVersion();

    public long getGlobalCacheVersion();
}
