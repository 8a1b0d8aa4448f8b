/*
 * Builds client-side JSON for meta forms and finds the entry item whose parameters name a given
 * form. getParametersEntryKey(String) walks the global entry tree and stores the matching item's
 * path in the shared static parametersEntryKey. getMetaForm and getEmpty then read that static, so
 * the search must run before them for its result to apply. getMetaForm picks or builds the form,
 * and getEmpty renders it through WebJSONUIBuilder and adds that entry item's parameters.
 * getJsonObject runs both steps and stores the rendered form under a key the caller gives.
 */
package com.vellelia.erp.advancedqueries;

import com.vellelia.erp.popupdictprocess.MetaPopupDictProcess;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomFormUtil {
    /**
     * Shared by every caller: the entry path found by the last getParametersEntryKey search, or ""
     * when none was found.
     */
    public static String parametersEntryKey = "";

    /**
     * Created on the first call of getMultipleOptionsCache.
     */
    public static ICache<JSONObject> iCache = null;

    /**
     * This method is synchronized, so concurrent first calls made through it create the
     * "MultipleOptionsForm" cache only once, and later calls get back that same instance.
     */
    static synchronized ICache<JSONObject> getMultipleOptionsCache() {
        if (iCache == null) {
            iCache = CacheFactory.getInstance().createCache("MultipleOptionsForm");
        }
        return iCache;
    }

    /**
     * Renders metaForm with a host bound to the context's VE. When parametersEntryKey is
     * non-empty, each "key=value" pair from that entry item's parameter text is added as a typed
     * JSON object. For example, "FormKey=A;Mode=1" adds one object with key "FormKey" and one with
     * key "Mode".
     */
    public static JSONObject getEmpty(DefaultContext context, MetaForm metaForm) throws Throwable {
        MidVEHost veHost = new MidVEHost(context);
        veHost.setVE(context.getVE());
        WebJSONUIBuilder builder = new WebJSONUIBuilder();
        builder.setVEHost(veHost);
        builder.setMetaForm(metaForm);
        JSONObject form = builder.build();

        // 如果有通过Parameters传表单参数的实体，那么就把这些表单参数套进新表单中
        if (!"".equals(parametersEntryKey)) {
            // This needs the built JSON to hold a "parameters" object with an "items" array. The
            // new pairs go into that same array inside form.
            JSONArray items = form.getJSONObject("parameters").getJSONArray("items");

            // 获取表单参数
            IMetaFactory metaFactory = context.getVE().getMetaFactory();
            // Looks up the entry item by the path that the last getParametersEntryKey search
            // saved.
            MetaEntryItem metaEntryItem = metaFactory.getMetaEntryItem(parametersEntryKey);
            String parameters = metaEntryItem.getParameters();
            String[] paramArray = parameters.split(";");
            String key = null;
            Object value = null;
            for (String param : paramArray) {
                // A piece with no '=' is skipped; a trailing ';' adds no empty piece.
                int i = param.indexOf('=');
                if (i < 0) {
                    continue;
                }
                // Only the first '=' splits a pair, so "A=b=c" gives key "A" and value "b=c".
                key = param.substring(0, i);
                value = param.substring(i + 1);
                items.put(getParameter(key, value));
            }
            return form;
        }
        return form;
    }

    /**
     * 获取对应的form对象
     */
    public static JSONObject getJsonObject(DefaultContext context, JSONObject jsonRet, IMetaFactory metaFactory, String key,
            boolean common, boolean multiple, String formKey) throws Throwable {
        MetaForm newMetaForm = getMetaForm(metaFactory, common, multiple, formKey);
        JSONObject jsonForm = null;

        // Only a RichDocumentContext gets the form rendered and stored in jsonRet under key. For
        // any other context, getMetaForm has still run, but nothing is added and null is returned.
        if (context instanceof RichDocumentContext) {
            jsonForm = GetCustomFormUtil.getEmpty(context, newMetaForm);
            jsonRet.put(key, jsonForm);
        }
        return jsonForm;
    }

    /**
     * 获取form对象
     */
    public static MetaForm getMetaForm(IMetaFactory metaFactory, boolean common, boolean multiple, String formKey) throws Throwable {
        MetaForm ret = null;
        MetaFormProfile metaFormProfile = null;
        if (common) {
            // Common forms are kept in the factory's form list under a derived key. For example,
            // formKey "SO" gives "SO_PopupDictProcess", which is built on the first call and
            // reused after that.
            String processFormKey = formKey + "_PopupDictProcess";
            if (metaFactory.getMetaFormList().get(processFormKey) != null) {
                metaFormProfile = metaFactory.getMetaFormList().get(processFormKey);
                ret = metaFormProfile.getForm();
            } else {
                // The returned form is ignored; this call comes before the "PopupDictProcess"
                // profile is read from the form list.
                metaFactory.getMetaForm("PopupDictProcess");
                metaFormProfile = metaFactory.getMetaFormList().get("PopupDictProcess");
                // The profile is deep-cloned, so renaming and registering the copy leaves the
                // template profile under "PopupDictProcess" unchanged.
                metaFormProfile = (MetaFormProfile) metaFormProfile.depthClone();
                metaFormProfile.setKey(processFormKey);
                metaFactory.getMetaFormList().add(metaFormProfile);
                MetaForm metaForm = metaFormProfile.getForm();
                MetaPopupDictProcess metaPopupDictProcess = new MetaPopupDictProcess(metaFactory);
                // If no entry item was found, containerProcess gets false and "". Otherwise it
                // gets true and the form key stored on that entry item.
                if ("".equals(parametersEntryKey)) {
                    ret = metaPopupDictProcess.containerProcess(formKey, false, "", metaForm);
                } else {
                    MetaEntryItem metaEntryItem = metaFactory.getMetaEntryItem(parametersEntryKey);
                    ret = metaPopupDictProcess.containerProcess(formKey, true, metaEntryItem.getFormKey(), metaForm);
                }
                // The processed form is given the same key as the profile registered above.
                ret.setKey(processFormKey);
            }
        } else if (multiple) {
            // Multi-select forms are rebuilt by MetaPopupDictProcess on every call; this method
            // does not cache them.
            MetaForm oldMetaForm = metaFactory.getMetaForm(formKey);
            MetaPopupDictProcess metaPopupDictProcess = new MetaPopupDictProcess(metaFactory, oldMetaForm);
            ret = metaPopupDictProcess.process();
        } else {
            ret = metaFactory.getMetaForm(formKey);
        }
        return ret;
    }

    /**
     * Walks depth-first below obj, building each child's path as parentPath + "/" + key. Each
     * entry item whose parameters, with ';' appended, contain formKeyParam overwrites
     * parametersEntryKey, so the last match in walk order wins.
     */
    public static void getParametersEntryKey(AbstractMetaObject obj, String parentPath, String formKeyParam) throws Throwable {
        AbstractCompositeObject aco = null;
        String path = "";
        // Items have no children, so the walk stops at them, and a null node also ends it.
        if (obj instanceof MetaEntryItem) {
            return;
        }

        if (obj == null) {
            return;
        }

        // Only a MetaEntry has children to walk; any other type falls through and returns.
        if (obj instanceof MetaEntry) {
            MetaEntry metadEntry = (MetaEntry) obj;
            for (int i = 0; i < metadEntry.size(); i++) {
                path = "";
                aco = metadEntry.get(i);
                if (aco instanceof MetaEntry) {
                    MetaEntry tempMetadEntry = (MetaEntry) aco;
                    path = parentPath + "/" + tempMetadEntry.getKey();
                } else if (aco instanceof MetaEntryItem) {
                    MetaEntryItem tempMetadEntryItem = (MetaEntryItem) aco;
                    path = parentPath + "/" + tempMetadEntryItem.getKey();

                    // 当实体项参数中含有表单参数FormKey=xxx时，获取该实体项的路径
                    String parameters = tempMetadEntryItem.getParameters();
                    if ((parameters + ";").contains(formKeyParam)) {
                        GetCustomFormUtil.parametersEntryKey = path;
                    }
                }
                // Recurses into every child, whether it is an entry or an item.
                getParametersEntryKey(aco, path, formKeyParam);
            }
        }
    }

    /**
     * Scans every top-level entry for an item that declares "FormKey=<formKey>;". The trailing ';'
     * stops "FormKey=A" from matching "FormKey=AB"; a ';' is appended to the parameters text, so a
     * last pair with no ';' is matched too.
     */
    public static void getParametersEntryKey(String formKey) throws Throwable {
        // FormKey=xxx;
        String formKeyParam = "FormKey=" + formKey + ";";
        // Reset first, so a search with no match leaves "" and later calls to getMetaForm and
        // getEmpty skip parameter handling.
        GetCustomFormUtil.parametersEntryKey = "";
        // getEntryList(null) gives the top-level list. Paths start with the node's project:
        // project "erp" with key "Sales" gives "erp/Sales", and children extend it, for example to
        // "erp/Sales/Order".
        MetaEntry entryList = MetaFactory.getGlobalInstance().getEntryList(null);
        String path = "";
        for (int i = 0, size = entryList.size(); i < size; i++) {
            path = "";
            AbstractCompositeObject aco = entryList.get(i);
            // 组合类型0为实体项
            if (aco.getCompositeType() == 0) {
                MetaEntryItem tempMetadEntryItem = (MetaEntryItem) aco;
                path = tempMetadEntryItem.getProject() + "/" + tempMetadEntryItem.getKey();

                String parameters = tempMetadEntryItem.getParameters();
                if ((parameters + ";").contains(formKeyParam)) {
                    GetCustomFormUtil.parametersEntryKey = path;
                }
            } else {
                // Any composite type other than 0 is treated as a MetaEntry here.
                MetaEntry tempMetadEntry = (MetaEntry) aco;
                path = tempMetadEntry.getProject() + "/" + tempMetadEntry.getKey();
            }
            // Descends into the node; for an item this returns at once.
            getParametersEntryKey(aco, path, formKeyParam);
        }
    }

    /**
     * Returns a JSON object with key, value and type, where type is BaseTypeUtil's code for the
     * value. For type 3, the value is cast to Date and stored as epoch milliseconds, so a Date
     * 1000 ms after the epoch is stored as 1000.
     */
    public static JSONObject getParameter(String key, Object value) {
        JSONObject parameter = new JSONObject();
        parameter.put("key", key);

        int transParaType = BaseTypeUtil.getType(value);
        switch (transParaType) {
            case 3:
                // 日期类型转为毫秒数
                value = ((Date) value).getTime();
                break;
        }
        parameter.put("value", value);
        parameter.put("type", transParaType);
        return parameter;
    }
}
