/*
 * Receives one chunk of a chunked upload and assembles the file once every chunk is on disk. Each
 * call marks the task uploading and writes the chunk bytes to <chunk>.part in a directory named by
 * the MD5 under the AttachmentTable temp path. It then checks whether parts 0 to chunks-1 all
 * exist. When they do, each part is read in index order and given to the provider's uploadLarge,
 * the directory is deleted, and the task is marked completed with the full size.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.cmd.attachment.large.table.AttachmentTable;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * UploadLargeFile
 * 
 */
public class UploadLargeAttachmentCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String tableKey = "";
	private String provider = "";

	/**
	 * Passed to each uploadLarge call along with fileName, formKey and seriesPath.
	 */
	private long SOID = -1;

	private String seriesPath = "";

	private FileData fileData = null;
	/**
	 * Read from the request key name; uploadLarge receives this rather than the name inside
	 * fileData.
	 */
	private String fileName = null;
	/**
	 * Without chunks and chunk keys, a request is treated as a one-part file stored as 0.part and
	 * assembled in the same call.
	 */
	private int chunks = 1;
	private int chunk = 0;

	/**
	 * Names the temp directory that holds the parts, so every chunk of one file must carry the
	 * same MD5.
	 */
	private String fileMD5 = null;
	/**
	 * Whole-file size from the request key size, written by completeUpload; the per-chunk size
	 * comes from fileData instead.
	 */
	private long fileSize = 0;

	/**
	 * Task row identifier from the request key fileOID, used for both the progress and the
	 * completion updates.
	 */
	private long oid = 0;

	public UploadLargeAttachmentCmd() {
		super();
	}

	/**
	 * Only fileData, formKey, tableKey, SOID, seriesPath and provider are stored here; fileName,
	 * chunks, chunk, fileMD5, fileSize and oid keep their field defaults.
	 */
	public UploadLargeAttachmentCmd(FileData fileData, String formKey, String tableKey, long SOID, long POID, long operatorID, String path, String seriesPath,
			long size, boolean isQuick, String provider) {
		super();
		this.fileData = fileData;
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.SOID = SOID;
		this.seriesPath = seriesPath;
		this.provider = provider;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> sourceJSON) throws Throwable {
		this.seriesPath = TypeConvertor.toString(sourceJSON.get("seriesPath"));
		this.formKey = TypeConvertor.toString(sourceJSON.get("formKey"));
		this.tableKey = TypeConvertor.toString(sourceJSON.get("tableKey"));
		this.tableKey = this.tableKey.isEmpty() ? "USER_Attachment" : this.tableKey;
		this.provider = TypeConvertor.toString(sourceJSON.get("provider"));
		// A missing soid throws NullPointerException and non-numeric text throws
		// NumberFormatException.
		this.SOID = Long.parseLong(sourceJSON.get("soid").toString());
		@SuppressWarnings("unchecked")
		List<FileData> fileDatas = (List<FileData>) sourceJSON.get("fileDatas");
		// Only the first element of fileDatas is kept as this chunk's data.
		this.fileData = fileDatas != null && fileDatas.size() > 0 ? fileDatas.get(0) : null;
		this.fileName = TypeConvertor.toString(sourceJSON.get("name"));
		this.chunks = sourceJSON.get("chunks") != null ? TypeConvertor.toInteger(sourceJSON.get("chunks")) : 1;
		this.chunk = sourceJSON.get("chunk") != null ? TypeConvertor.toInteger(sourceJSON.get("chunk")) : 0;
		this.fileMD5 = TypeConvertor.toString(sourceJSON.get("fileMD5"));
		this.fileSize = TypeConvertor.toLong(sourceJSON.get("size"));
		this.oid = TypeConvertor.toLong(sourceJSON.get("fileOID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaTable attachmetatable = AttachmentUtil.getAttachMetaTable(context.getVE().getMetaFactory(), formKey, tableKey);
		AttachmentTable attach = new AttachmentTable(attachmetatable);

		// Progress is recorded with this chunk's byte count from fileData.getSize, not with the
		// whole file size.
		attach.updateUploadProcess(context, oid, fileMD5, "uploading", fileData.getSize());

        String tempFilePath = AttachmentTable.getTempFilePath();		
        File chunkDir = getChunkDir(tempFilePath, fileMD5);
        // mkdirs creates the directory on the first chunk that arrives, whatever its index.
        if (!chunkDir.exists()) {
            chunkDir.mkdirs();
        }

        File chunkFile = new File(chunkDir, this.chunk + ".part");
        // Writing replaces any existing file of the same name, so a resent chunk overwrites its
        // earlier copy.
        FileUtils.copyInputStreamToFile(new ByteArrayInputStream(fileData.getData()), chunkFile);

		// check if complete all
        boolean allCompleted = true;
        // For example, with chunks 3 and only 0.part and 2.part present, the loop stops at index 1
        // and the call returns true without assembling anything.
        for(int i = 0; i < this.chunks; i++) {
            chunkFile = new File(chunkDir, i + ".part");
            if(!chunkFile.exists()) {
                allCompleted = false;
                break;
            }
        }

        if(allCompleted) {
            IAttachmentProvider prvi = AttachmentUtil.newProvider(this.provider, context.getVE());
            // Parts are passed in ascending index order, one uploadLarge call per part, and each
            // call carries only that part's bytes.
            for (int i = 0; i < this.chunks; i++) {
                chunkFile = new File(chunkDir, i + ".part");
                byte[] srcdata = FileUtils.readFileToByteArray(chunkFile);
                prvi.uploadLarge(context, this.fileName, this.formKey, this.SOID, this.seriesPath, srcdata);
            }

            // The part directory is deleted before completeUpload runs, so an exception from
            // completeUpload happens after the parts are already gone.
            FileUtils.deleteDirectory(chunkDir);
			attach.completeUpload(context, oid, fileMD5, "completed", fileSize);
			
        }
		// true is returned for intermediate chunks and for the final one alike.
		return true;
	}

	/**
	 * Performs the same check as in CheckAttachmentBlockCmd: the canonical parent of
	 * tempFilePath/fileMD5 must equal the canonical temp directory, or IllegalArgumentException is
	 * thrown before any directory is created.
	 */
	private static File getChunkDir(String tempFilePath, String fileMD5) throws IOException {
		File baseDir = new File(tempFilePath + File.separator).getCanonicalFile();
		File chunkDir = new File(tempFilePath + File.separator + fileMD5);
		File parent = chunkDir.getCanonicalFile().getParentFile();
		if (parent == null || !parent.equals(baseDir)) {
			throw new IllegalArgumentException("Invalid file MD5: " + fileMD5);
		}
		return chunkDir;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadLargeAttachmentCmd();
	}

	@Override
	public String getCmd() {
		return "UploadLargeFile";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
