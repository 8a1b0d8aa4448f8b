/*
 * Represents one dictionary row in the tree table: a check-box tree item whose value is the
 * ItemData built from a BaseItem, plus flags that the model and handler set. The expand flag
 * decides whether the item is a branch, since isLeaf is its negation. The loaded flag records
 * whether the children were fetched, and enable together with layerLevel picks the icon in
 * updateGraphic. getPropValue serves both the table cells and the model's sort comparator, mapping
 * a property key to the caption, the item key, the node type or a named value of the BaseItem.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;

public class DictViewItem extends CheckBoxTreeItem<ItemData> implements IDictViewItem {
	private BaseItem baseItem = null;
	/**
	 * Set once the children have been fetched; clear() resets it, which lets the handler's
	 * expandRow fetch them again.
	 */
	private boolean isLoaded = false;
	private boolean isExpandNode = false;
	/**
	 * Read by updateGraphic: 0 gives the disabled icon, -1 the invalid icon, and any other value
	 * the enabled icon.
	 */
	private int enable = 0;
	
	protected DictViewItem(BaseItem baseItem) {
		super();
		this.baseItem = baseItem;
		
		if(this.baseItem != null)
		{
			// With a null base item the value stays null, and getPropValue returns null for every
			// key.
			this.setValue(this.baseItem.toItemData());
		}
	}
	
	/**
	 * Starts at 1; the model sets it to the 1-based layer index, and the comparator puts lower
	 * levels first.
	 */
	private int layerLevel = 1;
	public int getLayerLevel() {
		return this.layerLevel;
	}
	public void setLayerLevel(int level) {
		this.layerLevel = level;
	}
	
	/**
	 * Replaces the TreeItem leaf test with the expand flag, so a branch shows as expandable before
	 * any children are loaded.
	 */
	public boolean isLeaf() {
		return !this.isExpandNode;
	}

	public void setLoaded(boolean b) {
		this.isLoaded = b;
	}

	public boolean isLoaded() {
		return this.isLoaded;
	}

	public void addChild(DictViewItem child) {
		this.getChildren().add(child);
	}
	
	public void clear() {
		this.getChildren().clear();
		this.isLoaded = false;
	}

	public void putPropValue(String key, Object value) {
	}
	
	/**
	 * "caption" matches case-sensitively, while ItemKey and NodeType ignore case. NodeType gives 1
	 * for a branch and 0 for a leaf, and any other key is read from the base item by name.
	 */
	public Object getPropValue(String key) {
		Object value = null;
		if (this.baseItem != null) {
			if(key.equals("caption")) {
				value = this.baseItem.getCaption();
			}
			else if(key.equalsIgnoreCase("ItemKey")) {
				value = this.baseItem.getItemKey();
			}
			else if(key.equalsIgnoreCase("NodeType")) {
				value = this.isExpandNode?1:0;
			}
			else {
				value = this.baseItem.getValue(key);
			}
		}
		return value;
	}

	public void setExpandNode(boolean expandNode) {
		this.isExpandNode = expandNode;
	}

	public boolean isExpandNode() {
		return this.isExpandNode;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getEnable() {
		return this.enable;
	}
	
	/**
	 * Branch icons depend on the layer level and leaf icons do not; an enabled branch at level 2
	 * gets BRANCH_ICON(2). Each call sets a new ImageView.
	 */
	public void updateGraphic() {
		if(this.isExpandNode()) {
			if(this.getEnable() == 0) {	// disable
				this.setGraphic(new ImageView(DictIcon.BRANCH_DISABLE_ICON(this.getLayerLevel())));
			}
			else if(this.getEnable() == -1) {	// invalid
				this.setGraphic(new ImageView(DictIcon.BRANCH_INVALID_ICON(this.getLayerLevel())));
			}
			else {		// enable
				this.setGraphic(new ImageView(DictIcon.BRANCH_ICON(this.getLayerLevel())));
			}
		}
		else {
			if(this.getEnable() == 0) {	// disable
				this.setGraphic(new ImageView(DictIcon.LEAF_DISABLE_ICON()));
			}
			else if(this.getEnable() == -1) {	// invalid
				this.setGraphic(new ImageView(DictIcon.LEAF_INVALID_ICON()));
			}
			else {		// enable
				this.setGraphic(new ImageView(DictIcon.LEAF_ICON()));
			}
		}
	}
	
	public IDictViewItem getParentDictViewItem() {
		return (DictViewItem)this.getParent();
	}
	
	public int indexOf(IDictViewItem child) {
		return this.getChildren().indexOf(child);
	}
	
	public IDictViewItem getChildAt(int index) {
		if (index >= 0 && index < this.getChildren().size()) {
			return (DictViewItem)this.getChildren().get(index);
		}
		return null;
	}
	
	/**
	 * Checks direct children only, comparing the string form of each value; returns null when none
	 * matches.
	 */
	public DictViewItem getChild(String key) {
		List<TreeItem<ItemData>> children = this.getChildren();
		for(TreeItem<ItemData> treeItem : children) {
			if (treeItem.getValue().toString().equals(key)) {
				return (DictViewItem)treeItem;
			}
		}
		return null;
	}
	
	/**
	 * Changes what getPropValue reads; the tree value set in the constructor is not rebuilt here.
	 */
	public void setBaseItem(BaseItem baseItem) {
		this.baseItem = baseItem;
	}
	
	public ItemData getItemData() {
		return (ItemData) this.getValue();
	}
	
	@Override
    public String[] getTreePath()
    {
        List<String> list = new ArrayList<String>();
        list.add(this.getValue().toString());
        TreeItem<ItemData> p = this.getParent();
        while (p != null)
        {
            list.add(0, p.getValue().toString());
            p = p.getParent();
        }
        return list.toArray(new String[0]);
    }
}
