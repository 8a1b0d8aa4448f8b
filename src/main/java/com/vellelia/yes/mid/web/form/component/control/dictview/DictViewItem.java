/*
 * A tree node for the dictionary view. It wraps one ItemData, keeps a property map seeded with the
 * item key and OID, and links to its parent and to a child list created on first use. Each child
 * added or removed is reported to the callback, so setCallback must be called on a node before
 * children are added to or removed from it. The node's key is the ItemData's string form and
 * serves as id and pid in toJSON. isLoaded marks whether children have been fetched, and clear
 * resets it.
 */
package com.vellelia.yes.mid.web.form.component.control.dictview;

import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DictViewItem implements IDictViewItem{
	
	private ItemData itemData = null;
	private HashMap<String, Object> properties = new HashMap<String, Object>();
	private List<DictViewItem> childs = null;
	private DictViewItem parent = null;
	private ICallback callback = null;
	private boolean isLoaded = false;
	private boolean isExpandNode = false;
	private int enable = 0;
	
	public DictViewItem(ItemData itemData){
		properties.put("itemKey", itemData.getItemKey());
		properties.put("OID", itemData.getOID());
		this.itemData = itemData;
	}
	
	public void setCallback(ICallback c){
		this.callback = c;
	}
	
	public List<DictViewItem> getChildren(){
		// The list is created on first use, so callers never get null.
		if(this.childs == null){
			this.childs = new ArrayList<DictViewItem>();
		}
		return this.childs;
	}
	
	private int layerLevel = 1;
	
	public int getLayerLevel(){
		return layerLevel;
	}
	
	public void setLayerLevel(int level){
		layerLevel = level;
	}
		
	public boolean isLeaf() {
		return !this.isExpandNode;
	}
	
	public void setLoaded(boolean b)
	{
		this.isLoaded = b;
	}
	
	@Override
	public boolean isLoaded()
	{
		return this.isLoaded;
	}
	
	public void addChild(DictViewItem child){
		this.getChildren().add(child);
		child.setParentDictViewItem(this);
		// (child, true, false) reports an addition; clear and removeChild report removals with
		// (false, true).
		this.callback.call(child, true, false);
	}
	
	public void addChild(int index ,DictViewItem child){
		// index follows List.add: 0 puts the child first, and an index past the size throws
		// IndexOutOfBoundsException.
		this.getChildren().add(index, child);
		child.setParentDictViewItem(this);
		this.callback.call(child, true, false);
	}
	
	public void clear(){
		Iterator<DictViewItem> it = this.getChildren().iterator();
		DictViewItem child = null;
		while(it.hasNext()){
			child = it.next();
			// Only loaded, expandable children are cleared recursively before being reported.
			// Removal goes through the iterator, so the list is not modified during iteration.
			if(child.isLoaded && child.isExpandNode())
			{
				child.clear();
			}			
			this.callback.call(child, false, true);
			it.remove();
		}	
		// The node becomes unloaded even when it had no children.
		this.isLoaded = false;
	}
		
	public void putPropValue(String key,Object value){
		this.properties.put(key, value);
	}
	
	public Object getPropValue(String key){
		return properties.get(key);
	}
	
	public void setExpandNode(boolean expandNode){
		this.isExpandNode = expandNode;
	}
	
	public boolean isExpandNode(){
		return this.isExpandNode;
	}
	
	public void setEnable(int enable){
		this.enable = enable;
	}
	
	public int getEnable(){
		return this.enable;
	}
	
	public ItemData getItemData(){
		return this.itemData;
	}
	
	public void setParentDictViewItem(IDictViewItem parent){
		this.parent = (DictViewItem)parent;
	}
	
	public IDictViewItem getParentDictViewItem(){
		return this.parent;
	}
	
	public int indexOf(IDictViewItem child) {
		return this.getChildren().indexOf(child);
	}

	public IDictViewItem getChildAt(int index) {
		// Indexes out of range, including any index on an empty list, return null instead of
		// throwing.
		if(index < 0 || index >= this.getChildren().size())
		{
			return null;
		}
		return this.getChildren().get(index);
	}

	public String getKey() {
		return this.getItemData().toString();
	}

	public void removeChild(DictViewItem dictViewItem) {
		// The removed node's descendants are cleared first. A node that is not in this list is
		// still cleared and reported.
		dictViewItem.clear();
		this.getChildren().remove(dictViewItem);
		this.callback.call(dictViewItem, false, true);
	}

	public void sort(Comparator<DictViewItem> comparator){
		// List.sort is stable, so children that compare equal keep their order.
		this.getChildren().sort(comparator);
	}
	
	public int getChildrenCount(){
		return this.getChildren().size();
	}

	public JSONObject toJSON(){
		JSONObject obj = new JSONObject();
		obj.put("id", this.getKey());
		// NodeType is 1 for expandable nodes and 0 otherwise. The loop skips the property keys
		// NodeType and Enable, so these computed values are kept, but properties named id or pid
		// would overwrite theirs.
		obj.put("NodeType", this.isExpandNode?1:0);
		obj.put("Enable", this.enable);
		// Root nodes, having no parent, get no pid.
		if(this.parent != null){
			obj.put("pid", this.parent.getKey());
		}
		for(String sKey : this.properties.keySet()){
			if(sKey.equals("NodeType") || sKey.equals("Enable")){
				continue;
			}
			obj.put(sKey, this.properties.get(sKey));
		}
		return obj;
	}

	public String[] getTreePath() {
		return null;
	}

}
