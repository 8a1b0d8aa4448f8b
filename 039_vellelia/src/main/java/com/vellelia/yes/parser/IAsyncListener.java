/*
 * Callback pair for an asynchronous step: success with a resume flag and result, or failure.
 */
package com.vellelia.yes.parser;

public interface IAsyncListener {
    void successed(boolean resumeRun, Object result) throws Throwable;

    void failed(Object result, Throwable exception);
}
