/*
 * Picks the IReportTemplateIO to use: the class named by the path entry of the ReportTemplateIO
 * simple setting, created by reflection, or DefaultReportTemplateIO when the setting or the entry
 * is absent. It makes a new object on each call.
 */
package com.vellelia.yes.report.io;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.report.io.IReportTemplateIO;

public class ReportTemplateIOFactory {
	public static IReportTemplateIO getReportTemplateIO(DefaultContext defaultContext) throws Throwable{
		String s = null;
		MetaSetting setting = defaultContext.getVE().getMetaFactory().getSetting();
		if (setting != null) {
			MetaSimpleSetting ss = setting.getSimpleSetting("ReportTemplateIO");
			if (ss != null) {
				s = ss.get("path");
			}
		}
		IReportTemplateIO io = null;
		if (s != null) {
			// The configured class must implement IReportTemplateIO, otherwise this cast throws
			// ClassCastException.
			io = (IReportTemplateIO) ReflectHelper.newInstance(defaultContext.getVE(), s);
		} else {
			io = new DefaultReportTemplateIO();
		}
		return io;
	}
}
