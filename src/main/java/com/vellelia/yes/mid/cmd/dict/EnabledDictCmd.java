/*
 * Enables or disables a dictionary item and cascades the change through its hierarchy. The current
 * user must have rights to the OID, otherwise a ServiceSecurityException is thrown. doCmd gathers
 * the affected OIDs: the item itself, plus descendants and/or ancestors depending on the enable
 * flag, the node type and allChildren. It then writes the new state through the dictionary IO,
 * updates the cache entry for the item, refreshes every gathered OID in the cache, and returns
 * that OID list. A missing item returns null.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典停用/启用功能
 */
public class EnabledDictCmd extends DefaultServiceCmd {
    
    private String itemKey = null;
    private int formState = -1;
    private long oid = 0;
    /**
     * Defaults to 1, which is the value doCmd treats as enabling.
     */
    private int enable = 1;
    /**
     * Matters only when enabling; disabling cascades to the children whenever the node type is 1.
     */
    private boolean allChildren = true;
    
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }
    
    public void setFormState(int formState) {
        this.formState = formState;
    }
    
    public void setOID(Long oid) {
        this.oid = oid;
    }
    
    public void setEnable(int enable) {
        this.enable = enable;
    }
    
    public void setAllChildren(boolean allChildren) {
        this.allChildren = allChildren;
    }
    
    public IServiceCmd<DefaultContext> newInstance() {
        return new EnabledDictCmd();
    }
    
    public String getCmd() {
        return "EnabledDict";
    }
    
    @SuppressWarnings("unchecked")
    public Object doCmd(DefaultContext cxt) throws Throwable {
        IDictIO dictIO = DictIOFactory.getInstance().createDictIO(cxt.getVE(), itemKey);
        // Rights are checked before the item is loaded, so a caller without rights gets the
        // exception even for an OID that does not exist.
        if (RightsProviderFactory.getInstance().newRightsProvider(cxt).getDictRights(itemKey).hasRights(oid) == false) {
            throw new ServiceSecurityException(ServiceSecurityException.NO_PERMISSION, ServiceSecurityException.formatMessage(cxt.getEnv(), ServiceSecurityException.NO_PERMISSION, new Object[0]));
        }
        
        Item item = cxt.getVE().getDictCache().getItem(itemKey, oid);
        int dictType = 0;
        int itemType = -1;
        if (item == null) return null;
        itemType = item.getNodeType();
        boolean doChild = false;
        boolean doParent = false;
        MetaDataObject sourceObject = cxt.getVE().getMetaFactory().getDataObject(itemKey);
        dictType = sourceObject.getSecondaryType().intValue();
        
        // Secondary type 5 never cascades, so only the item's own OID is changed.
        if (dictType != 5) {
            // For example, disabling (enable 0) a node of type 1 sets doChild true and doParent
            // false. Enabling with allChildren false sets doChild false and doParent true, because
            // enabling also switches on every ancestor.
            doChild = itemType == 1 ? true : false;
            if (enable == 1){
            	doChild = this.allChildren && itemType == 1 ? true : false;
            }
            doParent = enable == 1 ? true : false;
        }
        
        //返回可能需要刷新缓存的oid列表
        ItemData itemData = new ItemData(itemKey, oid);
        List<Long> cacheFormOIDs = new ArrayList<Long>();
        // The item's own OID always comes first, so the returned list is never empty once the item
        // exists.
        cacheFormOIDs.add(oid);
        if (doChild)
            getChildren(cxt, dictIO, itemData, cacheFormOIDs);
        if (doParent)
            getParent(cxt, dictIO, itemData, cacheFormOIDs);
        
        // The state is stored before the cache is touched, so the refresh reads the new enable
        // value.
        dictIO.enabledDict(cxt, itemKey, cacheFormOIDs, enable);
        cxt.getVE().getDictCache().updateCache(itemKey, oid);
        
        cxt.getVE().getDictCache().refreshItems(itemKey, cacheFormOIDs);
        
        return cacheFormOIDs;
    }
    
    @SuppressWarnings("unchecked")
    private void getChildren(DefaultContext cxt, IDictIO dictIO, ItemData itemData, List<Long> cacheFormOIDs) throws Throwable {
        // The walk descends recursively through every level, adding each child before that child's
        // own subtree.
        List<ItemData> childList = dictIO.getChildren(cxt, itemKey, itemData, 7, null);
        for (ItemData childItem : childList) {
            cacheFormOIDs.add(childItem.getOID());
            getChildren(cxt, dictIO, childItem, cacheFormOIDs);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void getParent(DefaultContext cxt, IDictIO dictIO, ItemData itemData, List<Long> cacheFormOIDs) throws Throwable {
        // Each parent returned is followed upward recursively, so an item with several parents
        // contributes every ancestor line.
        List<ItemData> parentList = dictIO.getParentID(cxt, itemKey, itemData);
        for (ItemData parentItem : parentList) {
            cacheFormOIDs.add(parentItem.getOID());
            getParent(cxt, dictIO, parentItem, cacheFormOIDs);
        }
    }
    
    @Override
    public void dealArguments(DefaultContext cxt, StringHashMap<Object> arguments) throws Throwable {
        itemKey = TypeConvertor.toString(arguments.get("itemKey"));
        oid = TypeConvertor.toLong(arguments.get("oid"));
        enable = TypeConvertor.toInteger(arguments.get("enable"));
        Object tempAllChildren = arguments.get("allChildren");
        // When allChildren is omitted it defaults to true, so enabling a type 1 node also enables
        // its whole subtree.
        allChildren = tempAllChildren == null ? true : TypeConvertor.toBoolean(tempAllChildren);
    }
}
