/*
 * Checks an upload before it is stored, validating its extension against an allowed list and its
 * size against a kilobyte limit. Both limits come from context parameters first and fall back to
 * the attachment service settings. It returns the formatted messages for every failed check joined
 * together, or an empty string when the file passes.
 */
package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.util.Arrays;

public class DefaultAttachmentProvider1 extends DefaultAttachmentProvider {

	@Override
	protected String checkBeforeUpload(DefaultContext context, String fileName, String path, long lastModifyTime, String md5, byte[] data) {
		// A MaxSize of -1 means no per-request limit, so the configured setting is used.
		long maxSize = TypeConvertor.toInteger(context.getPara("MaxSize"));
		String allowedTypes = TypeConvertor.toString(context.getPara("AllowedTypes"));
		MetaAttachmentService attService = context.getVE().getMetaFactory().getSetting().getAttachmentService();
		if (maxSize == -1) {
			// Without an attachment service the limit stays -1, which disables the size check.
			maxSize = attService == null ? -1 : attService.getMaxSize();
		}
		if (allowedTypes == null || allowedTypes.isEmpty()) {
			allowedTypes = (attService == null ? "" : attService.getAllowedTypes());
		}
		String msg = "";
		// Takes the text after the last dot, e.g. "a.tar.gz" gives "gz"; a name without a dot
		// yields the whole name, and matching is case-sensitive.
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
		if (!allowedTypes.isEmpty() && Arrays.asList(allowedTypes.split(";")).indexOf(fileType) == -1) {
			msg = MidCoreException.formatMessage(context.getVE().getEnv(), MidCoreException.FILETYPE_NOT_SUPPORT, new Object[]{""});
		}
		// Size limit is in kilobytes
		if (maxSize != -1 && (data.length / 1024) + 1 > maxSize) {
			// Size is rounded up: 1500 bytes gives 1500 / 1024 + 1 = 2 KB, and exactly 1024 bytes
			// also counts as 2.
			msg += MidCoreException.formatMessage(context.getVE().getEnv(), MidCoreException.FILESIZE_NOT_SUPPORT, new Object[]{""});
		}
		return msg;
	}

}
