/*
 * Runs an automatic data map on the current form's data through the data-map service. evalImpl
 * reads the map key from the first argument and looks up the key of that map's primary source
 * table. It resolves that data from the form's document and wraps it with FormMapHelper into a
 * SrcDocument. It then passes the key and the source to the service proxy's autoMap. It returns
 * true once autoMap returns, and any error from the service reaches the caller.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.util.FormMapHelper;
import com.vellelia.yes.datamap.util.MapUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * 自动映射，用前端上下文数据进行一次映射
 */
final class AutoMapFunction extends BaseViewFunctionImpl {
    private ViewMapFunction mapFunction;

    AutoMapFunction(ViewMapFunction mapFunction) {
        this.mapFunction = mapFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();

        // The map key is required, so a call with no arguments raises error 117 naming the
        // function.
        if (params.length <= 0) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, name));
        }

        String dataMapKey = TypeConvertor.toString(params[0]);

        String primaryKey = MapUtil.getPrimaryTableKey(form.getVE(), dataMapKey);
        // Only the data under the primary table key is resolved from the form document and used as
        // the mapping source.
        Document srcDoc = DocumentUtil.resolveData(primaryKey, form.getDocument());

        FormMapHelper helper = new FormMapHelper(srcDoc, form, dataMapKey);
        SrcDocument srcDocument = helper.createSrcDocument();

        DataMapServiceProxyFactory.getInstance().newServiceProxy(evalContext.getVE())
                .autoMap(dataMapKey, srcDocument);

        return true;
    }
}
