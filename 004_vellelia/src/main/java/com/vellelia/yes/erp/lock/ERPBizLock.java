/*
 * Implements the ERP lock interface on top of a tag-based IBizLock. Each lock is keyed by the bill
 * key joined to the upper-cased object key. Each lock carries a positional tag list: lock mode,
 * ERP client ID, Yigo session ID, form or lock-group ID, user ID, then one tag per lock value.
 * createLockOption and buildLockTags are always used as a pair, because buildLockTags appends the
 * value tag options to the option it receives. addLock, batchUnLock and forceUnLock act on single
 * entries. unLock, unLockTimeoutClientIDs and getAllLocks filter by tag positions. A failed
 * acquire that carries lock data becomes a readable conflict message.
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
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 IBizLock 的业务锁实现.
 */
public final class ERPBizLock implements IERPBizLock {

    private static final Logger logger = LoggerFactory.getLogger(ERPBizLock.class);

    private final IBizLock bizLock;
    /**
     * Wait limit handed unchanged to every acquire call made by addLock.
     */
    private final long acquireTimeout;

    /**
     * Positions in the tag list built by buildLockTags, matching the order of tag options in
     * createLockOption; buildLockMessage, unLock, queryLocks and getAllLocks read or filter tags
     * by these indexes, so all of them must change together.
     */
    private final static int LOCK_MODE_TAG_INDEX = 0;
    private final static int ERP_CLIENTID_TAG_INDEX = 1;
    private final static int YIGO_CLIENTID_TAG_INDEX = 2;
    private final static int FORM_ID_TAG_INDEX = 3;
    private final static int USER_ID_TAG_INDEX = 4;
    /**
     * Lock values follow the five fixed tags; getAllLocks joins the tags from this index to the
     * end back into the LockValue column.
     */
    private final static int LOCK_VALUE_START_TAG_INDEX = 5;

    /**
     * Positions in the addition info array {formKey, documentNumber} that addLock passes to
     * acquire and that buildLockMessage reads back from a conflicting lock.
     */
    private final static int LOCK_OPT_FORM_KEY_ADDITION_INDEX = 0;
    private final static int LOCK_OPT_DOCUMENT_NUMBER_ADDITION_INDEX = 1;

    /**
     * Prefix of the per-value tag option names, giving LOCK_VALUE0, LOCK_VALUE1 and so on in value
     * order.
     */
    private final static String LOCK_VALUE_PREFIX = "LOCK_VALUE";

    private IBizLock getBizLock() {
        return bizLock;
    }

    public ERPBizLock(IBizLock bizLock, long acquireTimeout) {
        this.bizLock = bizLock;
        this.acquireTimeout = acquireTimeout;
    }

    /**
     * Returns an empty string when the lock is obtained. Returns a conflict message when
     * acquisition fails with lock data and a context is present. Otherwise the failure is rethrown
     * unchecked. Example: bill key SaleOrder, object key mat and values {7, 0} acquire key
     * SaleOrder|MAT with tags mode, client, session, form, user, 7, *.
     */
    @Override
    public String addLock(DefaultContext context, LockItem lockItem) {
        final String lockBillKey = lockItem.getLockBillKey();
        final String lockObjectKey = lockItem.getLockObjectKey();
        final Long[] lockValue = lockItem.getLockValue();
        final String lockMode = lockItem.getLockMode();
        final ActiveFormContext formContext = lockItem.getLockViewerContent();

        final String lockKey = buildLockKey(lockBillKey, lockObjectKey);
        final String formKey = formContext.getFormKey();
        final String documentNumber = formContext.getDocumentNumber();

        // A fresh option is needed for every call, since buildLockTags adds the value tag options
        // to it.
        LockOption lockOption = createLockOption();
        List<String> lockTags = buildLockTags(formContext, lockOption, lockMode, lockValue);

        try {
            // The addition info carries the requesting form key and document number, so a later
            // caller that conflicts with this lock can report who holds it and on which document.
            getBizLock().acquire(
                lockKey,
                lockTags.toArray(new String[0]),
                acquireTimeout,
                lockOption,
                new String[]{formKey, documentNumber}
            );
        } catch (BizLockProcessException ex) {
            logger.error(ex.getMessage(), ex);

            LockData lockData = ex.getLockData();
            // Without a context the operator name cannot be looked up, so the exception is
            // rethrown even when lock data exists.
            if (lockData != null && context != null) {
                return buildLockMessage(context, lockData);
            }

            // ExceptionUtils.rethrow throws the exception as it is, checked or not, and its
            // generic return type lets the statement compile as a return.
            return ExceptionUtils.rethrow(ex);
        } catch (Exception ex) {
            return ExceptionUtils.rethrow(ex);
        }

        return "";
    }

