package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

/**
 * A block of the body: it holds one root component (normally a panel) and says whether it is the
 * form's root block.
 */
public class MetaBlock extends MetaComponent {
	/**
	 * "Block" is also accepted as a root tag regardless of case, so a block can hold a nested
	 * block as its root.
	 */
	public static final String TAG_NAME = "Block";

	private MetaComponent root = null;
	private boolean isRoot = false;

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setIsRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	@Override
	public int getComponentCount() {
		// Only the root is counted: a block has at most one direct child, whatever the root itself
		// holds.
		return root == null ? 0 : 1;
	}

	/**
	 * The first component added becomes the block's root; later ones go into the root.
	 */
	@Override
	public void addComponent(MetaComponent component) {
		if (root == null) {
			root = component;
		} else {
			// Later components are handed to the root, so the root must be a container that
			// accepts children.
			root.addComponent(component);
		}
	}

	@Override
	public MetaComponent getComponent(int index) {
		// Only index 0 exists, and only once a root is set.
		if (index != 0 || root == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return root;
	}

	@Override
	public int getControlType() {
		return ControlType.BLOCK;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The common children are listed before the root.
		super.getChildMetaObjects(list);
		if (root != null) {
			list.add(root);
		}
	}

	/**
	 * The common component children come first; any tag that names a component kind becomes the
	 * root, replacing an earlier one. Other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The common children are tried first, so a tag they handle never becomes the root.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (metaObject == null && isComponentTag(tagName)) {
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			root.preProcessMetaObject(env, doc, node, flag, runType);
			metaObject = root;
		}
		return metaObject;
	}

	/**
	 * Whether the factory knows the tag: "Block" or any name ControlType parses to a kind.
	 */
	public static boolean isComponentTag(String tagName) {
		return tagName.equalsIgnoreCase(TAG_NAME) || ControlType.parse(tagName) != ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBlock newObject = (MetaBlock) super.clone();
		newObject.setIsRoot(isRoot);
		// The root is cloned, so the copy never shares its component tree with this block.
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBlock();
	}
}
