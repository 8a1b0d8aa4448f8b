/*
 * Resolves form-related metadata through the environment's meta factory: a form's status
 * collection, operations and parameter groups. getRefOperation and getParaGroup search the common
 * definition of the form's project first. If that finds nothing, they fall back to the common
 * definition fetched with an empty key. getOperation reads only the form's own operation
 * collection. The class keeps no state.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

public class ViewMetaUtil {
    /**
     * Loads the form by key. When the form has no data source, a null data object is passed on to
     * MetaUtil unchanged.
     */
    public static MetaStatusCollection getStatusCollection(VE ve, String formKey) throws Throwable {
        IMetaFactory metaFactory = ve.getMetaFactory();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        MetaDataSource metaDataSource = metaForm.getDataSource();
        MetaDataObject metaDataObject = null;
        if (metaDataSource != null) {
            metaDataObject = metaDataSource.getDataObject();
        }
        return MetaUtil.getStatusCollection(metaFactory, metaDataObject);
    }

    /**
     * Returns null when neither common definition holds the key. For example, if "Save" is absent
     * from the project's definition but present in the empty-key one, the latter is returned.
     */
    public static MetaOperation getRefOperation(IForm form, String operationKey) throws Throwable {
        MetaOperation metaOperation = null;
        // 加载通用库
        IMetaFactory factory = form.getVE().getMetaFactory();
        MetaCommonDef metaCommonDef = factory.getCommondDef(form.getMetaForm().getProject().getKey());
        if (metaCommonDef != null) {
            if (metaCommonDef.getOperationCollection() != null) {
                metaOperation = (MetaOperation) metaCommonDef.getOperationCollection().get(operationKey);
            }
        }
        // The fallback runs only when the project search found nothing, so a project entry wins
        // over one with the same key in the empty-key definition.
        if (metaOperation == null) {
            metaCommonDef = factory.getCommondDef("");
            if (metaCommonDef != null && metaCommonDef.getOperationCollection() != null) {
                metaOperation = (MetaOperation) metaCommonDef.getOperationCollection().get(operationKey);
            }
        }
        return metaOperation;
    }

    /**
     * Does not consult any common definition, unlike getRefOperation, so referenced operations are
     * not found here.
     */
    public static MetaOperation getOperation(IForm form, String operationKey) {
        MetaOperationCollection operationCollection = form.getMetaForm().getOperationCollection();
        if (operationCollection == null)
            return null;
        MetaOperation metaOperation = (MetaOperation) operationCollection.get(operationKey);
        return metaOperation;
    }

    /**
     * 获得参数对应参数组
     * 
     * @param form 表单
     * @param paraKey 参数的标识
     * @return 参数组，未找到时返回null
     * @throws Throwable
     */
    public static MetaParaGroup getParaGroup(IForm form, String paraKey) throws Throwable {
        // Passes the form's environment and form metadata to the overload below.
        return getParaGroup(form.getVE(), form.getMetaForm(), paraKey);
    }

    /**
     * 获得参数对应参数组
     * 
     * @param ve 运行环境
     * @param form 表单的配置
     * @param paraKey 参数的标识
     * @return 参数组，未找到时返回null
     * @throws Throwable
     */
    public static MetaParaGroup getParaGroup(VE ve, MetaForm form, String paraKey) throws Throwable {
        MetaParaGroup paraGroup = null;

        // 加载通用库
        IMetaFactory factory = ve.getMetaFactory();
        // Uses the key of the form's project to choose which common definition to search first.
        MetaCommonDef metaCommonDef = factory.getCommondDef(form.getProject().getKey());
        if (metaCommonDef != null && metaCommonDef.getParaTable() != null) {
            paraGroup = metaCommonDef.getParaTable().get(paraKey);
        }
        // Same fallback order as getRefOperation: the project's parameter table takes precedence
        // over the empty-key one.
        if (paraGroup == null) {
            metaCommonDef = factory.getCommondDef("");
            if (metaCommonDef != null && metaCommonDef.getParaTable() != null) {
                paraGroup = metaCommonDef.getParaTable().get(paraKey);
            }
        }
        return paraGroup;
    }
}
