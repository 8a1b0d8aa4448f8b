/*
 * Binds MetaTaskExceptionFlow to MetaTaskTransitionAction, taking all its load and save behaviour
 * unchanged.
 */
package com.vellelia.yes.meta.persist.dom.task.action.transition;

import com.vellelia.yigo.meta.task.transition.MetaTaskExceptionFlow;

public class MetaTaskExceptionFlowAction extends MetaTaskTransitionAction<MetaTaskExceptionFlow> {


}
