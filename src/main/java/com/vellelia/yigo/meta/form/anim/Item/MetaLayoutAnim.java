/*
 * Wraps a single animation item together with an order value and a delay. While metadata is read,
 * the first recognised child tag becomes item. Any later child tag returns null without being
 * stored. getChildMetaObjects reports the item only when its type code is not -1.
 */
package com.vellelia.yigo.meta.form.anim.Item;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import java.util.LinkedList;

public class MetaLayoutAnim extends MetaAnimItem{
	public static String TAG_NAME="LayoutAnim";
	private int order=0;
	private float delay=0;
	
	/**
	 * The one wrapped animation; it stays null if no recognised child tag was read and setItem was
	 * not called.
	 */
	private MetaAnimItem item;

	
	@Override
    public void getChildMetaObjects(LinkedList<Object> metaList) {
        super.getChildMetaObjects(metaList);
        // Each type this class can create reports a code from 0 to 4, so a parsed item always
        // passes; only an item given through setItem that reports -1 is left out.
        if (item != null&&item.getAnimType()!=-1)
            metaList.add(item);
    }

	@Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object context, Object tagPrefix, String tagName, Object attrs, int type) throws MetaException {
        // Unlike MetaAnimSet, the parent's createChildMetaObject is not called before the switch.
        AbstractMetaObject child = null;
        
        // only the first animation child is kept
        if(item == null){
        	switch (tagName) {
            case "RotateAnim":
                child = new MetaRotateAnim();
                break;
            case "ScaleAnim":
                child = new MetaScaleAnim();
                break;
            case "TranslateAnim":
                child = new MetaTranslateAnim();
                break;
            case "AlphaAnim":
                child = new MetaAlphaAnim();
                break;
            case "AnimSet":
                child = new MetaAnimSet();
                break;
            }

            if (child != null) {
                child.preProcessMetaObject(env, context, tagPrefix, attrs, type);
                // Setting item here is what makes every later child tag skip the switch and return
                // null.
                this.item = (MetaAnimItem) child;
            }
        }
        return child;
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

	public MetaAnimItem getItem() {
		return item;
	}

	public void setItem(MetaAnimItem item) {
		this.item = item;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public MetaLayoutAnim newInstance() {
		return new MetaLayoutAnim();
	}

	@Override
	public int getAnimType() {
		// Code 5 differs from the codes 0 to 4 used by the other item classes.
		return 5;
	}
	
	/**
	 * As in MetaAnimSet, the child is cloned. The copy and the original each have their own item,
	 * so changing one does not change the other.
	 */
	@Override
    public MetaAnimItem clone() {
		MetaLayoutAnim newObject = (MetaLayoutAnim) super.clone();
		
		newObject.setOrder(this.order);
		newObject.setDelay(this.delay);
		// A null item stays null on the copy instead of being cloned.
		newObject.setItem(this.item == null ? null : this.item.clone());
        
        return newObject;
    }
}
