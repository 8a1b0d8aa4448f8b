/*
 * Command that takes a "filePath" argument and returns a java.io.File for that path, not the
 * file's contents.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;

final class DownloadExcelCmd extends DefaultServiceCmd {
	
	/**
	 * Starts null and is set only by dealArguments, so dealArguments must run before doCmd.
	 */
	private String filePath = null;
	
	private DownloadExcelService downloadExcelService;
    
    DownloadExcelCmd(DownloadExcelService service) {
    	this.downloadExcelService = service;
    }

	@Override
	public final IServiceCmd<DefaultContext> newInstance() {
		// The copy shares the same DownloadExcelService but starts with no filePath.
		return new DownloadExcelCmd(this.downloadExcelService);
	}

	@Override
	public final String getCmd() {
		return "DownloadExcel";
	}

	@Override
	public final Object doCmd(DefaultContext context) throws Throwable {
		return new File(filePath);
	}
	
	@Override
    public final void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
        // TypeConvertor turns whatever object came under "filePath" into a string.
        this.filePath = TypeConvertor.toString(arguments.get("filePath"));
    }
}