    /**
     * Joins the bill key and the upper-cased object key with '|', so object keys that differ only
     * in case share one lock; SaleOrder and mat give SaleOrder|MAT.
     */
    private String buildLockKey(String lockBillKey, String lockObjectKey) {
        return StringUtils.join(
            new String[]{
                lockBillKey,
                lockObjectKey.toUpperCase()
            },
            "|"
        );
    }

    /**
     * The message reads: the holder's operator name, '正在操作', the holder's form caption and
     * document number. It then ends with ';' when the holder's form is the locked bill itself.
     * Otherwise it continues with '时已处理', the bill's caption and a '%s;' placeholder.
     */
    private String buildLockMessage(DefaultContext context, LockData lockData) {
        try {
            // The user tag of the conflicting lock is converted back to an operator ID to fetch
            // the Name from the Operator dictionary.
            final Long operatorId = TypeConvertor.toLong(lockData.getTagValues()[USER_ID_TAG_INDEX]);

            String formKey = "";
            String documentNumber = "";

            String[] additionInfo = lockData.getAdditionInfo();
            // Either addition entry may be missing, leaving an empty form key or document number;
            // an empty form key finds no meta form and yields an empty caption.
            if (additionInfo != null && additionInfo.length > 0) {
                formKey = additionInfo[LOCK_OPT_FORM_KEY_ADDITION_INDEX];
            }

            if (additionInfo != null && additionInfo.length > 1) {
                documentNumber = additionInfo[LOCK_OPT_DOCUMENT_NUMBER_ADDITION_INDEX];
            }

            String operatorName = TypeConvertor.toString(
                context.getVE().getDictCache().getItem("Operator", operatorId)
                    .getValue("Name")
            );

            // The lock type is treated as the bill|object pair formed by buildLockKey, so the
            // first element is the bill key.
            String lockType = StringUtils.split(lockData.getLockType(), "|")[0];

            //构造消息串, 文本中可能含有%（会被当作格式占位符），因此需要转义后再拼接
            IMetaFactory metaFactory = MetaFactory.getGlobalInstance();

            String uiFormCaption = "";
            if (metaFactory.hasMetaForm(formKey)) {
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                uiFormCaption = metaForm.getCaption();
            }

            StringBuilder message = new StringBuilder(1024);

            appendMessagePart(
                message,
                true,
                operatorName, "正在操作", uiFormCaption, documentNumber
            );

            // When the holder's form is the bill itself, no second caption is added.
            if (formKey.equalsIgnoreCase(lockType)) {
                appendMessagePart(message, false, ";");
            } else {
                String docFormCaption = "";
                if (metaFactory.hasMetaForm(lockType)) {
                    MetaForm metaForm = metaFactory.getMetaForm(lockType);
                    docFormCaption = metaForm.getCaption();
                }

                appendMessagePart(
                    message,
                    true,
                    "时已处理", docFormCaption
                );

                // Left unescaped so %s stays a format placeholder, while the escaped parts keep
                // literal percent signs as %%.
                appendMessagePart(message, false, "%s;");
            }

            return message.toString();
        } catch (Throwable ex) {
            return ExceptionUtils.rethrow(ex);
        }
    }

    /**
     * Appends each part, doubling every % when needToEscape is set; a null or empty varargs array
     * appends nothing.
     */
    private void appendMessagePart(StringBuilder message, boolean needToEscape, String ... messageParts) {
        if (messageParts == null || messageParts.length == 0) {
            return;
        }

        for (String part : messageParts) {
            message.append(needToEscape ? StringUtils.replace(part, "%", "%%") : part);
        }
    }

    /**
     * Releases each value's entry under one lock key, building a fresh option and tag list per
     * value as addLock does, so release presents the same tags as the acquire. A null or empty
     * list does nothing. The first failure is rethrown, and values after it are not released.
     */
    @Override
    public void batchUnLock(ActiveFormContext lockViewerContent, String lockMode, String lockMetaBillKey, String lockObjectKey,
                            List<Long[]> lockValues) {
        if (lockValues == null || lockValues.size() == 0) {
            return;
        }

        final String lockKey = buildLockKey(lockMetaBillKey, lockObjectKey);
        List<List<String>> lockTags = new ArrayList<>(lockValues.size());

        try {
            for (Long[] lockValue : lockValues) {
                LockOption lockOption = createLockOption();
                List<String> tags = buildLockTags(lockViewerContent, lockOption, lockMode, lockValue);
                lockTags.add(tags);

                getBizLock().release(lockKey, tags.toArray(new String[0]), lockOption);
            }
        } catch (Exception ex){
            ExceptionUtils.rethrow(ex);
        }
    }

