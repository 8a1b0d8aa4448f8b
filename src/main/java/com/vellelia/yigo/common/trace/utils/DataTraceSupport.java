/*
 * Buffers trace records per thread and later writes them to the log. traceData appends a
 * TraceDataRecord, stamped with the current MDC span ids, to an inheritable thread-local list.
 * printCacheData logs the ALWAYS records, or every record when the thread's enforce mode is true,
 * and clearCache drops the list. Rendering goes through getAbstract and getData, which recurse
 * into Maps and Lists, hand other values to the first matching IDataReporter, and turn the result
 * into JSON text with org.json, using reflection for plain objects. Reporters come from
 * ServiceLoader in initReporterList and from addReporter, with at most one per class.
 */
package com.vellelia.yigo.common.trace.utils;

import com.vellelia.yigo.common.dependency.DependencySortCore;
import com.vellelia.yigo.common.trace.internal.RecordLevel;
import com.vellelia.yigo.common.trace.internal.TraceDataRecord;
import com.vellelia.yigo.common.trace.intf.IDataReporter;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据追踪支持
 */
public class DataTraceSupport {

    private static Logger logger = LoggerFactory.getLogger(DataTraceSupport.class);
    /**
     * Reporters in match order: getSuitedDataReporter returns the first one whose isSupport
     * accepts a value, so this order decides precedence. The list is static and shared by all
     * threads.
     */
    private static List<IDataReporter> reporterList = new ArrayList<>();
    /**
     * Per-thread record buffer. Because it is inheritable, a thread started from a thread that
     * holds records begins with its own copy of them.
     */
    private static InheritableThreadLocal<List<TraceDataRecord>> inheritableThreadLocal = new InheritableThreadLocal<List<TraceDataRecord>>() {
        @Override
        protected List<TraceDataRecord> childValue(List<TraceDataRecord> parentValue) {
            // A null parent value gives the child an empty list.
            if (parentValue == null) {
                return new LinkedList<>();
            }
            // The copy gives the child a separate list holding the parent's records as of thread
            // creation, so later additions on either side stay on that side.
            return new LinkedList<>(parentValue);
        }
    };
    /**
     * Per-thread enforce flag. Unset (null) reads as false, and a child thread inherits the
     * parent's value at creation.
     */
    private static InheritableThreadLocal<Boolean> enforceThreadLocal = new InheritableThreadLocal<>();

    /**
     * 实例化所有相关 DataReporter
     */
    public static void initReporterList() {
        // ServiceLoader finds the IDataReporter implementations registered on the classpath, and
        // each one passes through addReporter, so a class that is already present is skipped.
        ServiceLoader<IDataReporter> loader = ServiceLoader.load(IDataReporter.class);
        Iterator<IDataReporter> it = loader.iterator();
        while (it.hasNext()) {
            IDataReporter reporter = it.next();
            addReporter(reporter);
        }
        // The list is replaced by the result of DependencySortCore.sort, and getSuitedDataReporter
        // scans that order. Reporters added later through addReporter go to the end.
        reporterList = DependencySortCore.sort(reporterList);
    }

    /**
     * 附加一个自定义的reporter
     */
    public static void addReporter(IDataReporter reporter) {
        //控制Reporter类型唯一
        for (IDataReporter r : reporterList) {
            // The check uses exact class equality: a second instance of the same class is dropped
            // and the first one is kept, while a subclass counts as a different type.
            if (r.getClass() == reporter.getClass()) {
                return;
            }
        }
        reporterList.add(reporter);
    }

    /**
     * 设置强制模式（仅在当前线程尚未设置时生效）
     *
     * @param enforce 为 true 则缓冲区内容将会全部打印
     */
    public static void setEnforceMode(boolean enforce) {
        // The first call on a thread wins. Once the flag is set, later calls with another value
        // change nothing.
        Boolean mode = enforceThreadLocal.get();
        if (null == mode) {
            enforceThreadLocal.set(enforce);
        }
    }

