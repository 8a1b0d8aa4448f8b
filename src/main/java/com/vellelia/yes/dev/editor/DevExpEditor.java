/*
 * An ExpEditor variant whose constructors forward their arguments unchanged and whose code area is
 * a DevCodeArea.
 */
package com.vellelia.yes.dev.editor;

import com.vellelia.yes.dev.editor.expeditor.ExpEditor;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.editor.richtext.CodeArea;

/**
 * 表达式编辑器控件。
 */
public class DevExpEditor extends ExpEditor {
	public DevExpEditor(IKeyAndCaptionInfo keyAndCaptionInfo) {
		super(keyAndCaptionInfo);
	}
	
	/**
	 * Passes partial through and fixes both showBar and showStatus to true.
	 */
	public DevExpEditor(IKeyAndCaptionInfo keyAndCaptionInfo, boolean partial) {
		super(keyAndCaptionInfo, partial, true, true);
	}
	
	public DevExpEditor(IKeyAndCaptionInfo keyAndCaptionInfo, boolean partial, boolean showBar, boolean showStatus) {
		super(keyAndCaptionInfo, partial, showBar, showStatus);
	}
	
	/**
	 * Each call returns a new DevCodeArea rather than sharing one.
	 */
	public CodeArea createCodeArea(){
		return new DevCodeArea();
	}
}
