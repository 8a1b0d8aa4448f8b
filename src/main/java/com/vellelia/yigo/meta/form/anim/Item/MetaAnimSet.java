/*
 * Groups animation items into an ordered list that is built while metadata is read. Each
 * recognised child tag creates the matching item, which is pre-processed and then appended to
 * items. getChildMetaObjects hands the list to the caller after the parent's children. clone
 * copies every item into a new list, so a copy and its original share no child objects. The
 * shareInterpolator flag is only stored and copied here.
 */
package com.vellelia.yigo.meta.form.anim.Item;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import java.util.ArrayList;
import java.util.LinkedList;

public class MetaAnimSet extends MetaAnimItem {
	public static String TAG_NAME = "AnimSet";
	
    /**
     * Null until the first recognised child tag is read or setItems is called; entries keep the
     * order in which their tags were read.
     */
    private ArrayList<MetaAnimItem> items;
    private boolean shareInterpolator = false;

    @Override
    public void getChildMetaObjects(LinkedList<Object> metaList) {
        super.getChildMetaObjects(metaList);
        // The whole list goes in as one entry, not as its items one by one.
        if (items != null)
            metaList.add(items);
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object context, Object tagPrefix, String tagName, Object attrs, int type) throws MetaException {
        // The parent's result is not used; only the tag switch below decides which child is made.
        super.createChildMetaObject(env, context, tagPrefix, tagName, attrs, type);

        AbstractMetaObject child = null;
        // AnimSet is accepted here, so sets can nest. An unrecognised tag leaves child null, so
        // nothing is stored and null is returned.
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
            // Attributes are applied before the child is added, so every entry in items has
            // already been pre-processed.
            child.preProcessMetaObject(env, context, tagPrefix, attrs, type);
            if (this.items == null) {
                this.items = new ArrayList<MetaAnimItem>();
            }

            this.items.add((MetaAnimItem) child);
        }
        return child;
    }

    public ArrayList<MetaAnimItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MetaAnimItem> items) {
        this.items = items;
    }
    
    public boolean isShareInterpolator() {
		return shareInterpolator;
	}

	public void setShareInterpolator(boolean shareInterpolator) {
		this.shareInterpolator = shareInterpolator;
	}

	@Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public MetaAnimSet newInstance() {
        return new MetaAnimSet();
    }


	@Override
	public int getAnimType() {
		return 4;
	}
	
	@Override
    public MetaAnimSet clone() {
        MetaAnimSet newObject = (MetaAnimSet) super.clone();

        if(this.items != null){
        	// The new list is sized to match, and each child is cloned, so editing the copy's
        	// items leaves this set unchanged.
        	ArrayList<MetaAnimItem> tmpItems = new ArrayList<MetaAnimItem>(this.items.size());
        	for (MetaAnimItem item : this.items) {
        		tmpItems.add(item.clone());
			}
        	newObject.setItems(tmpItems);
        }
        
        newObject.setShareInterpolator(this.shareInterpolator);

        return newObject;
    }
}
