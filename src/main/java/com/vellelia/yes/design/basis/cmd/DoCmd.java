package com.vellelia.yes.design.basis.cmd;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;

/**
 * Runs, undoes and redoes commands on the command queue of an aspect (or, without an aspect, of
 * the editor itself), then tells the editor's container whether the editor is now modified and
 * lets the editor update its toolbar.
 */
public class DoCmd {

	public static boolean doCmd(IPlugin editor, IAspect aspect, ICmd cmd) {
		CmdQueue cmdQueue = getCmdQueue(editor, aspect);
		boolean ret = false;
		if (cmdQueue != null) {
			// Only commands run through a queue can later be undone; without a queue the command
			// runs once and undoCmd has nothing to revert.
			ret = cmdQueue.doCmd(cmd);
		} else {
			ret = cmd.doCmd();
		}
		// Refresh runs even when the command failed, so the modified flag and toolbar always
		// reflect the editor's current state.
		refresh(editor);
		return ret;
	}

	public static void undoCmd(IPlugin editor, IAspect aspect) {
		CmdQueue cmdQueue = getCmdQueue(editor, aspect);
		if (cmdQueue != null) {
			// With no queue undo does nothing, but the editor is still refreshed.
			cmdQueue.undo();
		}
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
		CmdQueue cmdQueue = null;
		if (aspect != null) {
			cmdQueue = aspect.getCmdQueue();
		}
		// The aspect's queue wins; the editor's queue is used only when there is no aspect or it
		// has none.
		if (cmdQueue == null && editor != null) {
			cmdQueue = editor.getCmdQueue();
		}
		return cmdQueue;
	}

	private static void refresh(IPlugin editor) {
		if (editor == null) {
			return;
		}
		IPluginContainer container = editor.getEditorContainer();
		if (container != null) {
			// The flag comes from editor.isModified each time, not from the command's result.
			container.setModifiedFlag(editor, editor.isModified());
		}
		editor.dealToolbar();
	}
}
