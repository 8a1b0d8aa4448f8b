/*
 * Receives an evaluation outcome: success with a resume flag, or failure.
 */
package com.vellelia.yes.parser;

public interface IEvalListener {

    void evalSuccessed(final Object context, boolean resumeRun) throws Throwable;

    void evalFailed(final Object context, Throwable throwable);
}