    /**
     * 获取强制模式
     */
    public static boolean getEnforceMode() {
        // Null means the flag was never set on this thread, which yields false.
        return null != enforceThreadLocal.get() && enforceThreadLocal.get().booleanValue();
    }

    /**
     * 记录
     */
    public static void traceData(String msg, Object data, boolean isAlways) {
        // ALWAYS records are printed even without enforce mode; DEFAULT records are printed only
        // in enforce mode.
        RecordLevel recordLevel = RecordLevel.DEFAULT;
        if (isAlways) {
            recordLevel = RecordLevel.ALWAYS;
        }
        // Span ids are captured now, so a record keeps the span it was made in even after
        // withTraceLog restores an outer span.
        TraceDataRecord dataReporter = new TraceDataRecord(msg, data, recordLevel, WebTraceSupport.getSpanId(), WebTraceSupport.getParentSpanId());

        List<TraceDataRecord> cache = inheritableThreadLocal.get();
        // The buffer is created lazily on the first record in a thread.
        if (null == cache) {
            inheritableThreadLocal.set(new LinkedList<>());
            cache = inheritableThreadLocal.get();
        }
        // Records only accumulate here; nothing is logged until printCacheData runs.
        cache.add(dataReporter);
    }

    /**
     * 获得缓冲区内容
     */
    public static List<TraceDataRecord> getCache() {
        // Returns the live list rather than a copy, or null if this thread has nothing buffered.
        return inheritableThreadLocal.get();
    }

    /**
     * 清空缓冲区
     */
    public static void clearCache() {
        // Removes the whole list for this thread. printCacheData does not empty the buffer, so
        // records stay and would print again until this is called.
        inheritableThreadLocal.remove();
    }

    /**
     * 打印缓冲区
     */
    public static void printCacheData() {
        List<TraceDataRecord> cache = getCache();
        if (null == cache || cache.isEmpty()) {
            return;
        }
        // The mode is read once, so every record in one print uses the same mode.
        boolean enforceMode = getEnforceMode();
        for (TraceDataRecord record : cache) {
            // With enforce mode off, a buffer of [DEFAULT, ALWAYS] logs only one message.
            if (!enforceMode && !record.getRecordLevel().equals(RecordLevel.ALWAYS)) {
                continue;
            }
            // Each kept record becomes its own info message holding the message, the span ids, the
            // abstract and the full data.
            StringBuffer sb = new StringBuffer("print record data cache. \n");
            sb.append("#### record call msg:");
            sb.append(record.getMsg());
            sb.append("\n");
            sb.append("#### trace info \n");
            sb.append("  - spanid:");
            // Concatenation prints the text "null" when no span id was set.
            sb.append(record.getSpanId() + "\n");
            sb.append("  - parentspanid:");
            sb.append(record.getParentSpanId() + "\n");
            Object data = record.getData();
            sb.append("#### record data abstract\n");
            sb.append(getAbstract(data));
            sb.append("\n");
            sb.append("#### record data contect\n");
            sb.append(getData(data));
            sb.append("\n");
            logger.info(sb.toString());
        }
    }

    /**
     * 获取数据摘要信息
     */
    public static String getAbstract(Object data) {
        // Maps and Lists are abstracted element by element into plain structures and then turned
        // into JSON once.
        if (data instanceof Map) {
            return genJsonString(getMapAbstract(data));
        } else if (data instanceof List) {
            return genJsonString(getListAbstract(data));
        } else {
            // A non-container value goes to the first reporter that accepts it; a null value skips
            // the reporter search.
            IDataReporter reporter = getSuitedDataReporter(data);
            if (null != reporter) {
                return reporter.getAbstract(data);
            } else {
                if (data == null) {
                    String result = "### 无数据 ###";
                    return result;
                }
                logger.warn("无法匹配对应的 IDataReporter");
                String result = data.toString();
                // A 25-character toString result keeps its first 20 characters plus "...", while a
                // result of 20 or fewer characters is returned whole.
                if (result.length() > 20) {
                    return result.substring(0, 20) + "...";
                }
                return result;
            }
        }
    }

