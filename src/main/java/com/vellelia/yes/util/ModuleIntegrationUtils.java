/*
 * Calls into optional archive classes by reflection, so this module runs whether or not they are
 * on the classpath. Every public method first asks archiveFormula_checkReady, whose cached answer
 * decides whether the call goes ahead or returns null or nothing. Each bridge then looks up a
 * static method or field by name, invokes it, and logs at debug level. On failure it logs an error
 * and rethrows, unwrapping InvocationTargetException to its cause.
 * archiveFormula_getArchiveFormKey falls back to the cached result of
 * archiveFormula_getAllArchiveFormKey when the listener field yields no keys.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模块集成工具方法:
 * <p>
 * (1)归档服务对接 的 调用方法 兼容性处理
 */
public class ModuleIntegrationUtils {
    private static Logger log = LoggerFactory.getLogger(ModuleIntegrationUtils.class);

    /**
     * (1)归档服务对接 的 调用方法 兼容性处理
     */
    private static final String CLASSNAME_ARCHIVE_FORMULA = "com.vellelia.erp.archive.function.ArchiveFormula";
    private static final String CLASSNAME_ARCHIVELISTENER_FORMULA = "com.vellelia.erp.archive.listener.ArchiveFormPostBootListener";

    /**
     * Null until the first availability check, then fixed at true or false; a single flag is used
     * for both class names.
     */
    private static Boolean archiveFormula_readyFlag = null;

    /**
     * 检查指定的类是否可以加载, 结果只判断一次并缓存
     */
    public static final boolean archiveFormula_checkReady(String fullClassName) {
        // The outer null test avoids locking once the flag is set; the inner test under the class
        // lock keeps a second thread from loading again. Only ClassNotFoundException sets false.
        // Other loading errors propagate and leave the flag null, so a later call tries again.
        if (archiveFormula_readyFlag == null) {
            synchronized (ModuleIntegrationUtils.class) {
                if (archiveFormula_readyFlag == null) {
                    try {
                        Class clazz = Class.forName(fullClassName);
                        archiveFormula_readyFlag = true;
                    } catch (ClassNotFoundException e) {
                        log.warn("未找到 Class {}, 归档功能不可用.", fullClassName);
                        archiveFormula_readyFlag = false;
                    }
                }
            }
        }
        return archiveFormula_readyFlag;
    }

    /**
     * 通过反射, 调用com.vellelia.erp.archive.function.ArchiveFormula.changeDBManger(RichDocumentContext context, MetaForm form, Long oid, List<Long> oids)方法
     */
    public static final IDBManager archiveFormula_changeDBManger(RichDocumentContext context, MetaForm form, Long oid, List<Long> oids) throws Throwable {
        // Returns null when the archive class is absent, so callers must handle a null manager.
        if (!archiveFormula_checkReady(CLASSNAME_ARCHIVE_FORMULA)) {
            return null;
        }
        // A null form or oids list is printed as "null" rather than dereferenced. Form key F, oid
        // 5 and oids [1, 2] give "MetaForm=F, oid=5, oids=[1, 2]".
        String extraInfo = "MetaForm=" + (form == null ? form : form.getKey()) + ", oid=" + oid + ", oids=" + (oids == null ? oids : "[" + StringUtils.join(oids, ", ") + "]");
        log.debug("开始计算 changeDBManger '{}' ...", extraInfo);
        try {
            Class<?> classObj = Class.forName(CLASSNAME_ARCHIVE_FORMULA);
            // The lookup needs these exact parameter types, and invoking with a null receiver
            // needs the target method to be static.
            Method method = classObj.getMethod("changeDBManger", RichDocumentContext.class, MetaForm.class, Long.class, List.class);
            Object val = method.invoke(null, context, form, oid, oids);
            log.debug("计算 changeDBManger '{}', 返回 {} .", extraInfo, val);
            return (IDBManager) val;
        } catch (Exception e) {
            log.error("计算 changeDBManger '" + extraInfo + "' 出错: " + e.getMessage(), e);
            if (e instanceof InvocationTargetException)
                throw InvocationTargetException.class.cast(e).getTargetException();
            throw e;
        }
    }

    /**
     * 通过反射, 调用com.vellelia.erp.archive.function.ArchiveFormula.changeDBManger2Cold(RichDocumentContext context, String itemKey, Long oid)方法
     */
    public static final IDBManager archiveFormula_changeDictDBManger(RichDocumentContext context, String itemKey, Long oid) throws Throwable {
        if (!archiveFormula_checkReady(CLASSNAME_ARCHIVE_FORMULA)) {
            return null;
        }
        String extraInfo = "itemKey=" + itemKey + ", oid=" + oid;
        log.debug("开始计算 changeDBManger2Cold '{}' ...", extraInfo);
        try {
            Class<?> classObj = Class.forName(CLASSNAME_ARCHIVE_FORMULA);
            // Same availability, logging and unwrapping rules as changeDBManger, but the call
            // passes an item key and an oid.
            Method method = classObj.getMethod("changeDBManger2Cold", RichDocumentContext.class, String.class, Long.class);
            Object val = method.invoke(null, context, itemKey, oid);
            log.debug("计算 changeDBManger2Cold '{}', 返回 {} .", extraInfo, val);
            return (IDBManager) val;
        } catch (Exception e) {
            log.error("计算 changeDBManger2Cold '" + extraInfo + "' 出错: " + e.getMessage(), e);
            if (e instanceof InvocationTargetException)
                throw InvocationTargetException.class.cast(e).getTargetException();
            throw e;
        }
    }

