/*
 * Task callback that runs a DataMapWorker's mapping inside a form task and shows the result
 * through worker.show() on success. call returns true once mapData returns, and failed does
 * nothing.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.datamap.util.DataMapWorker;
import com.vellelia.yes.view.task.AbstractFormTaskCallback;
import com.vellelia.yigo.view.model.IForm;

final class BackgroundMapCallback extends AbstractFormTaskCallback {
    private DataMapWorker worker;
    private BackgroundMapFunction owner;

    BackgroundMapCallback(BackgroundMapFunction owner, IForm form, DataMapWorker worker) {
        super(form);
        this.owner = owner;
        this.worker = worker;
    }

    @Override
    public boolean call(Object param) throws Throwable {
        worker.mapData();
        return true;
    }

    @Override
    public void success() throws Throwable {
        worker.show();
    }

    @Override
    public void failed() {

    }
}