    /**
     * 获取数据
     */
    public static String getData(Object data) {
        // Same dispatch as getAbstract, but the fallback returns toString untruncated.
        if (data instanceof Map) {
            return genJsonString(getMapData(data));
        } else if (data instanceof List) {
            return genJsonString(getListData(data));
        } else {
            IDataReporter reporter = getSuitedDataReporter(data);
            if (null != reporter) {
                return reporter.getData(data);
            }
            if (data == null) {
                String result = "### 无数据 ###";
                return result;
            }
            logger.warn("无法匹配对应的 IDataReporter");
            String result = data.toString();
            return result;
        }
    }

    /**
     * Recursive helper for getAbstract that returns structures rather than JSON text, so nested
     * Maps and Lists stay objects until the single genJsonString call at the top.
     */
    private static Object getAbstractProcess(Object data) {
        if (data instanceof Map) {
            return getMapAbstract(data);
        } else if (data instanceof List) {
            return getListAbstract(data);
        } else {
            IDataReporter reporter = getSuitedDataReporter(data);
            if (null != reporter) {
                return reporter.getAbstract(data);
            } else {
                if (data == null) {
                    String result = "### 无数据 ###";
                    return result;
                }
                logger.warn("无法匹配对应的 IDataReporter");
                String result = data.toString();
                if (result.length() > 20) {
                    return result.substring(0, 20) + "...";
                }
                return result;
            }
        }
    }

    /**
     * Full-data counterpart of getAbstractProcess: a leaf at any depth becomes a reporter string
     * or its toString.
     */
    private static Object getDataProcess(Object data) {
        if (data instanceof Map) {
            return getMapData(data);
        } else if (data instanceof List) {
            return getListData(data);
        } else {
            IDataReporter reporter = getSuitedDataReporter(data);
            if (null != reporter) {
                return reporter.getData(data);
            } else {
                if (data == null) {
                    String result = "### 无数据 ###";
                    return result;
                }
                logger.warn("无法匹配对应的 IDataReporter");
                String result = data.toString();
                return result;
            }
        }
    }

    /**
     * A null value returns null without consulting any reporter; otherwise the first match in list
     * order wins.
     */
    private static IDataReporter getSuitedDataReporter(Object data) {
        if (null == data) {
            return null;
        }

        for (IDataReporter reporter : reporterList) {
            if (reporter.isSupport(data)) {
                return reporter;
            }
        }
        return null;
    }

    /**
     * List order is kept, and each element is abstracted on its own, so a list of maps becomes a
     * LinkedList of abstracted HashMaps.
     */
    private static List getListAbstract(Object data) {
        List<?> list = (List) data;
        List result = new LinkedList();
        for (int i = 0; i < list.size(); i++) {
            Object child = list.get(i);
            Object childAbstract = getAbstractProcess(child);
            result.add(childAbstract);
        }
        return result;
    }

    private static List getListData(Object data) {
        List<?> list = (List) data;
        List result = new LinkedList();
        for (int i = 0; i < list.size(); i++) {
            Object child = list.get(i);

            Object childAbstract = getDataProcess(child);
            result.add(childAbstract);
        }
        return result;
    }

