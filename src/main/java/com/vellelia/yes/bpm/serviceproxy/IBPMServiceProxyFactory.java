/*
 * Builds an IBPMServiceProxy for a form; callers pass the evaluating context's form.
 */
package com.vellelia.yes.bpm.serviceproxy;

import com.vellelia.yigo.view.model.IForm;

public interface IBPMServiceProxyFactory
{
	IBPMServiceProxy newServiceProxy(IForm form);
}
