/*
 * Describes one movement as animation metadata: a start and an end position on X and Y, each given
 * as a type code paired with a value. The eight fields default to zero. The tag is TranslateAnim
 * and the type code is 0. clone copies every field onto the parent's copy.
 */
package com.vellelia.yigo.meta.form.anim.Item;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

public class MetaTranslateAnim extends MetaAnimItem {
	/**
	 * Tag matching in MetaAnimSet and MetaLayoutAnim uses the literal string, not this field.
	 */
	public static String TAG_NAME = "TranslateAnim";

    /**
     * Each position is a type-and-value pair that is set and read through separate accessors;
     * nothing here ties the two together or checks the type code.
     */
    private int fromXType = 0;
    private float fromXValue = 0.0f;
    private int toXType = 0;
    private float toXValue = 0.0f;
    private int fromYType = 0;
    private float fromYValue = 0.0f;
    private int toYType = 0;
    private float toYValue = 0.0f;

    public int getFromXType() {
        return fromXType;
    }

    public void setFromXType(int fromXType) {
        this.fromXType = fromXType;
    }

    public float getFromXValue() {
        return fromXValue;
    }

    public void setFromXValue(float fromXValue) {
        this.fromXValue = fromXValue;
    }

    public int getToXType() {
        return toXType;
    }

    public void setToXType(int toXType) {
        this.toXType = toXType;
    }

    public float getToXValue() {
        return toXValue;
    }

    public void setToXValue(float toXValue) {
        this.toXValue = toXValue;
    }

    public int getFromYType() {
        return fromYType;
    }

    public void setFromYType(int fromYType) {
        this.fromYType = fromYType;
    }

    public float getFromYValue() {
        return fromYValue;
    }

    public void setFromYValue(float fromYValue) {
        this.fromYValue = fromYValue;
    }

    public int getToYType() {
        return toYType;
    }

    public void setToYType(int toYType) {
        this.toYType = toYType;
    }

    public float getToYValue() {
        return toYValue;
    }

    public void setToYValue(float toYValue) {
        this.toYValue = toYValue;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public MetaTranslateAnim newInstance() {
        return new MetaTranslateAnim();
    }


	@Override
	public int getAnimType() {
		// 0 is this class's code; the other items use 1 to 5, so the code tells apart each of the
		// six classes in this package.
		return 0;
	}
	
	@Override
    public MetaTranslateAnim clone() {
        MetaTranslateAnim newObject = (MetaTranslateAnim) super.clone();
        
        // All four type-and-value pairs are copied, so the copy describes the same movement as
        // this object.
        newObject.setFromXType(this.fromXType);
        newObject.setFromXValue(this.fromXValue);
        newObject.setToXType(this.toXType);
        newObject.setToXValue(this.toXValue);
        newObject.setFromYType(this.fromYType);
        newObject.setFromYValue(this.fromYValue);
        newObject.setToYType(this.toYType);
        newObject.setToYValue(this.toYValue);
        
        return newObject;
    }
}
