/*
 * Converts the parameter list of a query definition between JSON and MetaQueryDef under the single
 * key queryParas. Reading builds a new MetaParameterCollection from the array through
 * JSONHandlerUtil.unbuild, and writing serialises it with JSONHandlerUtil.buildNoKeyCollection. No
 * other part of MetaQueryDef is read or written here.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaQueryDefJSONHandler extends AbstractJSONHandler<MetaQueryDef> {

    // 用于将JSON数据填充到MetaQueryDef中
    @Override
    public void fromJSONImpl(MetaQueryDef queryDef, JSONObject jsonObject) throws Throwable {
        JSONArray items;
        // If the queryParas array is missing, the definition keeps its existing parameter
        // collection.
        if ((items = jsonObject.optJSONArray("queryParas")) != null) {
            MetaParameterCollection parameterCollection = new MetaParameterCollection();
            // Inserting at index 0 into a fresh, empty collection keeps the parameters in JSON
            // array order.
            parameterCollection.addAll(0, JSONHandlerUtil.unbuild(MetaParameter.class, items));
            queryDef.setParameterCollection(parameterCollection);
        }
    }

    // 用于将MetaQueryDef中的数据填充到JSON
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaQueryDef def, IJSONSerializeHook jsonSerializeHook) throws Throwable {
        MetaParameterCollection parameterCollection;
        // No queryParas key is written when the definition has no parameter collection, which
        // matches the null check on the read side.
        if ((parameterCollection = def.getParameterCollection()) != null) {
            JSONHelper.writeToJSON(jsonObject, "queryParas", JSONHandlerUtil.buildNoKeyCollection(ve, jsonSerializeHook, metaForm, parameterCollection));
        }
    }

    // 新建MetaQueryDef的实例
    @Override
    public MetaQueryDef newInstance() {
        return new MetaQueryDef();
    }

}
