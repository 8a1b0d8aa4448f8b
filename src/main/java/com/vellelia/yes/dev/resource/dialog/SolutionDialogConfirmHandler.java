/*
 * Checks a confirmed new solution dialog before it closes. In workspace mode it refuses a key the
 * meta factory already holds, and it then refuses a key whose folder already exists under the
 * chosen path. Each refusal shows a prompt and consumes the event.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class SolutionDialogConfirmHandler implements EventHandler<DialogEvent> {
	private NewSolutionDialog dialog;

	SolutionDialogConfirmHandler(final NewSolutionDialog dialog){
		this.dialog = dialog;
	}

	/**
	 * 校验数据方案的路径是否合法
	 * 若重复，则提示用户
	 */
	@Override
	public final void handle(final DialogEvent event) {
		ButtonType bt = this.dialog.getResult();
		// Any other button, such as cancel, passes through without checks.
		if (bt.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
			//工作空间模式下判断方案是否已经存在
			if(GlobalSetting.isWorkspace() == true){
				String key = this.dialog.keyText.getText();
				ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();	
				// Without a meta factory, the duplicate-solution check is skipped and only the
				// folder check runs.
				if(metaFactory != null){
					boolean containSolution = metaFactory.containSolution(key);
					if(containSolution == true){
						DialogUtil.showPromptDialog(StringTable.getString("General", "ExistSolution"));
				        event.consume();
				        // Returning here ensures each refusal shows just one prompt.
				        return;
					}
				}
			}
		    // For example, path "/work" and key "demo" give "/work/demo" on a system whose
		    // separator is "/".
		    String path = this.dialog.pathText.getText() + File.separator + this.dialog.keyText.getText();
		    File file = new File(path);
		    if (file.exists()) {
		        DialogUtil.showPromptDialog(StringTable.getString("General", "ExistFold")); //$NON-NLS-1$ //$NON-NLS-2$
		        event.consume();
		    }
		}
	}
}
