/*
 * Checks a chosen file against an allowed extension list and a size limit in KB. When a check
 * fails, a dialog is built through DialogFactory for the form and shows a localized message, and
 * the method returns false. Otherwise it returns true.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileCheckUtil {

	public static boolean checkType(IForm form, File file, String acceptTypes) {

		String fileName = file.getName();
		// The extension is the text after the last dot; with no dot, lastIndexOf gives -1, so the
		// whole name is used, e.g. "README".
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
		// An empty acceptTypes accepts any file. Otherwise it is matched exactly and
		// case-sensitively against a semicolon list, so "jpg;png" rejects "a.JPG".
		if (!acceptTypes.isEmpty()) {
			List<String> typeList = Arrays.asList(acceptTypes.split(";"));
			if (typeList.indexOf(fileType) == -1) {
				IDialog ivwDialogImpl = DialogFactory.getInstance().create(form);
				ivwDialogImpl.setMessage(SimpleStringFormat.format(StringTable.getString(form, "", "AttachmentTypeError"), new Object[]{fileType}));
				ivwDialogImpl.setType(0);
				ivwDialogImpl.build();
				ivwDialogImpl.show();
				return false;
			}
		}

		return true;
	}

	/**
	 * A maxSize of -1 disables the check. The size is rounded up a whole KB: 2048 bytes counts as
	 * 3, so with maxSize 2 the file is rejected.
	 */
	public static boolean checkSize(IForm form, File file, long maxSize) {
		// 文件大小按KB计算
		if (maxSize != -1 && (file.length() / 1024 + 1) > maxSize) {
			IDialog ivwDialogImpl = DialogFactory.getInstance().create(form);
			ivwDialogImpl.setMessage(SimpleStringFormat.format(StringTable.getString(form, "", "AttachmentExceedMaxSize"), new Object[]{maxSize}));
			ivwDialogImpl.setType(0);
			ivwDialogImpl.build();
			ivwDialogImpl.show();
			return false;
		}
		return true;
	}
}
