/*
 * Finds an attachment's stored path, downloads its bytes, picks a preview handler by file
 * extension, and returns the handler's output with its display flags as JSON. The path is either
 * passed in or read from the Path column of the row with the given OID in the named table.
 * Handlers are created by reflection from the class names in the static configuration map and
 * cached per extension in the static preview map, so the configuration must be set before an
 * uncached extension is looked up.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AttachmentPreviewUtils {
	private static Map<String, String> previewConfiguration;
	public static Map<String, String> getPreviewConfiguration() {
		return previewConfiguration;
	}

	public static void setPreviewConfiguration(Map<String, String> previewConfiguration) {
		AttachmentPreviewUtils.previewConfiguration = previewConfiguration;
	}

	private static HashMap<String, IAttachmentPreview> previewMap;

	public static HashMap<String, IAttachmentPreview> getPreviewMap() {
		return previewMap;
	}

	public static void setPreviewMap(HashMap<String, IAttachmentPreview> previewMap) {
		AttachmentPreviewUtils.previewMap = previewMap;
	}
	private final String operator = "Operator";

	private static final Pattern TABLE_NAME_PATTERN = Pattern.compile("[A-Za-z0-9_]+");

	/**
	 * The table name is joined into the SQL text, so only letters, digits and underscores are
	 * accepted: "Att_1" passes, while null or "a b" throws.
	 */
	private static String checkTableName(String tableName) {
		if (tableName == null || !TABLE_NAME_PATTERN.matcher(tableName).matches()) {
			throw new RuntimeException("附件所在的表名称不正确：" + tableName);
		}
		return tableName;
	}


	/**
	 * 预览附件
	 * 
	 * @param context
	 *            the context.
	 * @param fileOid
	 *            附件OID
	 * @param sourceKey
	 *            附件所在的表
	 * @param filePath
	 *            附件地址
	 * @return 包含IsShowInPDF、IsBlob和File的JSON对象
	 * @throws Throwable
	 */
	public JSONObject doAttachmentPreview(DefaultContext context, Long fileOid, String sourceKey, String filePath) throws Throwable {

		String path = "";
		// With no usable path, the path is looked up by OID, and only the OID is bound as a
		// parameter.
		if (ERPStringUtil.isBlankOrStrNull(filePath)) {
			// 传附件OID做查询
			SqlString sql = new SqlString();
			sql.append("Select ").append("Path").append(" From ").append(checkTableName(sourceKey)).append(" where ").append("OID").append(" = ").appendPara(fileOid);

			DataTable dt = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameters());

			// 返回错误信息
			if (dt == null || dt.size() == 0) {
				throw new RuntimeException(String.format("获取附件路径失败，请检查附件数据"));
			}

			path = dt.getString("Path");
		} else {
			path = filePath;
		}

		JSONObject rtn = new JSONObject();
		byte[] b = downloadAttachment(context, path);
		// An empty download counts as failure, so no handler is chosen for a zero-length file.
		if (b == null || b.length == 0) {
			throw new RuntimeException(String.format("当前附件下载失败或附件内容为空，请检查附件"));
		}
		// The path's extension alone decides which handler renders the bytes.
		IAttachmentPreview preview = findPreview(FileUtil.getPostFix(path));

		String file = preview.preview(b);
		rtn.put("IsShowInPDF", preview.isShowInPDF());
		rtn.put("IsBlob", preview.isBlob());
		rtn.put("File", file);

		return rtn;
	}

	// 根据扩展名找预览类
	private IAttachmentPreview findPreview(String postFix) throws Throwable {
		// The cache is created on first use. A cached handler is reused only while it still
		// reports support for the extension.
		if (this.getPreviewMap() == null) {
			this.setPreviewMap(new HashMap<String, IAttachmentPreview>());
		} else {
			if (this.getPreviewMap().containsKey(postFix)) {
				IAttachmentPreview preview = this.getPreviewMap().get(postFix);
				if (preview.isSupport(postFix)) {
					return this.getPreviewMap().get(postFix);
				}
			}
		}
		
		// Configured classes are instantiated in the map's iteration order, and the first that
		// supports the extension is cached and returned.
		Iterator<Map.Entry<String, String>> it = previewConfiguration.entrySet().iterator();
		try {
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				IAttachmentPreview preview = (IAttachmentPreview) Class.forName(entry.getValue()).newInstance();
				if (preview.isSupport(postFix)) {
					this.getPreviewMap().put(postFix, preview);
					return preview;
				}
			}
			// This exception is raised inside the try, so the catch below rethrows it with the
			// configuration message.
			throw new RuntimeException("找不到支持 " + postFix + " 扩展名的预览类");
		} catch (Exception e) {
			throw new RuntimeException("格式转换异常，请检查application.xml中attachment.preview配置" + e);
		}

	}

	private byte[] downloadAttachment(DefaultContext context, String path) throws Throwable {

		byte[] b = null;
		try {
			// Any download exception is replaced by a generic message, and the provider's result
			// is cast to a byte array.
			b = (byte[]) AttachmentUtil.newProvider("", context.getVE()).download(context, operator, path);
		} catch (Exception e) {
			throw new RuntimeException(String.format("附件下载异常，请检查附件地址"));
		}

		return b;
	}

}
