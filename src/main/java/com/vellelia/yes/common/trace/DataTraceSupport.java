/*
 * Collects trace records per thread and renders them as Markdown-style log text. A caller first
 * runs initDataCache to give the current thread a record queue and config; traceData then appends
 * records, and the config's handler is called once the queue reaches its size limit.
 * printCacheData renders each queued record and logs it unless it is filtered out. The filter uses
 * the thread's enforce level, which child threads also inherit. Record payloads are turned into
 * text by walking maps and lists and asking the first registered IDataReporter that supports each
 * leaf value, then serialising the result to JSON or plain text.
 */
package com.vellelia.yes.common.trace;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.trace.struct.EnforceLevel;
import com.vellelia.yigo.common.trace.internal.RecordLevel;
import com.vellelia.yes.common.trace.struct.TraceDataRecord;
import com.vellelia.yes.common.trace.struct.TraceDataRecordConfig;
import com.vellelia.yigo.common.dependency.DependencySortCore;
import com.vellelia.yigo.common.trace.TraceRecorder;
import com.vellelia.yigo.common.trace.intf.IDataReporter;
import com.vellelia.yigo.common.trace.intf.IDataReporterListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据追踪工具类
 *
 */

public class DataTraceSupport {

    /**
     * 返回显示摘要内容
     */
    private static final int METHOD_ABSTRACT = 10;

    /**
     * 返回显示数据
     */
    private static final int METHOD_DATA = 20;

    private static final Logger logger = LoggerFactory.getLogger(DataTraceSupport.class);

    /**
     * Shared by all threads and searched in order, so the first reporter whose isSupport matches
     * wins; addReporter replaces the whole list after each registration.
     */
    private static List<IDataReporter<?>> reporterList = new ArrayList<>();

    /**
     * Each thread holds its own record queue and config, and both are set together by
     * initDataCache.
     */
    private static final ThreadLocal<Queue<TraceDataRecord>> dataThreadLocal = new ThreadLocal<>();

    private static final ThreadLocal<TraceDataRecordConfig> cfgThreadLocal = new ThreadLocal<>();

    /**
     * Inheritable, so threads started from a traced thread begin with the parent's level.
     */
    private static final InheritableThreadLocal<EnforceLevel> enforceThreadLocal = new InheritableThreadLocal<EnforceLevel>() {

        @Override
        protected EnforceLevel childValue(EnforceLevel parentValue) {
            // The child gets a new value rebuilt from the parent's numeric value, or NORMAL when
            // the parent has none set.
            return null != parentValue ? EnforceLevel.fromValue(parentValue.getValue()) : EnforceLevel.NORMAL;
        }
    };


    /**
     * 注册数据报告器, 同一类型只注册一次, 并按依赖关系排序
     */
    public static void addReporter(List<IDataReporter<?>> reporters) {

        if (null == reporters)
            return;

        // Duplicates are judged by exact runtime class. Accepted reporters join reporterList
        // immediately, so a class repeated within the same incoming list is also added only once.
        for (IDataReporter<?> reporter : reporters) {
            boolean canAdd = true;

            for (IDataReporter<?> r : reporterList) {
                if (r.getClass() == reporter.getClass()) {
                    canAdd = false;
                    break;
                }
            }

            if (canAdd)
                reporterList.add(reporter);
        }

        // The merged list is reordered by DependencySortCore, and that order decides which
        // reporter getSuitedDataReporter picks first.
        reporterList = DependencySortCore.sort(reporterList);
        logger.info("系统目前使用的IDataReporter集合:" + reporterList);
    }


    /**
     * 设置程序级请求追踪过滤深度
     *
     * @param enforce
     */
    public static void setEnforceMode(EnforceLevel enforce) {
        enforceThreadLocal.set(enforce);
    }

    /**
     * 获取程序级请求追踪过滤深度
     */
    public static EnforceLevel getEnforceMode() {
        // A thread with no level is lazily given NORMAL, so this never returns null.
        if (null == enforceThreadLocal.get())
            enforceThreadLocal.set(EnforceLevel.NORMAL);
        return enforceThreadLocal.get();
    }

    /**
     * 初始化本次请求的数据记录器
     */
    public static void initDataCache(TraceDataRecordConfig config) {
        cfgThreadLocal.set(config);
        // Each call starts an empty queue and drops any records kept from a previous request on
        // this thread.
        dataThreadLocal.set(new LinkedList<>());
    }


