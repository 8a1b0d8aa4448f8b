/*
 * Model of an unordered list with tag "ul" and type 1010 that keeps its Html_LI items in the order
 * addChild receives them. Items are only ever added here, never removed. getChild reads by
 * position and throws for an index outside the list. The list holds no value of its own, so its
 * value accessors return null or false.
 */
package com.vellelia.yes.mid.mobile.web.form.component.html;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.ArrayList;

public class Html_UL extends HtmlElement {

    public Html_UL(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

    private ArrayList<Html_LI> liArray = new ArrayList<Html_LI>();

    @Override
    public int getComponentType() {
        return 1010;
    }

    public void addChild(Html_LI liModel) {
        liArray.add(liModel);
    }

    public Html_LI getChild(int index) {
        return liArray.get(index);
    }

    /**
     * Returns the live list, so items added or removed through it are seen by getChild.
     */
    public ArrayList<Html_LI> getLiArray() {
        return liArray;
    }

    @Override
    public String getTagName() {
        return "ul";
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public boolean isNullValue() {
        return false;
    }

    public String getStringValue() {
        return null;
    }

    @Override
    public void setRequiredMark(boolean flag) {

    }

    public void requestFocus() {

    }

    public Object getOldValue() {
        return null;
    }
}
