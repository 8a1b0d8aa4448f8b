/*
 * Handles the "UploadImage" service command, which uploads one image or a batch of images through
 * the default image provider and returns their URLs. Fields are filled either by a constructor or
 * by dealArguments reading the request parameter map. doCmd then packs the crop and compression
 * settings into one argument map and picks the batch or single upload. newInstance returns a new,
 * empty command.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IImageProvider;
import com.vellelia.yigo.mid.file.util.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadImageCmd extends DefaultServiceCmd {

	private String formKey = "";
	/**
	 * Set only by dealArguments; when it is non-null, doCmd takes the batch upload path.
	 */
	private List<FileData> fileDatas;
	private FileData fileData = null;
	private long OID = -1;
	private String imgType;
	private int x;
	private int y;
	private int newWidth;
	private int newHeight;
	private boolean needCut;
	private boolean isFixName = false;

	private boolean updateDB = false;

	private String componentKey = null; // key 组件的key

	// 开启自定义压缩
	private InputStream compressInput = null;
	/**
	 * -1 stays in both compress sizes when the request omits them, and is passed to
	 * ImageUtil.newArguments unchanged.
	 */
	private int compressWidth = -1;
	private int compressHeight = -1;

	public UploadImageCmd() {
	}

	public UploadImageCmd(String formKey, FileData fileData, long oid) {
		this.formKey = formKey;
		this.fileData = fileData;
		this.OID = oid;

		compressInput = new ByteArrayInputStream(fileData.getData());
	}

	public UploadImageCmd(String formKey, FileData fileData, long oid, boolean isFixName) {
		this.formKey = formKey;
		this.fileData = fileData;
		this.OID = oid;
		this.isFixName = isFixName;
	}

	@Override

	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
		this.formKey = TypeConvertor.toString(paraHashMap.get("formKey"));
		fileDatas = (List<FileData>) paraHashMap.get("fileDatas");
		this.OID = TypeConvertor.toLong(paraHashMap.get("oid"));
		this.needCut = TypeConvertor.toBoolean(paraHashMap.get("needCut"));
		this.imgType = TypeConvertor.toString(paraHashMap.get("imgType"));
		this.x = TypeConvertor.toInteger(paraHashMap.get("x"));
		this.y = TypeConvertor.toInteger(paraHashMap.get("y"));
		this.newWidth = TypeConvertor.toInteger(paraHashMap.get("newWidth"));
		this.newHeight = TypeConvertor.toInteger(paraHashMap.get("newHeight"));
		this.isFixName = TypeConvertor.toBoolean(paraHashMap.get("isFixName"));
		this.updateDB = TypeConvertor.toBoolean(paraHashMap.get("updateDB"));

		this.componentKey = TypeConvertor.toString(paraHashMap.get("componentKey"));

		// Each compress size is read only when its key is present, so an absent key keeps the -1
		// default instead of a converted null.
		if (paraHashMap.containsKey("compressWidth")) {
			this.compressWidth = TypeConvertor.toInteger(paraHashMap.get("compressWidth"));
		}
		if (paraHashMap.containsKey("compressHeight")) {
			this.compressHeight = TypeConvertor.toInteger(paraHashMap.get("compressHeight"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		List<String> urlList = new ArrayList<>();
		IImageProvider imgProvider = ImageUtil.newDefaultProvider();
		// Crop offsets, target size, updateDB, componentKey and compress sizes travel to the
		// provider in a single argument map, shared by both upload paths.
		StringHashMap<Object> arguments = ImageUtil.newArguments(this.needCut, this.imgType, this.x, this.y, this.newWidth,
				this.newHeight, this.updateDB, this.componentKey, this.compressWidth, this.compressHeight);
		// A non-null fileDatas selects uploadMultiple; otherwise the single fileData given to a
		// constructor is uploaded.
		if (fileDatas != null) {
			urlList = imgProvider.uploadMultiple(context, formKey, fileDatas, OID, this.isFixName, arguments);
		} else {
			urlList = imgProvider.uploadSinple(context, formKey, fileData, OID, this.isFixName, arguments);
		}

		// Several URLs are returned as the whole list and exactly one as a plain string; an empty
		// list makes get(0) throw IndexOutOfBoundsException.
		if (urlList.size() > 1) {
			return urlList;
		}
		return urlList.get(0);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadImageCmd();
	}

	@Override
	public String getCmd() {
		return "UploadImage";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
