/*
 * Returns the transfer for a control type code, creating it on first request and then reusing it
 * from a per-factory map. Codes 206, 254, 210, 204 and 205 map to the dictionary, UTC date,
 * number, combo-box and date transfers; any other code yields null.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import java.util.HashMap;

public class ExcelCellDataTransferFactory {
	private HashMap<Integer, IExcelDataTransfer> transfers=new HashMap<Integer,IExcelDataTransfer>();
	
	public IExcelDataTransfer getTransfer(int controlType) {
		IExcelDataTransfer transfer=transfers.get(controlType);
		if (transfer==null) {
			if (controlType==206)
				transfer=new DictDataTransfer();
			else if (controlType==254)
				transfer=new UTCDatePickerTransfer();
			else if(controlType==210)
				transfer=new NumberEditorTransfer();
			else if(controlType==204)
				transfer=new ComboBoxDataTransfer();
			else if(controlType==205)
				transfer=new DatePickTransfer();
			transfers.put(controlType, transfer);
		}
		return transfer;
	}
}
