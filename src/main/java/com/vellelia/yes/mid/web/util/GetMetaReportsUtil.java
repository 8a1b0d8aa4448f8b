/*
 * Resolves a list of report keys into report definitions. When the enhance metadata registers an
 * external service named "ReportDesignerService", templates come through a pluggable database
 * reader; otherwise they come from the metadata factory. The reader class can be configured by the
 * "path" entry of the "ReportTemplateIO" setting and is created by reflection; without that
 * setting the default database reader is used. Keys that resolve to nothing are skipped, so the
 * result can be shorter than the key list but keeps its order.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IDBReportTemplateIO;

import java.util.ArrayList;
import java.util.List;

public class GetMetaReportsUtil {

	public static List<MetaReport> getMetaReports(String formKey, List<String> keys, DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		List<MetaReport> metaReports = new ArrayList<MetaReport>();
		// The source is chosen once for all keys, not per key.
		if (isPriorityDBMetaReport(context)) {
			IDBReportTemplateIO reportTemplateIO = getDBReportTemplateIO(context);
			for (String rptKey : keys) {
				// In the database branch an exception from the reader propagates and ends the
				// whole call.
				MetaReport metaReport = reportTemplateIO.getDBMetaReport(formKey, rptKey, context);
				if (metaReport != null) {
					metaReports.add(metaReport);
				}
			}
		} else {
			for (String rptKey : keys) {
				// In the factory branch a failing key is printed and skipped, so the other keys
				// still load.
				try {
					MetaReport metaReport = metaFactory.getReport("", formKey, rptKey);
					if (metaReport != null) {
						metaReports.add(metaReport);
					}
				} catch (Throwable err) {
					err.printStackTrace();
				}
			}
		}
		return metaReports;
	}
	
	/**
	 * Any failure while reading the enhance metadata makes this return false, selecting the
	 * factory source.
	 */
	public static boolean isPriorityDBMetaReport(DefaultContext context) {
		boolean isPriorityDBMetaReport = false;
		MetaEnhance metaEnhance;
		MetaExtSysService metaExtSysSvr;
		try {
			metaEnhance = context.getVE().getMetaFactory().getEnhance(null);
			if (metaEnhance != null) {
				metaExtSysSvr = metaEnhance.getMetaExtSysSvr();
				if (metaExtSysSvr != null && metaExtSysSvr.size() > 0) {
					for (MetaService metaService : metaExtSysSvr) {
						String serviceKey = metaService.getName();
						// The match is exact and case-sensitive; the first hit stops the scan.
						if ("ReportDesignerService".equals(serviceKey)) {
							isPriorityDBMetaReport = true;
							break;
						}
					}
				}
			}
		} catch (Throwable err) {
			err.printStackTrace();
		}
		return isPriorityDBMetaReport;
	}
	
	public static IDBReportTemplateIO getDBReportTemplateIO(DefaultContext context) throws Throwable {
		IDBReportTemplateIO reportTemplateIO;
		String reportTemplateIOClassName = null;
		MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
		if (metaSetting != null) {
			MetaSimpleSetting metaSimpleSetting = metaSetting.getSimpleSetting("ReportTemplateIO");
			if (metaSimpleSetting != null) {
				reportTemplateIOClassName = metaSimpleSetting.get("path");
			}
		}
		if (reportTemplateIOClassName != null) {
			// The configured class must implement IDBReportTemplateIO, or the cast throws
			// ClassCastException.
			reportTemplateIO = (IDBReportTemplateIO)ReflectHelper.newInstance(context.getVE(), reportTemplateIOClassName);
		} else {
			reportTemplateIO = new DefaultDBReportTemplateIO();
		}
		return reportTemplateIO;
	}
}
