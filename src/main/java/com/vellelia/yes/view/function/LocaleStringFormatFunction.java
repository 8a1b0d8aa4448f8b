/*
 * Looks up a localized string by namespace and key for the current form and fills its placeholders
 * from the remaining arguments through SimpleStringFormat. A missing entry is an error, with no
 * fallback text. Both lookup arguments are cast to String, so they must be strings or null.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * 获取语言的本地化字符串，并应用SimpleStringFormat时的函数。
 * 
 * Ex：SampleForm有一个语言配置，namespace=NamespaceA，Key=testkey,
 * Content="test{0}test";调用
 * sampleForm.fox.LocaleStringFormat("NamespaceA","testkey","11")，
 * 结果=test11test;
 */
final class LocaleStringFormatFunction extends BaseViewFunctionImpl {
    private ViewMiscFunction miscFunction;

    LocaleStringFormatFunction(ViewMiscFunction miscFunction) {
        this.miscFunction = miscFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();
        // Namespace and key are required, so fewer than two arguments raises error 117.
        if (params.length < 2) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, name));
        }
        String namespace = (String) params[0];
        String key = (String) params[1];

        String localeString = ViewI18NUtil.getLocaleString(form, namespace, key);
        // A null lookup result raises LOCALE_STRING_UNDEFINED, with the NoLocaleStringDefined
        // message formatted with the namespace and key.
        if (localeString == null) {
            String caption = StringTable.getString(evalContext.getEnv(), "", "NoLocaleStringDefined");
            throw new MetaException(MetaException.LOCALE_STRING_UNDEFINED,
                    SimpleStringFormat.format(caption, namespace, key));
        }
        // Offset 2 skips the namespace and key, so params[2] fills {0}, params[3] fills {1}, and
        // so on. A call with exactly two arguments formats with no values.
        return SimpleStringFormat.format(localeString, params, 2);
    }
}
