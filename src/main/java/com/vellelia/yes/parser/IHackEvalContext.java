/*
 * Turns a context of type E into another IEvalContext through hack.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;

public interface IHackEvalContext<E extends IEvalContext> {
	IEvalContext hack(E context);
}
