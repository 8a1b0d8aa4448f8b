/*
 * Hook that receives the context and the exported file data after the CSV is written.
 */
package com.vellelia.yes.csv.cmd.normal;

import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface IExportPostProcess {
	void process(DefaultContext _context, FileData _data) throws Throwable;
}
