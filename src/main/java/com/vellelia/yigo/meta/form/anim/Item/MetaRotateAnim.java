/*
 * Describes one rotation as animation metadata: a start angle, an end angle, and a pivot for each
 * axis given as a type code and a value. Every field starts at zero. The tag is RotateAnim and the
 * type code is 1. clone copies all six fields onto the object made by the parent's clone.
 */
package com.vellelia.yigo.meta.form.anim.Item;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

public class MetaRotateAnim extends MetaAnimItem {
	/**
	 * Unlike the tag names of the other item classes, this one is final and cannot be reassigned.
	 */
	public static final String TAG_NAME = "RotateAnim";

    private float fromDegrees = 0.0F;
    private float toDegrees = 0.0F;
    /**
     * Pivot type codes are stored exactly as given; nothing here checks their range or how they
     * pair with the value.
     */
    private int pivotXType = 0;
    private float pivotXValue = 0.0F;
    private int pivotYType = 0;
    private float pivotYValue = 0.0F;

    public float getFromDegrees() {
        return fromDegrees;
    }

    public void setFromDegrees(float fromDegrees) {
        this.fromDegrees = fromDegrees;
    }

    public float getToDegrees() {
        return toDegrees;
    }

    public void setToDegrees(float toDegrees) {
        this.toDegrees = toDegrees;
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
    public MetaRotateAnim newInstance() {
        return new MetaRotateAnim();
    }

	@Override
	public int getAnimType() {
		return 1;
	}
	
	@Override
    public MetaRotateAnim clone() {
        MetaRotateAnim newObject = (MetaRotateAnim) super.clone();
        
        // Each field is set by hand, so a field missing from this list would keep whatever the
        // parent's clone left on the copy.
        newObject.setFromDegrees(this.fromDegrees);
        newObject.setToDegrees(this.toDegrees);
        newObject.setPivotXType(this.pivotXType);
        newObject.setPivotXValue(this.pivotXValue);
        newObject.setPivotYType(this.pivotYType);
        newObject.setPivotYValue(this.pivotYValue);
        
        return newObject;
    }
}
