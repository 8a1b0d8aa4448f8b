/*
 * Tree item for one dictionary entry. It keeps the source BaseItem beside the displayed ItemData
 * and adds the view's own state: whether it can expand, whether its children were loaded, its
 * enable state and its layer level. Leaf status follows only the expand flag, not the child count,
 * so a branch can be opened before its children load. updateGraphic picks the icon from these
 * fields and must be called after they change. The IDictViewItem methods work on the JavaFX child
 * list, and a caption or key means the item data's string form.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;

public class DictViewItem extends CheckBoxTreeItem<ItemData> implements IDictViewItem {
	private BaseItem baseItem = null;
	/**
	 * Set once the children loader has added children; clear resets it so the node loads again.
	 */
	private boolean isLoaded = false;
	private boolean isExpandNode = false;
	private int enable = 0;
	private int layerLevel = 1;
	
	protected DictViewItem(BaseItem baseItem) {
		this.baseItem = baseItem;
		// With a null base item the value stays unset.
		if(baseItem != null) setValue(baseItem.toItemData());
	}
	
	public int getLayerLevel() {
		return layerLevel;
	}

	public void setLayerLevel(int layerLevel) {
		this.layerLevel = layerLevel;
	}

	@Override
	public boolean isLeaf() {
		// Children are ignored: an expandable node with no children yet is still not a leaf.
		if(!this.isExpandNode) return true;
		else return false;
	}
	
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}
	
	public void addChild(DictViewItem item) {
		this.getChildren().add(item);
	}
	
	public void clear() {
		this.getChildren().clear();
		this.isLoaded = false;
	}
	
	public void putPropValue(String key, Object value) {}
	
	/**
	 * "caption" is matched case-sensitively and the other names case-insensitively; any other key
	 * is read from the base item, and the result is null without a base item.
	 */
	public Object getPropValue(String key) {
		Object obj = null;
		if(baseItem != null) {
			if(key.equals("caption")) {
				obj =  baseItem.getCaption();
			} else if(key.equalsIgnoreCase("ItemKey")) {
				obj = baseItem.getItemKey();
			} else if(key.equalsIgnoreCase("NodeType")) {
				// Reports the expand flag as 1 or 0, not the node type stored in the base item.
				obj = this.isExpandNode ? 1 : 0;
			} else {
				obj = baseItem.getValue(key);
			}
		}
		return obj;
	}
	
	public void setExpandNode(boolean isExpandNode) {
		this.isExpandNode = isExpandNode;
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
	 * Enable 0 gives the disabled icon, -1 the invalid one, any other value the normal one; branch
	 * icons depend on the layer level, leaf icons do not.
	 */
	public void updateGraphic() {
		if(isExpandNode() == true) {
			if(this.getEnable() == 0) {
				setGraphic(new ImageView(DictIcon.BRANCH_DISABLE_ICON(getLayerLevel())));
			} else if(this.getEnable() == -1) {
				setGraphic(new ImageView(DictIcon.BRANCH_INVALID_ICON(getLayerLevel())));
			} else {
				setGraphic(new ImageView(DictIcon.BRANCH_ICON(getLayerLevel())));
			}
		} else if(this.getEnable() == 0) {
			setGraphic(new ImageView(DictIcon.LEAF_DISABLE_ICON()));
		} else if(this.getEnable() == -1) {
			setGraphic(new ImageView(DictIcon.LEAF_INVALID_ICON()));
		} else {
			setGraphic(new ImageView(DictIcon.LEAF_ICON()));
		}
	}

	@Override
	public IDictViewItem getParentDictViewItem() {
		return (DictViewItem)this.getParent();
	}

	/**
	 * A tree item's parent is the item whose children hold it, so this moves the item under the
	 * given one.
	 */
	@Override
	public void setParentDictViewItem(IDictViewItem parent) {
		// Returning early avoids removing and re-adding the item, which would move it to the end
		// of the same parent.
		if (this.getParent() == parent) {
			return;
		}
		if (this.getParent() != null) {
			this.getParent().getChildren().remove(this);
		}
		if (parent != null) {
			((DictViewItem) parent).getChildren().add(this);
		}
	}

	@Override
	public int getChildrenCount() {
		return this.getChildren().size();
	}

	/**
	 * The key is the item data's string form.
	 */
	@Override
	public String getKey() {
		return this.getItemData().toString();
	}

	@Override
	public int indexOf(IDictViewItem item) {
		return this.getChildren().indexOf(item);
	}

	@Override
	public IDictViewItem getChildAt(int index) {
		// An index out of range gives null instead of throwing.
		if(index >= 0 && index < this.getChildren().size()) {
			return (DictViewItem) this.getChildren().get(index);
		} else return null;
	}
		
	/**
	 * Searches direct children only and returns the first match, or null.
	 */
	public DictViewItem getChild(String caption) {
		List<TreeItem<ItemData>> children = this.getChildren();
		for(Iterator<TreeItem<ItemData>> it = children.iterator();it.hasNext();) {
			TreeItem<ItemData> item = it.next();
			String value = item.getValue().toString();
			if(value.equals(caption)) {
				return (DictViewItem)item;
			}
		}
		return null;
	}

	public void setBaseItem(BaseItem baseItem) {
		this.baseItem = baseItem;
	}

	public ItemData getItemData() {
		return getValue();
	}
	
	/**
	 * Builds the path root first, including the hidden root, e.g. root "A", child "B" and this
	 * item "C" give ["A", "B", "C"].
	 */
	public String[] getTreePath() {
		List<String> names = new ArrayList<String>();
		names.add(getValue().toString());
		TreeItem<ItemData> item = this.getParent();
		while(item != null) {
			names.add(0, item.getValue().toString());
			item = item.getParent();
		}
		return names.toArray(new String[0]);	
	}
}
