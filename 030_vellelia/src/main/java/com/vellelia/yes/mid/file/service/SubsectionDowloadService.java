/*
 * Reads one chunk of a file from disk and returns it as a FileData named after the file.
 * preProcess copies the request parameters into instance fields and process then reads them, so
 * both must run on the same instance and in that order; newInstance gives each use a fresh object.
 * With isAbsConfigPath set, the path is taken as relative to the solution path, and null is
 * returned unless its canonical form stays inside that directory. Reading starts at byte offset
 * range and stops after unitSize bytes, or at end of file when unitSize is zero or less.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.base.MidAppException;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

public class SubsectionDowloadService extends GeneralService<DefaultContext> {

    public SubsectionDowloadService() {

    }
    
    /**
     * Per-request state filled by preProcess and read by process.
     */
    private String filePath = null;
    private Long range = 0L;
    private Long unitSize = 0L;
	private static int BUFFER_SIZE = 1024;
	private boolean isAbsConfigPath = false;

	@Override
	public String getServiceName() {
		return "SubsecionDownload";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String op, IServiceEnvData envData) throws Throwable {

	}

	@Override
	public void preProcess(DefaultContext context, String op, StringHashMap<Object> parasMap) throws Throwable {
		super.preProcess(context, op, parasMap);
		this.filePath = TypeConvertor.toString(parasMap.get("filePath"));
		this.range = TypeConvertor.toLong(parasMap.get("range"));
		this.unitSize = TypeConvertor.toLong(parasMap.get("unitSize"));
		this.isAbsConfigPath = TypeConvertor.toBoolean(parasMap.get("isAbsConfigPath"));
	}

	@Override
	public void checkSecurity(DefaultContext context, String opGroup, StringHashMap<Object> parasMap) throws Throwable {
		super.checkSecurity(context, opGroup, parasMap);
	}
	@Override
	public Object process(DefaultContext context, String op, StringHashMap<Object> parasMap) throws Throwable {
		if (! MidSystemInit.initSucessed) {
			throw new MidAppException(3,
					StringTable.getString(context.getEnv(), "", "MidStartFailed"));
		}

		// The name is the text after the last backslash only, so "a\\b\\c.txt" gives "c.txt" while
		// "docs/c.txt" keeps the whole string.
		String[] fileParts = filePath.split("\\\\");
		String fileName = fileParts[fileParts.length - 1];
		// fileName was taken before this prefixing, so it still comes from the path as it was
		// passed in.
		if(isAbsConfigPath) {
			IMetaFactory FM = context.getVE().getMetaFactory();
			String fullPath = FM.getSolutionPath() + File.separator + this.filePath;
			filePath = fullPath;
			// The trailing separator makes a sibling such as "/sol2" fail the prefix test against
			// "/sol", so only paths inside the solution directory pass.
			if (!new File(fullPath).getCanonicalPath().startsWith(new File(FM.getSolutionPath()).getCanonicalPath() + File.separator)) {
				return null;
			}
		}
		File file = new File(this.filePath);
		if(file.exists() && file.isFile()) {
			FileData fileData = null;
			ByteArrayOutputStream bos = null;
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file,"r");
				// An offset of zero or less reads from the start; an offset past the end makes the
				// first read return -1, giving empty data.
				if(this.range > 0){
					raf.seek(this.range);
				}
				bos = new ByteArrayOutputStream();
			    byte[] byt = new byte[BUFFER_SIZE];
			    int length = -1;
			    // Each read asks for at most min(1024, remaining), so the int cast cannot
			    // overflow; with unitSize 2500 the reads are 1024, 1024 and 452 bytes.
			    long remaining = this.unitSize > 0 ? this.unitSize : Long.MAX_VALUE;
			    while (remaining > 0 && -1 != (length = raf.read(byt, 0, (int) Math.min(byt.length, remaining)))) {
			        bos.write(byt, 0, length);
			        remaining -= length;
			    }
			    fileData = new FileData();
            	fileData.setData(bos.toByteArray());
            	fileData.setFileName(fileName);
			}finally {
				if(raf != null) {
					raf.close();
				}
				if(bos != null) {
					bos.close();
				}
			}
			return fileData;
		}
		// Reached when the path does not exist or names a directory.
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new SubsectionDowloadService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

}
