/*
 * Service command that stores an uploaded file through a named attachment provider and records it
 * in an attachment table. doCmd takes the session user as uploader and deletes whatever is at the
 * given path. It then uploads the bytes, gets back the stored path, and writes the metadata either
 * into a form-bound table (extractAttachmentCustom) or into the default table
 * (extractAttachmentDefault). The bytes come from a File in the constructor or from an upload
 * FileItem in dealArguments, and both read the whole content into memory.
 */
package com.vellelia.yes.mid.mobile.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.FileUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.mobile.file.provider.IAttachmentProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.fileupload.FileItem;

public class UploadAttachmentCmd extends DefaultServiceCmd {
	
	private String fileName = "";
	private String formKey = "";
	private String tableKey = "";
	private String provider = "";
	private long SOID = -1;
	private long fileID = -1;
	private long POID = -1;
	private long operatorID = -1;
	private byte[] bytes = null;
	private String path = "";
	private String seriesPath = "";
	private boolean quickSave = false;

	public UploadAttachmentCmd() {
	}
	
	/**
	 * The whole file is read into bytes here, so an IOException surfaces at construction rather
	 * than in doCmd.
	 */
	public UploadAttachmentCmd(File file, String fileName, String formKey, String tableKey, long SOID, 
			long fileID, long operatorID, String path, String seriesPath, long POID, boolean quickSave, String provider) throws IOException {
		this.fileName = fileName;
		this.formKey = formKey;
		this.tableKey = tableKey;
		this.SOID = SOID;
		this.fileID = fileID;
		this.operatorID = operatorID;
		this.path = path;
		this.seriesPath = seriesPath;
		this.POID = POID;
		this.quickSave = quickSave;
		
		// 标记是应该上传到哪里
		this.provider = provider;
		
		bytes = FileUtil.File2byte(file);
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.fileName = com.vellelia.yigo.common.util.TypeConvertor.toString(arguments.get("fileName"));
		this.path = com.vellelia.yigo.common.util.TypeConvertor.toString(arguments.get("path"));
		this.seriesPath = com.vellelia.yigo.common.util.TypeConvertor.toString(arguments.get("seriesPath"));
		this.formKey = com.vellelia.yigo.common.util.TypeConvertor.toString(arguments.get("formKey"));
		this.tableKey = com.vellelia.yigo.common.util.TypeConvertor.toString(arguments.get("tableKey"));
        this.provider = com.vellelia.yigo.common.util.TypeConvertor.toString(arguments.get("provider"));
		this.SOID = Long.parseLong(arguments.get("oid").toString());
		this.fileID = Long.parseLong(arguments.get("fileID").toString());
		this.quickSave = com.vellelia.yigo.common.util.TypeConvertor.toBoolean(arguments.get("quickSave"));
		// poid goes through TypeConvertor.toLong, while oid and fileID use parseLong and throw on
		// a missing or non-numeric value.
		this.POID =  TypeConvertor.toLong(arguments.get("poid"));
		
		FileItem fileItem = (FileItem) arguments.get("fileItem");
		this.bytes = FileUtil.File2byte(fileItem.getInputStream());
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// Any operator ID set earlier is replaced by the session user, and this value is the one
		// written as the uploader.
		operatorID = context.getEnv().getUserID();
		/*
		1、判断附件的附件配置模型（自定义表/附件模型）
        2、上传本身，底层上传就行，获取到返回的path
        3、把path同步给附件表或自定义附件表
        4、组合完成，返回表数据。
         */
		Object result = null;
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		// 应该是选择这个数据字典里面的数据表
		MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, metaForm, tableKey);
		
		// 获取附件提供者，并获取一个新的IAttachmentProvider实例
		IAttachmentProvider attProvider = AttachmentUtil.newProvider(provider);
		
		// In mode 0 nothing is written to the database: the row is built and returned as JSON, and
		// the upload result is not checked for an empty path.
		if (metaTable != null && metaTable.getTableMode() == 0) {
		    // 当前存在的存在附件名称不一样的问题。先把涉及到的同源文件名，全部删除掉。
            attProvider.delete(context, formKey, path);
            
            // 上传本身
            String filePath = attProvider.upload(context, fileName, formKey, SOID, seriesPath, bytes);
			result = extractAttachmentCustom(metaTable, context, filePath);
		}
			
		else {
            // 当前存在的存在附件名称不一样的问题。先把涉及到的同源文件名，全部删除掉。
            attProvider.delete(context, formKey, path);
            
            // 上传本身
            String filePath = attProvider.upload(context, fileName, formKey, SOID, seriesPath, bytes);
			// An empty returned path is treated as a failed upload and reported with the file
			// name.
			if (filePath.isEmpty()) {
                throw new MidCoreException(MidCoreException.UPLOAD_ATTACHMENT_FAILED, 
                        MidCoreException.formatMessage(null, MidCoreException.UPLOAD_ATTACHMENT_FAILED, new Object[] {fileName}));
			}
			
			// A table key selects the form-bound table, and without one the fixed default table is
			// used.
			if (!tableKey.isEmpty()) {
				result = extractAttachmentCustom(metaTable, context, filePath);
			}else{
			    // 表不存在，又应该值默认的。
			    result = extractAttachmentDefault(metaForm, context, filePath);
			}
		}
			
