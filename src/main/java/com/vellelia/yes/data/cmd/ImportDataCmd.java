/*
 * Runs a data import for one form from an uploaded file, using an import service chosen by name.
 * dealArguments stores the form key, the first uploaded file and the service name in fields. doCmd
 * then looks up that name among the extended data-process entries of the metadata enhancement,
 * creates the implementing class by reflection and passes it the file's bytes. Without a file, a
 * service name or an implementation of IImportService2, the command returns null.
 */
package com.vellelia.yes.data.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.enhance.MetaDataProcess;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtDataProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.util.List;

/**
 * 
 *            接口参数：
 *            <ul>
 *            <li>"formKey"类型：字符串，单据Key</li>
 *            <li>"fileDatas"类型：列表</li>
 *            <li>"importServiceName"类型：字符串</li>
 *            </ul>
 * 
 */
public class ImportDataCmd extends DefaultServiceCmd {
	private String formKey = null;
	private FileData fileData = null;
	private String importServiceName = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// 获取单据Key
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		// 获取某数据批处理文件
		List fileDataList = (List) arguments.get("fileDatas");
		// Only the first entry of fileDatas is kept; an empty or absent list leaves fileData null,
		// which doCmd turns into a null result.
		this.fileData = fileDataList != null && fileDataList.size() > 0 ? (FileData) fileDataList.get(0) : null;
		// 获取某数据批处理服务名称
		this.importServiceName = TypeConvertor.toString(arguments.get("importServiceName"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (this.fileData == null) { // 当文件为空时，直接返回空
			return null;
		}
		// 设置单据Key
		context.setFormKey(formKey);
		// 进行数据批处理
		Object obj = null;
		MetaEnhance metaEnhance = null;
		// An empty service name, or a meta factory with no enhancement, skips the lookup, so obj
		// stays null and importData returns null.
		if (this.importServiceName != null && !this.importServiceName.isEmpty()
				&& (metaEnhance = context.getVE().getMetaFactory().getEnhance(null)) != null) {

			MetaDataProcess metaDataProcess = null;
			MetaExtDataProcess metaExtDataProcess = null;
			if ((metaExtDataProcess = metaEnhance.getMetaExtDataProcess()) != null) {
				metaDataProcess = metaExtDataProcess.get(this.importServiceName);
			}
			// A name that is set but has no matching data-process entry raises an error instead of
			// quietly doing nothing.
			if (metaDataProcess == null) {
				throw new MidCoreException(MidCoreException.UNIMPLEMENTED_SERVICE, this.importServiceName
						+ MidCoreException.formatMessage(null, MidCoreException.UNIMPLEMENTED_SERVICE));
			}
			// An entry with an empty implementation class name leaves obj null, which again gives
			// a null result.
			String serviceFullCmdName = metaDataProcess.getImpl();
			if (serviceFullCmdName != null && !serviceFullCmdName.isEmpty())
				obj = ReflectHelper.newInstance(context.getVE(), serviceFullCmdName);
		}
		return importData(context, obj);
	}

	/**
	 * 对数据进行批处理
	 * 
	 * @param context
	 *            上下文环境
	 * @param importObj
	 *            批处理实例
	 * @return 返回对象
	 */
	private Object importData(DefaultContext context, Object importObj) throws Throwable {
		Object ret = null;

		// The form key is passed to the service before the call; an object of any other type is
		// not invoked, and null is returned.
		if (importObj instanceof IImportService2) { // 如果是IImportService2的实例
			((IImportService2) importObj).setFormKey(formKey); // 设置单据Key
			// 调用批处理接口，进行对文件数据的批处理
			ret = ((IImportService2) importObj).importData(context, this.fileData.getData());
		}
		return ret;
	}

	/**
	 * Each call gets a fresh command because the fields hold per-request arguments.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportDataCmd();
	}

	public String getCmd() {
		return null;
	}

	public boolean getNeedServiceRight() {
		return true;
	}

	/**
	 * These setters fill the same fields as dealArguments, for callers that configure the command
	 * directly.
	 */
	public void setImportServiceName(String importServiceName) {
		this.importServiceName = importServiceName;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFileData(FileData fileData) {
		this.fileData = fileData;
	}
}