    /**
     * 记录本次请求的数据
     *
     * @param msg
     * @param data
     */
    public static void traceData(String msg, Object data, boolean isAlways) {

        // Without a prior initDataCache on this thread the record is dropped with a warning rather
        // than failing.
        Queue<TraceDataRecord> cache = dataThreadLocal.get();
        if (null == cache) {
            logger.warn("当前线程 {} 未初始化数据记录上下文, 无法记录请求数据", Thread.currentThread().getName());
            return;
        }

        // ALWAYS records skip the enforce-level filter in printDataRecord; DEFAULT records print
        // only at higher levels.
        RecordLevel recordLevel = RecordLevel.DEFAULT;
        if (isAlways) {
            recordLevel = RecordLevel.ALWAYS;
        }

        // The trace, span and parent span ids are taken from TraceRecorder now, so each record
        // keeps the context that was active when it was traced.
        TraceDataRecord dataReporter = new TraceDataRecord(msg, data, recordLevel,
                TraceRecorder.getTraceId(), TraceRecorder.getSpanId(), TraceRecorder.getParentSpanId());

        recordData(cache, dataReporter);
    }

    private static void recordData(Queue<TraceDataRecord> cache, TraceDataRecord dataReporter) {

        TraceDataRecordConfig config = cfgThreadLocal.get();

        if (null != cache) {
            // With limit 3, the fourth record first passes the three queued records to the
            // handler's doProcess. It is then appended to whatever the handler leaves in the
            // queue. A limit of 0 or less means no limit.
            if (config.getLimitSize() > 0 && cache.size() >= config.getLimitSize()) {
                config.getHandler().doProcess(cache);
                cache.add(dataReporter);
            } else {
                cache.add(dataReporter);
            }
        }
    }

    /**
     * 获取请求缓存
     *
     * @return
     */
    public static Queue<TraceDataRecord> getCache() {
        return dataThreadLocal.get();
    }


    /**
     * 获取当前处理的记录设定
     *
     * @return
     */
    public static TraceDataRecordConfig getRecordConfig() {
        return cfgThreadLocal.get();
    }


    /**
     * 清除本次请求的跟踪记录
     */
    public static void clearDataTrace() {
        // The config thread-local is not removed here, so getRecordConfig still returns the last
        // config until initDataCache replaces it.
        dataThreadLocal.remove();
        enforceThreadLocal.remove();
    }


    /**
     * 记录的数据打印
     */
    public static void printCacheData(IDataReporterListener listener,Queue<TraceDataRecord> cache,EnforceLevel enforceLevel) {

        if (null != cache && !cache.isEmpty()) {
            for (TraceDataRecord record : cache) {

                String printContent = printDataRecord(record,enforceLevel);

                // The listener is called even when the record was filtered to an empty string, but
                // only non-blank content reaches the log.
                if (null != listener)
                    listener.prePrint(printContent, record, enforceLevel);

                if (StringUtils.isNotBlank(printContent))
                    logger.info(printContent);

            }
        }
    }

    /**
     * 深度处理
     *
     * @param record
     */
    private static String printDataRecord(TraceDataRecord record,EnforceLevel enforceLevel) {

        // Unless the record is ALWAYS, it is printed only when the enforce level's value is at
        // least METHOD_DATA (20); otherwise the result is "", which the caller skips.
        if (enforceLevel.getValue() < METHOD_DATA && !record.getRecordLevel().equals(RecordLevel.ALWAYS))
            return "";

        Object data = record.getData();

        StringBuffer sb = new StringBuffer("\n");
        //摘要信息
        sb.append("## 摘要\n");
        sb.append(record.getMsg() + ": ");
        sb.append("`");
        sb.append(getAbstract(data));
        sb.append("`\n");

        //具体信息
        sb.append("## 详细信息\n");
        sb.append("```\n");
        sb.append(getData(data) + "\n");
        sb.append("```\n");

        sb.append("## 附件\n");
        sb.append("### 技术信息\n");
        sb.append("- EnforceLevel: `");
        sb.append(enforceLevel + "`\n");

        sb.append("- RecordLevel: `");
        sb.append(record.getRecordLevel() + "`\n");

        sb.append("- traceId: `");
        sb.append(record.getTraceId() + "`\n");

        sb.append("- spanId: `");
        sb.append(record.getSpanId() + "`\n");

        sb.append("- parentSpanId: `");
        sb.append(record.getParentSpanId() + "`\n");

        return sb.toString();
    }


    /**
     * 为当前记录设定注册打印监听器
     *
     * @param listener
     */
    public static void registryPrintListener(IDataReporterListener listener) {
        getRecordConfig().setListener(listener);
    }



