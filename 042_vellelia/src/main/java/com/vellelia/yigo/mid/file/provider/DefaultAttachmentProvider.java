/*
 * Stores, reads and deletes attachment files under a per-form attachment root that AttachmentUtil
 * resolves from the form's metadata. The oid-based upload builds a relative path with
 * getUploadPath, which also creates the folders. The filePath upload joins a given folder and key
 * instead. Every path is checked with isWithin so its canonical form stays under the root. An
 * existing name is replaced by name(1), name(2) and so on, and the relative path is returned for
 * later download and delete calls. A download with a range gives back a FileData holding a byte
 * slice and Content-Range text; without one it gives back the whole file's bytes.
 * checkBeforeUpload and checkBeforeDownload are protected hooks that can return a refusal message.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Has no fields: every method derives its paths from the context's meta factory on each call, so
 * instances hold no state.
 */
public class DefaultAttachmentProvider implements IAttachmentProvider {
	
	/**
	 * Validates, resolves the target, and with isDup removes the earlier file named by subKey. It
	 * then writes under a free name and returns the root-relative path, or null when the target
	 * would fall outside the root.
	 */
	@Override
	public String upload(DefaultContext context, String fileName, String formKey, long oid, String subKey, String parentPath, byte[] fileData, boolean isDup) throws Throwable {
		String msg = "";
		// A non-empty message from checkBeforeUpload aborts with error 37 wrapping it; parentPath
		// is passed in the check's subKey position.
		if ((msg = checkBeforeUpload(context, fileName, formKey, oid, parentPath, fileData)) != null && !msg.isEmpty()) {
			throw new MidCoreException(37, MidCoreException.formatMessage(null, 37, new Object[] {
					msg
			}));
		}
		
		String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory()));
		
		// getUploadPath creates the parent folders, which is why this method writes without
		// calling mkdirs.
		String realPath = getUploadPath(context, fileName, formKey, oid, parentPath);
		
		File file = new File(attachPath + File.separator + realPath);

		String canonicalPath = file.getCanonicalPath().replaceAll("\\\\","/");
		String finalFilePath = (attachPath).replaceAll("\\\\","/");	
		// Canonical comparison resolves '..' segments, so a fileName such as '../x' that escapes
		// attachPath gives null and nothing is written.
		if(!isWithin(new File(attachPath), file)){			
			return null;						
		}
		
		// With isDup, subKey is read as the root-relative path of an earlier file, which is
		// deleted first under the same containment check.
		if (isDup && subKey != null && !subKey.isEmpty()) {
			File oldFile = new File(finalFilePath + File.separator + subKey);
			if(isWithin(new File(attachPath), oldFile) && oldFile.exists()){
				oldFile.delete();
			}
		}
		
		String newFileName = fileName;
		String suffix = "";
		// Splits at the last dot: 'a.b.png' gives base 'a.b' and suffix '.png'; a name without a
		// dot keeps an empty suffix.
		int index = fileName.lastIndexOf(".");
		if (index != -1) {
			newFileName = fileName.substring(0, index);
			suffix = fileName.substring(index);
		}
		int dup = 1;
		// Probes name(1), name(2)… until a free one is found: with report.pdf and report(1).pdf
		// present, the file becomes report(2).pdf. Only the last segment of realPath changes.
		while (file.exists()) {
			String dupName = newFileName + "(" + dup + ")";
			// '/' is searched first because getUploadPath joins with '/', then a backslash; with
			// neither, dot stays -1 and the whole path becomes the new name.
			int dot = realPath.lastIndexOf("/");
			if (dot == -1)
				dot = realPath.lastIndexOf("\\");
			realPath =  realPath.substring(0, dot + 1) + dupName + suffix;
			String newFilePath = finalFilePath + File.separator + realPath;
			file = new File(newFilePath);
			dup++;
		}
		
		FileOutputStream os = new FileOutputStream(file);
		os.write(fileData);
		os.flush();
		os.close();

		// The returned path includes any rename made above, so callers must store it rather than
		// the original fileName.
		return realPath;
	}

	/**
	 * Writes to filePath plus fileKey under the form's root. Unlike the oid variant it skips
	 * checkBeforeUpload and renames only when isDup, otherwise overwriting. It also creates
	 * missing folders itself.
	 */
	public String upload(DefaultContext context, String fileKey, String formKey, String filePath, byte[] fileData, boolean isDup) throws Throwable {
		String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory()));
		
		filePath = filePath + File.separatorChar + fileKey;
		
		File file = new File(attachPath + File.separator + filePath);
		
		String canonicalPath = file.getCanonicalPath().replaceAll("\\\\","/");
		String finalFilePath = (attachPath).replaceAll("\\\\","/");	
		if(!isWithin(new File(attachPath), file)){			
			return null;						
		}

		if(isDup){
			String newFileName = fileKey;
			String suffix = "";
			int index = fileKey.lastIndexOf(".");
			if(index != -1){
				newFileName = fileKey.substring(0,index);
				suffix = fileKey.substring(index);
			}
			
			int dup = 1;
			while (file.exists()) {
				String dupName = newFileName + "(" +dup + ")";
				int dot = filePath.lastIndexOf("/");
				if(dot == -1) dot = filePath.lastIndexOf("\\");
				filePath =  filePath.substring(0, dot+1) + dupName + suffix ;
				String newFilePath = finalFilePath + File.separator + filePath;
				file = new File(newFilePath );
				dup++;
			}
		}
		
		// Needed here because this path is not built by getUploadPath, which is what creates
		// folders for the other upload.
		if(!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if(!file.exists()) {
			file.createNewFile();			
		}
		
		FileOutputStream os = new FileOutputStream(file);
		os.write(fileData);
		os.flush();
		os.close();

		// filePath was joined with File.separatorChar, so on Windows the returned key holds a
		// backslash before fileKey.
		return filePath;
	}

	/**
	 * Appends data to the getUploadPath location, so repeated calls with the same arguments
	 * assemble a large file chunk by chunk. No rename, size or type check happens, and subKey is
	 * used as the path prefix.
	 */
	public String uploadLarge(DefaultContext context, String fileName, String formKey, long oid, String subKey, byte[] data) throws Throwable {
		String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory()));

		//获取路径
	    String realPath = getUploadPath(context, fileName, formKey, oid, subKey);  	  
	    File file1 = new File(attachPath + File.separator + realPath);
	    
	    String canonicalPath = file1.getCanonicalPath().replaceAll("\\\\","/");
		String finalFilePath = (attachPath).replaceAll("\\\\","/");	
		if(!isWithin(new File(attachPath), file1)){			
			return null;						
		}
		
		// Append mode: a call made after an earlier upload of the same name extends that file
		// instead of replacing it.
		FileOutputStream os = new FileOutputStream(file1,true);
		os.write(data);
		os.flush();
		os.close();
		return realPath;
	}

	/**
	 * 上传前检查
	 * @param context
	 * @param fileName 文件名
	 * @param formKey 业务单据
	 * @param oid 单据ID
	 * @param subKey 条目ID
	 * @param fileData 文件内容
	 * @return
	 */
	protected String checkBeforeUpload(DefaultContext context, String fileName, String formKey, long oid, String subKey,
			byte[] fileData) {
		//文件大小
		int maxFileSize = context.getPara("MaxSize") == null ? -1 : TypeConvertor.toInteger(context.getPara("MaxSize")).intValue();
		//文件类型
		String tmpType = TypeConvertor.toString(context.getPara("AllowedTypes"));
		
		// The MaxSize and AllowedTypes request parameters take priority; the attachment service
		// settings apply only when the parameter is missing (-1) or empty.
		MetaAttachmentService fileSetting = context.getVE().getMetaFactory().getSetting().getAttachmentService();
		if (maxFileSize == -1) {
			maxFileSize = fileSetting == null ? -1 : fileSetting.getMaxSize();
		}

		if (tmpType == null || tmpType.isEmpty()) {
			tmpType = fileSetting == null ? "" : fileSetting.getAllowedTypes();
		}
		
		String msg = "";

		// Takes the text after the last dot; a name without a dot yields the whole name, which
		// must then itself be in the allowed list.
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
		
		// AllowedTypes is a semicolon list matched case-sensitively: 'jpg;png' accepts a.png but
		// not a.PNG, and an empty list allows any type.
		if (!tmpType.isEmpty() && Arrays.asList(tmpType.split(";")).indexOf(suffix) == -1) {
			msg = MidCoreException.formatMessage(context.getVE().getEnv(), 57, new Object[] { "" });
		}

		// Size is counted in KB plus one: 2048 bytes gives 2048/1024+1 = 3, so a 2 KB file fails
		// MaxSize 2. When both checks fail, both messages are concatenated.
		if (maxFileSize != -1 && fileData.length / 1024 + 1 > maxFileSize) {
			 msg += MidCoreException.formatMessage(context.getVE().getEnv(), 56, new Object[] { "" });
		}

		return msg;
	}
	
	/**
	 * Plain download without a range; downType and contentType are passed as -1.
	 */
	public Object download(DefaultContext context,String formKey, String fileName) throws Throwable {
		return this.download(context, formKey, fileName, -1, -1, null);
	}

	/**
	 * type is the form key, used both for the attachment root and for finding the form's project
	 * when reading resources.
	 */
	public Object download(DefaultContext context, String type, String fileName,int downType,int contentType,String  range) throws Throwable {
			FileData fileData = new FileData();
			if(range != null && !range.isEmpty() && !range.equalsIgnoreCase("null")){
				File file = null;
				File baseDir = null;
				// downType 1 reads from the form's attachment root. Other values read from the
				// Resource folder of the form's project solution, falling back to the default
				// resolver's solution when the project has no resolver or the file is not there.
				if(downType == 1){
					String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(type, context.getVE().getMetaFactory()));
					baseDir = new File(attachPath);
					file = new File(attachPath+"/"+fileName);
				}else {
					String projectKey = context.getVE().getMetaFactory().getMetaForm(type).getProject().getKey();
					IMetaResolverFactory metaResolverFactory = context.getVE().getMetaFactory().getMetaResolverFactory(projectKey);
					if(metaResolverFactory == null) {
						String solutionPath = context.getVE().getMetaFactory().getMetaResolverFactory().getSolutionPath();
						baseDir = new File(solutionPath+"/Resource");
						file = new File(solutionPath+"/Resource/"+fileName);
					}else {
						String solutionPath = metaResolverFactory.getSolutionPath();
						baseDir = new File(solutionPath+"/Resource");
						file = new File(solutionPath+"/Resource/"+fileName);
						if(!isWithin(baseDir, file) || !file.exists()) {
							//当前模板所在的项目路径找不到资源，判断下当前工作门户路径。
							solutionPath = context.getVE().getMetaFactory().getMetaResolverFactory().getSolutionPath();
							baseDir = new File(solutionPath+"/Resource");
							file = new File(solutionPath+"/Resource/"+fileName);
						}
					}
				}			
				// The final base is rechecked, so a fallback path that escapes Resource also gives
				// null.
				if(!isWithin(baseDir, file)){
					return null;
				}
				// A missing file still returns an empty FileData rather than null.
				if(file.exists()){
					fileData.setFileName(file.getName());
					fileData.setPath(fileName);
					long startByte = 0;
					long endByte = file.length();
					long normalSize = endByte;
					FileInputStream fis = new FileInputStream(file);
					BufferedInputStream buffIn = new BufferedInputStream(fis);
					int rangeSwitch = 0;
					if (range != null && range.trim().length() > 0 && !"null".equals(range)) {
						String rangeValue = range.replaceAll("bytes=","");
						// 'bytes=500-' sets switch 1 with start 500 and length size-500;
						// 'bytes=0-99' sets switch 2 with start 0 and length 99-0+1 = 100.
						if(rangeValue.endsWith("-"))
						{
							rangeSwitch = 1;
							startByte = Long.parseLong(rangeValue.substring(0,rangeValue.indexOf("-")));
							normalSize = endByte - startByte;
						}else
						{
							rangeSwitch = 2;
				            String startBytes = rangeValue.substring(0,rangeValue.indexOf("-"));
				            String endBytes = rangeValue.substring(rangeValue.indexOf("-")+1,rangeValue.length());
				            startByte = Long.parseLong(startBytes);
				            normalSize =Long.parseLong(endBytes)-startByte + 1;
						}
						
					}
					fileData.setContentType(contentType);
					fileData.setContentLength(normalSize);
					fileData.setRangeSwitch(rangeSwitch);
					if(rangeSwitch ==1)
					{
						// Open range: for a 1000-byte file and start 500 the text is 'bytes
						// 500-999/1000'.
						fileData.setContentRange(new StringBuffer("bytes ").append(new Long(startByte).toString()).append("-")
								.append(new Long(endByte - 1).toString()).append("/").append(new Long(endByte).toString()).toString());
						buffIn.skip(startByte);
					}else if(rangeSwitch == 2)
					{
						// Closed range reuses the request text with '=' turned into a space, e.g.
						// 'bytes 0-99/1000'.
						fileData.setContentRange(range.replace("=", " ") + "/" + new Long(endByte).toString());
						buffIn.skip(startByte);
					}else{
						fileData.setContentRange(new StringBuffer("bytes 0-").append(endByte - 1).append("/").append(endByte).toString());
					}
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int n;
					long readLength = 0;
					byte[] buffer = new byte[1024];
					// Reads buffer-sized chunks while at least 1024 bytes of the length remain,
					// then reads the rest: for length 100 the loop is skipped and one read of 100
					// follows.
					if (rangeSwitch == 2) {
						while (readLength <= (normalSize - 1024)) {
							n = buffIn.read(buffer);
							readLength += n;
							baos.write(buffer, 0, n);
						}
						if (readLength <= normalSize) {
							n = buffIn.read(buffer, 0, (int) (normalSize - readLength));
							baos.write(buffer, 0, n);
						}
					} else {
						// Switches 0 and 1 read to the end of the file after any skip.
						while ((n = buffIn.read(buffer)) != -1) {
							baos.write(buffer, 0, n);
						}
					}
					
					fileData.setData(baos.toByteArray());
					baos.flush();
					baos.close();
					buffIn.close();
				}
				return fileData;
			}else{
				String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(type, context.getVE().getMetaFactory()));
				File file = new  File(attachPath+"/"+fileName);
				
				// Containment and checkBeforeDownload run only when the file exists; File2byte is
				// called in both cases.
				if(file.exists()){
					String canonicalPath = file.getCanonicalPath().replaceAll("\\\\","/");
					String finalFilePath = (attachPath).replaceAll("\\\\","/");	
					if(!isWithin(new File(attachPath), file))		
					{			
						return null;				
					}
					String msg ="";
					// A non-empty message from the hook aborts with error 37, as upload does.
					if ((msg = checkBeforeDownload(context, type, fileName, file)) != null && !msg.isEmpty())
					{
						throw new MidCoreException(37, MidCoreException.formatMessage(null, 37, new Object[]
						{ msg }));
					}
				}
				return FileUtil.File2byte(file);
			}
		
	
	}
	/**
	 * 检查是否允许下载
	 * @param context
	 * @param formKey 业务单据
	 * @param fileName 文件名
	 * @param file 文件对象
	 * @return
	 */
	protected String checkBeforeDownload(DefaultContext context, String formKey, String fileName, File file) {
		// The default allows every download; an override that returns a non-empty message makes
		// download throw.
		return null;
	}

	/**
	 * Compares canonical paths. Appending the separator before the prefix test keeps a sibling
	 * such as /data/attach2 from matching the base /data/attach. The base itself counts as within.
	 */
	private static boolean isWithin(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Removes one file under the form's root, then its parent folder if that is left empty. A null
	 * or empty name, or a path escaping the root, does nothing.
	 */
	public void delete(DefaultContext context, String type, String fileName) throws Throwable {		
		if (fileName == null || fileName.isEmpty())
			return;			
		LogSvr.getInstance().info(new StringBuilder().append("delete attachment : ").append(fileName).append(" formKey: ").append(type).toString());
		String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(type, context.getVE().getMetaFactory()));		
		File file = new File(attachPath + "/" + fileName);
		
		String canonicalPath = file.getCanonicalPath().replaceAll("\\\\","/");
		String finalFilePath = (attachPath).replaceAll("\\\\","/");	
		if(!isWithin(new File(attachPath), file)){			
			return;				
		}
		
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		
		// Only one level is pruned: deleting Order/12/a.png removes folder 12 once it is empty,
		// but never Order.
		File parentFile = new File(file.getParent());
		if (parentFile.exists() && parentFile.listFiles().length == 0) {
			parentFile.delete();
		}
		
	}

	/**
	 * Returns false for an empty name or an escaping path, and true when the target is absent or
	 * not a folder; otherwise returns the tree deletion's result.
	 */
	public boolean deleteDirectory(DefaultContext context, String type, String fileName) throws Throwable {		
		if (fileName == null || fileName.isEmpty())
			return false;			
		LogSvr.getInstance().info(new StringBuilder().append("delete attachment : ").append(fileName).append(" formKey: ").append(type).toString());
		String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(type, context.getVE().getMetaFactory()));		
		File file = new File(attachPath + "/" + fileName);
		
		String canonicalPath = file.getCanonicalPath().replaceAll("\\\\","/");
		String finalFilePath = (attachPath).replaceAll("\\\\","/");	
		if(!isWithin(new File(attachPath), file)){			
			return false;				
		}
		
		if (file.exists() && file.isDirectory()) {
			return this.deleteDirectory(file);
		}else {
			return true;
		}
	}
	
	/**
	 * 递归删除文件夹
	 */
	private boolean deleteDirectory(File dir) throws Throwable{
		// Depth-first: children go before the folder itself. Nested results are ignored, so a
		// child that fails leaves the folder non-empty and the final delete returns false.
		File[] files = dir.listFiles();            
        for (int i = 0; i < files.length; i++) {            
            if (files[i].isDirectory()){   
                deleteDirectory(files[i]);  
            }else{  
            	if(files[i].exists()) {
            		files[i].delete();
            		LogSvr.getInstance().info(files[i].getAbsolutePath() + ":已经删除");
            	}
            }
        }   
        return dir.delete();  
	}
	
	/**
	 * 获取附件上传路径
	 * @param context
	 * @param fileName 文件名
	 * @param formKey 业务单据
	 * @param oid 单据ID
	 * @param subKey 条目ID
	 * @return
	 * @throws Throwable
	 */
	public String getUploadPath(DefaultContext context, String fileName, String formKey, long oid, String subKey) throws Throwable{
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaForm);		
		
		String attachPath = FileUtil.removeSlant(AttachmentUtil.getAttachDataPath(formKey, metaFactory));
		
		String tmpSubKey = FileUtil.removeSlant(subKey);
		
		String filePath;
		// Without a data object the path is [subKey/]oid; with one it is
		// [subKey/]dataObjectKey/oid. For example subKey 'S', key 'Order', oid 12 and a.png give
		// S/Order/12/a.png.
		if (dataObject == null) {
			filePath = String.valueOf(oid);
			if (tmpSubKey != null && !tmpSubKey.isEmpty()) {
				filePath = tmpSubKey + "/" + oid;
			}
		} else {
			filePath = dataObject.getKey() + "/" + oid;
			if (tmpSubKey != null && !tmpSubKey.isEmpty()) {
				filePath = tmpSubKey + "/" + dataObject.getKey() + "/" + oid;
			}
		}	
		String attachFile = attachPath + "/" + filePath;
		attachFile +=  "/" + fileName;
		File file = new File(attachFile);
		// Creates the folders as a side effect before any write; both uploads that use this method
		// rely on it.
		file.getParentFile().mkdirs();
		
		// Relative to the attachment root and joined with '/', matching what download and delete
		// append to that root.
		return filePath + "/" + fileName;
	}
	
}
