/*
 * String values for upload states as kept in the UploadStatus column; AttachmentTable writes the
 * literals "completed" and "flashcompleted" directly.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large.table;

public class UploadStatus {
	public static final String Waiting = "waiting";
	public static final String UnUpload = "unupload";
	public static final String Uploading = "uploading";
	public static final String Pause = "pause";
	public static final String Cancel = "cancel";
	public static final String Completed = "completed";
	public static final String Deleted = "deleted";
	public static final String FlashCompleted = "flashcompleted";
}
