/*
 * Button column whose click ignores the passed value and opens the owning dialog's editor for its
 * selected row.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;

final class EditColumn extends ButtonListColumn{
	private UploadSettingDialog dialog;
	
	EditColumn(UploadSettingDialog dialog,String key){
		super(key,200);
		this.dialog = dialog;
	}
	
	@Override
	public final void eventHandler(Object value) {
		this.dialog.edit();
	}
}
