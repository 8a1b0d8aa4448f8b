package com.vellelia.yes.erp.lock;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * description: 业务锁接口
 */
public interface IERPBizLock {
    /**
     *  为某个人加锁
     * @param defaultContext 请求上下文
     * @param item 锁对象
     * @return 错误消息
     * @throws Throwable 异常
     */
    String addLock(DefaultContext defaultContext, LockItem item) throws Throwable;

    /**
     * 批量解锁
     * @param activeFormContext 请求上下文
     * @param lockMode 锁模式
     * @param lockBillKey  锁标识
     * @param lockObjectKey 锁对象标识
     * @param lockValues 锁值集合
     * @throws Throwable 异常
     */
    void batchUnLock(ActiveFormContext activeFormContext, String lockMode, String lockBillKey, String lockObjectKey,
                     List<Long[]> lockValues) throws Throwable;

    /**
     *  单单据页面/多单据页面不保存离开时删除锁
     * @param activeFormContext 请求上下文
     * @param lockMode 锁模式
     * @param lockBillKey 锁标识
     * @param lockObjectKey 锁对象标识
     * @param lockValue 锁值
     * @throws Throwable 异常
     */
    void forceUnLock(ActiveFormContext activeFormContext, String lockMode, String lockBillKey, String lockObjectKey,
                     Long[] lockValue) throws Throwable;

    /**
     * 根据条件获得锁数据集合，形成dateTable
     * @param clientID
     * @param operatorID
     * @return
     * @throws Throwable
     */
    DataTable getAllLocks(Long clientID, Long operatorID) throws Throwable;

    /**
     * 删除超时会话的锁
     */
    void unLockTimeoutClientIDs();

    /**
     * 按表单标识及会话ID解锁
     * @param formKey 表单标识，为空时不按表单过滤
     * @param clientIDs 会话ID
     * @throws Throwable 异常
     */
    void unLock(String formKey, String... clientIDs) throws Throwable;
}
