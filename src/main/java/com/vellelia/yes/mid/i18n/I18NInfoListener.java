/*
 * Loads translation rows from the YES_Core_I18N table into the shared I18NInfo singleton and
 * refreshes them later. initI18NInfo runs first: it empties the map, attaches an I18NInfoCache,
 * loads the en-US rows and records the newest lastModified it saw. checkI18NInfo then loads the
 * environment locale if it is missing. When I18NInfo reports that an update is due, it rereads
 * only rows newer than the stored timestamp and copies their captions onto items already in the
 * map. Both entry points log the elapsed time and catch every Throwable, so errors are logged
 * rather than thrown.
 */
package com.vellelia.yes.mid.i18n;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.i18n.I18NInfo;
import com.vellelia.yigo.struct.i18n.I18NInfoItem;

import java.util.ArrayList;
import java.util.Date;

public class I18NInfoListener {

    public static void initI18NInfo(DefaultContext context) {
        try {
            LogSvr.getInstance().info("Ii8NInfo init begin");
            Long startTime = new Date().getTime();

            I18NInfo.getInstance().clearMap();
            I18NInfo.getInstance().setCache(new I18NInfoCache());

            // Only en-US is loaded here. The return value is the largest lastModified among those
            // rows, or -1 when there were none or the query failed.
            long lastModified = initI18NInfoByLang(context, "en-US");

            I18NInfo.getInstance().resetFromCache();

            // The stored timestamp only moves forward: if the cache already holds a newer value
            // than the rows just read, that value is kept.
            if (I18NInfo.getInstance().getLastModified() < lastModified) {
                I18NInfo.getInstance().updateLastModified(lastModified);
            }

            Long endTime = new Date().getTime();

            LogSvr.getInstance().info("Ii8NInfo init finished, take " + (endTime - startTime) + "ms");
        } catch (Throwable throwable) {
            LogSvr.getInstance().error("I18NInfo init error:" + throwable.getMessage(), throwable);
        }
    }

    /**
     * Reads every row for one language, adds each as an I18NInfoItem to I18NInfo, and returns the
     * largest lastModified seen. For example, rows stamped 100, 250 and 180 give 250. No rows, a
     * null table or an exception give -1, because errors are logged and swallowed here.
     */
    private static long initI18NInfoByLang(DefaultContext context, String lang){
        long lastModified = -1;
        try {
            DataTable dtI18NInfo = context.getDBManager()
                    .execPrepareQuery(
                            "select * from YES_Core_I18N where lang=?", lang);

            if (dtI18NInfo != null) {
                dtI18NInfo.beforeFirst();
                while (dtI18NInfo.next()) {
                    I18NInfoItem i18nInfoItem = new I18NInfoItem();
                    i18nInfoItem.setOID(dtI18NInfo.getLong("OID"));
                    i18nInfoItem.setPOID(dtI18NInfo.getLong("POID"));
                    i18nInfoItem.setSolutionKey(dtI18NInfo.getString("solutionKey"));
                    i18nInfoItem.setProjectKey(dtI18NInfo.getString("projectKey"));
                    i18nInfoItem.setFormKey(dtI18NInfo.getString("formKey"));
                    i18nInfoItem.setTranslationKey(dtI18NInfo.getString("translationKey"));
                    i18nInfoItem.setTranslationType(dtI18NInfo.getString("translationType"));
                    i18nInfoItem.setLang(dtI18NInfo.getString("lang"));
                    i18nInfoItem.setCaption(dtI18NInfo.getString("caption"));
                    i18nInfoItem.setCaptionFull(dtI18NInfo.getString("captionFull"));
                    i18nInfoItem.setManualCaption(dtI18NInfo.getString("manualCaption"));
                    i18nInfoItem.setManualCaptionFull(dtI18NInfo.getString("manualCaptionFull"));
                    i18nInfoItem.setLastModified(dtI18NInfo.getLong("lastModified"));
                    if(i18nInfoItem.getLastModified() > lastModified){
                        lastModified = i18nInfoItem.getLastModified();
                    }
                    I18NInfo.getInstance().addNewItem(i18nInfoItem);
                }
            }
        } catch (Throwable throwable) {
            LogSvr.getInstance().error("InitI18NInfoByLang init error:" + throwable.getMessage(), throwable);
        }
        return lastModified;
    }

