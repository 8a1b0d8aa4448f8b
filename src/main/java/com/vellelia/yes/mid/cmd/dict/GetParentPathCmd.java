/*
 * Finds every ancestor path of one or more tree or multi-level dictionary items and returns each
 * path as a list of item data, top first. It walks the tree like the parent-items lookup but keeps
 * the raw ItemData from the dictionary IO instead of resolving cached items. doCmd must set dictIO
 * and context before the recursion reads them. Every path for every input item goes into the one
 * parentPath list.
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

public class GetParentPathCmd extends DefaultServiceCmd {
    private String itemKey = null; //当前字典项的ItemKey
    private ItemData itemData = null; //当前的一条字典数据
    private List<ItemData> itemDatas = null; //当前的多条字典数据
    private long rootOID = -1;  //顶级节点可以自己定义，也可以不定义，不定义时，默认父节点为根节点。定义后，则找到当前的root为止

    private IDictIO dictIO = null;
    private DefaultContext context = null;
    /**
     * Never cleared, so a second doCmd on the same instance would add its paths to those of the
     * first.
     */
    private List<List<ItemData>> parentPath = new ArrayList<List<ItemData>>();  //路径

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetParentPathCmd();
    }

    @Override
    public String getCmd() {
        return "GetParentPath";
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

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) {
        this.itemKey = (String) arguments.get("itemKey");
        this.rootOID = arguments.containsKey("rootOID") ? TypeConvertor.toLong(arguments.get("rootOID")) : -1;
        try {
            this.itemData = ItemDataUtil.getItemData(arguments.get("itemData"));
            this.itemDatas = ItemDataUtil.getItemDatas(arguments.get("itemDatas"));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        this.dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
        this.context = context;
        // itemData wins over itemDatas. With no itemData and a null or empty itemDatas, the result
        // is an empty list.
        if (this.itemData != null){
            this.genParentPath(this.itemData);
        }else if (this.itemDatas != null && !this.itemDatas.isEmpty()){
            for (ItemData itemData:this.itemDatas){
                this.genParentPath(itemData);
            }
        }
        return this.parentPath;
    }

    private void genParentPath(ItemData itemData) throws Throwable{
        MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(this.itemKey);

        // Type 4 walks end at the item key of the first relation layer and type 3 walks at the
        // dictionary's own key; other types make no path.
        if (metaDataObject.getSecondaryType() == 4) { //多级字典
            MetaLayer metaLayer = (MetaLayer) (Object) metaDataObject.getRelation().get(0);//找到最顶级字典对象
            getParent2(itemData, new ArrayList<ItemData>(), metaLayer.getItemKey());
        } else if (metaDataObject.getSecondaryType() == 3) { //树字典
            getParent2(itemData, new ArrayList<ItemData>(), this.itemKey);
        }
    }

    /**
     * Recursive step: each parent returned by getParentID is prepended to a copy of the current
     * path, so a path lists the top entry first and never holds the starting item. Example: a
     * starting item under parent OID 8, whose parent is the layer's OID 0 entry, records the OID 0
     * entry followed by entry 8. A branch is recorded on reaching rootOID when it is set, or on
     * reaching the OID 0 entry of layerItemKey.
     */
    public void getParent2(ItemData item2, List<ItemData> parent, String layerItemKey) throws Throwable {
        List<ItemData> levelItems = new ArrayList<ItemData>();
        levelItems.add(item2);
        // If getParentID returns an empty list, the branch stops here and nothing is recorded for
        // it.
        List<ItemData> oids = this.dictIO.getParentID(this.context, this.itemKey, item2);
        for (int i = 0; i < oids.size(); i++) {
            if (parent == null)
                parent = new ArrayList<ItemData>();

            ItemData temp = oids.get(i);
            // Each branch works on its own copy of the path, so entries from one branch do not
            // reach the lists of later branches.
            List<ItemData> branch = new ArrayList<ItemData>(parent);
            if (temp.getOID() > 0) {//找父亲节点
                branch.add(0, temp);
                // When rootOID matches, the search stops at that node and it becomes the first
                // element of the path.
                if (rootOID != -1 && rootOID==temp.getOID()){//找到跟节点后，不再找
                    this.parentPath.add(branch);
                }else{
                    getParent2(temp, branch, layerItemKey);
                }
            } else if (temp.getItemKey().equals(layerItemKey) && temp.getOID()==0) {//到根节点
                branch.add(0, temp);
                this.parentPath.add(branch);
            }
        }
    }
}
