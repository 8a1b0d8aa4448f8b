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

	void delete(DefaultContext context, String formKey, String fileId) throws Throwable;

	String getUploadPath(DefaultContext context, String formKey, String fileId, long uploadMode,
			String originFileId) throws Throwable;

}
