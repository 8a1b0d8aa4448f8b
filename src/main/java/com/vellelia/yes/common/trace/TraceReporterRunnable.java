/*
 * A pool task that prints one captured record queue through DataTraceSupport.printCacheData. It
 * keeps the listener, records and enforce level from submission time, so printing does not depend
 * on the worker thread's own thread-locals.
 */
package com.vellelia.yes.common.trace;

import com.vellelia.yes.common.trace.struct.EnforceLevel;
import com.vellelia.yes.common.trace.struct.TraceDataRecord;
import com.vellelia.yigo.common.trace.intf.IDataReporterListener;

import java.util.Queue;

/**
 * 打印数据记录的启动类
 *
 */
public class TraceReporterRunnable implements Runnable{

    private final IDataReporterListener listener;

    private final Queue<TraceDataRecord> records;

    private final EnforceLevel enforceLevel;


    public TraceReporterRunnable(IDataReporterListener listener, Queue<TraceDataRecord> records, EnforceLevel enforceLevel) {
        this.listener = listener;
        this.records = records;
        this.enforceLevel = enforceLevel;
    }


    @Override
    public void run() {
        DataTraceSupport.printCacheData(listener,records,enforceLevel);
    }


    /**
     * 返回当前线程执行无法处理的
     * @return
     */
    public String getErrorMsg() {

        if (null != records && !records.isEmpty()) {
            // peek reads the first record's trace id without removing it from the queue.
            TraceDataRecord record = records.peek();
            return "无法打印"
                    + ",请求TraceId=" + record.getTraceId() + ",所记录的数据";
        } else {
            return "无数据";
        }
    }
}
