/*
 * Base for mid functions that each supply their function name through getFunctionName.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;

abstract class NamedMidFunction extends BaseMidFunctionImpl
{
    public abstract String getFunctionName();
}
