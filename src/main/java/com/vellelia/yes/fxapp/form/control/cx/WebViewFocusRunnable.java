/*
 * Requests focus on the skin's web view when focus is true and leaves focus unchanged when it is
 * false. A null flag fails when it is unboxed.
 */
package com.vellelia.yes.fxapp.form.control.cx;

final class WebViewFocusRunnable implements Runnable {
	private HTMLEditorSkin skin;
	private Boolean focus;
	
	WebViewFocusRunnable(HTMLEditorSkin skin, Boolean focus){
		this.skin = skin;
		this.focus = focus;
	}
	
	@Override
    public final void run() {
        if (focus) {
            skin.webView.requestFocus();
        }
    }
}
