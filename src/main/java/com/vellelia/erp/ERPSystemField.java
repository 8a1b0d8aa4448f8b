/*
 * Defines the reserved key names of ERP system fields and answers whether a given field key is one
 * of them, by lookup in one fixed set built from the key constants.
 */
package com.vellelia.erp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ERPSystemField {

	public static final String CLIENTID_SYS_KEY = "ClientID";

	public static final String DOCUMENTNUMBER_SYS_KEY = "DocumentNumber";

	public static final String USECODE_SYS_KEY = "UseCode";

	public static final String DOCUMENTDATE_SYS_KEY = "DocumentDate";

	public static final String POSTING_SYS_KEY = "PostingDate";

	public static final String FISCALYEAR_SYS_KEY = "FiscalYear";

	public static final String FISCALPERIOD_SYS_KEY = "FiscalPeriod";

	public static final String FISCALYEARPERIOD_SYS_KEY = "FiscalYearPeriod";

	public static final String NOTES_SYS_KEY = "Notes";

	public static final String SEQUENCEVALUE_SYS_KEY = "SequenceValue";

	public static final String RESETPATTERN_SYS_KEY = "ResetPattern";

	public static final String SRCFORMKEY_SYS_KEY = "SrcFormKey";

	public static final String SYSTEMVESTKEY_SYS_KEY = "SystemVestKey";
	
	/**
	 * Holds every key constant above; a new constant is recognised by isERPSystemField only once
	 * it is also listed here.
	 */
	private static final Set<String> ERPSystemFields = new HashSet<String>(Arrays.asList(CLIENTID_SYS_KEY, 
			DOCUMENTNUMBER_SYS_KEY, USECODE_SYS_KEY, DOCUMENTDATE_SYS_KEY, POSTING_SYS_KEY, FISCALYEAR_SYS_KEY, FISCALPERIOD_SYS_KEY, 
			FISCALYEARPERIOD_SYS_KEY, NOTES_SYS_KEY,  SEQUENCEVALUE_SYS_KEY, RESETPATTERN_SYS_KEY, SRCFORMKEY_SYS_KEY, SYSTEMVESTKEY_SYS_KEY)); 	
	
	/**
	 * 判断一个字段key是不是ERP的系统保留字段
	 * @param fieldKey，字段key
	 * @return
	 */
	public static final boolean isERPSystemField(String fieldKey) {
		// Lookup is exact and case-sensitive, so "clientid" is not matched, and a null key gives
		// false.
		return ERPSystemFields.contains(fieldKey);
	}
	
	
}
