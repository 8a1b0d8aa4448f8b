/*
 * A node of the design-time component tree, holding a type, key and caption, a parent link and an
 * ordered child list. addComponent is the only method that sets a child's parent; the removal
 * methods and clone neither clear nor redirect parent links. Key searches ignore case and reach
 * only children and grandchildren.
 */
package com.vellelia.yes.design.basis.cache.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheComponent {
	/**
	 * 类型
	 */
	protected int type;
	/**
	 * 键值
	 */
	protected String key;
	/**
	 * 标题
	 */
	protected String caption;
	/**
	 * 父组件
	 */
	private CacheComponent parent;
	/**
	 * 子组件
	 */
	private List<CacheComponent> children;

	public CacheComponent() {
		this.type = -1;
		this.key = "";
		this.caption = "";
		this.parent = null;
		this.children = new ArrayList<CacheComponent>();
	}

	public CacheComponent(String key, String caption) {
		this(key, caption, -1);
	}

	public CacheComponent(String key, String caption, int type) {
		// Runs the no-argument constructor first so the child list exists before the fields are
		// set.
		this();
		
		this.key = key;
		this.caption = caption;
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public boolean invalid() {
		// True only when both key and caption are null or empty; a caption alone makes the node
		// valid.
		return (key == null || key.isEmpty()) && (caption == null || caption.isEmpty());
	}

	public void addComponent(CacheComponent component) {
		// A node already in this list by equals is neither added twice nor re-parented; a node
		// taken from another parent is not removed from that parent's list.
		if (!children.contains(component)) {
			children.add(component);
			component.setParent(this);
		}
	}

	public int getComponentCount() {
		return children.size();
	}

	public CacheComponent getComponentAt(int index) {
		return children.get(index);
	}

	/**
	 * Checks each child and then that child's own children before moving to the next child. So a
	 * grandchild under the first child wins over a later direct child with the same key. Deeper
	 * levels are not searched.
	 */
	public CacheComponent getComponentBy(String key) {
		Iterator<CacheComponent> it = children.iterator();
		CacheComponent component = null;
		while (it.hasNext()) {
			component = it.next();
			if (key.equalsIgnoreCase(component.getKey())) {
				return component;
			} else {
				List<CacheComponent> components = component.getChildren();
				if (components != null) {
					for (CacheComponent c : components) {
						if (key.equalsIgnoreCase(c.getKey())) {
							return c;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Follows the same two-level order as getComponentBy, removes the first match only, and leaves
	 * the removed node's parent link set.
	 */
	public void removeComponentBy(String key) {
		Iterator<CacheComponent> it = children.iterator();
		CacheComponent component = null;
		while (it.hasNext()) {
			component = it.next();
			if (key.equalsIgnoreCase(component.getKey())) {
				it.remove();
				break;
			} else {
				List<CacheComponent> components = component.getChildren();
				if (components != null) {
					for (CacheComponent c : components) {
						if (key.equalsIgnoreCase(c.getKey())) {
							components.remove(c);
							return;
						}
					}
				}
			}
		}
	}

	public void remove(CacheComponent cache) {
		if (children != null) {
			children.remove(cache);
		}
	}

	public List<CacheComponent> getChildren() {
		return children;
	}

	public CacheComponent getParent() {
		return parent;
	}

	public void setParent(CacheComponent parent) {
		this.parent = parent;
	}

	/**
	 * Copies each child recursively and adds the copies to the clone, so the original's children
	 * keep the original as parent.
	 */
	public CacheComponent clone() {
		// Builds a plain CacheComponent whatever the runtime type is, and keeps a reference to the
		// same parent rather than copying it; the parent's child list does not gain the clone.
		CacheComponent component = new CacheComponent(key, caption, type);
		if(parent != null) {
			component.setParent(parent);
		}
		for(int i = 0;i < children.size();i++) {
			component.addComponent(children.get(i).clone());
		}
		return component;
	}
}
