/*
 * Task callback for BackgroundMapEvalFunction. call runs the worker's mapping, and success shows
 * the target form. After that, success applies optional steps taken from the original expression
 * arguments kept in args.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.datamap.util.DataMapWorker;
import com.vellelia.yes.view.task.AbstractFormTaskCallback;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class BackgroundMapEvalCallback extends AbstractFormTaskCallback {
    private DataMapWorker worker;
    private BackgroundMapEvalFunction owner;
    private Object[] args;
    private ViewEvalContext context;

    BackgroundMapEvalCallback(BackgroundMapEvalFunction owner, IForm form, DataMapWorker worker, Object[] params, ViewEvalContext evalContext) {
        super(form);
        this.owner = owner;
        this.worker = worker;
        this.args = params;
        this.context = evalContext;
    }

    @Override
    public boolean call(Object param) throws Throwable {
        worker.mapData();
        return true;
    }

    @Override
    public void success() throws Throwable {
        worker.show();
        // The target form is read after show, so the steps below act on the form that was just
        // displayed.
        IForm tgtForm = worker.getTgtForm();

        // A third argument (index 2) that converts to true stores the workitem ID from the calling
        // form's WorkitemInfo in the target document under the "SaveBPMMap" expand key.
        boolean showTgtDoc = false;
        if (args.length > 2) {
            showTgtDoc = TypeConvertor.toBoolean(args[2]);
        }

        if (showTgtDoc) {
            WorkitemInfo workitemInfo = (WorkitemInfo) context.getForm().getSysExpandValue("WorkitemInfo");
            tgtForm.getDocument().putExpandData("SaveBPMMap", workitemInfo.getWorkitemID());
        }

        // A fourth argument (index 3) is an expression evaluated on the target form. For example,
        // four arguments run args[3], while three or fewer evaluate nothing.
        if (args.length > 3) {
            String eval = TypeConvertor.toString(args[3]);
            tgtForm.eval(0, eval, null, null);
        }
    }

    @Override
    public void failed() {

    }
}
