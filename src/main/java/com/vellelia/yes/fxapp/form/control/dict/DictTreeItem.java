/*
 * Tree node wrapping an ItemData together with a caption, lazy-load flags, a layer level and an
 * enable code that picks its icon. Whether it can expand depends on isExpandNode and isLoaded, so
 * an unloaded branch shows an expand arrow before any children exist. Equality and getChild
 * compare by the wrapped value, and getKey, used by DictTree as a map key, is its string form.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;

/**
 * 自定义树节点
 */
public class DictTreeItem extends CheckBoxTreeItem<ItemData> {

	private ItemData itemData = null; //真实数据源
	private boolean isExpandNode = false;
	private boolean isLoaded = false;
	private String caption = null;
	private int enable = 0;
	private int layerLevel = 1;
	
	public DictTreeItem(ItemData itemData) {
		super(itemData);
		this.itemData = itemData;
	}
	
	public long getID() {
		return itemData.getOID();
	}
	
	@Override
	public boolean isLeaf() {
		if (isExpandNode) {
			if (! this.isLoaded) {
		  		return false;
		  	} else {
		  		if (getChildren().size() == 0) {
		  			return true;
		  		} else {
		  			return false;
		  		}
		  	}	
		} else {
			return true;
		}
    } 
	
	public void setExpandNode(boolean isExpandNode) {
		this.isExpandNode = isExpandNode;
	}
	
	public String getItemKey() {
		return this.itemData.getItemKey();
	}
	
	/**
	 * Items whose ItemData strings are equal share one entry in DictTree's selection maps.
	 */
	public String getKey() {
		return this.itemData.toString();
	}
	
	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}
	
	public ItemData getItemData() {
		return this.itemData;
	}
	
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}
	
	public void setCaption(String content) {
		this.caption = content;
	}
	
	public String getCaption() {
		return this.caption;
	}
	
	public int getLayerLevel() {
		return layerLevel;
	}

	public void setLayerLevel(int layerLevel) {
		this.layerLevel = layerLevel;
	}
	
	/**
	 * equals(Object) compares the values; the overload taking a DictTreeItem delegates to it,
	 * so both give the same result whatever the static argument type.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DictTreeItem) {
			return this.getValue().equals(((DictTreeItem)obj).getValue());
		} else {
			if (this == obj) {
				return true;
			} else {
				return false;
			}	
		}
	}
	
	public boolean equals(DictTreeItem item) {
		return equals((Object) item);
	} 
	
	public void setDisabled(boolean disable) {   // 设置树节点不可选择
		this.getGraphic().setDisable(true);
	}
	
	@Override
	public String toString() {
		return this.caption;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getEnable() {
		return enable;
	}

	/**
	 * Picks the icon from isExpandNode and the enable code: 0 and -1 each have their own icon, and
	 * any other value gets the normal one. Branch icons also vary with the layer level.
	 */
	public void updateGraphic() {
		if (this.isExpandNode) {
			if (this.getEnable() == 0)
				setGraphic(new ImageView(DictIcon.BRANCH_DISABLE_ICON(this.getLayerLevel())));
			else if (this.getEnable() == -1)
				setGraphic(new ImageView(DictIcon.BRANCH_INVALID_ICON(this.getLayerLevel())));
			else
				setGraphic(new ImageView(DictIcon.BRANCH_ICON(this.getLayerLevel())));
		} else {
			if (this.getEnable() == 0)
				setGraphic(new ImageView(DictIcon.LEAF_DISABLE_ICON()));
			else if (this.getEnable() == -1)
				setGraphic(new ImageView(DictIcon.LEAF_INVALID_ICON()));
			else
				setGraphic(new ImageView(DictIcon.LEAF_ICON()));
		}
	}

	/**
	 * Performs a linear search over children that are already loaded, comparing each value's
	 * string form, the same form getKey uses, with key; returns null when nothing matches.
	 */
	public DictTreeItem getChild(String key) {
		for (TreeItem<ItemData> child : this.getChildren()) {
			if (child.getValue().toString().equals(key))
				return (DictTreeItem) child;
		}
		return null;
	}
	
}