    private static Map getMapAbstract(Object data) {
        Map<?, ?> map = (Map) data;
        Map result = new HashMap();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys are abstracted too, so two keys with the same abstract share one entry and the
            // later one in iteration order wins. For example, two strings that share their first
            // 20 characters collapse this way. HashMap also drops the source map's ordering.
            Object keyDdata = getAbstractProcess(entry.getKey());
            Object valueData = getAbstractProcess(entry.getValue());
            result.put(keyDdata, valueData);
        }
        return result;
    }

    private static Map getMapData(Object data) {
        Map<?, ?> map = (Map) data;
        Map result = new HashMap();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys pass through getDataProcess as well, so keys that render to the same value
            // share one entry.
            Object keyDdata = getDataProcess(entry.getKey());
            Object valueData = getDataProcess(entry.getValue());
            result.put(keyDdata, valueData);
        }
        return result;
    }

    /**
     * Collections become JSON arrays, maps become JSON objects, dates are formatted, simple values
     * use toString and other objects go through reflection. Any exception thrown during conversion
     * falls back to data.toString().
     */
    private static String genJsonString(Object data) {
        try {
            if (data instanceof Collection) {
                return convertCollectionToJsonArray((List) data).toString();
            } else if (data instanceof Map) {
                return convertMapToJsonObject((Map) data).toString();
            } else if (data instanceof Date) {
                return formatDateValue((Date) data);
            } else if (isSimpleType(data)) {
                return data.toString();
            } else if (data == null) {
                return "";
            } else {
                return convertToJsonObject(data).toString();
            }
        } catch (Exception e) {
            return data.toString();
        }
    }

    private static JSONObject convertToJsonObject(Object data) throws IllegalAccessException {
        if (data == null) {
            throw new IllegalArgumentException("POJO object cannot be null");
        }

        JSONObject jsonObject = new JSONObject();

        Class<?> clazz = data.getClass();
        // Only fields declared on the runtime class itself are read, not inherited ones, and
        // setAccessible lets private fields be read.
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);

            String fieldName = field.getName();
            Object fieldValue = field.get(data);

            if (fieldValue instanceof Collection) {
                jsonObject.put(fieldName, convertCollectionToJsonArray((Collection<?>) fieldValue));
            } else if (fieldValue instanceof Map) {
                jsonObject.put(fieldName, convertMapToJsonObject((Map) fieldValue));
            } else if (fieldValue instanceof Date) {
                jsonObject.put(fieldName, formatDateValue((Date) fieldValue));
            } else if (isSimpleType(fieldValue)) {
                jsonObject.put(fieldName, fieldValue);
            } else if (fieldValue != null) {
                // A nested object that is not a collection, map, date or simple value is stored as
                // its genJsonString text, which makes it a string value rather than a nested JSON
                // object.
                jsonObject.put(fieldName, genJsonString(fieldValue));
            }
        }
        return jsonObject;
    }

    private static JSONArray convertCollectionToJsonArray(Collection<?> collection) throws IllegalAccessException {
        JSONArray jsonArray = new JSONArray();

        // Nested collections and maps recurse, simple values including null are put as they are,
        // and any other object is reflected into a JSON object.
        for (Object item : collection) {
            if (item instanceof Collection) {
                jsonArray.put(convertCollectionToJsonArray((Collection<?>) item));
            } else if (item instanceof Map) {
                jsonArray.put(convertMapToJsonObject((Map<?, ?>) item));
            } else if (isSimpleType(item)) {
                jsonArray.put(item);
            } else if (item != null) {
                jsonArray.put(convertToJsonObject(item));
            }
        }

        return jsonArray;
    }

    private static JSONObject convertMapToJsonObject(Map<?, ?> map) throws IllegalAccessException {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            // Only List values become arrays; a value that is not a List, Map or simple type goes
            // through reflection.
            if (value instanceof List) {
                jsonObject.put(String.valueOf(key), convertCollectionToJsonArray((List<?>) value));
            } else if (value instanceof Map) {
                jsonObject.put(String.valueOf(key), convertMapToJsonObject((Map<?, ?>) value));
            } else if (isSimpleType(value)) {
                // String and Character values are wrapped in literal double quotes before they are
                // stored, so the output carries escaped quotes inside the string.
                if (value instanceof Character || value instanceof String) {
                    value = "\"" + value + "\"";
                }
                jsonObject.put(String.valueOf(key), value);
            } else if (value != null) {
                jsonObject.put(String.valueOf(key), convertToJsonObject(value));
            }
        }

        return jsonObject;
    }

    private static String formatDateValue(Date val) {
        // A new SimpleDateFormat is built on each call because that class keeps mutable state and
        // is not safe to share across threads.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return df.format(val);
    }

    private static boolean isSimpleType(Object value) {
        // Null counts as simple, so each converter's simple-type branch catches null before any
        // null check that follows it.
        return value == null ||
                value instanceof String ||
                value instanceof Number ||
                value instanceof Boolean ||
                value instanceof Character;
    }
}
