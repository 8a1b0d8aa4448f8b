/*
 * Prepares rows added to the dictionary grid of a ParticipatorCollectionDialog. The first column
 * gets a localized label chosen by the grid's new-row type, and the row gets an empty
 * MetaDictionary as user data. Value changes, focus changes and button clicks are ignored, and
 * every change request is allowed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;

final class ParticipatorGridListener implements IEnGridListener {
	
	private ParticipatorCollectionDialog dialog; 

	ParticipatorGridListener(ParticipatorCollectionDialog d) {
		this.dialog = d;
	}
	
	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		if (add) {
			// Only a new-row type of exactly Operation gives the BPM Operater label; any other
			// type, even one that differs only in case, gives the Role label.
			if (this.dialog.dictGrid.getNewType().equals("Operation")) {
				this.dialog.dictModel.setValue(rowIndex, 0,StringTable.getString("BPM", "Operater"), false);
			} else {
				this.dialog.dictModel.setValue(rowIndex, 0,StringTable.getString("BPM", "Role"), false);
			}
			EnGridRow r = this.dialog.dictModel.getRow(rowIndex);
			r.setUserData(new MetaDictionary());
		}
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}
	
	@Override
	public void fireButtonClicked(int rowIndex, int colIndex) {
		
	}
}
