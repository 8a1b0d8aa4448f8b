/*
 * Executor hook to resume or terminate with a message, and a break check.
 */
package com.vellelia.yes.parser;

public interface IExecutorHook {
    public Object resume(final Object message) throws Throwable;

    public void terminate(final Object message, Exception e);

    public boolean needBreak();
}
