package com.vellelia.yes.mid.module;

/**
 * 用于yigo启动前配置处理用
 *
 */
public interface IYigoBootPlugin {
    /**
     * 项目启动前执行
     */
    void preBoot();
}
