package com.vellelia.yes.mid.file.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.struct.filedata.FileData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The upload service reads a request as the attachment servlet hands it over: form fields as plain
 * arguments, the uploaded files as "fileDatas".
 */
class UploadAttachmentServiceTest {

	@Test
	void uploadedFileNameComesFromTheServletsFileDatas() throws Throwable {
		FileData file = new FileData();
		file.setFileName("contract.pdf");
		file.setData(new byte[] { 1, 2, 3 });
		List<FileData> fileDatas = new ArrayList<FileData>();
		fileDatas.add(file);
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		args.put("fileDatas", fileDatas);

		// A null context is enough here: the assertions need preProcess to take fileName from the
		// FileData list and leave formKey as it was given.
		new UploadAttachmentService().preProcess(null, "UploadAttachment", args);

		assertEquals("contract.pdf", args.get("fileName"));
		assertEquals("Customer", args.get("formKey"));
	}
}
