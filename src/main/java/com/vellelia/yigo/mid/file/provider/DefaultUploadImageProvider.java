/*
 * Stores uploaded images as attachments of a form record and returns their stored paths, with
 * optional cropping, a compressed copy and a write-back of the path into the database. Both
 * methods take the form key, the record OID and a helpData map that switches the steps on: needCut
 * with x, y, newWidth, newHeight and imgType for the crop, compressWidth and compressHeight for
 * the compressed image, and updateDB with componentKey for the write-back. Each file goes through
 * crop, upload, compression and update in that order, so every later step sees the cropped bytes.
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

	@Override
	public List<String> uploadMultiple(DefaultContext context, String formKey,
			List<FileData> attachItem, long oid, boolean canDelete, StringHashMap<Object> helpData) throws Throwable {

		// The form metadata and its data object are looked up once per call; the data object is
		// used only in the updateDB branch, to map the bound component to a physical table and
		// column.
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm form = factory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(factory, form);

		List<String> pathList = new ArrayList<String>();
		int size = 0;
		// A null list counts as empty, so the method then returns an empty path list without
		// touching storage.
		if (attachItem != null) {
			size = attachItem.size();
		}

		for (int i = 0; i < size; i++) {
			// The crop values are read from the same helpData for every file, so one rectangle is
			// applied to every file in the list.
			if (TypeConvertor.toBoolean(helpData.get("needCut"))) {
				int x = TypeConvertor.toInteger(helpData.get("x")); // 获得选取区域左上角X坐标
				int y = TypeConvertor.toInteger(helpData.get("y")); // 获得选取区域左上角Y坐标
				int newWidth = TypeConvertor.toInteger(helpData.get("newWidth")); // 获得选取区域宽度
				int newHeight = TypeConvertor.toInteger(helpData.get("newHeight")); // 获得选取区域高度
				String imgType = TypeConvertor.toString(helpData.get("imgType")); // 获得图片类型
				InputStream inputStream = new ByteArrayInputStream(attachItem.get(i).getData());

				byte[] newData = CutImage.process(x, y, newWidth, newHeight, imgType, inputStream);
				// The cropped bytes replace the data inside the caller's FileData, so the upload,
				// the compression and the caller afterwards all see the cropped image.
				attachItem.get(i).setData(newData);
			}

			// The returned path is both added to the result and, when updateDB is set, written to
			// the bound column.
			String path = AttachmentUtil.newProvider("", context.getVE()).upload(context, attachItem.get(i).getFileName(),
					formKey, oid, "", "", attachItem.get(i).getData(), canDelete);

			// 产生压缩图
			ImageUtil.compressImage(context, formKey, new ByteArrayInputStream(attachItem.get(i).getData()),
					TypeConvertor.toInteger(helpData.get("compressWidth")),
					TypeConvertor.toInteger(helpData.get("compressHeight")), attachItem.get(i), oid);

			// 是否更新数据库
			if (TypeConvertor.toBoolean(helpData.get("updateDB"))) {
				// A missing component, binding, table or column skips the update without error,
				// while the upload and compression already done stay in place.
				MetaComponent component = form.componentByKey(TypeConvertor.toString(helpData.get("componentKey")));
				if (component != null) {
					MetaDataBinding binding = component.getDataBinding();
					if (binding != null) {
						String tableKey = binding.getTableKey();
						String columnKey = binding.getColumnKey();
						MetaTable table = dataObject.getTable(tableKey);
						if (table != null) {
							MetaColumn column = table.get(columnKey);
							if (column != null) {
								String tbName = table.getBindingDBTableName();
								String column2 = column.getBindingDBColumnName();
								// For a table bound to T_A and a column bound to PHOTO this builds
								// "update T_A set PHOTO=? where OID=?" with path and oid as
								// parameters; since oid is the same for every file, each iteration
								// writes the same cell and the last file's path is what remains.
								String updateSql = "update " + tbName + " set " + column2 + "=? where OID=?";
								context.getDBManager().execPrepareUpdate(updateSql, new Object[] { path, oid });
							}
						}
					}
				}
			}
			pathList.add(path);
		}
		return pathList;
	}

	@Override
	public List<String> uploadSinple(DefaultContext context, String formKey, FileData fileData, long oid,
			boolean canDelete, StringHashMap<Object> helpData) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm form = factory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(factory, form);

		List<String> pathList = new ArrayList<String>();

		// The single-file variant runs the same crop, upload, compression and update steps once,
		// so the returned list holds exactly one path.
		if (TypeConvertor.toBoolean(helpData.get("needCut"))) {
			int x = TypeConvertor.toInteger(helpData.get("x")); // 获得选取区域左上角X坐标
			int y = TypeConvertor.toInteger(helpData.get("y")); // 获得选取区域左上角Y坐标
			int newWidth = TypeConvertor.toInteger(helpData.get("newWidth")); // 获得选取区域宽度
			int newHeight = TypeConvertor.toInteger(helpData.get("newHeight")); // 获得选取区域高度
			String imgType = TypeConvertor.toString(helpData.get("imgType")); // 获得图片类型

			InputStream inputStream = new ByteArrayInputStream(fileData.getData());
			byte[] newData = CutImage.process(x, y, newWidth, newHeight, imgType, inputStream);
			fileData.setData(newData);
		}

		String path = AttachmentUtil.newProvider("", context.getVE()).upload(context, fileData.getFileName(), formKey,
				oid, "", "", fileData.getData(), canDelete);

		// 产生压缩图
		ImageUtil.compressImage(context, formKey, new ByteArrayInputStream(fileData.getData()),
				TypeConvertor.toInteger(helpData.get("compressWidth")),
				TypeConvertor.toInteger(helpData.get("compressHeight")), fileData, oid);

		// 是否更新数据库
		if (TypeConvertor.toBoolean(helpData.get("updateDB"))) {
			MetaComponent component = form.componentByKey(TypeConvertor.toString(helpData.get("componentKey")));
			if (component != null) {
				MetaDataBinding binding = component.getDataBinding();
				if (binding != null) {
					String tableKey = binding.getTableKey();
					String columnKey = binding.getColumnKey();
					MetaTable table = dataObject.getTable(tableKey);
					if (table != null) {
						MetaColumn column = table.get(columnKey);
						if (column != null) {
							IDBManager dbmManager = context.getDBManager();
							String tbName = table.getBindingDBTableName();
							String column2 = column.getBindingDBColumnName();
							// Table, column and OID names are passed through the DB manager's
							// keyWordEscape before being joined into the statement; the values
							// still go in as parameters.
							String updateSql = "update " + dbmManager.keyWordEscape(tbName) + " set "
									+ dbmManager.keyWordEscape(column2) + "=? where " +dbmManager.keyWordEscape("OID")+"=?";
							dbmManager.execPrepareUpdate(updateSql, new Object[] { path, oid });
						}
					}
				}
			}
		}
		pathList.add(path);
		return pathList;
	}
}
