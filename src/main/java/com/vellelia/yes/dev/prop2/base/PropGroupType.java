/*
 * Collects string names for property groups and property sections as public static fields, so they
 * are read without an instance. Group names all end in Group and section names all end in Section,
 * so no group name ever equals a section name.
 */
package com.vellelia.yes.dev.prop2.base;

public class PropGroupType {

	/**
	 * Group names: each value is the field name followed by PropGroup, for example Base gives
	 * BasePropGroup and GridColumn gives GridColumnPropGroup.
	 */
	public static String Base         					= "BasePropGroup";
	public static String DataMap      					= "DataMapPropGroup";
	public static String DataMigration    				= "DataMigrationPropGroup";
	public static String Relation 						= "RelationPropGroup"; 
	public static String Report         			    = "ReportPropGroup";
	public static String DataTable         			    = "DataTablePropGroup";
	public static String DataColumn         			= "DataColumnPropGroup";
	public static String Link         					= "LinkPropGroup";
	public static String BPM         					= "BPMPropGroup";
	public static String Node         					= "NodePropGroup";
	public static String TargetDataObject         	    = "TargetDataObjectPropGroup";
	public static String SourceDataObject         	    = "SourceDataObjectPropGroup";
	/**
	 * FeedbackProp already ends in Prop, so its value adds only Group and gives FeedbackPropGroup
	 * rather than FeedbackPropPropGroup.
	 */
	public static String FeedbackProp         			= "FeedbackPropGroup";
	/**
	 * FlatCanvas breaks the PropGroup pattern: its value is FlatCanvasGroup, with no Prop part, so
	 * anything that matches it must use that exact spelling.
	 */
	public static String FlatCanvas                     = "FlatCanvasGroup";
    public static String Component                      = "ComponentPropGroup";
    public static String Cell                           = "CellPropGroup";
    public static String GridRow                        = "GridRowPropGroup";
    public static String GridColumn                     = "GridColumnPropGroup";
    public static String Form                           = "FormPropGroup";
    public static String PaddingAndMargin               = "PaddingAndMarginPropGroup";
    public static String NavigationBar                  = "NavigationBarPropGroup";
    public static String NavigationBarItem              = "NavigationBarItemPropGroup";
    public static String WizardItem                     = "WizardItemPropGroup";
    public static String Layout                         = "LayoutPropGroup";
	
	/**
	 * Section names: here each value is spelled exactly as its field name, for example SizeSection
	 * holds SizeSection.
	 */
	public static String ControlSection                         = "ControlSection";
	public static String WizardItemDataBindingSection  	 		 = "WizardItemDataBindingSection";      
	public static String RefreshHeaderSection  	    			 = "RefreshHeaderSection";      
	public static String RefreshFooterSection  	     			 = "RefreshFooterSection";      
	public static String ListViewRowSection  	     			 = "ListViewRowSection";        
	public static String UIDisplaySection  	         			 = "UIDisplaySection";          
	public static String SizeSection  	             			 = "SizeSection";               
	public static String DataBindingSection  	    			 = "DataBindingSection";      
	public static String RowDisplaySection  	    			 = "RowDisplaySection";      
	public static String SelectFieldSection  	     			 = "SelectFieldSection";        
	public static String ColumnExpandSection  	     			 = "ColumnExpandSection";     
	public static String TreeCellSection  	         			 = "TreeCellSection";           
	public static String BaseFieldSection  	         			 = "BaseFieldSection";
	public static String PageSettingSection  	    			 = "PageSettingSection";      
	public static String TabSection  	             			 = "TabSection";                
	public static String PaddingSection  	         			 = "PaddingSection";            
	public static String MarginSection  	         			 = "MarginSection"; 
	public static String BorderSection                           = "BorderSection";
	public static String NavigationListRowSection                = "NavigationListRowSection";
	public static String BodySizeSection                         = "BodySizeSection";
	public static String BodyResizableSection                    = "BodyResizableSection"; 
	public static String BodyMarginSizeSection                   = "BodyMarginSizeSection";
	public static String EventSection                            = "EventSection";
	public static String SurplusSection                          = "SurplusSection";
	  
	/**
	 * Second set of section names, following the same rule that each value equals its field name.
	 */
	public static String WorkItemSection                    	 = "WorkItemSection";
	public static String AuditSection        					 = "AuditSection";
	public static String StateMachineSection		        	 = "StateMachineSection";
	public static String DataMapSection	        			 	 = "DataMapSection";
	public static String SubProcessSection	        			 = "SubProcessSection";
	public static String CountersignSection	        			 = "CountersignSection";
	public static String PositionSection	        			 = "PositionSection";
	public static String SwimlineSizeSection	        	     = "SwimlineSizeSection";
	public static String OperationSection	        	         = "OperationSection";
	/**
	 * FlatCanvasSection is a separate string from the FlatCanvas group name, so the group and the
	 * section with the same stem never collide.
	 */
	public static String FlatCanvasSection	        	         = "FlatCanvasSection";
	
	
}
