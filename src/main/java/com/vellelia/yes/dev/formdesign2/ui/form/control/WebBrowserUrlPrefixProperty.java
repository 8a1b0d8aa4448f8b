/*
 * Edits the URL prefix of a web browser control. The prefix is stored as text on the
 * MetaWebBrowser meta object returned by getMetaObject and read back unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

final class WebBrowserUrlPrefixProperty extends BaseComponentProperty{
    private DesignWebBroswer2 webBrowser = null;
    WebBrowserUrlPrefixProperty(DesignWebBroswer2 broswer, IPropertyEditorFactory factory, BaseDesignComponent2 object)
    {
        super(factory, object);
        this.webBrowser = broswer;
    }

    /**
     * The value is converted with TypeConvertor.toString instead of calling toString on it
     * directly, so how a null value is handled depends on TypeConvertor.
     */
    public final void setValue(Object newValue) {
        ((MetaWebBrowser)this.o.getMetaObject()).setUrlPrefix(TypeConvertor.toString(newValue));
    }

    public final Object getValue() {
        return ((MetaWebBrowser)this.o.getMetaObject()).getUrlPrefix();
    }

}
