/*
 * Looks up dictionary items by their OIDs and returns them as a JSON array, keeping only items the
 * current user has rights to. dealArguments must run first: it fills the dictionary key, the OID
 * list and the optional form and field keys that doCmd reads. doCmd loads the items from the
 * dictionary cache and checks each one against the dictionary rights. If the form field's
 * dictionary properties say rights are ignored, an item the user lacks rights to is still
 * returned, but its JSON carries "__ignoreRights" set to true.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.json.JSONTypeUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.rights.DictRights;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据字典项的主键获取对应项.
 */
public class GetItemsCmd extends DefaultServiceCmd {
    
    private String itemKey = null;
    
    private List<Long> oids = null;
    
    private String formKey = null;
    
    private String fieldKey = null;
    
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetItemsCmd();
    }
    
    @SuppressWarnings("unchecked")
    public void dealArguments(DefaultContext cxt, StringHashMap<Object> arguments) {
        this.itemKey = (String) arguments.get("itemKey");
        this.formKey = arguments.get("formKey") == null ? null : TypeConvertor.toString(arguments.get("formKey"));
        this.fieldKey = arguments.get("fieldKey") == null ? null : TypeConvertor.toString(arguments.get("fieldKey"));
        Object obj = arguments.get("oids");
        // A list argument is used as given, with an unchecked cast, so its elements are expected
        // to be Long already.
        if (obj instanceof List) {
            this.oids = (List<Long>) obj;
        } else {
            // Any other value is turned into text and must parse as a JSON array. For example,
            // "[3,7]" gives oids [3, 7], while "[]" leaves oids null.
            String sOIDs = TypeConvertor.toString(obj);
            if (JSONTypeUtil.isJSONArray(sOIDs)) {
                JSONArray oidArray = new JSONArray(sOIDs);
                int size = oidArray.length();
                if (size > 0) {
                    oids = new ArrayList<Long>();
                    for (int i = 0; i < size; i++) {
                        Long oid = Long.valueOf(oidArray.getLong(i));
                        oids.add(oid);
                    }
                }
            } else {
                // A value that is not a JSON array fails the whole command instead of being
                // treated as empty.
                throw new RuntimeException("不支持的参数类型.");
            }
        }
            
    }
    
    public Object doCmd(DefaultContext cxt) throws Throwable {
        // An empty or missing OID list returns null, not an empty array.
        if (oids == null || oids.size() == 0) return null;
        List<Item> items = cxt.getVE().getDictCache().getItems(itemKey, oids);
        Iterator<Item> it = items.iterator();
        JSONArray itemArray = null;
        
        boolean ignoreRights = false;
        // Both the form key and the field key are needed to read the ignore-rights setting; if
        // either is missing, rights are always enforced.
        if (formKey != null && fieldKey != null) {
            MetaDictProperties dictProperties = MetaUtil.getDictProperties(cxt.getVE().getMetaFactory(), formKey, fieldKey);
            if (dictProperties != null) ignoreRights = dictProperties.isIgnoreRights();
        }
        
        itemArray = new JSONArray();
        DictRights dictRights = RightsProviderFactory.getInstance().newRightsProvider(cxt).getDictRights(itemKey);
        while (it.hasNext()) {
            Item item = it.next();
            // An item without rights is either removed through the iterator and left out of the
            // result, or marked and kept, depending on ignoreRights.
            if (dictRights.hasRights(item.getID()) == false) {
                if (!ignoreRights) {
                    it.remove();
                } else {
                    JSONObject jsonTem = item.toJSON();
                    jsonTem.put("__ignoreRights", true);
                    itemArray.put(jsonTem);
                }
            } else {
                itemArray.put(item.toJSON());
            }
        }
        return itemArray;
    }
    
    public String getCmd() {
        return "GetItems";
    }
    
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }
    
    public void setOIDs(List<Long> itemOIDs) {
        this.oids = itemOIDs;
    }
}
