/*
 * Contract for a provider that returns a report definition for a form key and report key within a
 * context.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 从DB中获取MetaReport的接口
 */
public interface IDBReportTemplateIO {

	MetaReport getDBMetaReport(String formKey, String reportKey, DefaultContext context) throws Throwable;

}
