/*
 * A check-box tree node wrapping one dictionary ItemData, used by DictTree for lazy loading. The
 * isExpandNode and isLoaded flags decide whether the node shows as expandable. The enable and
 * layerLevel fields pick its icon in updateGraphic. Nodes are identified by ItemData.toString(),
 * which both getKey and getChild use, so key lookups and DictTree's selection maps agree.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;

public class DictTreeItem extends CheckBoxTreeItem<ItemData> {

	private ItemData itemData = null;
	private boolean isExpandNode = false;
	private boolean isLoaded = false;
	private String caption = null;
	private int enable = 0;
	
	public DictTreeItem(ItemData itemData) {
		super(itemData);
		this.itemData = itemData;
	}
	
	public long getID() {
		return itemData.getOID();
	}

	/**
	 * Expandable nodes count as non-leaf until loaded, so the expand arrow shows before children
	 * are fetched. Once loaded, a node with zero children becomes a leaf. Nodes not marked
	 * expandable are always leaves.
	 */
	public boolean isLeaf() {
		if (this.isExpandNode) {
			if (this.isLoaded) {
				return this.getChildren().size() == 0;
			}
			return false;
		}
		return true;
	}
	
	public void setExpandNode(boolean b) {
		this.isExpandNode = b;
	}
	
	public String getItemKey() {
		return itemData.getItemKey();
	}
	
	public String getKey() {
		return itemData.toString();
	}
	
	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}
	
	public ItemData getItemData() {
		return itemData;
	}

	public void setLoaded(boolean b) {
		this.isLoaded = b;
	}
	
	public boolean isLoaded() {
		return this.isLoaded;
	}
	
	public void setCaption(String c) {
		this.caption = c;
	}
	
	public String getCaption() {
		return this.caption;
	}
	
	private int layerLevel = 1;
	public int getLayerLevel() {
		return layerLevel;
	}
	
	public void setLayerLevel(int level) {
		layerLevel = level;
	}
	
	/**
	 * Compares the ItemData values; the overload below delegates here, so both overloads give the
	 * same result whatever the static argument type.
	 */
	@Override 
	public boolean equals(Object obj) {
		if (obj instanceof DictTreeItem) {
			return ((ItemData) this.getValue()).equals(((DictTreeItem) obj).getValue());
		}
		return this == obj;	
    } 
	
	public boolean equals(DictTreeItem treeItem) {
		return equals((Object) treeItem);
	}
	
	// 只显示
	public void setDisabled(boolean onlyShow) {
		this.getGraphic().setDisable(true);
	}
	
	@Override
	public String toString() {
		return caption;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
	
	public int getEnable() {
		return enable;
	}
	
	/**
	 * Picks one of six icons: enable 0 gives the disabled look, -1 the invalid look, and any other
	 * value the normal one. Branch icons also vary with layerLevel; leaf icons do not. Call this
	 * again after changing enable, layerLevel or the expand flag, since none of those setters
	 * redraws.
	 */
	public void updateGraphic() {
		if (isExpandNode) {
			if (getEnable() == 0) {
				this.setGraphic(new ImageView(DictIcon.BRANCH_DISABLE_ICON(getLayerLevel())));
			} else if (getEnable() == -1) {
				this.setGraphic(new ImageView(DictIcon.BRANCH_INVALID_ICON(getLayerLevel())));
			} else {
				this.setGraphic(new ImageView(DictIcon.BRANCH_ICON(getLayerLevel())));
			}
		} else {
			if (getEnable() == 0) {
				this.setGraphic(new ImageView(DictIcon.LEAF_DISABLE_ICON()));
			} else if (getEnable() == -1) {
				this.setGraphic(new ImageView(DictIcon.LEAF_INVALID_ICON()));
			} else {
				this.setGraphic(new ImageView(DictIcon.LEAF_ICON()));
			}
		}
	}
	
	public DictTreeItem getChild(String key) {
		List<TreeItem<ItemData>> children = this.getChildren();
		for (TreeItem<ItemData> treeItem : children) {
			// Matches on the same toString form as getKey. Only direct children are searched, and
			// null comes back when none matches.
			if (((ItemData) treeItem.getValue()).toString().equals(key)) {
				return (DictTreeItem) treeItem;
			}
		}
		return null;
	}
}
