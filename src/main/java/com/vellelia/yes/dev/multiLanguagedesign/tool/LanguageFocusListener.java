/*
 * Watches a row's translation text field. When the field loses focus, it compares the field's text
 * with the item's last committed value. Only when they differ is the new text stored in the item
 * and an EmptyCmd run through DoCmd on the editor.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class 	LanguageFocusListener implements ChangeListener<Boolean> {

		private MultiLanguageEditor editor;
		private MultiLanguageItem item;

		LanguageFocusListener(MultiLanguageItem item, MultiLanguageEditor editor) {
			this.item = item;
			this.editor = editor;
		}

		@Override
		public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
			boolean bln = newPropertyValue;
			if (!bln) {
				boolean b = false;
				String oldStr = this.item.language;
				String newStr = this.item.languageTxt.getText();

				// Two nulls count as equal. One null and one non-null leave b false, so that case
				// is treated as an edit.
				if (oldStr == null && newStr == null) {
					b = true;
				}
				else {
					if (!(oldStr == null || newStr == null)) {
						b = this.item.language.equals(this.item.languageTxt.getText());
					}
				}

				// 内容未变则不生成数据
				if (!b) {
					this.item.language = this.item.languageTxt.getText();
					DoCmd.doCmd(editor, this.editor.getAspect(), new EmptyCmd());
				}

			}
		}
	}
