/*
 * Holds one group key plus company code, document date, fiscal year and fiscal year period values
 * as bean properties, and turns them into an MdbDSNGroupValues through parse(). parse looks the
 * key up in the GroupConfig singleton, walks that group's fields, and attaches to each field the
 * property whose constant matches the field key.
 */
package com.vellelia.erp.all.config.multidsn;

import com.vellelia.yes.mid.connection.MdbDSNGroupValues;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.GroupField;

public class MdbDSNGroupValuesConfig {
	private String groupKey;
	private String companyCodeID;
	private String fiscalYearPeriod;
	private String documentDate;
	private String fiscalYear;
	/**
	 * These four keys are compared with equals in parse, so a group field key must match one of
	 * them exactly, case included, to receive a value.
	 */
	public static final String STR_GroupField_CompanyCodeID = "CompanyCodeID";
	public static final String STR_GroupField_DocumentDate = "DocumentDate";
	public static final String STR_GroupField_FiscalYear = "FiscalYear";
	public static final String STR_GroupField_FiscalYearPeriod = "FiscalYearPeriod";

	public String getFiscalYear() {
		return fiscalYear;
	}

	public void setFiscalYear(String fiscalYear) {
		this.fiscalYear = fiscalYear;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getCompanyCodeID() {
		return companyCodeID;
	}

	public void setCompanyCodeID(String companyCodeID) {
		this.companyCodeID = companyCodeID;
	}

	public String getFiscalYearPeriod() {
		return fiscalYearPeriod;
	}

	public void setFiscalYearPeriod(String fiscalYeraPeriod) {
		this.fiscalYearPeriod = fiscalYeraPeriod;
	}

	public String getDocumentDate() {
		return documentDate;
	}

	public void setDocumentDate(String documentDate) {
		this.documentDate = documentDate;
	}

	/**
	 * Throws a RuntimeException when groupKey names no configured group; the message asks the user
	 * to check letter case. A field whose key matches none of the constants gets no value, and
	 * neither does a matching field whose property is null. For example, a group with fields
	 * CompanyCodeID and FiscalYear, where only companyCodeID is set, yields one entry.
	 */
	public MdbDSNGroupValues parse() {
		Group group = GroupConfig.instance.getGroups().getGroup(this.groupKey);
		if (group == null) {
			throw new RuntimeException(
					"application.yml多数据源配置错误，其中定义的groupKey值" + this.groupKey + "找不到对应的分组，请注意大小写。");
		}
		MdbDSNGroupValues result = new MdbDSNGroupValues(group);
		for (GroupField groupField : group.getGroupFields()) {
			String fieldKey = groupField.getKey();
			if (fieldKey.equals(STR_GroupField_CompanyCodeID)) {
				if (this.companyCodeID != null) {
					result.add(groupField, this.companyCodeID);
				}
			} else if (fieldKey.equals(STR_GroupField_DocumentDate)) {
				if (this.documentDate != null)
					result.add(groupField, this.documentDate);
			} else if (fieldKey.equals(STR_GroupField_FiscalYear)) {
				if (this.fiscalYear != null)
					result.add(groupField, this.fiscalYear);
			} else if (fieldKey.equals(STR_GroupField_FiscalYearPeriod)) {
				if (this.fiscalYearPeriod != null) {
					result.add(groupField, this.fiscalYearPeriod);
				}
			}
		}
		return result;
	}
}
