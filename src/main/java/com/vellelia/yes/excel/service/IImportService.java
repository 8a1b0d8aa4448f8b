/*
 * Contract for importing a file within a context, naming an optional post-import service.
 */
package com.vellelia.yes.excel.service;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;

public interface IImportService {
    Object importData(DefaultContext context, File file, boolean refContents, String postImportService) throws Throwable;
}
