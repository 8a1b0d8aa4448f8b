/*
 * Loads dictionary items by object ID and returns them as a JSON array, checking dictionary rights
 * item by item. dealArguments accepts the IDs either as a List or as JSON array text. doCmd
 * fetches the items from the dictionary cache and reads whether the form field's dictionary
 * properties ignore rights. It then drops or flags the items the caller has no rights to.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.json.JSONTypeUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetItemsCmd extends DefaultServiceCmd {

    private String itemKey = null;

    private List<Long> oids = null;

    private String formKey = null;

    private String fieldKey = null;

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetItemsCmd();
    }

    @Override
    public String getCmd() {
        return "GetItems";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) {
        this.itemKey = (String) arguments.get("itemKey");
        this.formKey = arguments.get("formKey") == null ? null : TypeConvertor.toString(arguments.get("formKey"));
        this.fieldKey = arguments.get("fieldKey") == null ? null : TypeConvertor.toString(arguments.get("fieldKey"));
        Object values = arguments.get("oids");
        // A List argument is taken as is and is expected to hold Long values. Any other value must
        // be JSON array text; an empty array leaves oids null, which makes doCmd return null.
        if (values instanceof List) {
            this.oids = (List<Long>) values;
            return;
        }
        String jsonStr = TypeConvertor.toString(values);
        if (JSONTypeUtil.isJSONArray(jsonStr)) {
            JSONArray arr = new JSONArray(jsonStr);
            int len = arr.length();
            if (len > 0) {
                this.oids = new ArrayList<Long>();
                for (int i = 0; i < len; i++) {
                    this.oids.add(arr.getLong(i));
                }
            }
        } else {
            // Any value that is not JSON array text is rejected here.
            throw new RuntimeException("不支持的参数类型.");
        }
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        // Null, not an empty array, is returned when no IDs were given.
        if (this.oids == null || this.oids.size() == 0) {
            return null;
        }

        List<Item> result = context.getVE().getDictCache().getItems(this.itemKey, this.oids);
        Iterator<Item> itemIt = result.iterator();

        boolean ignoreRights = false;
        // Rights are enforced unless both form and field keys are given and their dictionary
        // properties set ignoreRights.
        if (this.formKey != null && this.fieldKey != null) {
            MetaDictProperties properties = MetaUtil.getDictProperties(context.getVE().getMetaFactory(), this.formKey,
                    this.fieldKey);
            if (properties != null) {
                ignoreRights = properties.isIgnoreRights();
            }
        }

        JSONArray items = new JSONArray();
        while (itemIt.hasNext()) {
            Item item = itemIt.next();
            // An item without rights is removed from the fetched list and left out of the output.
            // When rights are ignored it is still returned, with "__ignoreRights" set to true so
            // the caller can tell it apart.
            if (!AuthorityCheckUtil.hasDictRights(context, this.itemKey, item.getID())) {
                if (!ignoreRights) {
                    itemIt.remove();
                } else {
                    JSONObject obj = item.toJSON();
                    obj.put("__ignoreRights", true);
                    items.put(obj);
                }
            } else {
                items.put(item.toJSON());
            }
        }
        return items;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setOIDs(List<Long> oids) {
        this.oids = oids;
    }
}
