package com.vellelia.yigo.mid.file.provider;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Pluggable attachment storage. AttachmentUtil creates implementations by reflection from a
 * configured driver class name or the default class name.
 */
public interface IAttachmentProvider {
	String upload(DefaultContext context, String formKey, String fileId, long uploadMode,
			String sourceFileId, String dataType, byte[] data, boolean isEncry) throws Throwable;

	String uploadLarge(DefaultContext context, String formKey, String fileId,
			long uploadMode, String sourceFileId, byte[] data) throws Throwable;

	byte[] download(DefaultContext context, String formKey, String fileId) throws Throwable;

	/**
	 * Downloads part of a file (range "bytes=start-end"), of a given source and content type; a
	 * provider that cannot serve parts answers the whole file.
	 */
	default Object download(DefaultContext context, String formKey, String fileId, int sourceType, int contentType, String range)
			throws Throwable {
		return download(context, formKey, fileId);
	}

	/** As the ranged download, for the range requests of media players. */
	default Object downloadRange(DefaultContext context, String formKey, String fileId, int sourceType, int contentType,
			String range) throws Throwable {
		return download(context, formKey, fileId, sourceType, contentType, range);
	}

	void delete(DefaultContext context, String formKey, String fileId) throws Throwable;

	String getUploadPath(DefaultContext context, String formKey, String fileId, long uploadMode,
			String originFileId) throws Throwable;

}
