/*
 * Button column whose click ignores the passed value and asks the owning dialog to delete its
 * selected row.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;

final class DeleteColumn extends ButtonListColumn{
	private UploadSettingDialog dialog;
	
	DeleteColumn(UploadSettingDialog dialog,String key){
		super(key,200);
		this.dialog = dialog;
	}
	
	@Override
	public final void eventHandler(Object value) {
		this.dialog.delete();
	}
}
