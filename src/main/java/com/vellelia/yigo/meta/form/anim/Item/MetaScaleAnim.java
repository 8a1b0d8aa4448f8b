/*
 * Describes one scaling step as animation metadata: start and end values on X and Y, and a pivot
 * for each axis given as a type code and a value. All eight fields default to zero. The tag is
 * ScaleAnim and the type code is 3. clone copies every field onto the parent's copy.
 */
package com.vellelia.yigo.meta.form.anim.Item;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

public class MetaScaleAnim extends MetaAnimItem {
	/**
	 * MetaAnimSet and MetaLayoutAnim match the literal "ScaleAnim" rather than this field, so
	 * reassigning it would not change which tag creates this class.
	 */
	public static String TAG_NAME = "ScaleAnim";
	
    /**
     * Any of these values that is never set stays at its zero default.
     */
    private float fromX = 0.0F;
    private float toX = 0.0F;
    private float fromY = 0.0F;
    private float toY = 0.0F;
    private int pivotXType = 0;
    private float pivotXValue = 0.0F;
    private int pivotYType = 0;
    private float pivotYValue = 0.0F;

    public float getFromX() {
        return fromX;
    }

    public void setFromX(float fromX) {
        this.fromX = fromX;
    }

    public float getToX() {
        return toX;
    }

    public void setToX(float toX) {
        this.toX = toX;
    }

    public float getFromY() {
        return fromY;
    }

    public void setFromY(float fromY) {
        this.fromY = fromY;
    }

    public float getToY() {
        return toY;
    }

    public void setToY(float toY) {
        this.toY = toY;
    }

    public int getPivotXType() {
        return pivotXType;
    }

    public void setPivotXType(int pivotXType) {
        this.pivotXType = pivotXType;
    }

    public float getPivotXValue() {
        return pivotXValue;
    }

    public void setPivotXValue(float pivotXValue) {
        this.pivotXValue = pivotXValue;
    }

    public int getPivotYType() {
        return pivotYType;
    }

    public void setPivotYType(int pivotYType) {
        this.pivotYType = pivotYType;
    }

    public float getPivotYValue() {
        return pivotYValue;
    }

    public void setPivotYValue(float pivotYValue) {
        this.pivotYValue = pivotYValue;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public MetaScaleAnim newInstance() {
        return new MetaScaleAnim();
    }


	@Override
	public int getAnimType() {
		// Code 3 is unique among the item classes, which use 0 to 5.
		return 3;
	}
	
	@Override
    public MetaScaleAnim clone() {
        MetaScaleAnim newObject = (MetaScaleAnim) super.clone();
        
        // Every one of the eight fields is copied explicitly, pivot types included, so the copy
        // matches this object field for field.
        newObject.setFromX(this.fromX);
        newObject.setToX(this.toX);
        newObject.setFromY(this.fromY);
        newObject.setToY(this.toY);
        newObject.setPivotXType(this.pivotXType);
        newObject.setPivotXValue(this.pivotXValue);
        newObject.setPivotYType(this.pivotYType);
        newObject.setPivotYValue(this.pivotYValue);
        
        return newObject;
    }
}
