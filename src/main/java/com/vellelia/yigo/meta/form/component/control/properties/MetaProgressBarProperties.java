/*
 * Holds a progress bar's settings: an ordered list of items, minimum and maximum positions,
 * colors, a step, a style and flags. createChildMetaObject appends a new item for each item tag
 * read, getChildMetaObjects lists the items in order, and clone copies each item deeply. merge
 * fills an empty list, and each value still at its default, from another set of properties.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.MetaProgressBarItem;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaProgressBarProperties extends AbstractMetaObject implements IPropertyMerger<MetaProgressBarProperties> {
	private Integer maxPos = 0;
	/**
	 * Created here and never reassigned, so it is never null. getItems hands out this list itself,
	 * so a change made through it changes these settings.
	 */
	private ArrayList<MetaProgressBarItem> items = new ArrayList<MetaProgressBarItem>();

	/**
	 * The colored stretches of the bar, in design order.
	 */
	public List<MetaProgressBarItem> getItems() {
		return items;
	}
	/**
	 * Declared after getItems, but still set before any constructor body runs, like every field
	 * initializer.
	 */
	private Integer minPos = 0;
	private Boolean dynamic = false;
	private String barColor = "";
	private String progressColor = "";
	private Integer stepValue = 0;
	private int style = 0;
	private Boolean repeat = false;

	public Integer getMaxPos() {
		return maxPos;
	}

	public void setMaxPos(Integer maxPos) {
		this.maxPos = maxPos;
	}

	public Integer getMinPos() {
		return minPos;
	}

	public void setMinPos(Integer minPos) {
		this.minPos = minPos;
	}

	public Boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(Boolean dynamic) {
		this.dynamic = dynamic;
	}

	public String getBarColor() {
		return barColor;
	}

	public void setBarColor(String barColor) {
		this.barColor = barColor;
	}

	public String getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(String progressColor) {
		this.progressColor = progressColor;
	}

	public Integer getStepValue() {
		return stepValue;
	}

	public void setStepValue(Integer stepValue) {
		this.stepValue = stepValue;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public Boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(Boolean repeat) {
		this.repeat = repeat;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaProgressBarProperties properties) {
		MetaProgressBarProperties defaults = new MetaProgressBarProperties();
		// The list is filled only when it is empty and is never joined with the other's. With 1
		// item here and 3 in the other, this keeps its 1; with none here, it takes the 3. The
		// items taken are the other's own objects, not clones.
		if (items.isEmpty()) {
			items.addAll(properties.items);
		}
		// Boxed values compare by value, so a null set here differs from the default 0 and is
		// kept.
		if (Objects.equals(maxPos, defaults.maxPos)) {
			maxPos = properties.maxPos;
		}
		if (Objects.equals(minPos, defaults.minPos)) {
			minPos = properties.minPos;
		}
		if (Objects.equals(dynamic, defaults.dynamic)) {
			dynamic = properties.dynamic;
		}
		if (Objects.equals(barColor, defaults.barColor)) {
			barColor = properties.barColor;
		}
		if (Objects.equals(progressColor, defaults.progressColor)) {
			progressColor = properties.progressColor;
		}
		if (Objects.equals(stepValue, defaults.stepValue)) {
			stepValue = properties.stepValue;
		}
		if (Objects.equals(style, defaults.style)) {
			style = properties.style;
		}
		if (Objects.equals(repeat, defaults.repeat)) {
			repeat = properties.repeat;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(items);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaProgressBarItem.TAG_NAME.equals(tagName)) {
			MetaProgressBarItem item = new MetaProgressBarItem();
			// Items go into the list in the order their tags are read, and getChildMetaObjects and
			// clone keep that order.
			items.add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaProgressBarProperties newObject = new MetaProgressBarProperties();
		for (MetaProgressBarItem item : items) {
			// Writes to the copy's list directly, because there is no setter for items.
			newObject.items.add((MetaProgressBarItem) item.clone());
		}
		newObject.setMaxPos(maxPos);
		newObject.setMinPos(minPos);
		newObject.setDynamic(dynamic);
		newObject.setBarColor(barColor);
		newObject.setProgressColor(progressColor);
		newObject.setStepValue(stepValue);
		newObject.setStyle(style);
		newObject.setRepeat(repeat);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressBarProperties();
	}
}
