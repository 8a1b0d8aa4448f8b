/*
 * Describes a carousel component: a source type, dot and autoplay settings, an autoplay interval,
 * an infinite flag, a fixed item collection and a formula for items. Only the FormulaItems child
 * tag is built here, as a MetaBaseScript named after the tag, and only that formula is appended
 * after the inherited children when the tree is walked. Other tags go to the component base. clone
 * clones the item collection and the formula and copies the other fields.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCarouselItemCollection;

import java.util.LinkedList;

public class MetaCarousel extends MetaComponent {
	public static final String TAG_NAME = "Carousel";
	private int sourceType = 0;
	/**
	 * Boxed Boolean, so null can be told apart from an explicit false; isShowDots and isAutoplay
	 * may return null, and unboxing that null throws NullPointerException.
	 */
	private Boolean showDots = null;
	private Boolean autoplay = null;
	private int autoplayInterval = 0;
	private boolean infinite = false;
	private MetaCarouselItemCollection items = null;
	private MetaBaseScript formulaItems = null;

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public Boolean isShowDots() {
		return showDots;
	}

	public void setShowDots(Boolean showDots) {
		this.showDots = showDots;
	}

	public Boolean isAutoplay() {
		return autoplay;
	}

	public void setAutoplay(Boolean autoplay) {
		this.autoplay = autoplay;
	}

	public int getAutoplayInterval() {
		return autoplayInterval;
	}

	public void setAutoplayInterval(int autoplayInterval) {
		this.autoplayInterval = autoplayInterval;
	}

	public boolean isInfinite() {
		return infinite;
	}

	public void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}

	public MetaCarouselItemCollection getItems() {
		return items;
	}

	public void setItems(MetaCarouselItemCollection items) {
		this.items = items;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	@Override
	public int getControlType() {
		return ControlType.CAROUSEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, formulaItems);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each FormulaItems tag replaces any earlier formula.
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCarousel newObject = (MetaCarousel) super.clone();
		newObject.setSourceType(sourceType);
		// Boolean values are immutable, so the copy can share the same references.
		newObject.setShowDots(showDots);
		newObject.setAutoplay(autoplay);
		newObject.setAutoplayInterval(autoplayInterval);
		newObject.setInfinite(infinite);
		newObject.setItems(items == null ? null : (MetaCarouselItemCollection) items.clone());
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCarousel();
	}
}