    /**
     * Uses forceRelease with the same key and tags as addLock; unlike batchUnLock, any failure is
     * only logged and never reaches the caller.
     */
    @Override
    public void forceUnLock(ActiveFormContext lockViewerContent, String lockMode, String lockMetaBillKey, String lockObjectKey,
                            Long[] lockValue) {
        try {
            LockOption lockOption = createLockOption();
            List<String> tags = buildLockTags(lockViewerContent, lockOption, lockMode, lockValue);

            final String lockKey = buildLockKey(lockMetaBillKey, lockObjectKey);
            getBizLock().forceRelease(lockKey, tags.toArray(new String[0]), lockOption);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Releases every lock whose session tag matches any given session ID. A non-blank viewerId
     * also requires the form tag to match, limiting the release to that form or lock group within
     * those sessions.
     */
    @Override
    public void unLock(String viewerId, String... sessionIds) {
        TagsCondition tagsCondition = new TagsCondition().put(YIGO_CLIENTID_TAG_INDEX, sessionIds);
        if (!StringUtils.isBlank(viewerId)) {
            tagsCondition.put(FORM_ID_TAG_INDEX, new String[]{viewerId});
        }

        try {
            getBizLock().releaseByTags(tagsCondition);
        } catch (Exception e) {
            ExceptionUtils.rethrow(e);
        }
    }

    // 不进行冲突检查, 直接返回空串
    @Override
    public String checkLock(DefaultContext context, LockItem lockItem) throws Throwable {
        return "";
    }

    /**
     * Gathers expired sessions from providers 1 and 2 and releases all their locks on every form,
     * since no viewer ID is passed.
     */
    @Override
    public void unLockTimeoutClientIDs() {
        long currentTime = ERPDateUtil.getNowTime().getTime();
        List<String> sessionIds = new LinkedList<>();

        sessionIds.addAll(getExpiredSessionKeys(1, currentTime));
        sessionIds.addAll(getExpiredSessionKeys(2, currentTime));

        unLock(null, sessionIds.toArray(new String[0]));
    }

    /**
     * A session is expired when the time since its last activity exceeds the map timeout, which is
     * scaled by 1000 to compare in milliseconds. With timeout 1800, 1,900,000 ms idle is expired,
     * but exactly 1,800,000 ms is not, because the test is strict.
     */
    private Set<String> getExpiredSessionKeys(int sessionInfoProviderType, long currentTime) {
        Set<String> expiredSessionKeys = new HashSet<>();

        // getProvider is called with the given sessionInfoProviderType.
        ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(sessionInfoProviderType)
            .getSessionInfoMap();

        long timeout = sessionInfoMap.getTimeout() * 1000;

        for (String key : (Set<String>) (Set) sessionInfoMap.getKeys()) {
            ISessionInfo sessionInfo = sessionInfoMap.get(key);
            long lastActiveTime = sessionInfo.getLastActiveTime().getTime();

            if (currentTime - lastActiveTime <= timeout) {
                continue;
            }

            expiredSessionKeys.add(key);
        }

        return expiredSessionKeys;
    }

    /**
     * Filters by the ERP client tag and, only when operatorId is positive, by the user tag; zero
     * or a negative ID returns the client's locks for every operator.
     */
    private List<LockData> queryLocks(Long clientId, long operatorId) {
        final IBizLock bizLock = getBizLock();

        TagsCondition tagsCondition = new TagsCondition()
            .put(ERP_CLIENTID_TAG_INDEX, new String[]{TypeConvertor.toString(clientId)});

        if (operatorId > 0) {
            tagsCondition.put(USER_ID_TAG_INDEX, new String[]{TypeConvertor.toString(operatorId)});
        }

        try {
            return bizLock.queryByTags(tagsCondition);
        } catch (BizLockProcessException ex) {
            return ExceptionUtils.rethrow(ex);
        }
    }

    /**
     * Fills one row per non-null lock by decoding tags by position, then calls batchUpdate; with
     * no locks the empty table is returned without batchUpdate.
     */
    @Override
    public DataTable getAllLocks(Long clientId, Long operatorId) throws Throwable {
        DataTable dataTable = createLockTable();

        List<LockData> locks = queryLocks(clientId, operatorId);

        if (locks == null || locks.size() == 0) {
            return dataTable;
        }

        for (LockData lockData : locks) {
            if (lockData == null) {
                continue;
            }

            final int row = dataTable.append();

            final String lockType = lockData.getLockType();
            final String[] tagValues = lockData.getTagValues();
            final long createTime = lockData.getCreateTime();
            // temp[0] fills both OperatorMetaKey and LockBillKey, and temp[1] fills LockObjectKey.
            final String[] temp = StringUtils.split(lockType, "|");

            dataTable.setString(row, "LockMode", tagValues[LOCK_MODE_TAG_INDEX]);
            dataTable.setLong(row, "ClientID", TypeConvertor.toLong(tagValues[ERP_CLIENTID_TAG_INDEX]));
            dataTable.setString(row, "SessionID", tagValues[YIGO_CLIENTID_TAG_INDEX]);
            dataTable.setString(row, "ActiveViewerID", tagValues[FORM_ID_TAG_INDEX]);
            dataTable.setLong(row, "OperatorID", TypeConvertor.toLong(tagValues[USER_ID_TAG_INDEX]));
            dataTable.setObject(row, "LockTime", new Date(createTime));

            dataTable.setString(row, "OperatorMetaKey", temp[0]);
            dataTable.setString(row, "LockBillKey", temp[0]);
            dataTable.setString(row, "LockObjectKey", temp[1]);

            // Joins the value tags and turns '*' back into 0; tags 7 and * give '7,0'. Negative
            // values were also stored as '*', so they read back as 0.
            String lockValue = StringUtils.join(tagValues, ",", LOCK_VALUE_START_TAG_INDEX, tagValues.length);
            dataTable.setString(row, "LockValue", StringUtils.replace(lockValue, "*", "0"));
        }

        dataTable.batchUpdate();
        return dataTable;
    }

    /**
     * Column names must match those written in getAllLocks; OID, SOID, IsSelect, SelectField and
     * Del are never set there.
     */
    private static DataTable createLockTable() {
        return DataTableCreator.create(
            new Object[][]{
                // Column Name                              Column Type
                {"OID",                                     1010},
                {"SOID",                                    1010},
                {"IsSelect",                                1001},
                {"SelectField",                             1001},
                {"Del",                                     1002},
                {"ClientID",                                1010},
                {"SessionID",                               1002},
                {"ActiveViewerID",                          1002},
                {"OperatorID",                              1010},
                {"LockTime",                                1003},
                {"OperatorMetaKey",                         1002},
                {"LockMode",                                1002},
                {"LockBillKey",                             1002},
                {"LockObjectKey",                           1002},
                {"LockValue",                               1002}
            }
        );
    }

    /**
     * Declares the five fixed tags in the order of the index constants; buildLockTags later
     * appends the value tags to the same option.
     */
    private static LockOption createLockOption() {
        LockOption lockOption = new LockOption();

        lockOption.appendTagOption(new RWShareModel("RW", "锁模式"));
        lockOption.appendTagOption(TagDataOption.build("ERPClientID", "ERP集团ID").setReentrantMark());
        lockOption.appendTagOption(TagDataOption.build("YigoClientID", "Yigo会话ID").setReentrantMark());
        lockOption.appendTagOption(TagDataOption.build("LockFormIIUD", "界面ID").setReentrantMark());
        lockOption.appendTagOption(TagDataOption.build("UserID", "用户ID").setReentrantMark());

        return lockOption;
    }

    /**
     * Builds the positional tag list and, as a side effect, appends one primary-key tag option per
     * value to lockOption. Example: values {12, 0} give tags mode, client, session, form, user,
     * 12, * with options LOCK_VALUE0 and LOCK_VALUE1.
     */
    private static List<String> buildLockTags(ActiveFormContext formContext, LockOption lockOption,
                                              String lockMode, Long[] lockValues) {
        final String userId = TypeConvertor.toString(formContext.getUserID());
        final String yigoClientId = formContext.getSessionID();
        final String erpClientId = TypeConvertor.toString(formContext.getClientID());

        String lockFormIID = formContext.getDocumentID();
        String lockGroupUUID = formContext.getLockGroupUUID();
        // A non-blank lock group UUID replaces the document ID in the form tag, so entries taken
        // under the same group carry the same form tag and unLock by that ID reaches them.
        if (!StringUtils.isBlank(lockGroupUUID)) {
            lockFormIID = lockGroupUUID;
        }

        final List<String> lockTags = new ArrayList<>(5 + lockValues.length);

        lockTags.add(lockMode);
        lockTags.add(erpClientId);
        lockTags.add(yigoClientId);
        lockTags.add(lockFormIID);
        lockTags.add(userId);

        for (int index = 0; index < lockValues.length; index++) {
            final Long value = lockValues[index];
            String lockTag;

            // Values of zero or below become '*'; entries must be non-null because this comparison
            // unboxes them.
            if (value <= 0) {
                lockTag = "*";
            } else {
                lockTag = TypeConvertor.toString(value);
            }

            lockTags.add(lockTag);

            String lockKeyTagName = (LOCK_VALUE_PREFIX + index);
            TagDataOption option = TagDataOption.build(
                lockKeyTagName,
                lockKeyTagName
            ).setPrimaryKey();

            lockOption.appendTagOption(option);
        }

        return lockTags;
    }

}
