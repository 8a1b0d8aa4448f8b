/*
 * Uploads images for one form record. Each FileData is optionally cropped with CutImage, stored
 * through the provider from AttachmentUtil.newProvider, and passed to ImageUtil.compressImage.
 * When asked, the stored key is written into the database column bound to a form component. The
 * paras keys drive each step: needCut with x, y, newWidth, newHeight and imgType; compressWidth
 * and compressHeight; updateDB with componentKey. Both methods return the stored keys in upload
 * order.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.cmd.imge.CutImage;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.mid.file.util.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DefaultUploadImageProvider implements IImageProvider {

	/**
	 * A null list yields an empty result. The same paras apply to every file, so all images get
	 * the same crop and compression settings.
	 */
	public List<String> uploadMultiple(DefaultContext context, String formKey, List<FileData> fileData, long oid, boolean isDup, StringHashMap<Object> paras) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		
		//保存附件数据
		FileData fd = null;
		List<String> fileKeys = new ArrayList<String>();
		int fileNumber = 0;
		if (fileData != null) {
			fileNumber = fileData.size();
		}
		for (int i = 0; i < fileNumber; i++) {
			if (fileData != null) {
				fd = fileData.get(i);
			}
			
			// Cropping replaces fd's data, so the stored file, the compression input and the
			// caller's FileData all hold the cropped bytes.
			boolean needCut = TypeConvertor.toBoolean(paras.get("needCut"));
			
			//截取图片
			if(needCut) {
				//获取截取图片信息
				int x = TypeConvertor.toInteger(paras.get("x"));
				int y = TypeConvertor.toInteger(paras.get("y"));
				int newWidth = TypeConvertor.toInteger(paras.get("newWidth"));
				int newHeight = TypeConvertor.toInteger(paras.get("newHeight"));
				String imgType = TypeConvertor.toString(paras.get("imgType"));
				InputStream in = new ByteArrayInputStream(fd.getData());
				byte[] cutfile = CutImage.process(x, y, newWidth, newHeight, imgType, in);
				fd.setData(cutfile);
			}
			
			// The key returned by the provider is both what the database update stores and what
			// this method returns.
			String fileKey = AttachmentUtil.newProvider("", context.getVE()).upload(context, fd.getFileName(), formKey, oid, "", "", fd.getData(), isDup);
			
			//获取输入图片信息
			InputStream input = new ByteArrayInputStream(fd.getData()); 
			int width = TypeConvertor.toInteger(paras.get("compressWidth"));
			int height = TypeConvertor.toInteger(paras.get("compressHeight"));
			ImageUtil.compressImage(context, formKey, input, width, height, fd, oid);
			
			//更新数据库 OID为限制条件
			boolean update = TypeConvertor.toBoolean(paras.get("updateDB"));
			String componentKey = TypeConvertor.toString(paras.get("componentKey"));
			// Any lookup that finds nothing skips the update silently. Rows are matched by oid, so
			// every file in the loop updates the same row and the last key remains.
			if (update) {
				MetaComponent component = metaForm.componentByKey(componentKey);
				if (component != null) {
					MetaDataBinding metaDataBinding = component.getDataBinding();
					if (metaDataBinding != null) {
						String tableKey = metaDataBinding.getTableKey();
						String columnKey = metaDataBinding.getColumnKey();
						MetaTable metaTable = dataObject.getTable(tableKey);
						MetaColumn metaColumn = metaTable == null ? null : metaTable.get(columnKey);
						if (metaColumn != null) {
							String dbTableName = metaTable.getBindingDBTableName();
							String dbColName = metaColumn.getBindingDBColumnName();
							String oidColumnName = metaTable.get("OID").getBindingDBColumnName();
							
							IDBManager dbManager = context.getDBManager();
							// Identifiers pass through keyWordEscape, while the key and oid are
							// bound as parameters.
							String sql = "update " + dbManager.keyWordEscape(dbTableName) + " set " + dbManager.keyWordEscape(dbColName) + "=? where " + dbManager.keyWordEscape(oidColumnName) + "=?";
							dbManager.execPrepareUpdate(sql, new Object[] {fileKey,oid});
						}
					}
				}
			}
			fileKeys.add(fileKey);
		}
		return fileKeys;
	}

	/**
	 * Same steps as uploadMultiple for one file, returning a one-element list.
	 */
	public List<String> uploadSinple(DefaultContext context, String formKey, FileData fileData, long oid, boolean isDup, StringHashMap<Object> paras) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		
		//保存附件数据
		FileData fd = fileData;
		List<String> fileKeys = new ArrayList<String>();
		
		boolean needCut = TypeConvertor.toBoolean(paras.get("needCut"));
		
		//截取图片
		if(needCut) {
			//获取截取图片信息
			int x = TypeConvertor.toInteger(paras.get("x"));
			int y = TypeConvertor.toInteger(paras.get("y"));
			int newWidth = TypeConvertor.toInteger(paras.get("newWidth"));
			int newHeight = TypeConvertor.toInteger(paras.get("newHeight"));
			String imgType = TypeConvertor.toString(paras.get("imgType"));
			InputStream in = new ByteArrayInputStream(fd.getData());
			byte[] cutfile = CutImage.process(x, y, newWidth, newHeight, imgType, in);
			fd.setData(cutfile);
		}
		
		String fileKey = AttachmentUtil.newProvider("", context.getVE()).upload(context, fd.getFileName(), formKey, oid, "", "", fd.getData(), isDup);
		
		//获取输入图片信息
		InputStream input = new ByteArrayInputStream(fd.getData()); 
		int width = TypeConvertor.toInteger(paras.get("compressWidth"));
		int height = TypeConvertor.toInteger(paras.get("compressHeight"));
		ImageUtil.compressImage(context, formKey, input, width, height, fd, oid);
		
		//更新数据库 OID为限制条件
		boolean update = TypeConvertor.toBoolean(paras.get("updateDB"));
		String componentKey = TypeConvertor.toString(paras.get("componentKey"));
		if (update) {
			MetaComponent component = metaForm.componentByKey(componentKey);
			if (component != null) {
				MetaDataBinding metaDataBinding = component.getDataBinding();
				if (metaDataBinding != null) {
					String tableKey = metaDataBinding.getTableKey();
					String columnKey = metaDataBinding.getColumnKey();
					MetaTable metaTable = dataObject.getTable(tableKey);
					MetaColumn metaColumn = metaTable == null ? null : metaTable.get(columnKey);
					if (metaColumn != null) {
						String dbTableName = metaTable.getBindingDBTableName();
						String dbColName = metaColumn.getBindingDBColumnName();
						
						IDBManager dbManager = context.getDBManager();
						// Unlike uploadMultiple, the where clause uses the literal column name OID
						// instead of the table's binding for its OID column.
						String sql = "update " + dbManager.keyWordEscape(dbTableName) + " set " + dbManager.keyWordEscape(dbColName) + "=? where " + dbManager.keyWordEscape("OID") + "=?";
						dbManager.execPrepareUpdate(sql, new Object[] {fileKey,oid});
					}
				}
			}
		}
		fileKeys.add(fileKey);
		return fileKeys;
	}
}
