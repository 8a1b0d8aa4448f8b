/*
 * Holds a notice bar's settings: two icon names, a scrolling flag, a single-line flag and an
 * orientation. merge decides what is unset by building a fresh instance and comparing each field
 * with it, so the defaults live only in the field initializers. There are no child objects, and
 * clone copies each value into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaNoticeBarProperties extends AbstractMetaObject implements IPropertyMerger<MetaNoticeBarProperties> {
	private String preIcon = "";
	private String actionIcon = "";
	private boolean scrollable = true;
	private boolean singleLine = true;
	/**
	 * Defaults to what OrientationType.parse returns for Horizontal, and merge compares against
	 * that same value.
	 */
	private int orientation = OrientationType.parse("Horizontal");

	public String getPreIcon() {
		return preIcon;
	}

	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public String getActionIcon() {
		return actionIcon;
	}

	public void setActionIcon(String actionIcon) {
		this.actionIcon = actionIcon;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	/**
	 * Returns the same field as isScrollable.
	 */
	public boolean getScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	public boolean getSingleLine() {
		return singleLine;
	}

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaNoticeBarProperties properties) {
		MetaNoticeBarProperties defaults = new MetaNoticeBarProperties();
		// A value set on purpose to the default cannot be told apart from an unset one, so it is
		// replaced too. Example: scrollable is true by default, so true here and false in the
		// other gives false, while false here stays false.
		if (Objects.equals(preIcon, defaults.preIcon)) {
			preIcon = properties.preIcon;
		}
		if (Objects.equals(actionIcon, defaults.actionIcon)) {
			actionIcon = properties.actionIcon;
		}
		// Objects.equals on these primitives compares their boxed values, which gives the same
		// answer as ==.
		if (Objects.equals(scrollable, defaults.scrollable)) {
			scrollable = properties.scrollable;
		}
		if (Objects.equals(singleLine, defaults.singleLine)) {
			singleLine = properties.singleLine;
		}
		if (Objects.equals(orientation, defaults.orientation)) {
			orientation = properties.orientation;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNoticeBarProperties newObject = new MetaNoticeBarProperties();
		newObject.setPreIcon(preIcon);
		newObject.setActionIcon(actionIcon);
		newObject.setScrollable(scrollable);
		newObject.setSingleLine(singleLine);
		newObject.setOrientation(orientation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNoticeBarProperties();
	}
}
