/*
 * Declares a package-private lookup of a component by table key and field key.
 */
package com.vellelia.yes.report;

import com.vellelia.yigo.view.model.base.IComponent;

public class ReportFormUtil {
	IComponent findComponent(String tableKey, String fieldKey) {
		return null;
	}
}
