package com.vellelia.yigo.mid.mobile.file.provider;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Contract for storing attachment bytes; the String returned by upload is the id that download and
 * delete take, always passed together with the file name.
 */
public interface IAttachmentProvider {

	/**
	 * 上传附件
	 * 
	 * @param filePath        附件存储全路径
	 * @param fileName        附件名称
	 * @param fileSize        附件大小
	 * @param fileContentType 附件内容类型
	 * @param content         附件内容
	 * @throws Throwable
	 */
	String upload(DefaultContext context, String filePath, String fileName, long fileSize, String fileContentType,
			byte[] content) throws Throwable;

	/**
	 * 下载附件
	 * 
	 * @param id
	 * @param fileName
	 * @return 附件内容
	 * @throws Throwable
	 */
	byte[] download(DefaultContext context, String id, String fileName) throws Throwable;

	/**
	 * 删除附件
	 * 
	 * @param id
	 * @param fileName
	 * @throws Throwable
	 */
	void delete(DefaultContext context, String id, String fileName) throws Throwable;

}
