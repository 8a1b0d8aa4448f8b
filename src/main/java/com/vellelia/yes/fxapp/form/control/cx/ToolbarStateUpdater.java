package com.vellelia.yes.fxapp.form.control.cx;

final class ToolbarStateUpdater implements Runnable {
	private HTMLEditorSkin skin;
	
	ToolbarStateUpdater(HTMLEditorSkin skin){
		this.skin = skin;
	}
	
	@Override
    public final void run() {
        // Update the toolbar with the atomicity check switched on for this call only.
        skin.enableAtomicityCheck = true;
        skin.updateToolbarState2(skin.enable);
        // Switched off again so other callers of updateToolbarState2 run without the check.
        skin.enableAtomicityCheck = false;
    }
}
