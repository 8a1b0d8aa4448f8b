/*
 * Starts a data map from the current form to a target form key as a background form task, and
 * returns true without waiting for it. evalImpl only checks the arguments and builds a
 * DataMapWorker with no target form object. It then queues a BackgroundMapEvalCallback, which maps
 * the data, shows the target, and afterwards handles the optional flag and expression in arguments
 * 2 and 3.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.datamap.util.DataMapWorker;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * 异步MapData
 */
final class BackgroundMapEvalFunction extends BaseViewFunctionImpl {
    private ViewMapFunction mapFunction;

    BackgroundMapEvalFunction(ViewMapFunction mapFunction) {
        this.mapFunction = mapFunction;
    }

    @Override
    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();
        // Source and target map keys are both required, so fewer than two arguments raises error
        // 117.
        if (params.length < 2) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, name));
        }

        String fromKey = TypeConvertor.toString(params[0]);
        String toKey = TypeConvertor.toString(params[1]);
        // An empty target key raises MAP_MISS_FORMKEY, with the caption looked up by the source
        // key.
        if (toKey.isEmpty()) {
            String caption = StringTable.getString(evalContext.getForm(), "", fromKey);
            throw new MetaException(MetaException.MAP_MISS_FORMKEY, SimpleStringFormat.format(caption));
        }

        long tgtOID = -1;

        // A fifth argument (index 4) turns on the task worker's progress display. Shorter argument
        // lists run without it.
        boolean showProgress = false;
        if (params.length > 4) {
            showProgress = TypeConvertor.toBoolean(params[4]);
        }

        DataMapWorker worker = new DataMapWorker(form, tgtOID, fromKey, null, toKey);

        IFormTaskWorker taskWorker = FormTaskWorkerFactory.getInstance().createBackTaskWorker(showProgress, null);
        // The whole params array goes to the callback, which reads indexes 2 and 3 after the
        // mapping succeeds.
        taskWorker.addTask(new BackgroundMapEvalCallback(this, form, worker, params, evalContext));
        taskWorker.start();

        return true;
    }

}
