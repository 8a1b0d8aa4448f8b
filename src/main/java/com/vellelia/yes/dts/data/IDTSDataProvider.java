package com.vellelia.yes.dts.data;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * DTSData拿取的相关操作。
 */
public interface IDTSDataProvider {
    /**
     * 根据context和key码获取相应的DTSData数据
     */
    public DTSData getDTSData(String key, DefaultContext context) throws Throwable;

    /**
     * 获取context
     */
    public DefaultContext getContext(DefaultContext localCtx) throws Throwable;
}
