/*
 * Looks up the form's metadata by key and returns the JSON description that a fresh
 * DescribeBuilder produces for it.
 */
package com.vellelia.yes.describe;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetDescribeService {
	public static Object get(DefaultContext context, String formKey) throws Throwable {
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		DescribeBuilder builder = new DescribeBuilder(context);
		return builder.getDescribe(form);
	}
}
