/*
 * Resolves one or more display texts to dictionary entries for a form field and returns them as a
 * list of item data. dealArguments reads the request into the fields, turns a JSON filter string
 * into a BaseItemFilter and takes the dictionary cache proxy from the context. doCmd then picks
 * the columns to match against, looks up each text through the proxy's locate2 and collects the
 * hits. doCmd needs dealArguments to have run first, because no setter fills the proxy.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetItemDatasCmd extends DefaultServiceCmd {

    private String itemKey = null;

    private String display = null;

    private IItemFilter itemFilter = null;

    private ItemData root = null;

    /**
     * Passed unchanged to locate2; 7 is used when the request gives no stateMask.
     */
    private int stateMask = 7;

    private String formKey = null;

    private String fieldKey = null;

    private String typeDefKey = null;

    private IDictCacheProxy proxy = null;

    /**
     * Passed unchanged to locate2; 0 when the request omits formState, and no setter changes it.
     */
    private int formState = 0;

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
        this.formKey = TypeConvertor.toString(arguments.get("formKey"));
        this.fieldKey = TypeConvertor.toString(arguments.get("fieldKey"));
        this.itemKey = TypeConvertor.toString(arguments.get("itemKey"));
        this.display = TypeConvertor.toString(arguments.get("display"));
        this.typeDefKey = TypeConvertor.toString(arguments.get("typeDefKey"));
        this.root = ItemDataUtil.getItemData(arguments.get("root"));
        this.stateMask = arguments.get("stateMask") == null ? 7
                : TypeConvertor.toInteger(arguments.get("stateMask")).intValue();
        this.formState = arguments.get("formState") == null ? 0 : TypeConvertor.toInteger(arguments.get("formState")).intValue();
        Object filterObj = arguments.get("filter");
        // A filter object that is already built is used as is. Any other non-null value is parsed
        // as JSON object text into a new BaseItemFilter. With no filter argument, itemFilter stays
        // null.
        if (filterObj instanceof BaseItemFilter) {
            this.itemFilter = (BaseItemFilter) filterObj;
        } else if (filterObj != null) {
            String filterStr = TypeConvertor.toString(filterObj);
            this.itemFilter = new BaseItemFilter();
            this.itemFilter.fromJSON(new JSONObject(filterStr));
        }
        this.proxy = context.getVE().getDictCache();
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        // Match columns start as the data object's display columns; a non-empty text field in the
        // field's dictionary properties replaces them below.
        String displayColumns = metaFactory.getDataObject(this.itemKey).getDisplayColumnsStr();
        MetaDictProperties properties = MetaUtil.getDictProperties(metaFactory, this.formKey,
                this.fieldKey, this.typeDefKey);
        // Without dictionary properties for the form and field, multiple selection cannot be
        // decided, so the command fails with the field key in the message.
        if (properties == null) {
            throw new MetaException(MetaException.PROPERTIES_UNDEFINED, SimpleStringFormat.format(
                    StringTable.getString(null, "", "PropertiesUndefined"),
                    new Object[] { this.fieldKey }));
        }
        String dictTextCols = properties.getTextField();
        if (dictTextCols != null && !dictTextCols.isEmpty()) {
            displayColumns = dictTextCols;
        }

        List<ItemData> result = new ArrayList<ItemData>();
        if (properties.isAllowMultiSelection()) {
            // In multi-select mode the display string holds comma-separated texts, and each is
            // located on its own. For display "A,B" where only A matches, the result has one
            // entry. String.split drops trailing empty parts, so "A," yields only "A".
            String displays[] = display.split(",");
            int len = displays.length;
            for (int i = 0; i < len; i++) {
                Item item = this.proxy.locate2(this.itemKey, displayColumns, displays[i], this.itemFilter, this.root,
                        this.stateMask, this.formKey, this.fieldKey, this.formState);
                // Texts with no matching item are skipped rather than raising an error, so the
                // result may be shorter than the input or empty.
                if (item != null) {
                    result.add(item.toItemData());
                }
            }
        } else {
            Item item = this.proxy.locate2(this.itemKey, displayColumns, this.display, this.itemFilter, this.root, this.stateMask,
                    this.formKey, this.fieldKey, this.formState);
            if (item != null) {
                result.add(item.toItemData());
            }
        }

        return result;
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        GetItemDatasCmd cmd = new GetItemDatasCmd();
        return cmd;
    }

    @Override
    public String getCmd() {
        return "GetItemDatas";
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setItemFilter(IItemFilter itemFilter) {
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
}
