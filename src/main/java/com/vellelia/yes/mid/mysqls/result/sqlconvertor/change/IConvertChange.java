/*
 * Contract for a deferred edit to a parsed query, applied when commit runs.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.change;

public interface IConvertChange {
    void commit();
}
