/*
 * Offers a package-private component lookup by key and control name that returns null for every
 * input.
 */
package com.vellelia.yes.report;

import com.vellelia.yigo.view.model.base.IComponent;

public class ReportFormUtil
{
	IComponent findComponent(String key, String control) {
		return null;
	}
}