    public static void checkI18NInfo(DefaultContext context) {
        try {
            LogSvr.getInstance().info("checkI18NInfo begin");
            Long startTime = new Date().getTime();

            ArrayList<String> languages = I18NInfo.getInstance().getLanguages();
            // zh-CN is added so that the locale check below treats it as already loaded.
            languages.add("zh-CN");

            String locale = context.getEnv().getLocale();
            // A non-empty locale that is not in the list has all its rows fetched before the
            // incremental update.
            if (!locale.isEmpty() && !languages.contains(locale)) {
                initI18NInfoByLang(context,locale);
            }

            // When no update is due, the method logs and returns without querying the database
            // again.
            if (!I18NInfo.getInstance().checkNeedUpdate()) {
                Long endTime = new Date().getTime();
                LogSvr.getInstance().info("checkI18NInfo finished, take " + (endTime - startTime) + "ms");
                return;
            }

            long lastModified = -1;

            // One placeholder is appended per language, and the first parameter is the stored
            // timestamp. With en-US and zh-CN, removing the trailing comma gives "lang in (?,?)"
            // with parameters [timestamp, en-US, zh-CN].
            StringBuilder sql = new StringBuilder("select * from YES_Core_I18N where LastModified > ? and lang in (");
            ArrayList<Object> params = new ArrayList<>();
            params.add(I18NInfo.getInstance().getLastModified());
            for(String lang : I18NInfo.getInstance().getLanguages()) {
                sql.append("?,");
                params.add(lang);
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");

            DataTable dtI18NInfo = context.getDBManager()
                    .execPrepareQuery(
                            sql.toString(), params);

            if (dtI18NInfo != null) {
                dtI18NInfo.beforeFirst();
                while (dtI18NInfo.next()) {
                    I18NInfoItem i18nInfoItem;
                    String solutionKey = dtI18NInfo.getString("solutionKey");
                    String projectKey = dtI18NInfo.getString("projectKey");
                    String formKey = dtI18NInfo.getString("formKey");
                    String translationKey = dtI18NInfo.getString("translationKey");
                    String translationType = dtI18NInfo.getString("translationType");
                    String lang = dtI18NInfo.getString("lang");

                    // Rows are matched to existing items by type, key, solution, project, form and
                    // language. Rows with no matching item are skipped, so this pass updates
                    // captions but never adds items.
                    i18nInfoItem = I18NInfo.getInstance().getItem(
                            translationType, translationKey,
                            solutionKey, projectKey, formKey, lang);
                    if (i18nInfoItem != null) {
                        i18nInfoItem.setCaption(dtI18NInfo.getString("caption"));
                        i18nInfoItem.setCaptionFull(dtI18NInfo.getString("captionFull"));
                        i18nInfoItem.setManualCaption(dtI18NInfo.getString("manualCaption"));
                        i18nInfoItem.setManualCaptionFull(dtI18NInfo.getString("manualCaptionFull"));
                        i18nInfoItem.setLastModified(dtI18NInfo.getLong("lastModified"));
                        if (lastModified < i18nInfoItem.getLastModified()) {
                            lastModified = i18nInfoItem.getLastModified();
                        }
                    }
                }
            }

            // The value passed on is the newest timestamp among the rows that matched an item, or
            // -1 when none matched.
            I18NInfo.getInstance().resetFromCache();
            I18NInfo.getInstance().updateLastModified(lastModified);

            Long endTime = new Date().getTime();

            LogSvr.getInstance().info("checkI18NInfo finished, take " + (endTime - startTime) + "ms");
        } catch (Throwable throwable) {
            LogSvr.getInstance().error("checkI18NInfo error:" + throwable.getMessage(), throwable);
        }
    }

}
