/*
 * Callback that receives a MetaForm and may throw any Throwable.
 */
package com.vellelia.yigo.scope;

import com.vellelia.yigo.meta.form.MetaForm;

public interface IUIExorMangerListener {
	void beforeExprMangerBuilder(MetaForm form) throws Throwable;
}
