/*
 * Exposes an implementer's group functions as a list of ExpressionLocation values.
 */
package com.vellelia.yes.mid.mysqls.result.function;

import java.util.List;

public interface IGroupFunctionHolder {

    public List<ExpressionLocation> getGroupFunctions();

}
