/*
 * Declares one callback that receives a DefaultContext and may throw any Throwable.
 */
package com.vellelia.yigo.mid.start;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface IStartListener {

    void invoke(DefaultContext context) throws Throwable;
}
