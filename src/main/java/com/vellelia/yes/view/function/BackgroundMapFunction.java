/*
 * Starts a data map from the current form into a target form key for a given target OID as a
 * background form task, and returns true at once. evalImpl only validates the arguments and queues
 * the work. BackgroundMapCallback later runs the mapping and shows the result.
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
final class BackgroundMapFunction extends BaseViewFunctionImpl {
    private ViewMapFunction mapFunction;

    BackgroundMapFunction(ViewMapFunction mapFunction) {
        this.mapFunction = mapFunction;
    }

    @Override
    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();
        // Three arguments are required: source key, target key and target OID. Fewer than three
        // raises error 117.
        if (params.length < 3) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, name));
        }

        String fromKey = TypeConvertor.toString(params[0]);
        String toKey = TypeConvertor.toString(params[1]);
        // An empty target key raises MAP_MISS_FORMKEY, with the caption looked up from the source
        // key.
        if (toKey.isEmpty()) {
            String caption = StringTable.getString(evalContext.getForm(), "", fromKey);
            throw new MetaException(MetaException.MAP_MISS_FORMKEY, SimpleStringFormat.format(caption));
        }
        // The OID comes from the third argument through TypeConvertor.toLong and picks the target
        // record for the worker.
        long tgtOID = TypeConvertor.toLong(params[2]);

        DataMapWorker worker = new DataMapWorker(form, tgtOID, fromKey, null, toKey);

        // Progress display is off here. BackgroundMapEvalFunction lets argument 4 turn it on.
        IFormTaskWorker taskWorker = FormTaskWorkerFactory.getInstance().createBackTaskWorker(false, null);
        taskWorker.addTask(new BackgroundMapCallback(this, form, worker));
        taskWorker.start();

        return true;
    }

}
