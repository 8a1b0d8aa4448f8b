/*
 * Supplies a lazily loaded JavaFX tree of dictionary items. The constructor resolves the
 * dictionary's data object and builds the root node. That root is either a given non-zero root
 * item looked up in the dictionary cache, or a synthetic OID-0 node captioned from the data
 * object; the constructor then obtains a tree-service proxy. loadChildren asks that service for
 * one level of children and attaches them under the parent, while getTreeItemByID, expandTo and
 * findTreeItem search only nodes already attached below the root. The filter, state mask, form key
 * and field key from the setters are read on each service call, so they should be set before
 * children are loaded.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.fxapp.form.control.dict.DictTreeItem;
import com.vellelia.yes.fxapp.form.control.dict.IDictTreeDataSource;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.control.TreeItem;

public class DictTreeDataSource implements IDictTreeDataSource {

    /**
     * Top node of the tree; every lookup by key starts here, and expandTo returns it directly when
     * the requested OID equals its ID.
     */
    private DictTreeItem root;

    private MetaDataObject dataObj;

    /**
     * Passed unchanged to the service's getChildren; defaults to 7 and can be changed with
     * setStateMask before the next load.
     */
    private int stateMask;

    private IDictTreeServiceProxy service;

    private boolean isDynamic;

    private IDictFilter filter;

    /**
     * The key given to the constructor, kept even for secondary-type-4 data objects whose
     * synthetic root uses the first layer's key instead; it is the key sent to getChildren and
     * getTreePath.
     */
    private String itemKey;

    private VE ve;

    private String formKey;

    private String fieldKey;

    /**
     * 用指定的根节点初始化
     * 
     * @param ve
     * @param itemKey
     * @param rootItemData
     */
    public DictTreeDataSource(VE ve, String itemKey, ItemData rootItemData) {
        // Delegates with the default state mask 7.
        this(ve, itemKey, rootItemData, 7);

    }

    /**
     * 用指定的根节点初始化
     * 
     * @param ve
     * @param itemKey
     * @param rootItemData
     * @param stateMask
     */
    public DictTreeDataSource(VE ve, String itemKey, ItemData rootItemData, int stateMask) {
        this.isDynamic = false;
        this.itemKey = null;
        this.ve = null;
        this.root = null;
        this.dataObj = null;
        this.stateMask = 7;
        this.service = null;
        this.filter = null;
        this.formKey = null;
        this.fieldKey = null;
        this.ve = ve;
        try {
            // A lookup failure is only printed here; it then surfaces as the ViewException 103
            // below because dataObj stays null.
            this.dataObj = ve.getMetaFactory().getDataObject(itemKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (dataObj == null) {
            throw new ViewException(103, ViewException.formatMessage(ve.getEnv(), 103, new Object[]{itemKey}));
        }
        this.itemKey = itemKey;
        // For secondary type 4 the relation's first entry is a MetaLayer, and only the local
        // variable is replaced, so the synthetic root below takes that layer's key while the field
        // keeps the original one.
        if (dataObj.getSecondaryType() == 4) {
            itemKey = ((MetaLayer) dataObj.getRelation().get(0)).getItemKey();
        }
        
        try {
            if (rootItemData != null && rootItemData.getOID().longValue() != 0){ //父节点不为根节点时才加载，否则认为根节点未设置
                Item item = getDictProxy().getItem(rootItemData.getItemKey(), rootItemData.getOID());
                if (item != null) {
                    this.root = new DictTreeItem(new ItemData(rootItemData.getItemKey(), rootItemData.getOID().longValue()));
                    this.root.setCaption(item.getCaption());
                }
            } else {
                // With no usable root item, a placeholder node with OID 0 stands for the top of
                // the dictionary.
                this.root = new DictTreeItem(new ItemData(itemKey, 0L));
                // Under multi-language the caption is looked up through ViewI18NUtil by data
                // object key, with the plain caption passed along.
                if (ve.getMetaFactory().getSolution().isEnableMultiLang()) {
                    this.root.setCaption(ViewI18NUtil.getDataObjectString(ve, dataObj.getKey(), dataObj.getCaption()));
                } else {
                    this.root.setCaption(dataObj.getCaption());
                }
            }
            // The root is marked expandable whichever branch built it, so its children can be
            // loaded.
            this.root.setExpandNode(true);
            this.service = DictTreeServiceProxyFactory.getInstance().newProxy(this.ve);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Assigned outside the try, once root and service setup have succeeded.
        this.stateMask = stateMask;
    }

    /**
     * Fetches one level of children of pItem using the current itemKey, filter, stateMask, formKey
     * and fieldKey, and wraps each in a DictTreeItem. pItem's existing children are then replaced,
     * so reloading a node discards descendants loaded earlier. The returned list holds the same
     * nodes now attached to pItem.
     */
    @Override
    public ArrayList<DictTreeItem> loadChildren(DictTreeItem pItem) throws Throwable {
        pItem.setExpanded(true);//设置为展开，用于生成GraphNode
        ItemData root = pItem.getItemData();
        List<Item> children = this.service.getChildren(itemKey, root, filter, stateMask, formKey, fieldKey);
        ArrayList<DictTreeItem> items = new ArrayList<DictTreeItem>();
        for (Item child : children) {
            DictTreeItem item = new DictTreeItem(child.toItemData());
            item.setCaption(child.getCaption());
            // Expandability and layer level come from the data object's structure; see
            // isExpandNode and getLayerLevel.
            item.setExpandNode(this.isExpandNode(child));
            item.setLayerLevel(this.getLayerLevel(child.getItemKey()));
            item.setEnable(child.getEnable());
            // Each child inherits the parent's independence flag, so the selection rule below
            // applies the same way down the subtree.
            item.setIndependent(pItem.isIndependent());
            if (pItem.isSelected() && (!pItem.isIndependent())) {// 非独立节点情况下，父节点的选中状态要传播给子节点
                item.setSelected(true);
                item.setIndeterminate(pItem.isIndeterminate());
            }
            // Called after every state setter so the graphic reflects caption, selection and
            // indeterminate state.
            item.updateGraphic();
            items.add(item);
        }
        pItem.getChildren().clear();
        pItem.getChildren().addAll(items);
        pItem.setLoaded(true);
        return items;
    }

    /**
     * For secondary type 4, returns the 1-based position of the key in the relation, e.g. a key at
     * index 2 gives level 3; otherwise 1.
     */
    private int getLayerLevel(String itemKey) {
        int layerLevel;
        layerLevel = 1;
        if (this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
            layerLevel = this.dataObj.getRelation().indexOf(itemKey) + 1;
        }
        return layerLevel;
    }

    public void setStateMask(int stateMask) {
        this.stateMask = stateMask;
    }

    public void setDictFilter(IDictFilter filter) {
        this.filter = filter;
    }

    @Override
    public String getItemKey() {
        return this.itemKey;
    }

    public void setDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    /**
     * Returns the data object's raw caption, without the multi-language lookup used for the root
     * caption.
     */
    @Override
    public String getCaption() {
        return this.dataObj.getCaption();
    }

    /**
     * Matches ItemData.toString() against the values of nodes already in the tree; nothing is
     * fetched from the service, so an unloaded item gives null.
     */
    @Override
    public DictTreeItem getTreeItemByID(ItemData id) throws Throwable {
        DictTreeItem result = null;
        if (id == null) {
            return result;
        }
        result = this.findTreeItemByKey(id.toString());
        return result;
    }

    /**
     * Depth-first search below item in child order, returning the first node whose value's string
     * form equals key; item itself is not compared, and children reporting themselves as leaves
     * are not descended into.
     */
    private DictTreeItem find(DictTreeItem item, String key) {
        DictTreeItem result = null;
        if (item == null) {
            return result;
        }
        for (TreeItem<ItemData> sItem : item.getChildren()) {
            if (sItem.getValue().toString().equals(key)) {
                result = (DictTreeItem) sItem;
                break;
            } else if (!sItem.isLeaf()) {
                result = this.find((DictTreeItem) sItem, key);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Asks the service for the path to id and walks only the first path returned, with expansion
     * on; returns null when the service gives no path.
     */
    @Override
    public DictTreeItem expandTo(ItemData id) throws Throwable {
        DictTreeItem result;
        List<String[]> paths;
        result = null;
        if (id != null && id.getOID().longValue() == this.root.getID()) {
            return this.root;
        }
        paths = this.service.getTreePath(this.itemKey, id);
        if (paths.size() > 0) {
            result = this.findTreeItem(paths.get(0), true);
        }
        return result;
    }

    /**
     * Walks structurePath, whose elements are node keys from the top down, starting at the first
     * element already in the tree. For [A, B, C] with A absent and B loaded, B is expanded and C
     * is taken from B's children. Returns the last element's node, or null if no element is found
     * or a later step has no matching child.
     */
    public DictTreeItem findTreeItem(String[] structurePath, boolean isExpandLoad) throws Throwable {
        DictTreeItem result;
        result = null;
        if (structurePath == null || structurePath.length == 0) {
            return result;
        }
        for (int index = 0; index < structurePath.length; index++) {
            result = this.findTreeItemByKey(structurePath[index].toString());
            if (result == null) {
                continue;
            }
            if (index == structurePath.length - 1) {
                break;
            }
            result.setExpanded(true);//设置为展开，用于生成GraphNode							    

            // From the anchor each remaining key must be a direct child of the previous node;
            // intermediate nodes are expanded only when isExpandLoad is true, the final node
            // never.
            for (int jndex = index + 1; jndex < structurePath.length; jndex++) {
                result = result.getChild((String) structurePath[jndex]);
                if (result == null) {
                    break;
                }
                if (jndex == structurePath.length - 1) {
                    break;
                }
                if (isExpandLoad) {
                    result.setExpanded(true);//设置为展开，用于生成GraphNode
                    result.isLoaded();
                }
            }
            // Only the first element found anchors the walk; the outer loop never continues past
            // it.
            break;
        }
        return result;
    }

    /**
     * The root is compared first because find only searches its descendants.
     */
    private DictTreeItem findTreeItemByKey(String key) throws Throwable {
        DictTreeItem result;
        result = null;
        if (key == null) {
            return result;
        }
        if (this.root.getValue().toString().equals(key)) {
            result = this.root;
        } else {
            result = this.find(this.root, key);
        }
        return result;
    }

    /**
     * For secondary type 4 a node is expandable unless its key belongs to the relation's last
     * layer; otherwise only node type 1 is treated as expandable.
     */
    private boolean isExpandNode(Item item) {
        boolean isExpand;
        isExpand = false;
        if (this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
            String itemKey = item.getItemKey();
            isExpand = !this.dataObj.getRelation().isLastLayer(itemKey);
        } else {
            isExpand = item.getNodeType() == 1;
        }
        return isExpand;
    }

    @Override
    public DictTreeItem getRootItem() {
        return this.root;
    }

    /**
     * Returns null, after printing the error, if ve cannot supply the dictionary cache.
     */
    private IDictCacheProxy getDictProxy() {
        IDictCacheProxy dictProxy = null;
        try {
            dictProxy = this.ve.getDictCache();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dictProxy;
    }

    @Override
    public void setRoot(ItemData root) throws Throwable {
    }

    /**
     * Form and field keys are forwarded to the service with each getChildren call.
     */
    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }
}
