/*
 * A static registry that maps a dictionary key (Vendor, Customer, Material, MM_PurchaseInfoRecord)
 * to a list of OrgFieldInfo entries. Each entry gives a form item key or a group key, the table
 * and column that hold the value, and the status column or columns. The map is filled once in the
 * static initializer and handed out through getOrgDictInfos.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemKey2OrgFieldInfo {
	/**
	 * Keys are case-sensitive, and an unknown key gives null from HashMap.get. Each list keeps the
	 * order in which its entries were added.
	 */
	private static HashMap<String, List<OrgFieldInfo>> orgDictInfos = new HashMap<String, List<OrgFieldInfo>>();
	
	static {
		List<OrgFieldInfo> vendorInfos = new ArrayList<>();
		vendorInfos.add(new OrgFieldInfo("CompanyCode", "", "EFI_Vendor_CpyCodeDtl", "CompanyCodeID", "Status_FI"));
		vendorInfos.add(new OrgFieldInfo("PurchasingOrganization", "", "EMM_Vendor_PurchasingOrgDtl", "PurchasingOrganizationID", "Status_PO"));
		
		orgDictInfos.put("Vendor", vendorInfos);
		
		List<OrgFieldInfo> customerInfos = new ArrayList<>();
		customerInfos.add(new OrgFieldInfo("CompanyCode", "", "EFI_Customer_CpyCodeDtl", "CompanyCodeID", "Status_FI"));
		customerInfos.add(new OrgFieldInfo("SaleOrganization", "", "ESD_Customer_SaleOrgDtl", "SaleOrganizationID", "Status_SD"));
		customerInfos.add(new OrgFieldInfo("DistributionChannel", "", "ESD_Customer_SaleOrgDtl", "DistributionChannelID", "Status_SD"));
		customerInfos.add(new OrgFieldInfo("Division", "", "ESD_Customer_SaleOrgDtl", "DivisionID", "Status_SD"));
		
		orgDictInfos.put("Customer", customerInfos);
		
		List<OrgFieldInfo> materialInfos = new ArrayList<>();
		// The status argument is a single comma-separated string naming several columns. Nothing
		// in this class splits it.
		materialInfos.add(new OrgFieldInfo("Plant", "", "EGS_Material_Plant", "PlantID", "Status_Inventory,"
				+ "Status_QM_T,Status_Inventory_T,Status_WorkingPlan_T,Status_Forcase_T,Status_Plant,"
				+ "Status_SDPlant_T"));
		materialInfos.add(new OrgFieldInfo("SaleOrganization", "", "ESD_Customer_SaleOrgDtl", "SaleOrganizationID", "Status_SD"));
		materialInfos.add(new OrgFieldInfo("DistributionChannel", "", "ESD_Customer_SaleOrgDtl", "DistributionChannelID", "Status_SD"));
		
		orgDictInfos.put("Material", materialInfos);
		
		List<OrgFieldInfo> purchInfoRecordInfos = new ArrayList<>();
		// This is the only entry that leaves the item key empty and sets a group key instead.
		purchInfoRecordInfos.add(new OrgFieldInfo("", "InfoType", "EMM_PurchaseInfoRecordDtl", "InfoType", "Status_PO"));
		purchInfoRecordInfos.add(new OrgFieldInfo("Plant", "", "EMM_PurchaseInfoRecordDtl", "PlantID", "Status_PO"));
		purchInfoRecordInfos.add(new OrgFieldInfo("PurchasingOrganization", "", "EMM_PurchaseInfoRecordDtl", "PurchasingOrganizationID", "Status_PO"));
		
		orgDictInfos.put("MM_PurchaseInfoRecord", purchInfoRecordInfos);
	}

	/**
	 * Returns the shared static map itself rather than a copy, so any change a caller makes is
	 * seen by every later caller.
	 */
	public static HashMap<String, List<OrgFieldInfo>> getOrgDictInfos() {
		return orgDictInfos;
	}
}
