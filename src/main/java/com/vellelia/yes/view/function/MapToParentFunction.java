/*
 * Maps the current form's data into its parent form synchronously, using the map key in the first
 * argument. It then shows the result and returns true. DataMapWorker receives the parent form
 * object along with the parent's own key as the target key. NoNewFormMapFunction extends this
 * class.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.datamap.util.DataMapWorker;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

class MapToParentFunction extends BaseViewFunctionImpl {
    private ViewMapFunction mapFunction;

    MapToParentFunction(ViewMapFunction mapFunction) {
        this.mapFunction = mapFunction;
    }

    @Override
    public Object evalImpl(String s, ViewEvalContext viewEvalContext, Object[] objects, IExecutor iExecutor) throws Throwable {
        IForm form = viewEvalContext.getForm();
        // The map key is required, so a call with no arguments raises error 117.
        if (objects.length <= 0) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, s));
        }

        String mapKey = TypeConvertor.toString(objects[0]);
        IForm parentForm = form.getParentForm();
        DataMapWorker worker = new DataMapWorker(form, -1, mapKey, parentForm, parentForm.getKey());
        // Mapping finishes before show is called, in the same order the background callbacks use.
        worker.mapData();
        worker.show();

        return true;
    }
}
