/*
 * Holds the tree data behind the dictionary view: a synthetic root item, the sort columns for each
 * item key read from dictionary metadata, and the comparator that orders siblings. For secondary
 * type 4, the root takes the first relation layer's item key and sort columns are gathered for
 * every layer; otherwise only the data object's own key is used. createNode and refreshNode copy
 * an Item's data, branch flag, enable state and layer level into a DictViewItem and update its
 * icon. findDictViewItem searches the loaded tree by the string form of each value.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TreeItem;

import org.json.JSONObject;

public class DictViewModel {
	private VE ve = null;	
	private DictViewItem rootNode = null;
	private MetaDataObject dataObj = null;
	
	/**
	 * Maps an item key to its sort column entries, each a column name optionally followed by a
	 * direction word; the comparator looks it up by the first item's key.
	 */
	Map<String,String[]> sortMap = new HashMap<String,String[]>();
	
	public DictViewModel(VE ve,MetaDataObject dataObject) throws Throwable {
		this.ve = ve;	
		this.dataObj = dataObject;
		
		String rootItemKey = dataObject.getKey();
		
		if(this.dataObj.getSecondaryType() == 4) {
			rootItemKey = this.dataObj.getRelation().get(0).getItemKey();
			
			for(MetaLayer layer : this.dataObj.getRelation()) {
				String layerItemKey = layer.getItemKey();
				ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, layerItemKey);
				
				ItemTableMetaData mainTable = dictMetaDatas.getMainTable();
				// The metadata holds the sort columns as one comma-separated string, and each
				// entry keeps any direction word for the comparator to split off.
				String[] sortColumns = mainTable.getSortColumns().split(",");
				
				this.sortMap.put(layerItemKey, sortColumns);
			}
		}
		else {
			ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, rootItemKey);
			ItemTableMetaData mainTable = dictMetaDatas.getMainTable();
			String[] sortColumns = mainTable.getSortColumns().split(",");
			
			this.sortMap.put(rootItemKey, sortColumns);
		}
		
		// The root has OID 0, node type 1 and enable 1, so it is an enabled branch; the view hides
		// it.
		BaseItem root = new BaseItem(rootItemKey,0L);
		root.setCaption(this.dataObj.getCaption());
		root.setNodeType(1);
		root.setEnable(1);
		
		this.rootNode = new DictViewItem(root);
		this.rootNode.setExpandNode(true);
	}
	
	public String getItemKey() {
		return this.dataObj.getKey();
	}
	
	/**
	 * Branch nodes get the view's branch handler for both expand and collapse events; leaves get
	 * no handler.
	 */
	public DictViewItem createNode(DictView dictView,Item item) throws Throwable {
		DictViewItem node = new DictViewItem(item.toBaseItem());
		node.setExpandNode(this.isExpandNode(item));
		node.setEnable(item.getEnable());
		node.setLayerLevel(this.getLayerLevel(item));
		node.updateGraphic();
		
		if(node.isLeaf() == false) {
			node.addEventHandler(TreeItem.branchExpandedEvent(), dictView.getBranchEventHandler());
			node.addEventHandler(TreeItem.branchCollapsedEvent(), dictView.getBranchEventHandler());
		}
		
		return node;
	}
	
	/**
	 * With type 4, every relation layer except the last is a branch whatever its node type;
	 * otherwise node type 1 marks a branch.
	 */
	private boolean isExpandNode(Item item) {
		boolean ret = false;
		
		if(this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			ret = !this.dataObj.getRelation().isLastLayer(itemKey);
		}
		else {
			ret = item.getNodeType() == 1;
		}
		
		return ret;
	}
	
	/**
	 * The level is the 1-based position of the item's key in the relation, so the second layer
	 * gives 2; outside type 4 it stays 1.
	 */
	private int getLayerLevel(Item item) {
		int ret = 1;
		
		if(this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			ret = this.dataObj.getRelation().indexOf(itemKey) + 1;
		}
		
		return ret;
	}

	
	public DictViewItem getRoot() {
		return this.rootNode;
	}	

	/**
	 * The root is checked first, then a depth-first search in child order that only descends into
	 * branches; the first match wins.
	 */
	public DictViewItem findDictViewItem(String key) {
		if (this.rootNode.getValue().toString().equals(key)) {
			return this.rootNode;
		}
		return this.find(this.rootNode,key);
	}
	
	private DictViewItem find(DictViewItem viewItem,String key) {
		if (viewItem == null) {
			return null;
		}
		
		List<TreeItem<ItemData>> children = viewItem.getChildren();
		for(TreeItem<ItemData> child : children) {
			if (child.getValue().toString().equals(key)) {
				return (DictViewItem)child;
			}
			
			if(child.isLeaf()==false) {
				DictViewItem c = this.find((DictViewItem)child, key);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}
	
	public JSONObject toJSON() throws Throwable{
		return null;
	}
	
	/**
	 * Equal values tie, and a lower layer level comes first. Otherwise each sort column is
	 * compared in turn by default-locale collation of its string value, reversed for "desc". With
	 * the columns "Code,Name desc", two items with the same code are ordered by name descending.
	 */
	public Comparator<TreeItem<ItemData>> comparator = new Comparator<TreeItem<ItemData>>() {
		@Override
		public int compare(TreeItem<ItemData> o1, TreeItem<ItemData> o2) {
			ItemData itemData1 = o1.getValue();
			ItemData itemData2 = o2.getValue();
			if (itemData1.equals(itemData2)) {
				return 0;
			} 
			else {
				int level1 = ((DictViewItem)o1).getLayerLevel();
				int level2 = ((DictViewItem)o2).getLayerLevel();
				
				if(level1 < level2) {
					return -1;
				}
				else if(level1 > level2) {
					return 1;
				}
				
				boolean desc = false;
				String[] sortColumns = sortMap.get(itemData1.getItemKey());
				for(String sortColumn : sortColumns) {
					String[] keys = sortColumn.split(" +");
					String sKey1 = TypeConvertor.toString(((DictViewItem)o1).getPropValue(keys[0]));
					String sKey2 = TypeConvertor.toString(((DictViewItem)o2).getPropValue(keys[0]));

					desc = keys.length > 1 && keys[1].equalsIgnoreCase("desc");
					
					CollationKey ck1 =Collator.getInstance().getCollationKey(sKey1);
					CollationKey ck2 = Collator.getInstance().getCollationKey(sKey2);
					if(ck1.compareTo(ck2) != 0) {
						return desc ? ck2.compareTo(ck1) : ck1.compareTo(ck2);
					}
				}
				// Items that differ but tie on every sort column compare as equal, so the stable
				// sort keeps their existing relative order.
				return 0;
			}
		}
	};
	
	public void refreshNode(DictViewItem node) throws Throwable {
		ItemData itemData = node.getItemData();
		// Fresh data comes from the VE's dictionary cache by item key and OID; when the cache has
		// no such item, the node is left unchanged.
		Item item = this.ve.getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
		if (item != null) {
			node.setBaseItem(item.toBaseItem());
			node.setExpandNode(this.isExpandNode(item));
			node.setEnable(item.getEnable());
			node.setLayerLevel(this.getLayerLevel(item));
			node.updateGraphic();
		}
	}
}
