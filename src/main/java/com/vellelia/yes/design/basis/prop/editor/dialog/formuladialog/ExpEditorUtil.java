package com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog;

import com.vellelia.yes.design.basis.prop.editor.exp.FormKeyAndCaptionInfo;
import com.vellelia.yes.design.basis.prop.editor.exp.TableKeyAndCaptionInfo;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

/**
 * Picks the key/caption provider the formula editor offers for completion.
 */
public class ExpEditorUtil {

	public static IKeyAndCaptionInfo getKeyAndCaptionInfos(String curFormKey) {
		// Defaults to the form list; the current form key is passed through unchanged.
		return getKeyAndCaptionInfos(curFormKey, false);
	}

	/**
	 * With isTableInfo the key is a form key and that form's tables are listed; otherwise the
	 * forms are listed.
	 */
	public static IKeyAndCaptionInfo getKeyAndCaptionInfos(String key, boolean isTableInfo) {
		IKeyAndCaptionInfo keyAndCaptionInfo = null;
		if (isTableInfo) {
			keyAndCaptionInfo = new TableKeyAndCaptionInfo(key);
		} else {
			keyAndCaptionInfo = new FormKeyAndCaptionInfo(key);
		}
		// Never null: one of the two providers is always built.
		return keyAndCaptionInfo;
	}
}
