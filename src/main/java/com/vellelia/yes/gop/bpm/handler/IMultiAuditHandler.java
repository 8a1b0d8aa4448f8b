package com.vellelia.yes.gop.bpm.handler;

/**
 * 串签节点的统一处理类
 */
public interface IMultiAuditHandler extends ICountersignHandler {
}