    /**
     * 生成String形式的摘要
     *
     * @param data
     * @return
     */
    public static String getAbstract(Object data) {
        if (null == data)
            return "";
        // Null data yields "", and otherwise the value is reduced in abstract mode before
        // serialisation.
        Object result = getDataProcess(data, METHOD_ABSTRACT);
        return genJsonString(result);
    }

    /**
     * 生成String形式的Data内容
     *
     * @param data
     * @return
     */
    public static String getData(Object data) {
        if (null == data)
            return "";
        Object result = getDataProcess(data, METHOD_DATA);
        return genJsonString(result);
    }

    private static Object getDataProcess(Object data, int method) {
        return getDataProcess(data, method, false);
    }

    /**
     * 处理对应的摘要
     * @param data
     * @return
     */
    private static Object getDataProcess(Object data, int method, boolean isMapKey) {

        // Maps and Lists are rebuilt element by element through the recursive helpers; only other
        // values reach a reporter.
        if (data instanceof Map) {
            return getMapDataProcess(data, method);
        } else if (data instanceof List) {
            return getListDataProcess(data, method);
        } else {
            IDataReporter<Object> reporter = getSuitedDataReporter(data);
            if (null != reporter) {
                if (method == METHOD_ABSTRACT)
                    return reporter.getAbstract(data);

                if (method == METHOD_DATA)
                    return reporter.getData(data);

                throw new UnsupportedOperationException("无法处理的方法类型: " + method);
            } else {

                if (null == data)
                    return null;

                if (!(data instanceof String))
                    logger.warn("getDataProcess: {} 无法匹配对应的 IDataReporter", data.getClass());

                //摘要如果没有实现 ，就显示类型即可
                if (method == METHOD_ABSTRACT) {
                    // Unmatched map keys keep their toString, so they stay readable, whereas other
                    // unmatched values show only their class name. For example, {"id"→5} with no
                    // reporters gives {"id": "java.lang.Integer"}.
                    if (isMapKey) {
                        return data.toString();
                    } else {
                        return data.getClass().getName();
                    }
                }

                //因为是data,如果没有注册则直接输出
                if (method == METHOD_DATA)
                    return data.toString();

                throw new UnsupportedOperationException("无法处理的方法类型: " + method);
            }
        }
    }

    private static IDataReporter<Object> getSuitedDataReporter(Object data) {
        if (null == data) {
            return null;
        }

        for (IDataReporter<?> reporter : reporterList) {
            if (reporter.isSupport(data)) {
                return (IDataReporter<Object>)reporter;
            }
        }

        return null;
    }

    private static List<?> getListDataProcess(Object data, int method) {

        List<?> list = (List) data;
        List<Object> result = new LinkedList<Object>();
        for (Object child : list) {
            Object childAbstract = getDataProcess(child, method);
            result.add(childAbstract);
        }
        return result;
    }

    private static Map<?, ?> getMapDataProcess(Object data, int method) {

        Map<?, ?> map = (Map) data;
        Map<Object, Object> result = new HashMap<Object, Object>();

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys go through the same processing as values, with isMapKey set. If two keys
            // produce the same processed key, the entry met later in iteration replaces the
            // earlier one in the HashMap.
            Object keyData = getDataProcess(entry.getKey(), method, true);
            Object valueData = getDataProcess(entry.getValue(), method);
            result.put(keyData, valueData);
        }

        return result;
    }

    private static String genJsonString(Object data) {

        // Lists and maps become JSON arrays and objects, and dates use a fixed pattern. Strings,
        // numbers, booleans and characters print as is, and other objects go through JSONHelper's
        // object conversion.
        try {
            if (null == data)
                return "";
            //如果是集合类型输出
            if (data instanceof Collection)
                return JSONHelper.convertCollectionToJsonArray((List<?>) data).toString();

            //如果是Map类型输出
            if (data instanceof Map)
                return JSONHelper.convertMapToJsonObject((Map<?, ?>) data).toString();

            if (data instanceof Date)
                return formatDateValue((Date) data);

            //简单类型直接返回字符串
            if (isSimpleType(data))
                return data.toString();

            return JSONHelper.convertToJsonObject(data).toString();
        } catch (Exception e) {
            // Any failure while serialising falls back to the value's own toString.
            return data.toString();
        }
    }

    private static String formatDateValue(Date val) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return df.format(val);
    }

    private static boolean isSimpleType(Object value) {
        return (
                value == null
                        || value instanceof String
                        || value instanceof Number
                        || value instanceof Boolean
                        || value instanceof Character
        );
    }

}