    /**
     * 通过反射, 调用com.vellelia.erp.archive.function.ArchiveFormula.getAllArchiveFormKey()
     */
    public static final Set<String> archiveFormula_getAllArchiveFormKey() throws Throwable {
        if (!archiveFormula_checkReady(CLASSNAME_ARCHIVE_FORMULA)) {
            return null;
        }
        String extraInfo = "";
        log.debug("开始计算 getArchiveFormKey( '{}' ...");
        try {
            Set<String> formKeys = new CopyOnWriteArraySet<>();
            Class<?> classObj = Class.forName(CLASSNAME_ARCHIVE_FORMULA);
            Method method = classObj.getMethod("getAllArchiveFormKey");
            Object val = method.invoke(null);
            // Each element is cast to String, so a non-String element raises ClassCastException. A
            // return value that is not a Set yields an empty set.
            if (val instanceof Set) {
                for (Object val_ : (Set<?>) val)
                    formKeys.add(String.class.cast(val_));
            }
            return formKeys;
        } catch (Exception e) {
            log.error("计算 getArchiveFormKey '" + extraInfo + "' 出错: " + e.getMessage(), e);
            if (e instanceof InvocationTargetException)
                throw InvocationTargetException.class.cast(e).getTargetException();
            throw e;
        }
    }

    /**
     * Only the key "ArchiveFormKeys" is used. Its value is computed once and then reused by the
     * fallback in archiveFormula_getArchiveFormKey.
     */
    private static Map<String, Set<String>> archiveFormKeyCaches = new ConcurrentHashMap<>();

    /**
     * 通过反射，调用com.vellelia.erp.archive.listener.ArchiveFormPostBootListener.archiveFormKeys
     */
    public static final Set<String> archiveFormula_getArchiveFormKey() throws Throwable {
        // Checks for the listener class rather than the formula class before reading its field.
        if (!archiveFormula_checkReady(CLASSNAME_ARCHIVELISTENER_FORMULA)) {
            return null;
        }
        String extraInfo = "";
        log.debug("开始计算 getArchiveFormKey( '{}' ...");
        try {
            Set<String> formKeys = new CopyOnWriteArraySet<>();
            Class<?> classObj = Class.forName(CLASSNAME_ARCHIVELISTENER_FORMULA);
            Field field = classObj.getDeclaredField("archiveFormKeys");
            // Reads the static archiveFormKeys field, which is why get receives null as the
            // instance.
            Object val = field.get(null);
            if (val instanceof Set) {
                for (Object val_ : (Set<?>) val)
                    formKeys.add(String.class.cast(val_));
            }
            // An empty listener set falls back to archiveFormula_getAllArchiveFormKey. If that
            // throws, an empty set is cached and returned. If it returns null, nothing is cached
            // and null is returned.
            if (formKeys.size() == 0)
                formKeys = archiveFormKeyCaches.computeIfAbsent("ArchiveFormKeys", f -> {
                    try {
                        return archiveFormula_getAllArchiveFormKey();
                    } catch (Throwable e) {
                    }
                    return Collections.emptySet();
                });
            return formKeys;
        } catch (Exception e) {
            log.error("计算 getArchiveFormKey '" + extraInfo + "' 出错: " + e.getMessage(), e);
            if (e instanceof InvocationTargetException)
                throw InvocationTargetException.class.cast(e).getTargetException();
            throw e;
        }
    }

    /**
     * 通过反射, 调用com.vellelia.erp.archive.function.ArchiveFormula.genArchiveRequestInf(MetaForm form, IMetaFactory metaFactory, Set<String> formKeys);
     */
    public static final void archiveFormula_genArchiveRequestInf(MetaForm form, IMetaFactory metaFactory, Set<String> formKeys) throws Throwable {
        // Returns without doing anything when the formula class is absent; the invoked method's
        // return value is discarded.
        if (!archiveFormula_checkReady(CLASSNAME_ARCHIVE_FORMULA)) {
            return;
        }
        String extraInfo = "MetaForm=" + (form == null ? form : form.getKey());
        log.debug("开始计算 genArchiveRequestInf( '{}' ...", extraInfo);
        try {
            Class<?> classObj = Class.forName(CLASSNAME_ARCHIVE_FORMULA);
            Method method = classObj.getMethod("genArchiveRequestInf", MetaForm.class, IMetaFactory.class, Set.class);
            method.invoke(null, form, metaFactory, formKeys);
        } catch (Exception e) {
            log.error("计算 genArchiveRequestInf '" + extraInfo + "' 出错: " + e.getMessage(), e);
            if (e instanceof InvocationTargetException)
                throw InvocationTargetException.class.cast(e).getTargetException();
            throw e;
        }
    }

}
