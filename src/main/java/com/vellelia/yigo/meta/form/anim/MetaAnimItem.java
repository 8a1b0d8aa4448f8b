/*
 * Describes one animation step read from form metadata: fixed timing fields (duration, repeat,
 * offset, fill, interpolator, order, delay) plus a keyed property collection that holds the
 * kind-specific values such as alpha, rotation, pivot and translation. Loading goes through
 * createChildMetaObject, which either nests another item in this collection or installs the
 * property collection. The typed getters read that collection by key, parsing text into booleans,
 * floats or size types and falling back to a default when a value is absent or unreadable.
 */
package com.vellelia.yigo.meta.form.anim;

import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Is itself a collection of MetaAnimItem, so items can nest to form groups of animations.
 */
public class MetaAnimItem extends GenericNoKeyCollectionWithKey<MetaAnimItem> {
	
	public static final String TAG_NAME = "AnimItem";
    
	private String key;
	private int type;
	private MetaAnimPropertyCollection properties;
	private long duration;
	private long maxDuration;
	private int repeatMode;
	private Integer repeatCount;
	private long startOffset;
	private Boolean fillAfter;
	private Boolean fillBefore;
	private int interpolator;
	private int order;
	private float delay;
	
	/**
	 * Negative numbers mark timing values as unset, and null marks repeatCount, fillAfter and
	 * fillBefore as unset, so a reader can tell "not given" apart from false or zero;
	 * interpolator, order and delay start at zero instead.
	 */
	public MetaAnimItem() {
		this.key = "";
		this.type = -1;
		this.properties = new MetaAnimPropertyCollection();
		this.duration = -1;
		this.maxDuration = -1;
		this.repeatMode = -1;
		this.repeatCount = null;
		this.startOffset = -1;
		this.fillAfter = null;
		this.fillBefore = null;
		this.interpolator = 0;
		this.order = 0;
		this.delay = 0.0f;
	}
	
	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setProperties(MetaAnimPropertyCollection properties) {
		this.properties = properties;
	}

	public MetaAnimPropertyCollection getProperties() {
		return properties;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(long maxDuration) {
		this.maxDuration = maxDuration;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
	}

	public Integer getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(Integer repeatCount) {
		this.repeatCount = repeatCount;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public Boolean getFillAfter() {
		return fillAfter;
	}

	public void setFillAfter(Boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public Boolean getFillBefore() {
		return fillBefore;
	}

	public void setFillBefore(Boolean fillBefore) {
		this.fillBefore = fillBefore;
	}

	public int getInterpolator() {
		return interpolator;
	}

	public void setInterpolator(int interpolator) {
		this.interpolator = interpolator;
	}
	
	/**
	 * Returns null both when there is no property collection and when the key is missing, so
	 * callers need only one absence check.
	 */
	private String getPropertiesValue(String key) {
		MetaAnimPropertyCollection props = getProperties();
		if (props == null) {
			return null;
		}
		MetaAnimProperty p = props.get(key);
		if (p == null) {
			return null;
		}
		return p.getValue();
	}
	
	/**
	 * Boolean.parseBoolean never throws and yields true only for "true" in any letter case, so
	 * "TRUE" gives true while "1" or "yes" give false rather than dv; dv is returned only for a
	 * missing or empty value.
	 */
	private boolean getPropertiesValue(String key, boolean dv) {
		String v = getPropertiesValue(key);
		if (v == null || v.isEmpty()) {
			return dv;
		}
		try {
			return Boolean.parseBoolean(v);
		} catch (Exception e) {
			return dv;
		}
	}
	
	/**
	 * Float.parseFloat throws on text that is not a number, which is caught so that, for example,
	 * "abc" falls back to dv while "0.5" yields 0.5f.
	 */
	private float getPropertiesValue(String key, float dv) {
		String v = getPropertiesValue(key);
		if (v == null || v.isEmpty()) {
			return dv;
		}
		try {
			return Float.parseFloat(v);
		} catch (Exception e) {
			return dv;
		}
	}
	
	/**
	 * Unlike the other readers, an empty string is not filtered here but handed to
	 * AnimSizeType.parse; any negative result, like a missing key, is replaced by dv.
	 */
	private int getPropertiesSizeType(String key, int dv) {
		int sp = -1;
		String v = getPropertiesValue(key);
		if (v != null) {
			sp = AnimSizeType.parse(v);
		}
		if (sp < 0) {
			sp = dv;
		}
		return sp;
	}

	/**
	 * Null key or value is stored as an empty string; this writes to the properties field
	 * directly, so a collection must be present, whereas the readers tolerate null.
	 */
	public void setPropertiesValue(String key, String value) {
		MetaAnimProperty p = new MetaAnimProperty();
        p.setKey(key == null ? "" : key);
        p.setValue(value == null ? "" : value);
		properties.add(p);
	}
	
	/**
	 * Each getter below reads one named property, defaulting to false, 0.0f or size type 0 when
	 * the value is missing or cannot be parsed.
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

	/**
	 * The kind of animation; each kind reports its own code, a plain item reports its type, -1
	 * unless set, and is then left out of a layout animation's children.
	 */
	public int getAnimType() {
		return type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		this.addAll(metaObjectList, new AbstractMetaObject[]{this.properties});
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAnimItem();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object root, Object target, String tagName, Object tagContent, int oid) throws MetaException {
		// An unrecognised tag leaves s null, so nothing is created or attached for it.
		AbstractMetaObject s = null;
		if (MetaAnimItem.TAG_NAME.equals(tagName)) {
			MetaAnimItem newItem = new MetaAnimItem();
            // Each nested item is preprocessed before it is added to this collection.
            newItem.preProcessMetaObject(context, root, target, tagContent, oid);
            this.add(newItem);
            s = newItem;
		} else if ("AnimPropertyCollection".equals(tagName)) {
			MetaAnimPropertyCollection itemCollection = new MetaAnimPropertyCollection();
            itemCollection.preProcessMetaObject(context, root, target, tagContent, oid);
            // A parsed property collection replaces the current one instead of merging with it.
            this.properties = itemCollection;
            s = itemCollection;
		}
		return s;
	}

	@Override
	public MetaAnimItem clone() {
		MetaAnimItem newItem = (MetaAnimItem) super.clone();
		newItem.setKey(this.key);
		newItem.setType(this.type);
		// The copy receives a clone of the property collection rather than this item's reference;
		// a null collection stays null.
		newItem.setProperties(this.properties == null ? null : (MetaAnimPropertyCollection) this.properties.clone());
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
