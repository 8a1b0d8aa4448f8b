/*
 * Deferred action run through doImpl, with checkDelay returning a flag.
 */
package com.vellelia.yes.parser;

public interface IDelayDo {
    public Object doImpl() throws Throwable;

    public boolean checkDelay();
}
