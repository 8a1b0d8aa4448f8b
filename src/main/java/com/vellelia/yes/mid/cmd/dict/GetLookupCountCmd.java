/*
 * Counts the dictionary entries that match a fuzzy value in the given fields, under a filter, a
 * root, a state mask and a match type. dealArguments fills the fields from the request, parsing a
 * JSON filter string into a BaseItemFilter when no filter object is passed. doCmd hands them all
 * to the dictionary cache's getLookupCount and returns the count. The setters fill the same fields
 * in code, but formState has no setter and stays 0 unless dealArguments sets it.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class GetLookupCountCmd extends DefaultServiceCmd {

    private String itemKey = null;

    private String fuzzyValue = null;

    private String fuzzyFields = null;

    private IItemFilter itemFilter = null;

    private ItemData root = null;

    /**
     * The default of 1 holds only when the fields come through setters, because dealArguments
     * always assigns the request's stateMask.
     */
    private int stateMask = 1;

    private String formKey = null;

    private String fieldKey = null;

    /**
     * Passed through unchanged to getLookupCount; 0 when neither the request nor a setter gives a
     * value.
     */
    private int queryMatchType = 0;

    private int formState = 0;

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetLookupCountCmd();
    }

    @Override
    public String getCmd() {
        return "GetLookupCount";
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setFields(String fuzzyFields) {
        this.fuzzyFields = fuzzyFields;
    }

    public void setValue(String fuzzyValue) {
        this.fuzzyValue = fuzzyValue;
    }

    public void setFilter(IItemFilter itemFilter) {
        this.itemFilter = itemFilter;
    }

    public void setRoot(ItemData root) {
        this.root = root;
    }

    public void setStateMask(int stateMask) {
        this.stateMask = stateMask;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public void setQueryMatchType(int queryMatchType) {
        this.queryMatchType = queryMatchType;
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        int count = context
                .getVE()
                .getDictCache()
                .getLookupCount(this.itemKey, this.fuzzyFields, this.fuzzyValue, this.itemFilter, this.root,
                        this.stateMask, this.queryMatchType, this.formKey, this.fieldKey, this.formState);
        // The cache returns an int, which is widened to long, so a count of 42 goes back as 42L.
        return (long) count;
    }

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
        this.itemKey = (String) arguments.get("itemKey");
        // fields and value are cast directly, so they must arrive as strings or be absent.
        this.fuzzyFields = (String) arguments.get("fields");
        this.fuzzyValue = (String) arguments.get("value");
        Object filterObj = arguments.get("filter");
        // An existing BaseItemFilter is reused, other non-null values are parsed as JSON object
        // text, and a missing filter leaves itemFilter null.
        if (filterObj instanceof BaseItemFilter) {
            this.itemFilter = (BaseItemFilter) filterObj;
        } else if (filterObj != null) {
            String filterStr = TypeConvertor.toString(filterObj);
            this.itemFilter = new BaseItemFilter();
            this.itemFilter.fromJSON(new JSONObject(filterStr));
        }
        this.root = ItemDataUtil.getItemData(arguments.get("root"));
        this.formKey = arguments.get("formKey") == null ? null : TypeConvertor.toString(arguments.get("formKey"));
        this.fieldKey = arguments.get("fieldKey") == null ? null : TypeConvertor.toString(arguments.get("fieldKey"));
        this.stateMask = TypeConvertor.toInteger(arguments.get("stateMask"));
        this.queryMatchType = arguments.get("queryMatchType") == null ? 0 : TypeConvertor.toInteger(
                arguments.get("queryMatchType")).intValue();
        this.formState = arguments.get("formState") == null ? 0 : TypeConvertor.toInteger(arguments.get("formState")).intValue();
    }

}
