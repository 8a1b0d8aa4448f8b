/*
 * Holds the start and end opacity of one alpha animation step as metadata under the AlphaAnim tag,
 * with both values starting at 0.0 until set; overrides supply the tag name, type code 2 and a
 * fresh instance.
 */
package com.vellelia.yigo.meta.form.anim.Item;

import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

public class MetaAlphaAnim extends MetaAnimItem {
	public static String TAG_NAME = "AlphaAnim";

    private float fromAlpha = 0.0F;
    private float toAlpha = 0.0F;

    public float getFromAlpha() {
        return fromAlpha;
    }

    public void setFromAlpha(float fromAlpha) {
        this.fromAlpha = fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }

    public void setToAlpha(float toAlpha) {
        this.toAlpha = toAlpha;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public MetaAlphaAnim newInstance() {
        return new MetaAlphaAnim();
    }


	@Override
	public int getAnimType() {
		return 2;
	}
	
	@Override
    public MetaAlphaAnim clone() {
        MetaAlphaAnim newObject = (MetaAlphaAnim) super.clone();
        
        // Only the two alpha values are copied explicitly; anything else on the copy comes from
        // the parent's clone.
        newObject.setFromAlpha(this.fromAlpha);
        newObject.setToAlpha(this.toAlpha);
        
        return newObject;
    }
}
