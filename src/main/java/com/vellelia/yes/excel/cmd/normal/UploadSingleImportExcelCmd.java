/*
 * Imports one uploaded Excel file into the form named by formKey. dealArguments writes the last
 * uploaded file part to a temporary file and reads the service names; the setters can supply the
 * same values directly. doCmd picks the import implementation, either one named in the global
 * metadata's extended import services or SingleImportExcelService by default. It then builds a
 * context carrying the form key and the form's data object, runs the import and deletes the
 * temporary file.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dts.util.FileUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.util.List;

public class UploadSingleImportExcelCmd extends DefaultServiceCmd {
	private String filepath = null;
	private String formKey = null;
	private String postImportServiceName = null;
	private String importServiceName = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// The attachment servlet passes the form fields as arguments and the file parts as
		// "fileDatas". Only the last file part is kept; earlier ones in the same request are ignored.
		List<FileData> fileDatas = (List<FileData>) arguments.get("fileDatas");
		FileData fileData = fileDatas.get(fileDatas.size() - 1);
		importServiceName = TypeConvertor.toString(arguments.get("importServiceName"));
		formKey = TypeConvertor.toString(arguments.get("formKey"));
		postImportServiceName = TypeConvertor.toString(arguments.get("postImportServiceName"));
		// The temporary file is created here, when arguments are read, so doCmd only needs its
		// path. A caller that skips dealArguments must set filepath itself.
		filepath = FileUtil.createTempFile(fileData, "Import").getPath();
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		File file = new File(filepath);
		MetaImportService service = null;
		// A null or empty service name skips the lookup and leads straight to the default service.
		if (importServiceName != null && !importServiceName.isEmpty()) {
			MetaEnhance enhance = MetaFactory.getGlobalInstance().getEnhance(null);
			if (enhance != null) {
				MetaExtImportService extService = enhance.getExtImportService();
				if (extService != null) {
					service = extService.get(importServiceName);
				}
			}
		} 

		IImportService importService = null;
		if (service == null) {
			importService = new SingleImportExcelService();
		} else {
			String impl = service.getImpl();
			// The configured class is loaded by name and instantiated reflectively, so it needs an
			// accessible no-argument constructor and must implement IImportService for the cast to
			// succeed.
			@SuppressWarnings("rawtypes")
			Class svrClass = Class.forName(impl);
			importService = (IImportService) svrClass.newInstance();
		}
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
    	MetaForm metaForm = metaFactory.getMetaForm(formKey);
    	MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
    	
    	// The import gets its own DefaultContext built from the caller's, carrying the form key
    	// and the data object of that form's data source.
    	DefaultContext newContext = new DefaultContext(context);
    	newContext.setFormKey(formKey);
    	newContext.setDataObject(metaDataObject);
		
		Object ret = importService.importData(newContext, file, false, postImportServiceName);
		// The temporary file is removed only after importData returns normally.
		FileUtil.deleteFile(filepath);
		return ret;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setPostImportServiceName(String postImportServiceName) {
		this.postImportServiceName = postImportServiceName;
	}

	public void setImportServiceName(String importServiceName) {
		this.importServiceName = importServiceName;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadSingleImportExcelCmd();
	}

	@Override
	public String getCmd() {
		return "UploadSingleImportExcel";
	}

}
