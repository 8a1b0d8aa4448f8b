/*
 * Serves one byte range of a file as a FileData result. preProcess copies the path, start offset,
 * byte count and path flag into instance fields, from multipart FileItems when present or else
 * from plain parameters, so it must run before process on the same object. process may resolve the
 * path under the solution directory, then reads from the offset up to unitSize bytes, or to end of
 * file when unitSize is not positive. The result is named after the last backslash-separated
 * segment of the given path.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.base.MidAppException;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.apache.commons.fileupload.FileItem;

public class SubsectionDowloadService extends GeneralService<DefaultContext> {
	/**
	 * Set by preProcess and read by process; null until preProcess has run.
	 */
	private String filePath = null;
	private List<FileItem> items;
	/**
	 * Byte offset to start reading from; zero or negative reads from the start of the file.
	 */
	private Long range = 0L;
	/**
	 * Maximum bytes to return; zero or negative means read to end of file.
	 */
	private Long unitSize = 0L;
	private static int BUFFER_SIZE = 1024;// 缓冲区大小
	/**
	 * When true, filePath is taken as relative to the solution path.
	 */
	private boolean isAbsConfigPath = false;
	
	@Override
	public String getServiceName() {
		return "SubsecionDownload";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData envData) throws Throwable {
		
	}

	@Override
	public void preProcess(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
		super.preProcess(context, cmdKey, parasMap);
		// When FileItems is present, the plain map values are ignored; items with other names are
		// skipped, and a later duplicate name overwrites an earlier one.
		this.items = (List<FileItem>) parasMap.get("FileItems");
		if(this.items == null) {
			this.filePath = TypeConvertor.toString(parasMap.get("FilePath"));
			this.range = TypeConvertor.toLong(parasMap.get("range"));
			this.unitSize = TypeConvertor.toLong(parasMap.get("unitSize"));
			this.isAbsConfigPath = TypeConvertor.toBoolean(parasMap.get("isAbsConfigPath"));
		}else{
			for(FileItem item : this.items){
				FileItem f = item;
				if(f.getFieldName().equalsIgnoreCase("FilePath")){
					// Only the path is decoded as UTF-8; the other fields use the item's default
					// encoding.
					this.filePath = f.getString("UTF-8");
				}
				if(f.getFieldName().equalsIgnoreCase("range")){
					this.range = TypeConvertor.toLong(f.getString());
				}
				if(f.getFieldName().equalsIgnoreCase("unitsize")){
					this.unitSize = TypeConvertor.toLong(f.getString());
				}
				if("isAbsConfigPath".equalsIgnoreCase(f.getFieldName())) {
					isAbsConfigPath = TypeConvertor.toBoolean(f.getString());
				}
			}
		}
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
		super.checkSecurity(context, cmdKey, parasMap);
	}

	@SuppressWarnings("resource")
	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> parasMap) throws Throwable {
		if (!MidSystemInit.initSucessed) {
			throw new MidAppException(MidAppException.MID_START_FAILED,StringTable.getString(context.getEnv(), "", "MidStartFailed"));
		} else {
			// The name comes from the path as given, before any solution prefix is added, e.g.
			// "a\\b\\c.txt" gives "c.txt"; a path with forward slashes keeps its whole text.
			String[] filepath = filePath.split("\\\\");
			String path = filepath[filepath.length - 1];
			if(isAbsConfigPath) {
				IMetaFactory factory = context.getVE().getMetaFactory();
				filePath = factory.getSolutionPath() + File.separator + filePath;
				// Returns null when the canonical joined path does not lie inside the solution
				// directory, e.g. a path whose ".." segments climb out of it.
				if (!new File(filePath).getCanonicalPath().startsWith(new File(factory.getSolutionPath()).getCanonicalPath() + File.separator)) {
					return null;
				}
			}
			File file = new File(filePath);
			// A missing file or a directory gives null rather than an error.
			if (!file.exists() || !file.isFile()) {
				return null;
			} else {
				RandomAccessFile rf = null;
				ByteArrayOutputStream out = null;
				try {
					rf = new RandomAccessFile(file, "r");// 随机读取file
					// 偏移到指定的位置
					if (range > 0) {
						rf.seek(range);
					}
					out = new ByteArrayOutputStream();// 存放的文件流

					byte[] bs = new byte[BUFFER_SIZE];// 每次从缓冲区读取的byte
														// 的buffer_size代表公用的缓存容量
					int i = -1;// i表示读取到缓冲区的字节数，等于-1表示已读到文件末尾。
					// Example: unitSize 2500 reads 1024, 1024, then 452 bytes, since the min keeps
					// the last read from passing the unit; reaching end of file first returns
					// fewer bytes.
					long remaining = unitSize > 0 ? unitSize : Long.MAX_VALUE;
					while (remaining > 0 && (i = rf.read(bs, 0, (int) Math.min(bs.length, remaining))) != -1) {
						out.write(bs, 0, i);// 从缓冲区起始位置写入i个字节
						remaining -= i;
					}

					FileData output = new FileData();
					output.setData(out.toByteArray());
					output.setFileName(path);
					return output;
				}catch (Throwable e) {
					if (rf != null) {
						rf.close();
					}
					if (out != null) {
						out.close();
					}
					throw e;
				}finally {
					if (rf != null) {
						rf.close();
					}
					if (out != null) {
						out.close();
					}
				}
			}
		}
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// No command implementations are supplied; the work is done in process.
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// Gives a fresh object, since the request values live in instance fields.
		return new SubsectionDowloadService();
	}

}
