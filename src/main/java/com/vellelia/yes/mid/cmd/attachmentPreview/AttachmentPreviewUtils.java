/*
 * Builds a preview of an attachment. It takes the storage path either from the given path or by
 * querying the Path column of the named table by OID. It then downloads the bytes through the
 * attachment provider, picks a previewer by file extension, and returns JSON holding the preview
 * output and two display flags. Previewers are created by reflection from class names in the
 * static previewConfiguration map and cached per extension in the static previewMap. Both maps are
 * shared by every instance and set through the static setters. previewConfiguration must be set
 * before any extension misses the cache.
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

import org.json.JSONObject;

public class AttachmentPreviewUtils {
    /**
     * Values are previewer class names; findPreview uses only the values, not the keys.
     */
    private static Map<String, String> previewConfiguration;
    private static HashMap<String, IAttachmentPreview> previewMap;

    public static Map<String, String> getPreviewConfiguration() {
        return previewConfiguration;
    }

    public static void setPreviewConfiguration(Map<String, String> previewConfiguration) {
        AttachmentPreviewUtils.previewConfiguration = previewConfiguration;
    }

    public static HashMap<String, IAttachmentPreview> getPreviewMap() {
        return previewMap;
    }

    public static void setPreviewMap(HashMap<String, IAttachmentPreview> previewMap) {
        AttachmentPreviewUtils.previewMap = previewMap;
    }

    private final String operator = "Operator";

    public JSONObject doAttachmentPreview(DefaultContext context, Long fileOid, String tableName,String filePath ) throws Throwable {
        String path = "";
        if(ERPStringUtil.isBlankOrStrNull(filePath)) {
	        // 表名直接拼入SQL，只允许标识符字符
	        if (tableName == null || !tableName.matches("\\w+")) {
	            throw new RuntimeException("获取附件路径失败，请检查附件数据");
	        }
	        SqlString sb = new SqlString();
	        sb.append("Select Path From ");
	        sb.append(tableName);
	        sb.append(" where OID = ");
	        // The OID is bound as a query parameter rather than spliced in like the table name.
	        sb.appendPara(fileOid);
	        String sql = sb.getSql();
	        Object[] param = sb.getParameters();
	        DataTable dt = context.getDBManager().execPrepareQuery(sql, param);
	        if (dt == null || dt.size() == 0) {
	            throw new RuntimeException("获取附件路径失败，请检查附件数据");
	        }
	        path = dt.getString("Path");          
        }else {
        	// A supplied path with a ".." segment is refused before any download.
        	if (hasParentSegment(filePath)) {
        		throw new RuntimeException("附件下载异常，请检查附件地址");
        	}
        	path = filePath;
        }
        
        JSONObject result = new JSONObject();
        byte[] fileByte = downloadAttachment(context, path);
        // A null or zero-length download is treated as an error, not passed to a previewer.
        if (fileByte == null || fileByte.length == 0) {
            throw new RuntimeException("当前附件下载失败或附件内容为空，请检查附件");
        }
        IAttachmentPreview preview = findPreview(FileUtil.getPostFix(path));
        String previewFile = preview.preview(fileByte);
        result.put("IsShowInPDF", preview.isShowInPDF());
        result.put("IsBlob", preview.isBlob());
        result.put("File", previewFile);
        return result;
    }

    private static boolean hasParentSegment(String path) {
        // Splits on forward and back slashes and trims each segment; e.g. "a/../b" and "a\ .. \b"
        // are refused, "a/..b" is not.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

    private IAttachmentPreview findPreview(String postFix) throws Throwable {
        // On the first call the cache is only created, so the lookup falls through to scanning the
        // configuration.
        if (this.getPreviewMap() == null) {
            this.setPreviewMap(new HashMap<String, IAttachmentPreview>());
        } else {
            if (this.getPreviewMap().containsKey(postFix)) {
                IAttachmentPreview preview = this.getPreviewMap().get(postFix);
                // A cached previewer is used only if it still reports support for the extension;
                // otherwise the configuration is scanned again.
                if (preview.isSupport(postFix)) {
                    return preview;
                }
            }
        }
        Iterator<Map.Entry<String, String>> iterator = previewConfiguration.entrySet().iterator();
        // This catch also wraps the "not found" RuntimeException thrown after the loop, so that
        // message ends up appended to the configuration error text.
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                Class<?> previewClass = Class.forName(entry.getValue());
                // A new instance is made for each configured class scanned, and only the first
                // that supports the extension is cached.
                IAttachmentPreview preview = (IAttachmentPreview) previewClass.newInstance();
                if (preview.isSupport(postFix)) {
                    this.getPreviewMap().put(postFix, preview);
                    return preview;
                }
            }
            throw new RuntimeException("找不到支持 " + postFix + " 扩展名的预览类");
        } catch (Exception e) {
            throw new RuntimeException("格式转换异常，请检查application.xml中attachment.preview配置" + e);
        }
    }

    private byte[] downloadAttachment(DefaultContext context, String path) throws Throwable {
        try {
            // Any exception from the provider is replaced by one generic download error, so the
            // original cause is not passed on.
            return AttachmentUtil.newProvider("", context.getVE()).download(context, operator, path);
        } catch (Exception e) {
            throw new RuntimeException("附件下载异常，请检查附件地址");
        }
    }
}
