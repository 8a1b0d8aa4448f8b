/*
 * Models one row template of a collection view as a small component tree. While the metadata is
 * read, the three event tags become scripts and common component tags go to MetaComponent. Any
 * remaining tag that names a component kind is built through MetaComponentFactory and becomes the
 * root, with a later such tag replacing an earlier one. getChildMetaObjects then lists the
 * scripts, the common children and the root in that order, and clone copies each part.
 */
package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

/**
 * One row template of a collection view: a component of no control kind that holds a root
 * component and the three row event scripts.
 */
public class MetaCollectionViewRow extends MetaComponent {
	public static final String TAG_NAME = "CollectionViewRow";
	/**
	 * Null until a component tag is read or setRoot is called. It is built by the factory rather
	 * than with new, so its concrete type follows the tag.
	 */
	private MetaComponent root = null;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = rowClick;
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = rowDblClick;
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	public void setFocusRowChanged(MetaBaseScript focusRowChanged) {
		this.focusRowChanged = focusRowChanged;
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Scripts are listed before the common children and the root last; the explicit null check
		// keeps an unset root out of the list.
		addAll2(list, rowClick, rowDblClick, focusRowChanged);
		super.getChildMetaObjects(list);
		if (root != null) {
			list.add(root);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * The row scripts first, then the common component children; any other tag that names a
	 * component kind becomes the root component.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("RowClick".equals(tagName)) {
			rowClick = new MetaBaseScript(tagName);
			return rowClick;
		}
		if ("RowDblClick".equals(tagName)) {
			rowDblClick = new MetaBaseScript(tagName);
			return rowDblClick;
		}
		if ("FocusRowChanged".equals(tagName)) {
			focusRowChanged = new MetaBaseScript(tagName);
			return focusRowChanged;
		}
		// The three script tags are matched before calling super, so MetaComponent never sees
		// them.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		// A root is built only when MetaComponent returned null and MetaBlock recognises the tag
		// as a component kind. Common child tags therefore never become the root, and an
		// unrecognised tag yields null.
		if (metaObject == null && MetaBlock.isComponentTag(tagName)) {
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			// The new root is preprocessed with the same env, document, node, flag and run type
			// before it is returned for the reader to fill.
			root.preProcessMetaObject(env, doc, node, flag, runType);
			metaObject = root;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCollectionViewRow newObject = (MetaCollectionViewRow) super.clone();
		// Each part is cloned separately, and null parts stay null.
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollectionViewRow();
	}
}
