/*
 * Adapts a tag-based business lock engine to the ERP lock interface. Each lock is a key made of
 * the bill key and the upper-cased object key, plus a row of tags: lock mode, ERP client ID,
 * session ID, form/view ID and user ID, then one tag per hierarchical lock value. addLock,
 * batchUnLock and forceUnLock build the key with buildLockKey and the tags with buildLockTags
 * against a fresh LockOption from createLockOption, so tag positions and tag definitions stay
 * aligned. unLock, queryLocks and getAllLocks select locks by tag position through TagsCondition,
 * using the same index constants. When acquisition conflicts, buildLockedMessage turns the
 * holder's tags and additional info into a readable message.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.distro.tech.bizlock.api.IBizLock;
import com.vellelia.distro.tech.bizlock.api.RWShareModel;
import com.vellelia.distro.tech.bizlock.api.TagDataOption;
import com.vellelia.distro.tech.bizlock.api.exception.BizLockProcessException;
import com.vellelia.distro.tech.bizlock.api.struct.LockData;
import com.vellelia.distro.tech.bizlock.api.struct.LockOption;
import com.vellelia.distro.tech.bizlock.api.struct.TagsCondition;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.util.DataTableCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ERPBizLock implements IERPBizLock {

    private static final Logger logger = LoggerFactory.getLogger(ERPBizLock.class);

    /**
     * Engine client that every operation delegates to; set once by the constructor.
     */
    private final IBizLock bizLock;

    private IBizLock getBizLock() {
        return bizLock;
    }

    /**
     * Passed unchanged as the expiry of every acquire call; ERPBizLockFactoryConfig supplies it,
     * with a default of one day in milliseconds.
     */
    private final long lockExpireTime;    // 锁过期时间


    // 锁标记集合中的第一个标记为锁模式
    private static final int LOCK_MODE_TAG_INDEX = 0;
    // erp集团标记为锁标记集合中的第二个标记
    private static final int ERP_CLIENTID_TAG_INDEX = 1;
    // yigo会话ID标记为锁标记集合中的第三个标记
    private static final int YIGO_CLIENTID_TAG_INDEX = 2;
    // form标记为锁标记集合中的第四个标记
    private static final int FORM_ID_TAG_INDEX = 3;
    // 用户ID标记为锁标记集合中的第五个标记
    private static final int USER_ID_TAG_INDEX = 4;
    // 用户传入的锁值起始位置
    private static final int LOCK_VALUE_START_TAG_INDEX = 5;

    // 锁的form key
    private static final int LOCK_OPT_FORM_KEY_ADDITION_INDEX = 0;
    // 锁的提示信息 --Document (UserName 正在操作 Document)
    private static final int LOCK_OPT_DOCUMENT_NUMBER_ADDITION_INDEX = 1;


    public ERPBizLock(IBizLock bizLock, long lockExpireTime) {
        super();
        this.bizLock = bizLock;
        this.lockExpireTime = lockExpireTime;
    }

    /**
     * 添加一把锁
     */
    @Override
    public String addLock(DefaultContext context, LockItem item) {
        String lockBillKey = item.getLockBillKey();
        String lockObjectKey = item.getLockObjectKey();
        Long[] lockValue = item.getLockValue();
        String lockMode = item.getLockMode();
        ActiveFormContext lockViewerContent = item.getLockViewerContent();

        // 组织好的锁标识
        String lockKey = buildLockKey(lockBillKey, lockObjectKey);

        // Form key and document number go to the engine as additional info in the order {formKey,
        // documentNumber}, which buildLockedMessage reads back at indices 0 and 1 from a
        // conflicting lock.
        String formKey = lockViewerContent.getFormKey();
        String documentNumber = lockViewerContent.getDocumentNumber();
        // A new option is needed per call because buildLockTags appends one tag definition per
        // lock value to it.
        LockOption option = createLockOption();
        List<String> tags = buildLockTags(lockViewerContent, option, lockMode, lockValue);

        try {
            String[] tagArr = tags.toArray(new String[0]);
            // Returning "" signals success; a non-empty return is a conflict message for the
            // caller.
            getBizLock().acquire(lockKey, tagArr, lockExpireTime, option, new String[] {formKey, documentNumber});
            return "";
        } catch (BizLockProcessException e) {
            logger.error(e.getMessage(), e);
            // A conflict carries the holder's LockData, and a message is built only when both it
            // and a context are present; otherwise the engine exception propagates.
            // ExceptionUtils.rethrow throws it unchecked, so the return only satisfies the
            // compiler.
            LockData lockData = e.getLockData();
            if (lockData != null && context != null) {
                return buildLockedMessage(context, lockData);
            }
            return ExceptionUtils.rethrow(e);
        } catch (Exception e) {
            return ExceptionUtils.rethrow(e);
        }
    }

    /**
     * 构建锁对象标识
     * @param lockBillKey
     * @param lockObjectKey
     * @return
     */
    private String buildLockKey(String lockBillKey, String lockObjectKey) {
        // Joins with "|", e.g. bill key "SaleOrder" and object key "mat" give "SaleOrder|MAT";
        // upper-casing makes object-key case irrelevant to lock identity.
        return StringUtils.join(new String[] { lockBillKey, lockObjectKey.toUpperCase() }, "|");
    }

    /**
     * 构建锁错误信息
     * @param defaultContext
     * @param lockData
     * @return
     */
    private String buildLockedMessage(DefaultContext defaultContext, LockData lockData) {
        try {
            //初始化变量
            String docNumer = "";
            String curFormKey = "";
            // The holder's user ID is the fifth tag and is resolved to a display name through the
            // Operator dictionary below.
            Long operatorID = TypeConvertor.toLong(lockData.getTagValues()[USER_ID_TAG_INDEX]);
            String[] addInfos = lockData.getAdditionInfo();
            // Each additional-info slot is read only if present, so a lock acquired with fewer
            // entries leaves the form key or document number empty.
            if (addInfos != null && addInfos.length > LOCK_OPT_FORM_KEY_ADDITION_INDEX) {
                curFormKey = addInfos[LOCK_OPT_FORM_KEY_ADDITION_INDEX];
            }

            if (addInfos != null && addInfos.length > LOCK_OPT_DOCUMENT_NUMBER_ADDITION_INDEX) {
                docNumer = addInfos[LOCK_OPT_DOCUMENT_NUMBER_ADDITION_INDEX];
            }

            // 显示的操作人显示名称
            IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
            String operatorName = TypeConvertor.toString(
                    defaultContext.getVE().getDictCache().getItem("Operator", operatorID).getValue("Name"));

            // 上锁的表单标识
            String lockFormKey = StringUtils.split(lockData.getLockType(), "|")[0];
            String curFormCaption = "";
            // 当前表单业务名称
            if (metaFactory.hasMetaForm(curFormKey)) {
                curFormCaption = metaFactory.getMetaForm(curFormKey).getCaption();
            }

            StringBuilder buffer = new StringBuilder(1024);
            // Name, caption and number have "%" doubled so they stay literal if the message is
            // used as a format string; only the trailing "%s" added below is left as a
            // placeholder.
            appendMessagePart(buffer, true, operatorName, "正在操作", curFormCaption, docNumer);

            // Same form gives "<operator>正在操作<caption><docNo>;"; a different lock form appends
            // "时已处理<lock form caption>%s;" instead of the bare ";".
            if (!curFormKey.equalsIgnoreCase(lockFormKey)) {
                String lockFormCaption = "";
                if (metaFactory.hasMetaForm(lockFormKey)) {
                    // 已经上锁的表单业务名称
                    lockFormCaption = metaFactory.getMetaForm(lockFormKey).getCaption();
                }
                appendMessagePart(buffer, true, "时已处理", lockFormCaption);
                appendMessagePart(buffer, false, "%s;");
            } else {
                appendMessagePart(buffer, false, ";");
            }
            return buffer.toString();
        } catch (Throwable ex) {
            // Any failure while building the message is rethrown unchecked rather than returned as
            // text.
            return ExceptionUtils.rethrow(ex);
        }
    }

    /**
     *
     * 以buffer的方式生成正在操作及时已处理信息
     */
    private void appendMessagePart(StringBuilder buffer, boolean escapeParamIfNeeded, String... message) {
        // A null or empty varargs array appends nothing.
        if (ArrayUtils.isEmpty(message)) {
            return;
        }

        for (String messagePart : message) {
            if (escapeParamIfNeeded) {
                messagePart = StringUtils.replace(messagePart, "%", "%%");
            }
            buffer.append(messagePart);
        }
    }

    /**
     * 批量删除锁
     */
    @Override
    public void batchUnLock(ActiveFormContext activeFormContext, String lockMode, String lockBillKey,
                            String lockObjectKey, List<Long[]> lockValues) {
        // Null or empty input releases nothing and never reaches the engine.
        if (lockValues == null || lockValues.size() == 0) {
            return;
        }

        // 组织好的锁标识对象
        String lockKey = buildLockKey(lockBillKey, lockObjectKey);

        List<List<String>> allTagRows = new ArrayList<>(lockValues.size());
        try {
            for (Long[] lockValue : lockValues) {
                // Built per value because buildLockTags appends that value's tag definitions to
                // the option; sharing one option would accumulate definitions from earlier rows.
                LockOption option = createLockOption();
                List<String> tags = buildLockTags(activeFormContext, option, lockMode, lockValue);
                allTagRows.add(tags);
                // Rows are released one at a time; an exception stops the loop, so earlier rows
                // stay released and later ones stay locked, and the exception is rethrown.
                getBizLock().release(lockKey, tags.toArray(new String[0]), option);
            }
        } catch (Exception e) {
            ExceptionUtils.rethrow(e);
        }

    }

    /**
     * 强制删除一把锁
     */
    @Override
    public void forceUnLock(ActiveFormContext activeFormContext, String lockMode, String lockBillKey,
                            String lockObjectKey, Long[] lockValue) {
        try {
            LockOption option = createLockOption();
            List<String> tags = buildLockTags(activeFormContext, option, lockMode, lockValue);

            // 组织好的锁标识
            String lockKey = buildLockKey(lockBillKey, lockObjectKey);
            // Uses forceRelease; any failure is only logged, so callers never get an exception
            // from this method.
            getBizLock().forceRelease(lockKey, tags.toArray(new String[0]), option);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * 删除指定会话的锁，表单标识不为空时只删除该表单的锁
     */
    @Override
    public void unLock(String formKey, String... yigoClientIDs) {
        TagsCondition condition = new TagsCondition();
        // Matches locks whose session tag is any of the given IDs, narrowed to a single form/view
        // tag when formKey is not blank.
        condition.put(YIGO_CLIENTID_TAG_INDEX, yigoClientIDs);
        if (!StringUtils.isBlank(formKey)) {
            condition.put(FORM_ID_TAG_INDEX, new String[] {formKey});
        }

        try {
            getBizLock().releaseByTags(condition);
        } catch (Exception e) {
            ExceptionUtils.rethrow(e);
        }

    }

    @Override
    public void unLockTimeoutClientIDs() {
        // Compared with each session's last active time, both in epoch milliseconds.
        long nowTime = ERPDateUtil.getNowTime().getTime();

        List<String> allExpireSessions = new LinkedList<>();

        // Expired keys are gathered from both session providers.
        Set<String> yigoExpireSessions = getTimeoutKeys(1, nowTime);
        allExpireSessions.addAll(yigoExpireSessions);

        Set<String> propertySessions = getTimeoutKeys(2, nowTime);
        allExpireSessions.addAll(propertySessions);

        // A null form key removes these sessions' locks on every form.
        unLock(null, allExpireSessions.toArray(new String[0]));
    }

    private Set<String> getTimeoutKeys(int type, long now) {
        Set<String> result = new HashSet<>();

        ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(type).getSessionInfoMap();
        // The provider timeout is multiplied by 1000, i.e. read as seconds: 1800 gives 1,800,000
        // ms, so a session idle 1,860,000 ms is collected while one idle exactly 1,800,000 ms is
        // kept.
        long timeout = sessionInfoMap.getTimeout() * 1000;

        Set<String> keys = sessionInfoMap.getKeys();
        for (String key : keys) {
            if ((now - sessionInfoMap.get(key).getLastActiveTime().getTime()) <= timeout) {
                continue;
            }
            result.add(key);
        }
        return result;
    }

    /**
     * 获取指定客户端ID对应的锁列表，如果传入UserID参数不为0，则根据UserID对锁信息进行过滤
     * @param clientID
     * @param userID
     * @return
     */
    private List<LockData> queryLocks(Long clientID, long userID) {
        IBizLock theBizLock = getBizLock();
        TagsCondition condition = new TagsCondition();
        //ERPClientID 关联condition ID
        condition.put(ERP_CLIENTID_TAG_INDEX, new String[] {TypeConvertor.toString(clientID)});
        //如果UserID不为0，则根据UserID作为查询条件
        if (userID > 0) {
            // Only a positive user ID filters; 0 or a negative value returns the locks of all
            // users of the client.
            condition.put(USER_ID_TAG_INDEX, new String[] {TypeConvertor.toString(Long.valueOf(userID))});
        }
        try {
            return theBizLock.queryByTags(condition);
        } catch (BizLockProcessException e) {
            return ExceptionUtils.rethrow(e);
        }
    }


    @Override
    public DataTable getAllLocks(Long clientID, Long operatorID) throws Throwable {
        DataTable table = createLockDataTable();
        List<LockData> lockDatas = queryLocks(clientID, operatorID);
        // No locks still returns a table with the full schema and no rows.
        if (lockDatas == null || lockDatas.size() == 0) {
            return table;
        }

        for (LockData dat : lockDatas) {
            if (dat == null) {
                continue;
            }

            int index = table.append();
            String lockType = dat.getLockType();
            String[] tagValues = dat.getTagValues();
            long createTime = dat.getCreateTime();
            // Lock type is split on "|" into bill key and object key, mirroring buildLockKey.
            String[] lockTypes = StringUtils.split(lockType, "|");

            table.setString(index, "LockMode", tagValues[LOCK_MODE_TAG_INDEX]);
            table.setLong(index, "ClientID", TypeConvertor.toLong(tagValues[ERP_CLIENTID_TAG_INDEX]));
            table.setString(index, "SessionID", tagValues[YIGO_CLIENTID_TAG_INDEX]);
            table.setString(index, "ActiveViewerID", tagValues[FORM_ID_TAG_INDEX]);
            table.setLong(index, "OperatorID", TypeConvertor.toLong(tagValues[USER_ID_TAG_INDEX]));

            table.setObject(index, "LockTime", new Date(createTime));

            // OperatorMetaKey and LockBillKey both receive the bill-key part.
            table.setString(index, "OperatorMetaKey", lockTypes[0]);
            table.setString(index, "LockBillKey", lockTypes[0]);
            table.setString(index, "LockObjectKey", lockTypes[1]);
            // Values are rebuilt from the sixth tag onward, turning "*" wildcards back into 0:
            // tags "100", "*", "7" become "100,0,7".
            table.setString(index, "LockValue", StringUtils.replace(
                    StringUtils.join(tagValues, ",", LOCK_VALUE_START_TAG_INDEX, tagValues.length), "*", "0"));
        }

        table.batchUpdate();

        return table;
    }


    /**
     * Builds the empty result schema; getAllLocks fills every column except OID, SOID, IsSelect,
     * SelectField and Del, which stay unset.
     */
    private static DataTable createLockDataTable() {
        // 业务锁表结构
        Object[][] columns = {{"OID", 1010},
                {"SOID", 1010},
                {"IsSelect", 1001},
                {"SelectField", 1001},
                {"Del", 1002},
                {"ClientID", 1010},
                {"SessionID", 1002},
                {"ActiveViewerID", 1002},
                {"OperatorID", 1010},
                {"LockTime", 1003},
                {"OperatorMetaKey", 1002},
                {"LockMode", 1002},
                {"LockBillKey", 1002},
                {"LockObjectKey", 1002},
                {"LockValue", 1002}};

        return DataTableCreator.create(columns);
    }


    /**
     * 构建业务锁引擎对象锁配置信息，用于指定一把锁所需的标记定义
     * @return
     */
    private static LockOption createLockOption() {
        LockOption option = new LockOption();
        //锁模式标记定义
        RWShareModel shareModel = new RWShareModel("RW", "锁模式");

        TagDataOption erpClientIDTagDataOption = TagDataOption.build("ERPClientID", "ERP集团ID").setReentrantMark();
        TagDataOption yigoClientIDTagDataOption = TagDataOption.build("YigoClientID", "Yigo会话ID").setReentrantMark();
        TagDataOption formIDTagDataOption = TagDataOption.build("LockFormIIUD", "界面ID").setReentrantMark();
        TagDataOption userIDTagDataOption = TagDataOption.build("UserID", "用户ID").setReentrantMark();

        option.appendTagOption(shareModel);
        option.appendTagOption(erpClientIDTagDataOption);
        option.appendTagOption(yigoClientIDTagDataOption);
        option.appendTagOption(formIDTagDataOption);
        option.appendTagOption(userIDTagDataOption);

        return option;
    }

    /**
     * Prefix of per-value tag names, giving LOCK_VALUE0, LOCK_VALUE1 and so on.
     */
    private static final String LOCK_VALUE_PREFIX = "LOCK_VALUE";

    /**
     *  构建锁标识
     * @param activeFormContext 用户请求上下文
     * @param option 锁描述信息
     * @param lockMode 锁模式
     * @param lockValue 具备层次的锁值数组
     * @return
     */
    private static List<String> buildLockTags(ActiveFormContext activeFormContext, LockOption option, String lockMode,
                                              Long[] lockValue) {
        String userID = TypeConvertor.toString(activeFormContext.getUserID());
        String sessionID = activeFormContext.getSessionID();
        String erpClientID = TypeConvertor.toString(activeFormContext.getClientID());
        String lockViewerID = activeFormContext.getDocumentID();

        // 如果合并锁定的id有值 将它替换lockviewer id 的值
        String groupLockKey = activeFormContext.getLockGroupUUID();
        // A non-blank lock group UUID replaces the document ID in the form/view tag, so grouped
        // forms share one tag value.
        if (!StringUtils.isBlank(groupLockKey)) {
            lockViewerID = groupLockKey;
        }

        List<String> tags = new ArrayList<>(lockValue.length + 5);

        tags.add(lockMode);
        tags.add(erpClientID);
        tags.add(sessionID);
        tags.add(lockViewerID);
        tags.add(userID);

        for (int i = 0; i < lockValue.length; i++) {
            Long val = lockValue[i];

            // A non-positive value becomes the wildcard "*": {100, 0, 7} gives tags "100", "*",
            // "7" and definitions LOCK_VALUE0 to LOCK_VALUE2, each marked as a primary key.
            if (val <= 0) {
                tags.add("*");
            } else {
                tags.add(TypeConvertor.toString(val));
            }

            // 追加锁值标记定义
            String codeLockValue = LOCK_VALUE_PREFIX + i;
            option.appendTagOption(TagDataOption.build(codeLockValue, codeLockValue).setPrimaryKey());
        }

        return tags;
    }

}
