/*
 * Holds a form body as an ordered collection of blocks, plus layout settings, a theme collection
 * and a view collection. While loading, createChildMetaObject appends a block for each Block tag
 * and marks only the first one as root, and a ThemeCollection or ViewCollection tag replaces the
 * current one. doPostProcess visits the blocks before the theme and view collections, because
 * getChildMetaObjects lists only those two and the blocks are reached by iterating the body. clone
 * builds a fresh body with cloned blocks and collections, while the size and margin values are
 * shared by reference.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;

import java.util.LinkedList;

/**
 * The body of a form: its size, alignment, overflow and margins, and the blocks that hold the
 * component trees, in document order. The optional view collection holds alternative views.
 */
public class MetaBody extends GenericNoKeyCollection<MetaBlock> {
	public static final String TAG_NAME = "Body";
	private MetaThemeCollection themeCollection = null;

	private DefSize width = null;
	private DefSize height = null;
	private DefSize popWidth = null;
	private DefSize popHeight = null;
	/**
	 * The defaults are whatever the parse methods return for these names, so they change with
	 * those methods.
	 */
	private int hAlign = HAlignment.parse("Left");
	private int vAlign = VAlignment.parse("Center");
	private int overflowX = ScrollType.parse("Visible");
	private int overflowY = ScrollType.parse("Visible");
	/**
	 * Sizes and margins stay null until a setter gives them a value.
	 */
	private DefSize topMargin = null;
	private DefSize bottomMargin = null;
	private DefSize leftMargin = null;
	private DefSize rightMargin = null;
	private String provider = "";
	/**
	 * These flags are boxed, so a setter may store null and the getter returns it as stored.
	 */
	private Boolean resizable = true;
	private Boolean lazyCompute = false;
	private MetaViewCollection viewCollection = null;

	public DefSize getWidth() {
		return width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getHeight() {
		return height;
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	public DefSize getPopWidth() {
		return popWidth;
	}

	public void setPopWidth(DefSize popWidth) {
		this.popWidth = popWidth;
	}

	public DefSize getPopHeight() {
		return popHeight;
	}

	public void setPopHeight(DefSize popHeight) {
		this.popHeight = popHeight;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public int getOverflowX() {
		return overflowX;
	}

	public void setOverflowX(int overflowX) {
		this.overflowX = overflowX;
	}

	public int getOverflowY() {
		return overflowY;
	}

	public void setOverflowY(int overflowY) {
		this.overflowY = overflowY;
	}

	public DefSize getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(DefSize topMargin) {
		this.topMargin = topMargin;
	}

	public DefSize getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(DefSize bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public DefSize getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(DefSize leftMargin) {
		this.leftMargin = leftMargin;
	}

	public DefSize getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(DefSize rightMargin) {
		this.rightMargin = rightMargin;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Boolean isResizable() {
		return resizable;
	}

	public void setResizable(Boolean resizable) {
		this.resizable = resizable;
	}

	public Boolean isLazyCompute() {
		return lazyCompute;
	}

	public void setLazyCompute(Boolean lazyCompute) {
		this.lazyCompute = lazyCompute;
	}
	public MetaViewCollection getViewCollection() {
		return viewCollection;
	}

	public void setViewCollection(MetaViewCollection viewCollection) {
		this.viewCollection = viewCollection;
	}

	public MetaThemeCollection getThemeCollection() {
		return themeCollection;
	}

	public void setThemeCollection(MetaThemeCollection themeCollection) {
		this.themeCollection = themeCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists only the theme and view collections, because the blocks are items of this
		// collection and are reached by iterating it.
		addAll2(list, themeCollection);
		if (viewCollection != null) {
			list.add(viewCollection);
		}
	}

	/**
	 * Post-processes every block in order, then the other children.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// Blocks are post-processed first and in document order, so each one is finished before
		// the theme and view collections.
		for (MetaBlock item : this) {
			item.doPostProcess(flag, callback);
		}
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		for (Object child : children) {
			((AbstractMetaObject) child).doPostProcess(flag, callback);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A Block tag appends a new block; a ViewCollection tag replaces the view collection; other
	 * tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The theme collection is preprocessed here and returned before the shared step below, so
		// preProcessMetaObject runs on it once.
		if ("ThemeCollection".equals(tagName)) {
			themeCollection = new MetaThemeCollection();
			themeCollection.preProcessMetaObject(env, doc, node, flag, runType);
			return themeCollection;
		}
		AbstractMetaObject metaObject = null;
		if (MetaBlock.TAG_NAME.equals(tagName)) {
			MetaBlock block = new MetaBlock();
			// The first block of the body is the form's root (primary) block.
			block.setIsRoot(size() == 0);
			// The size is checked before add, so only the first block is root: with two Block tags
			// the first sees size 0 and the second sees size 1.
			add(block);
			metaObject = block;
		} else if (MetaViewCollection.TAG_NAME.equals(tagName)) {
			// A second ViewCollection tag replaces the first one rather than merging with it.
			viewCollection = new MetaViewCollection();
			metaObject = viewCollection;
		}
		// An unknown tag leaves metaObject null, so nothing is preprocessed and null is returned.
		if (metaObject != null) {
			metaObject.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds a new body rather than a field copy, so the clone owns its own block list.
		MetaBody newObject = new MetaBody();
		newObject.setWidth(width);
		newObject.setHeight(height);
		newObject.setPopWidth(popWidth);
		newObject.setPopHeight(popHeight);
		newObject.setHAlign(hAlign);
		newObject.setVAlign(vAlign);
		newObject.setOverflowX(overflowX);
		newObject.setOverflowY(overflowY);
		newObject.setTopMargin(topMargin);
		newObject.setBottomMargin(bottomMargin);
		newObject.setLeftMargin(leftMargin);
		newObject.setRightMargin(rightMargin);
		newObject.setProvider(provider);
		newObject.setResizable(resizable);
		// Each block is cloned in order, and MetaBlock's clone keeps its root flag and clones its
		// root component.
		newObject.setLazyCompute(lazyCompute);		for (MetaBlock block : this) {
			newObject.add((MetaBlock) block.clone());
		}
		// The view and theme collections are cloned, unlike the size and margin values above,
		// which the two bodies share.
		newObject.setViewCollection(viewCollection == null ? null : (MetaViewCollection) viewCollection.clone());
		newObject.setThemeCollection(themeCollection == null ? null : (MetaThemeCollection) themeCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBody();
	}
}
