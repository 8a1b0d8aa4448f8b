/*
 * Loop cursor stepped with hasNext and next, plus a clean call.
 */
package com.vellelia.yes.parser;

public interface IObjectLoop {
    public boolean hasNext();

    public void next();

    public void clean();
}
