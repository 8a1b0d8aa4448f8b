/*
 * Contract for importing a file's data into a form, returning an implementation-defined result.
 */
package com.vellelia.yigo.excel;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;

public interface IImportService {

	public Object importData(DefaultContext context, File file, boolean checkTemplate, String formKey) throws Throwable;
}
