/*
 * Model of a list item that can wrap another model object through element, which stays null until
 * setElement is called. It reports tag "li" and type 1012 and holds no value: the value accessors
 * return null or false. setRequiredMark and requestFocus do nothing, so required marks and focus
 * requests are silently ignored.
 */
package com.vellelia.yes.mid.mobile.web.form.component.html;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class Html_LI extends HtmlElement {

    private AbstractModelObject element;

    public Html_LI(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

    @Override
    public int getComponentType() {
        return 1012;
    }

    @Override
    public String getTagName() {
        return "li";
    }

    public AbstractModelObject getElement() {
        return element;
    }

    public void setElement(AbstractModelObject element) {
        this.element = element;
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