		return result;
	}
	
	/*
	 * attachmentPath为上传后返回的附件路径
	 */
	private Object extractAttachmentCustom(MetaTable metaTable, DefaultContext context, String attachmentPath) throws Throwable {
		// Builds a one-row table shaped like the bound metadata and fills only the columns that
		// exist in it, so tables that lack Name, Path or the other columns still work.
		DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
		DocumentUtil.newRow(metaTable, table);
		DataTableMetaData metaData = table.getMetaData();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting and then parsing drops the milliseconds, so 10:15:30.678 is stored as
		// 10:15:30.000.
		String val = format.format(new Date());
		if (metaData.constains("Name"))
			table.setObject("Name", fileName);
		if (metaData.constains("UploadOperator"))
			table.setObject("UploadOperator", operatorID);
		if (metaData.constains("Path"))
			table.setObject("Path", attachmentPath);
		if (metaData.constains("UploadTime"))
			table.setObject("UploadTime", format.parse(val));
		// 表模式为0时，直接返回构建好的JSON
		if (metaTable.getTableMode() == 0) {
			return table.toJSON();
		}
		// 否则使用已有的fileID或申请新的oid
		Long OID = fileID > 0 ? fileID : context.applyNewOID();
		if (metaData.constains("OID"))
			table.setObject("OID", OID);
		if (metaData.constains("SOID"))
			table.setObject("SOID", SOID);
		if (metaData.constains("POID"))
			table.setObject("POID", POID);
		// Without quickSave the filled row is only returned and nothing is written here.
		if (quickSave) {
			MetaColumn metaColumn = null;
			ArrayList<String> fieldList = new ArrayList<String>();
			ArrayList<Object> parameters = new ArrayList<Object>();
			Iterator<MetaColumn> it = metaTable.iterator();
			while (it.hasNext()) {
				metaColumn = it.next();
				// Null, non-persisted and ignore-save columns are skipped, so fieldList and
				// parameters keep the same length and order.
				if ((metaColumn == null) || (!metaColumn.isPersist()) || (metaColumn.isIgnoreSave()))
                    continue;
				fieldList.add(metaColumn.getBindingDBColumnName());
				parameters.add(table.getObject(metaColumn.getKey()));
			}
			String SQL = "";
			IDBManager dbManager = context.getDBManager();
			if (fileID <= 0) {
				SQL = DBUtil.getInsertSQL(dbManager, metaTable.getBindingDBTableName(), fieldList);
			} else {
				SQL = DBUtil.getUpdateSQL(dbManager, metaTable.getBindingDBTableName(), fieldList, metaTable.getOIDColumn().getBindingDBColumnName());
				// The OID is appended last so that it binds to the WHERE placeholder after all the
				// SET values.
				parameters.add(OID);
			}
			dbManager.execPrepareUpdate(SQL, parameters.toArray());
		}
		// This path returns the DataTable itself rather than JSON.
		return table;
	}
	
	
	/**
	 * 当附件的数据表不存在时
	 */
	@SuppressWarnings("deprecation")
	private Object extractAttachmentDefault(MetaForm metaForm, DefaultContext context, String attachmentPath) throws Throwable {
		// Reads back the saved row, bound by OID, and joins it with the operator table so the
		// result carries the uploader's name.
		String querySQL =  
				"SELECT " +
					"a.OID,a.SOID,a.NAME,a.PATH,a.UPLOADTIME,a.UPLOADOPERATOR,b.NAME UPLOADNAME " +
				"FROM " +
					"USER_Attachment a " +
				"JOIN SYS_OPERATOR b ON a.UPLOADOPERATOR = b.OID and a.OID = ?";
		
		String updateSQL = "";
		Object args[] = null;
		// A non-positive fileID means a new record, inserted with a newly applied OID; otherwise
		// the existing row's path, name, time and uploader are overwritten.
		if(fileID<=0){
			updateSQL = "INSERT INTO USER_Attachment (UPLOADTIME, UPLOADOPERATOR, PATH, NAME, SOID, OID) VALUES (?,?,?,?,?,?)";
			
			Long OID = context.applyNewOID();
			args = new Object[]{
					new Date(),
					operatorID,
					attachmentPath,
					fileName,
					SOID,
					OID,
			};
			
			// Stores the new OID so that the read-back query below finds the inserted row.
			fileID = OID;
		}else{
			updateSQL = "UPDATE USER_Attachment SET PATH = ?, NAME = ?, UPLOADTIME = ?, UPLOADOPERATOR = ? WHERE OID = ?";
			args = new Object[]{
					attachmentPath,
					fileName,
					new Date(),
					operatorID,
					fileID
			};
		}
		
		IDBManager dbManager = context.getDBManager();
		// 先操作数据库
		dbManager.execPrepareUpdate(updateSQL, args);
		
		// The write runs before this query, so the returned table shows the saved values.
		DataTable table = dbManager.execPrepareQuery(querySQL, fileID);
		// The result table is keyed with the command's table key.
		table.setKey(tableKey);
		
		return table;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadAttachmentCmd();
	}

	public String getCmd() {
		return "UploadAttachment";
	}
}
