/*
 * Returns every path from a dictionary item up to the top of its hierarchy, as lists of ItemData
 * ordered from the top down. It follows the same steps as the item-returning parent command:
 * argument parsing, choosing the root key from the secondary type, and walking parents through
 * getParentID. Each parent gets its own copy of the path so far, so an item with several parents
 * yields one separate path per parent. The results build up in the parentPath field, which doCmd
 * returns.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 *  取父路径;
 *  
 */
public class GetParentPathCmd extends DefaultServiceCmd {
    
    private String itemKey = null;
    
    private ItemData itemData = null;
    
    private List<ItemData> itemDatas = null;
    
    /**
     * The value -1 turns off the early stop, so paths run up to the parent whose OID is 0.
     */
    private long rootOID = -1;
    
    private IDictIO dictIO = null;
    
    private DefaultContext context = null;
    
    private List<List<ItemData>> parentPath = new ArrayList<List<ItemData>>();
    
    public IServiceCmd<DefaultContext> newInstance() {
    	return new GetParentPathCmd();
    }
    
    public void setItemKey(String itemKey) {
    	this.itemKey = itemKey;
    }
    
    public void setItemData(ItemData itemData) {
    	this.itemData = itemData;
    }
    
    public void setItemDatas(List<ItemData> itemDatas) {
    	this.itemDatas = itemDatas;
    }
    
    public void dealArguments(DefaultContext cxt, StringHashMap<Object> arguments) {
    	this.itemKey = (String)arguments.get("itemKey");
    	this.rootOID = arguments.containsKey("rootOID")?TypeConvertor.toLong(arguments.get("rootOID")):-1;
		try {
			itemData = ItemDataUtil.getItemData(arguments.get("itemData"));
			itemDatas = ItemDataUtil.getItemDatas(arguments.get("itemDatas"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
    }
    
    @SuppressWarnings("unchecked")
	public Object doCmd(DefaultContext cxt) throws Throwable {
    	dictIO = DictIOFactory.getInstance().createDictIO(cxt.getVE(), itemKey);
    	
    	context = cxt;
    	// A single itemData takes precedence; itemDatas is walked only when itemData is null.
    	if(itemData != null){
    		genParentPath(itemData);
    	} else if(itemDatas != null && !itemDatas.isEmpty()) {
    		for(ItemData item : itemDatas){
    			genParentPath(item);
    		}
    	}
    	return parentPath;
    }
    
    private void genParentPath(ItemData item) throws Throwable{
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
		// Secondary type 4 ends paths at the first relation layer's item key, and type 3 ends them
		// at itemKey. Other types return an empty list.
		if(dataObject.getSecondaryType().intValue() == 4){
			MetaLayer metaLayer = (MetaLayer)dataObject.getRelation().get(0);
			getParent2(item,  new ArrayList<ItemData>(),metaLayer.getItemKey());
		} else if(dataObject.getSecondaryType().intValue() == 3){
			getParent2(item,  new ArrayList<ItemData>(),itemKey);
		}
    }
    
    @SuppressWarnings("unchecked")
	public void getParent2(ItemData itemData, List<ItemData> list, String rootItemKey) throws Throwable {
    	List<ItemData> datas = new ArrayList<ItemData>();
    	datas.add(itemData);
        List<ItemData> parentList = dictIO.getParentID(context, itemKey, itemData);
        for (int i = 0; i < parentList.size(); i++) {
            if (list == null) list = new ArrayList<ItemData>();
            // Copying the list per parent keeps sibling branches apart. For example, if X has
            // parents P1 and P2, the paths become [.., P1] and [.., P2], not one list holding
            // both.
            List<ItemData> branch = new ArrayList<ItemData>(list);
            ItemData parentItemData = parentList.get(i);  
            if (parentItemData.getOID() > 0) {
                branch.add(0,parentItemData);
                // A path is closed on reaching the requested root OID, and the walk above that
                // point is skipped.
                if (rootOID != -1 && rootOID == parentItemData.getOID()){
			 		parentPath.add(branch);
			 	} else {
			 		this.getParent2(parentItemData, branch,rootItemKey);
			 	}
            } else if (parentItemData.getItemKey().equals(rootItemKey) && parentItemData.getOID() == 0){
		 		branch.add(0,parentItemData);
		 		parentPath.add(branch);
		 	}
        }
    }
    
    @Override
    public String getCmd() {
        return "GetParentPath";
    }
}
