/*
 * Empty marker interface that bounds the context types GeneralParser and IEval accept.
 */
package com.vellelia.yigo.parser;

public interface IEvalContext {
}
