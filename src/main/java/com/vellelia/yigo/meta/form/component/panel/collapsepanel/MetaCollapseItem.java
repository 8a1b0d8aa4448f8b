/*
 * Describes one collapsible item: a list of child components, CollapseClick and ExpandClick
 * scripts, a caption, icon, on and off texts, an icon location and an expanded flag. During
 * parsing, createChildMetaObject turns the two script tags into scripts. Any other tag is turned
 * into a component through MetaComponentFactory, pre-processed and appended to compList.
 * getChildMetaObjects lists the scripts and then the components, and clone gives the copy its own
 * clones of both.
 */
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaCollapseItem extends AbstractMetaObject {
	/**
	 * Starts as an empty list rather than null, so it can be iterated and appended to without a
	 * check; setCompList replaces the list object itself.
	 */
	private List<MetaComponent> compList = new ArrayList<MetaComponent>();
	private MetaBaseScript collapseClick = null;
	private MetaBaseScript expandClick = null;
	/**
	 * The text fields default to empty strings, not null.
	 */
	private String caption = "";
	private String icon = "";
	private String textOn = "";
	private String textOff = "";
	private int iconLocation = 0;
	private boolean isExpand = false;

	public MetaBaseScript getExpandClick() {
		return expandClick;
	}

	public void setExpandClick(MetaBaseScript expandClick) {
		this.expandClick = expandClick;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTextOn() {
		return textOn;
	}

	public void setTextOn(String textOn) {
		this.textOn = textOn;
	}

	public String getTextOff() {
		return textOff;
	}

	public void setTextOff(String textOff) {
		this.textOff = textOff;
	}

	public int getIconLocation() {
		return iconLocation;
	}

	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}

	public boolean getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public List<MetaComponent> getCompList() {
		// Returns the live list, so whatever a caller adds changes this item; clone relies on this
		// to fill the copy.
		return compList;
	}

	public void setCompList(List<MetaComponent> compList) {
		this.compList = compList;
	}

	public MetaBaseScript getCollapseClick() {
		return collapseClick;
	}

	public void setCollapseClick(MetaBaseScript collapseClick) {
		this.collapseClick = collapseClick;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, collapseClick, expandClick);
		// Components come after the two scripts, in the order they were added.
		list.addAll(compList);
	}

	@Override
	public String getTagName() {
		return "CollapseItem";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("CollapseClick".equals(tagName)) {
			collapseClick = new MetaBaseScript(tagName);
			return collapseClick;
		}
		if ("ExpandClick".equals(tagName)) {
			expandClick = new MetaBaseScript(tagName);
			return expandClick;
		}
		// Any tag other than the two script tags goes to the factory; when it returns null,
		// nothing is added and null is returned.
		MetaComponent component = MetaComponentFactory.getInstance().newComponent(tagName);
		if (component != null) {
			// Pre-processing runs before the add, so if it throws, compList does not receive the
			// component.
			component.preProcessMetaObject(env, doc, node, flag, runType);
			compList.add(component);
		}
		return component;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new, so every field has to be set explicitly below; a field not set here
		// keeps its default in copies.
		MetaCollapseItem newObject = new MetaCollapseItem();
		for (MetaComponent comp : compList) {
			// Each component is cloned into the copy's own list, so the two items share no
			// components.
			newObject.getCompList().add((MetaComponent) comp.clone());
		}
		newObject.setCollapseClick(collapseClick == null ? null : (MetaBaseScript) collapseClick.clone());
		newObject.setExpandClick(expandClick == null ? null : (MetaBaseScript) expandClick.clone());
		newObject.setCaption(caption);
		newObject.setIcon(icon);
		newObject.setTextOn(textOn);
		newObject.setTextOff(textOff);
		newObject.setIconLocation(iconLocation);
		newObject.setIsExpand(isExpand);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollapseItem();
	}
}
