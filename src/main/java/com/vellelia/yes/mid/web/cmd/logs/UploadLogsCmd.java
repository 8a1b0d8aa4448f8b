/*
 * Stores one uploaded log file under the server work directory's logs/applogs folder and returns
 * the path it was written to. dealArguments picks the file out of the request arguments, and doCmd
 * checks the name, creates folders if needed and writes the bytes. dealArguments must run before
 * doCmd, because doCmd reads the fileData field it sets.
 */
package com.vellelia.yes.mid.web.cmd.logs;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class UploadLogsCmd extends DefaultServiceCmd {
	
	private FileData fileData = null;

	public UploadLogsCmd() {
	
	}
	
	public UploadLogsCmd(FileData fileData){
		this.fileData = fileData;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		List<FileData> fileDatas = (List<FileData>)args.get("fileDatas");
		// Only the first entry of the list is kept and any others are ignored; fileData becomes
		// null when the list is absent or empty.
		this.fileData = fileDatas != null && fileDatas.size() > 0 ? fileDatas.get(0) : null;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String logsDir = SvrInfo.getWorkDir() + "logs";
		String logName = new StringBuilder(logsDir).append("/applogs/").append(fileData.getFileName()).toString();
		// Both paths are made canonical so that ".." segments are resolved before the check below;
		// for example, the name "../x.log" resolves to logs/x.log and is rejected.
		String baseDir = new File(logsDir, "applogs").getCanonicalPath();
		File logFile;
		// The separator is appended so that a sibling folder such as "applogs2" cannot pass the
		// prefix test.
		if (!(logFile = new File(logName)).getCanonicalPath().startsWith(baseDir + File.separator)) {
			throw new IllegalArgumentException("Invalid log file name: " + fileData.getFileName());
		}
		if (!logFile.exists()) {
			// mkdirs also creates any subfolders named inside the file name.
			logFile.getParentFile().mkdirs();
		}
		// 写入文件处理
		FileOutputStream fileStream = null;
		BufferedOutputStream bufferStream = null;
		try {
			// FileOutputStream truncates an existing file, so a repeated upload replaces the
			// earlier content.
			fileStream = new FileOutputStream(logFile);
			bufferStream = new BufferedOutputStream(fileStream);
			bufferStream.write(fileData.getData());
			bufferStream.flush();
		} finally {
			// Closing the buffered stream closes the file stream as well, and closing the file
			// stream a second time has no effect.
			if (bufferStream != null) bufferStream.close();
			if (fileStream != null) fileStream.close();
		}
		// The returned path is the string as built here, not the canonical path.
		return logName;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadLogsCmd();
	}

	@Override
	public String getCmd() {
		return "UploadLogs";
	}

}
