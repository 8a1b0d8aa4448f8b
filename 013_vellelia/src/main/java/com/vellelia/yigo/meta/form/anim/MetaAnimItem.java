/*
 * Holds the settings of one animation entry. Its scalar fields carry fixed defaults. Its property
 * collection stores key/value strings that typed getters parse, falling back to a default when a
 * value is missing or unreadable. Because the class is itself a keyed collection of MetaAnimItem,
 * items can nest. Nested items and the property collection are filled while metadata is loaded,
 * through createChildMetaObject, which dispatches on the child tag name; clone then copies an
 * item, including a copy of its properties.
 */
package com.vellelia.yigo.meta.form.anim;

import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAnimItem extends GenericNoKeyCollectionWithKey<MetaAnimItem> {

	/**
	 * Defaults to an empty string rather than null.
	 */
	private String key = "";

	/**
	 * Starts at -1, as do duration, maxDuration, repeatMode and startOffset, while repeatCount,
	 * fillAfter and fillBefore start as null, so callers of their getters must handle null.
	 */
	private Integer type = -1; // 动画类型

	/**
	 * Created empty by the constructor and replaced wholesale when an AnimPropertyCollection child
	 * is loaded; setPropertiesValue needs it non-null, while the readers below tolerate null.
	 */
	private MetaAnimPropertyCollection properties;
	private Long duration = -1L;
	private Long maxDuration = -1L;

	// 重复模式
	private Integer repeatMode = -1;
	// 重复次数
	private Integer repeatCount;

	// 开始偏移
	private Long startOffset = -1L;

	// 是否停留在动画结束点
	private Boolean fillAfter;
	// 是否停留在动画开始点
	private Boolean fillBefore;

	// 插补器
	private Integer interpolator = 0;

	// 动画顺序
	private Integer order = 0;

	// 延迟
	private Float delay = 0.0f;

	/**
	 * 组件的元数据名称
	 */
	public static final String TAG_NAME = "AnimItem";

	public MetaAnimItem() {
		this.properties = new MetaAnimPropertyCollection();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setProperties(MetaAnimPropertyCollection properties) {
		this.properties = properties;
	}

	public MetaAnimPropertyCollection getProperties() {
		return this.properties;
	}

	public Long getDuration() {
		return this.duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public Long getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(Long maxDuration) {
		this.maxDuration = maxDuration;
	}

	public Integer getRepeatMode() {
		return this.repeatMode;
	}

	public void setRepeatMode(Integer repeatMode) {
		this.repeatMode = repeatMode;
	}

	public Integer getRepeatCount() {
		return this.repeatCount;
	}

	public void setRepeatCount(Integer repeatCount) {
		this.repeatCount = repeatCount;
	}

	public Long getStartOffset() {
		return this.startOffset;
	}

	public void setStartOffset(Long startOffset) {
		this.startOffset = startOffset;
	}

	public Boolean getFillAfter() {
		return this.fillAfter;
	}

	public void setFillAfter(Boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public Boolean getFillBefore() {
		return this.fillBefore;
	}

	public void setFillBefore(Boolean fillBefore) {
		this.fillBefore = fillBefore;
	}

	public Integer getInterpolator() {
		return this.interpolator;
	}

	public void setInterpolator(Integer interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * Returns the raw stored string, or null when the collection is null or has no entry for the
	 * key.
	 */
	private String getPropertiesValue(String key) {
		MetaAnimPropertyCollection tmpProperties = getProperties();
		if (tmpProperties == null) {
			return null;
		}
		MetaAnimProperty tmpProperty = tmpProperties.get(key);
		if (tmpProperty == null) {
			return null;
		}
		return tmpProperty.getValue();
	}

	/**
	 * A missing or empty value yields the default, but any other text goes through
	 * Boolean.parseBoolean, so "yes" gives false rather than the default; only "true" in any
	 * letter case gives true.
	 */
	private boolean getPropertiesValue(String key, boolean defaultValue) {
		String tmpValue = getPropertiesValue(key);
		if (tmpValue == null || tmpValue.isEmpty()) {
			return defaultValue;
		}
		try {
			return Boolean.parseBoolean(tmpValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Float.parseFloat throws NumberFormatException on bad text, which is caught here, so "abc"
	 * yields the default 0.0f while "0.5" yields 0.5f.
	 */
	private float getPropertiesValue(String key, float defaultValue) {
		String tmpValue = getPropertiesValue(key);
		if (tmpValue == null || tmpValue.isEmpty()) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(tmpValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * A missing key leaves result at -1, and any negative value returned by AnimSizeType.parse is
	 * also replaced by the default, so the result is never negative unless the default itself is.
	 */
	private int getPropertiesSizeType(String key, int defaultValue) {
		int result = -1;
		String tmpValue = getPropertiesValue(key);
		if (tmpValue != null) {
			result = AnimSizeType.parse(tmpValue);
		}
		if (result < 0) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * A null key or value is stored as an empty string, and an empty value reads back through the
	 * typed getters as their default.
	 */
	public void setPropertiesValue(String key, String value) {
		MetaAnimProperty inPrpty = new MetaAnimProperty();
		inPrpty.setKey(key == null ? "" : key);
		inPrpty.setValue(value == null ? "" : value);
		this.properties.add(inPrpty);
	}

	/**
	 * Every typed getter from here on reads the property collection, not a field, so these values
	 * change whenever properties are replaced or added.
	 */
	public boolean isShareInterpolator() {
		return getPropertiesValue("ShareInterpolator", false);
	}

	public float getFromAlpha() {
		return getPropertiesValue("FromAlpha", 0.0f);
	}

	public float getToAlpha() {
		return getPropertiesValue("ToAlpha", 0.0f);
	}

	public float getFromDegrees() {
		return getPropertiesValue("FromDegrees", 0.0f);
	}

	public float getToDegrees() {
		return getPropertiesValue("ToDegrees", 0.0f);
	}

	/**
	 * Pivot and from/to type getters return size-type codes that default to 0 when absent or
	 * unparsable.
	 */
	public int getPivotXType() {
		return getPropertiesSizeType("PivotXType", 0);
	}

	public float getPivotXValue() {
		return getPropertiesValue("PivotXValue", 0.0f);
	}

	public int getPivotYType() {
		return getPropertiesSizeType("PivotYType", 0);
	}

	public float getPivotYValue() {
		return getPropertiesValue("PivotYValue", 0.0f);
	}

	public float getFromX() {
		return getPropertiesValue("FromX", 0.0f);
	}

	public float getToX() {
		return getPropertiesValue("ToX", 0.0f);
	}

	public float getFromY() {
		return getPropertiesValue("FromY", 0.0f);
	}

	public float getToY() {
		return getPropertiesValue("ToY", 0.0f);
	}

	public int getFromXType() {
		return getPropertiesSizeType("FromXType", 0);
	}

	public float getFromXValue() {
		return getPropertiesValue("FromXValue", 0.0f);
	}

	public int getToXType() {
		return getPropertiesSizeType("ToXType", 0);
	}

	public float getToXValue() {
		return getPropertiesValue("ToXValue", 0.0f);
	}

	public int getFromYType() {
		return getPropertiesSizeType("FromYType", 0);
	}

	public float getFromYValue() {
		return getPropertiesValue("FromYValue", 0.0f);
	}

	public int getToYType() {
		return getPropertiesSizeType("ToYType", 0);
	}

	public float getToYValue() {
		return getPropertiesValue("ToYValue", 0.0f);
	}

	public Integer getOrder() {
		return this.order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Float getDelay() {
		return this.delay;
	}

	public void setDelay(Float delay) {
		this.delay = delay;
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Only the property collection is handed on as a child here; the class adds nothing else
	 * itself.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, new AbstractMetaObject[] { this.properties });
	}

	public AbstractMetaObject newInstance() {
		return new MetaAnimItem();
	}

	/**
	 * Returns null for any tag other than the two handled, so the caller gets no child object for
	 * it.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node,
			String tagName, Object ext, int runType) throws MetaException {
		AbstractMetaObject tmpChild = null;
		if (MetaAnimItem.TAG_NAME.equals(tagName)) {
			MetaAnimItem newItem = new MetaAnimItem();
			// The nested item is preprocessed before it is added, so it is fully set up once it
			// joins this item's collection.
			newItem.preProcessMetaObject(env, doc, node, ext, runType);
			add(newItem);
			tmpChild = newItem;
		} else if ("AnimPropertyCollection".equals(tagName)) {
			MetaAnimPropertyCollection newProperties = new MetaAnimPropertyCollection();
			newProperties.preProcessMetaObject(env, doc, node, ext, runType);
			// Replaces the existing collection, so properties added earlier through
			// setPropertiesValue are dropped.
			this.properties = newProperties;
			tmpChild = newProperties;
		}
		return tmpChild;
	}

	/**
	 * The properties collection is cloned so edits to the copy's properties do not reach the
	 * original; the other fields are immutable wrapper objects and can be shared safely.
	 */
	public MetaAnimItem clone() {
		MetaAnimItem newItem = (MetaAnimItem) super.clone();

		newItem.setKey(this.key);
		newItem.setType(this.type);
		newItem.setProperties((this.properties == null) ? null : ((MetaAnimPropertyCollection) this.properties.clone()));
		newItem.setDuration(this.duration);
		newItem.setMaxDuration(this.maxDuration);
		newItem.setRepeatMode(this.repeatMode);
		newItem.setRepeatCount(this.repeatCount);
		newItem.setStartOffset(this.startOffset);
		newItem.setFillAfter(this.fillAfter);
		newItem.setFillBefore(this.fillBefore);
		newItem.setInterpolator(this.interpolator);
		newItem.setOrder(this.order);
		newItem.setDelay(this.delay);

		return newItem;
	}
}
