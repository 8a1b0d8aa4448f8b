package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.plugin.IAspect;
import com.vellelia.yes.dev.plugin.IPlugin;
import com.vellelia.yes.dev.plugin.IPluginContainer;

/**
 * basis.cmd.DoCmd for the dev.plugin editors: runs, undoes and redoes commands on the aspect's
 * command queue (the editor's when the aspect has none), then reports the editor's modified state
 * to its container and lets the editor update its toolbar.
 */
public class DoCmd {

	public static boolean doCmd(IPlugin editor, IAspect aspect, ICmd cmd) {
		CmdQueue cmdQueue = getCmdQueue(editor, aspect);
		// Without any queue the command runs directly and cannot be undone or redone.
		boolean ret = cmdQueue != null ? cmdQueue.doCmd(cmd) : cmd.doCmd();
		refresh(editor);
		return ret;
	}

	public static void undoCmd(IPlugin editor, IAspect aspect) {
		CmdQueue cmdQueue = getCmdQueue(editor, aspect);
		if (cmdQueue != null) {
			cmdQueue.undo();
		}
		// Refreshes even when there is no queue, so the modified flag and toolbar follow the
		// editor's state.
		refresh(editor);
	}

	public static void redoCmd(IPlugin editor, IAspect aspect) {
		CmdQueue cmdQueue = getCmdQueue(editor, aspect);
		if (cmdQueue != null) {
			cmdQueue.redo();
		}
		refresh(editor);
	}

	private static CmdQueue getCmdQueue(IPlugin editor, IAspect aspect) {
		// The aspect's queue wins. The editor's queue is used only when the aspect is null or has
		// none.
		CmdQueue cmdQueue = aspect != null ? aspect.getCmdQueue() : null;
		if (cmdQueue == null && editor != null) {
			cmdQueue = editor.getCmdQueue();
		}
		return cmdQueue;
	}

	/**
	 * A null editor is skipped. The toolbar is updated even when the editor has no container.
	 */
	private static void refresh(IPlugin editor) {
		if (editor == null) {
			return;
		}
		IPluginContainer container = editor.getEditorContainer();
		if (container != null) {
			container.setModifiedFlag(editor, editor.isModified());
		}
		editor.dealToolbar();
	}
}
