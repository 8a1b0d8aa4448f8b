/*
 * Handles Ctrl+C and Ctrl+V on the tree table so translations of several selected rows can be
 * copied out or pasted in at once. Copy writes each selected row as key, caption and translation
 * separated by tabs, with one CRLF-terminated line per row. Paste splits the clipboard text on
 * CRLF and fills the translations of the selected rows in selection order. After a paste, the same
 * DoCmd/EmptyCmd call that the focus listener makes is run on the editor.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class KeyShortcutHandler implements EventHandler<KeyEvent> {
		private MultiLanguageEditor editor;
		private MultiLanguageTreeTableView view;

		KeyShortcutHandler(MultiLanguageTreeTableView view, MultiLanguageEditor editor) {
			this.view = view;
			this.editor = editor;
		}

		@Override
		public final void handle(KeyEvent event) {
			KeyEvent keyEvent = event;
			boolean ctrl = false;
			boolean pasteKey = false;
			boolean copyKey = false;
			if (keyEvent.isControlDown()) {
				ctrl = true;
			}
			if (keyEvent.getCode() == KeyCode.V) {
				pasteKey = true;
			}
			if (keyEvent.getCode() == KeyCode.C) {
				copyKey = true;
			}

			// 粘贴
			if (ctrl && pasteKey) {
				ObservableList<TreeItem<MultiLanguageItem>> mulis = this.view.getSelectionModel().getSelectedItems();
				Clipboard clipboard = Clipboard.getSystemClipboard();
				if (clipboard.hasString()) {
					// Only CRLF separates values, so text with bare LF line endings arrives as one
					// value for the first row.
					String sysTemArr[] = clipboard.getString().split("\r\n");
					int i = 0;
					// Rows that hide their translation field, which are group rows, are skipped
					// without using up a value. For example, two lines pasted over a selected
					// group, row, row fill the second and third rows, and then the loop stops.
					for (int m = 0; m < mulis.size(); m++) {
						TreeItem<MultiLanguageItem> item = mulis.get(m);
						MultiLanguageItem value = item.getValue();
						if (i < sysTemArr.length && value.isShowCollectionLanguage()) {
							item.getValue().setLanguage(sysTemArr[i]);
							i++;
						}
						if (i == sysTemArr.length) {
							break;
						}
					}
				}
				// This runs even when the clipboard held no text.
				DoCmd.doCmd(this.editor, this.editor.getAspect(), new EmptyCmd());
			}

			// 复制
			if (ctrl && copyKey) {
				ObservableList<TreeItem<MultiLanguageItem>> mulis = this.view.getSelectionModel().getSelectedItems();
				String sysStr = "";
				for (int m = 0; m < mulis.size(); m++) {
					TreeItem<MultiLanguageItem> item = mulis.get(m);
					String itemStr;
					MultiLanguageItem value = item.getValue();
					// Group rows are copied too, in the same key TAB caption TAB translation CRLF
					// form.
					itemStr = value.getKey() + "\t";
					itemStr += value.getCaption() + "\t";
					itemStr += value.getLanguage() + "\r\n";
					sysStr += itemStr;
				}
				ClipboardContent content = new ClipboardContent();
				content.putString(sysStr);
				Clipboard.getSystemClipboard().setContent(content);

			}
		}
	}
