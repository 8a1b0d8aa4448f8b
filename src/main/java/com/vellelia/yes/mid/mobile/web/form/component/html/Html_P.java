/*
 * Model of a paragraph element with tag "p" and type 1011 that holds nothing beyond the text
 * inherited from HtmlElement. Its value accessors return null or false, and setRequiredMark and
 * requestFocus do nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.html;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class Html_P extends HtmlElement {

    public Html_P(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

    @Override
    public int getComponentType() {
        return 1011;
    }

    @Override
    public String getTagName() {
        return "p";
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
