/*
 * Button column whose click ignores the passed value and has the owning dialog toggle its selected
 * row's active state.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;

final class ActiveColumn extends ButtonListColumn{
	private UploadSettingDialog dialog;
	
	ActiveColumn(UploadSettingDialog dialog,String key){
		super(key,200);
		this.dialog = dialog;
	}
	
	@Override
	public final void eventHandler(Object value) {
		this.dialog.active();
		
	}
}
