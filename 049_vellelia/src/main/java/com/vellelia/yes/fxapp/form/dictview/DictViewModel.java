/*
 * Builds and maintains the tree model behind a dictionary view. The constructor reads each
 * dictionary's sort columns into a shared map and creates a hidden root item. createNode and
 * refreshNode turn dictionary items into tree items whose expandability, enable state and layer
 * depth come from the data object, and findDictViewItem walks the loaded tree by caption.
 * DictViewNodeComparator reads the sort map by item key, so every key a child can carry needs an
 * entry before any sorting.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TreeItem;

import org.json.JSONObject;

public class DictViewModel {
	private VE  ve = null;
	private DictViewItem rootNode = null;
	private MetaDataObject dataObj = null;
	/**
	 * Maps a dictionary item key to its sort-column string split on commas; each entry keeps any
	 * trailing direction word for the comparator to parse, e.g. "code,name desc" becomes ["code",
	 * "name desc"].
	 */
	Map<String, String[]>    sortMap = new HashMap<String, String[]>();
	public Comparator<TreeItem<ItemData>> comparator = new DictViewNodeComparator(this);
	
	public DictViewModel(VE ve,final MetaDataObject dataObj) throws Throwable {
		this.ve = ve;
		this.dataObj = dataObj;
		String dictKey = dataObj.getKey();
		// secondary type 4: tree path dictionary, one sort setting per layer
        if (this.dataObj.getSecondaryType() == 4) {
        	// The root carries the first layer's item key, not the data object's own key.
        	dictKey = ((MetaLayer)(Object)this.dataObj.getRelation().get(0)).getItemKey();
        	Iterator<?> layers = this.dataObj.getRelation().iterator();
        	while(layers.hasNext()) {
        		MetaLayer layer = (MetaLayer) layers.next();
        		String key = layer.getItemKey();
                // Each layer's key gets its own entry, so children of any layer are sorted by
                // their own dictionary's sort columns.
                String[] sortCols = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, key).getMainTable().getSortColumns().split(",");
                sortMap.put(key, sortCols);
        	} 
        } else {
            String[] sortCols = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, dictKey).getMainTable().getSortColumns().split(",");
            sortMap.put(dictKey, sortCols);            
        }
        
        // OID 0 marks the root; node type 1 and an expand flag of true make it a branch that the
        // tree can open.
        BaseItem baseItem = new BaseItem(dictKey, 0L);
        baseItem.setCaption(this.dataObj.getCaption());
        baseItem.setNodeType(1);
        baseItem.setEnable(1);
        this.rootNode = new DictViewItem(baseItem);  
        rootNode.setExpandNode(true);
	}
	
	public String getItemKey() {
		return this.dataObj.getKey();
	}
	
	/**
	 * Leaf status comes from isExpandNode, so only expandable nodes get the view's branch handler
	 * for expand and collapse events.
	 */
	public DictViewItem createNode(DictView view, Item item) throws Throwable {
		DictViewItem node = new DictViewItem(item.toBaseItem());
        node.setExpandNode(this.isExpandNode(item));
        node.setEnable(item.getEnable());
        node.setLayerLevel(this.getLayerLevel(item));
        node.updateGraphic();
        if(!node.isLeaf()) {
            node.addEventHandler(TreeItem.branchExpandedEvent(), view.getBranchEventHandler());
        	node.addEventHandler(TreeItem.branchCollapsedEvent(), view.getBranchEventHandler());                	
        }
        return node;
    }

	/**
	 * In a layered dictionary every layer except the last can expand; otherwise only items of node
	 * type 1 can.
	 */
	private boolean isExpandNode(Item item) {
		boolean expandNode = false;
		if(this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			expandNode = !this.dataObj.getRelation().isLastLayer(itemKey);
		} else {
			expandNode = (item.getNodeType() == 1);
		}
		return expandNode;
	}
	
	/**
	 * The level is the 1-based position of the item's key in the relation, e.g. an item from the
	 * second layer gives 2; non-layered dictionaries always give 1.
	 */
	private int getLayerLevel(Item item) {
		int layerLevel = 1;
		if(this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			layerLevel = this.dataObj.getRelation().indexOf(itemKey)+1;
		} 
		return layerLevel;
	}	
	
	public DictViewItem getRoot() {
		return this.rootNode;
	}
	
	public DictViewItem findDictViewItem(final String caption) {
		// The root is checked here because find only tests children, never the node it starts
		// from.
		if(((ItemData)this.rootNode.getValue()).toString().equals(caption)) return this.rootNode;
		return find(this.rootNode, caption);
	}

	/**
	 * Depth-first search over loaded children in child order, returning the first caption match;
	 * it descends only into non-leaf children and returns null when nothing matches.
	 */
	private DictViewItem find(DictViewItem node, String caption) {
		if(node == null) return null;
		else {
			List<TreeItem<ItemData>> children = node.getChildren();
			for(Iterator<TreeItem<ItemData>> it = children.iterator();it.hasNext();) {
				TreeItem<ItemData> child = it.next();
				if(child.getValue().toString().equals(caption)) {
					return (DictViewItem)child;
				} else if(!child.isLeaf()) {
					DictViewItem node0 = find((DictViewItem)child, caption);
					if(node0 != null) return node0;
				}
			}
			return null;
		}
	}

	public JSONObject toJSON() throws Throwable {
		return null;
	}
	
	/**
	 * Reloads the item from the dictionary cache by key and OID and reapplies the same settings
	 * createNode uses; if the cache has no such item the node is left unchanged.
	 */
	public void refreshNode(DictViewItem node) throws Throwable {
		ItemData item = node.getItemData();
		Item dictItem = ve.getDictCache().getItem(item.getItemKey(), item.getOID());
		if(dictItem != null) {
			node.setBaseItem(dictItem.toBaseItem());
			node.setExpandNode(this.isExpandNode(dictItem));
	        node.setEnable(dictItem.getEnable());
	        node.setLayerLevel(this.getLayerLevel(dictItem));
	        node.updateGraphic();			
		}
	}

}
