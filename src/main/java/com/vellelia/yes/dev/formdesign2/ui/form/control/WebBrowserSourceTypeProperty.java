/*
 * Edits where a web browser control gets its content from. The meta object stores the source type
 * as an int ordinal, while the editor sees the text from WebBrowserSourceType.format; setValue
 * parses that text and stores its ordinal.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.WebBrowserSourceType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

final class WebBrowserSourceTypeProperty extends BaseComponentProperty{
    private DesignWebBroswer2 webBrowser = null;

    WebBrowserSourceTypeProperty(DesignWebBroswer2 broswer, IPropertyEditorFactory factory, BaseDesignComponent2 object)
    {
        super(factory, object);
        this.webBrowser = broswer;
    }

    /**
     * The value is converted with TypeConvertor.toString and parsed into a WebBrowserSourceType,
     * stored in the meta object as its ordinal.
     */
    public final void setValue(Object newValue) {
        String str = TypeConvertor.toString(newValue);
        ((MetaWebBrowser)this.o.getMetaObject()).setSourceType(WebBrowserSourceType.parse(str).ordinal());
    }

    public final Object getValue() {
        // The stored int is used as an index into values(), so it must lie between 0 and the
        // number of constants minus one, or ArrayIndexOutOfBoundsException is thrown. A value
        // stored as ordinal n comes back as the text for the nth constant.
        WebBrowserSourceType type = WebBrowserSourceType.values()[((MetaWebBrowser)this.o.getMetaObject()).getSourceType()];
        return WebBrowserSourceType.format(type);
    }
}
