/*
 * Holds a countdown view's settings: step, maximum time, a repeat switch, style and end caption,
 * plus two scripts read from OnFinish and OnClick tags. createChildMetaObject creates the scripts
 * and getChildMetaObjects lists them. merge fills values still at their defaults from another
 * instance, and clone copies both scripts through their own clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.CountDownViewStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaCountDownViewProperties extends AbstractMetaObject implements IPropertyMerger<MetaCountDownViewProperties> {
	private MetaBaseScript onFinish = null;
	private MetaBaseScript onClick = null;
	private int stepper = 1;
	private boolean repeat = false;
	private int maxTime = 60;
	private int style = CountDownViewStyle.parse("Rectangle");
	private String endCaption = "";

	public int getStepper() {
		return stepper;
	}

	public void setStepper(int stepper) {
		this.stepper = stepper;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public int getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getEndCaption() {
		return endCaption;
	}

	public void setEndCaption(String endCaption) {
		this.endCaption = endCaption;
	}

	public MetaBaseScript getOnFinish() {
		return onFinish;
	}

	public void setOnFinish(MetaBaseScript onFinish) {
		this.onFinish = onFinish;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaCountDownViewProperties properties) {
		// The defaults come from a fresh instance: stepper 1, repeat false, maxTime 60, style
		// parsed from Rectangle and an empty caption. Example: maxTime 60 here and 90 in
		// properties becomes 90, while 45 here is kept. A value set on purpose to its default
		// gives way to the other side.
		MetaCountDownViewProperties defaults = new MetaCountDownViewProperties();
		// This side takes a script by reference only when it has none of its own.
		if (onFinish == null) {
			onFinish = properties.onFinish;
		}
		if (onClick == null) {
			onClick = properties.onClick;
		}
		if (Objects.equals(stepper, defaults.stepper)) {
			stepper = properties.stepper;
		}
		if (Objects.equals(repeat, defaults.repeat)) {
			repeat = properties.repeat;
		}
		if (Objects.equals(maxTime, defaults.maxTime)) {
			maxTime = properties.maxTime;
		}
		if (Objects.equals(style, defaults.style)) {
			style = properties.style;
		}
		if (Objects.equals(endCaption, defaults.endCaption)) {
			endCaption = properties.endCaption;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onFinish, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each tag replaces the earlier script of that kind with a new one named after the tag,
		// and any other tag yields null.
		if ("OnFinish".equals(tagName)) {
			onFinish = new MetaBaseScript(tagName);
			return onFinish;
		}
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCountDownViewProperties newObject = new MetaCountDownViewProperties();
		newObject.setStepper(stepper);
		newObject.setRepeat(repeat);
		newObject.setMaxTime(maxTime);
		newObject.setStyle(style);
		newObject.setEndCaption(endCaption);
		// Null scripts stay null in the copy, and the others are copied through their own clone.
		newObject.setOnFinish(onFinish == null ? null : (MetaBaseScript) onFinish.clone());
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCountDownViewProperties();
	}
}
