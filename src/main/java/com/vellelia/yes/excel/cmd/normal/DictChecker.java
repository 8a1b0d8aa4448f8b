/*
 * Declares a single boolean query, isRepeatCode, for implementers to answer.
 */
package com.vellelia.yes.excel.cmd.normal;

public interface DictChecker {
    public boolean isRepeatCode();
}
