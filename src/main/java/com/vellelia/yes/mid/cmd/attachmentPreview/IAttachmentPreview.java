package com.vellelia.yes.mid.cmd.attachmentPreview;

/**
 * Turns an attachment of one kind into something a browser can show.
 */
public interface IAttachmentPreview {

	/**
	 * Whether this preview handles files with the given extension.
	 */
	boolean isSupport(String postFix) throws Throwable;

	/**
	 * Whether preview returns the content itself (Base64) rather than text or markup.
	 */
	boolean isBlob();

	/**
	 * Whether the result is shown in the PDF viewer.
	 */
	boolean isShowInPDF();

	/**
	 * The preview of the file's bytes.
	 */
	String preview(byte[] file) throws Throwable;
}
