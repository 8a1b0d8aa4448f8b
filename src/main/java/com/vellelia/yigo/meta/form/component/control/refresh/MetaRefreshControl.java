/*
 * Models a refresh control: a component that wraps at most one root component and may carry a
 * refresh header and footer plus an orientation number. While the tree is read, header and footer
 * tags are claimed first, the common component tags go to the superclass, and any other component
 * tag becomes the root. The root, header and footer are listed as children and deep-copied by
 * clone, and the root is what the one-slot component count and lookup expose.
 */
package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

public class MetaRefreshControl extends MetaComponent {
	public static final String TAG_NAME = "RefreshControl";
	private MetaRefreshHeader header = null;
	private MetaRefreshFooter footer = null;
	private int orientation = 0;
	private MetaComponent rootComp = null;

	public MetaComponent getRootComp() {
		return rootComp;
	}

	public void setRootComp(MetaComponent rootComp) {
		this.rootComp = rootComp;
	}

	@Override
	public int getComponentCount() {
		// The count is either 0 or 1, because the control has a single root slot.
		return rootComp == null ? 0 : 1;
	}

	@Override
	public MetaComponent getComponent(int index) {
		// Any index other than 0, or index 0 while no root is set, throws, which matches the count
		// above.
		if (index != 0 || rootComp == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return rootComp;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Header and footer are handed to addAll2 first, then the superclass adds its children,
		// and the root comes last.
		addAll2(list, header, footer);
		super.getChildMetaObjects(list);
		if (rootComp != null) {
			list.add(rootComp);
		}
	}

	/**
	 * The common component children come first; any tag that names a component kind becomes the
	 * single root component, replacing an earlier one.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("RefreshHeader".equals(tagName)) {
			header = new MetaRefreshHeader();
			return header;
		}
		if ("RefreshFooter".equals(tagName)) {
			footer = new MetaRefreshFooter();
			return footer;
		}
		// The superclass is asked only after the header and footer tags, so it never sees those
		// two; a component tag it already handles is not taken as the root.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (metaObject == null && MetaBlock.isComponentTag(tagName)) {
			rootComp = MetaComponentFactory.getInstance().newComponent(tagName);
			// The new root is pre-processed with the same environment, document, node, flag and
			// run type before the reader gets it back.
			rootComp.preProcessMetaObject(env, doc, node, flag, runType);
			metaObject = rootComp;
		}
		return metaObject;
	}

	/**
	 * Creates the header on the first call and returns the same one afterwards;
	 * ensureRefreshFooter below does the same for the footer.
	 */
	public MetaRefreshHeader ensureRefreshHeader() {
		if (header == null) {
			header = new MetaRefreshHeader();
		}
		return header;
	}

	public MetaRefreshFooter ensureRefreshFooter() {
		if (footer == null) {
			footer = new MetaRefreshFooter();
		}
		return footer;
	}

	public MetaRefreshHeader getHeader() {
		return header;
	}

	public void setHeader(MetaRefreshHeader header) {
		this.header = header;
	}

	public MetaRefreshFooter getFooter() {
		return footer;
	}

	public void setFooter(MetaRefreshFooter footer) {
		this.footer = footer;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int getControlType() {
		return ControlType.REFRESHCONTROL;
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
	public AbstractMetaObject clone() {
		// The cast throws ClassCastException unless the superclass clone returns an instance of
		// this class. The root, header and footer are then cloned so the copy shares none of them,
		// and orientation is copied as a plain int.
		MetaRefreshControl newObject = (MetaRefreshControl) super.clone();
		newObject.setRootComp(rootComp == null ? null : (MetaComponent) rootComp.clone());
		newObject.setHeader(header == null ? null : (MetaRefreshHeader) header.clone());
		newObject.setFooter(footer == null ? null : (MetaRefreshFooter) footer.clone());
		newObject.setOrientation(orientation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefreshControl();
	}
}
