/*
 * Holds the settings of a score bar: the number of icons, the normal and selected icons, and
 * whether half scores are allowed. merge fills in the fields this object still has at their
 * defaults from another instance, and clone copies the four fields one for one.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaScoreBarProperties extends AbstractMetaObject implements IPropertyMerger<MetaScoreBarProperties> {
	private Integer count = 0;
	private String icon = "";
	private String selectIcon = "";
	/**
	 * Boxed, so it can be null; merge compares it with Objects.equals, and a null value does not
	 * equal the false default, so it is kept.
	 */
	private Boolean supportHalf = false;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSelectIcon() {
		return selectIcon;
	}

	public void setSelectIcon(String selectIcon) {
		this.selectIcon = selectIcon;
	}

	public Boolean isSupportHalf() {
		return supportHalf;
	}

	public void setSupportHalf(Boolean supportHalf) {
		this.supportHalf = supportHalf;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaScoreBarProperties properties) {
		// A fresh instance gives the defaults to compare with. A field explicitly set to its
		// default value counts as unset and is overwritten; for example, count 0 takes the other's
		// 5, while count 3 keeps 3.
		MetaScoreBarProperties defaults = new MetaScoreBarProperties();
		if (Objects.equals(count, defaults.count)) {
			count = properties.count;
		}
		if (Objects.equals(icon, defaults.icon)) {
			icon = properties.icon;
		}
		if (Objects.equals(selectIcon, defaults.selectIcon)) {
			selectIcon = properties.selectIcon;
		}
		if (Objects.equals(supportHalf, defaults.supportHalf)) {
			supportHalf = properties.supportHalf;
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
		MetaScoreBarProperties newObject = new MetaScoreBarProperties();
		// The values are immutable, so sharing them with the copy is enough.
		newObject.setCount(count);
		newObject.setIcon(icon);
		newObject.setSelectIcon(selectIcon);
		newObject.setSupportHalf(supportHalf);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScoreBarProperties();
	}
}
