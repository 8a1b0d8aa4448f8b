/*
 * Read-only variable access: fetch by name, or test whether present.
 */
package com.vellelia.yes.parser;

public interface IHeap {
    public Object getVariable(String variableName);

    public boolean containVariable(String variableName);
}
