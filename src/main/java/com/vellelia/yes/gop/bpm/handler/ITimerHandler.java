package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 定时器节点的统一处理类
 * <p>
 * 分为几种情况,partTimer.partTimer与userTask相同, 第三就是timer的控制线程的一条线路<br/>
 * task-timer<br/>
 * part-timer<br/>
 * timer-line
 */
public interface ITimerHandler extends IBaseHandler {

    /**
     * 对象timer的visitor方法表现的效果是移除自己的线程，添加时间控制线程
     * <P>
     * 其他线程会自己爬起来
     */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // preVist
        this.preVist(context);
        // 执行(定时任务类实现).
        this.addTimerTask(context);
    }

    /**
     * 添加定时任务
     */
    void addTimerTask(IExecutionContext context) throws Throwable;

}
