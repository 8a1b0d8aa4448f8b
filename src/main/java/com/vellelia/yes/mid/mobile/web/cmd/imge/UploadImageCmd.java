/*
 * Stores an uploaded image in the form's attachment directory, in a folder named by the form's
 * data object key and the record OID, and returns that relative path. dealArguments takes the
 * upload stream and the crop settings from the request. When cropping is asked for, doCmd runs
 * CutImage, which writes a temporary file, and a stream on that file replaces the upload stream.
 * doCmd then copies the bytes to the target file. The input stream is closed both on success and
 * when the file name is rejected.
 */
package com.vellelia.yes.mid.mobile.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.cmd.attachment.AttachmentUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.fileupload.FileItem;

public class UploadImageCmd extends DefaultServiceCmd {

	private String formKey = "", fileName = "";

	private long OID = -1;

	private InputStream input;

	private String imgType;

	/**
	 * x and y are the crop origin, newWidth and newHeight are the crop size, and width and height
	 * are the final size the crop is scaled to.
	 */
	private int x, y, newWidth, newHeight, width, height;

	private boolean needCut; // 是否进行切割

	public UploadImageCmd() {

	}

	public UploadImageCmd(String formKey, String fileName, long soid, InputStream input) {
		this.formKey = formKey;
		this.fileName = fileName;
		this.OID = soid;
		this.input = input;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.fileName = TypeConvertor.toString(arguments.get("fileName"));
		this.OID = TypeConvertor.toLong(arguments.get("oid"));
		// The fileItem argument must be present. Its stream is only read later, in doCmd.
		FileItem fileItem = (FileItem) arguments.get("fileItem");
		this.input = fileItem.getInputStream();

		// 图片切割相关参数
		this.needCut = TypeConvertor.toBoolean(arguments.get("needCut")); // 是否进行切割
		this.imgType = TypeConvertor.toString(arguments.get("imgType"));
		this.x = TypeConvertor.toInteger(arguments.get("x"));
		this.y = TypeConvertor.toInteger(arguments.get("y"));

		this.newWidth = TypeConvertor.toInteger(arguments.get("newWidth"));
		this.newHeight = TypeConvertor.toInteger(arguments.get("newHeight"));

		this.width = TypeConvertor.toInteger(arguments.get("width"));
		this.height = TypeConvertor.toInteger(arguments.get("height"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);

		MetaDataObject metaDataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		String dataObjectKey = metaDataObject.getKey();

		if (this.needCut) {
			CutImage cutImg = new CutImage(); // 定义图片切割类
			// Arguments go in as width, height, then newWidth, newHeight, matching
			// CutImage.process. For example, a 400x300 crop at (10, 20) with width 200 and height
			// 150 is written as a 200x150 image; it is left unscaled only when both sizes already
			// match. process closes the original upload stream.
			String path = cutImg.process(context, this.imgType, this.x, this.y, this.width, this.height, this.newWidth, this.newHeight, this.input);

			File tmp = new File(path); // 根据切割后的图片路径 获取文件
			input = new FileInputStream(tmp); // 改为读取切割后的图片
		}

		String dirPath = AttachmentUtil.getAttachDataPath(formKey);
		String dataPath = dirPath + "/" + dataObjectKey + "/" + OID;

		File file = new File(dataPath);
		File target = new File(dataPath + "/" + this.fileName);
		// A name like "../x.png" resolves outside the record folder and is refused before any
		// directory is created.
		if (!isInside(file, target)) {
			input.close();
			throw new IllegalArgumentException("Invalid file name: " + this.fileName);
		}
		if (file.exists() == false) {
			file.mkdirs();
		}

		FileOutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[4096];

		int length = 0;
		// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
		while ((length = input.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}

		out.flush();
		out.close();
		input.close();

		return dataObjectKey + "/" + OID + "/" + this.fileName;
	}

	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadImageCmd();
	}

	public String getCmd() {
		return "UploadImage";
	}
}
