package com.vellelia.yes.erp.config;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

public class MetaFormNODBProcess implements IMetaObjectChangeListener {

	/**
	 * Single shared listener; all processing state lives in its instance fields, so every caller
	 * sees the same processed-form record.
	 */
	public static final MetaFormNODBProcess instance = new MetaFormNODBProcess();	
	static {
		// Registration happens when the class is initialised, so change notifications reach this
		// instance only after something first touches the class.
		MetaObjectChange.register(instance);	
	}
	
	/**
	 * Used as a set of form keys, each mapped to itself. A key is present once its form has been
	 * processed or deliberately skipped, and reloadIfProcessed removes it so the form can be
	 * processed again.
	 */
	Map<String, String> processedFormKeys = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Keys of forms that are extended by a form of a different form type; filled lazily by
	 * isExtendTypeMismatch.
	 */
	private Map<String, String> mismatchedExtendKeys = null;
	
	/**
	 * Suffix added to generated table keys and, where needed, to column keys; reload and
	 * isNoDBColumnKey recognise generated metadata by it.
	 */
	public static final String STR_NODBTable_Profix = "_NODB";
	
    /**
     * Processing is idempotent per form key: a second call for the same key returns at once until
     * reloadIfProcessed clears the key.
     */
    public void processNoDBField(MetaForm form) throws Throwable {
    	// Double-checked lookup: the unsynchronized read avoids the lock for forms already done,
    	// and the read inside the lock stops two threads processing the same form.
    	if(processedFormKeys.get(form.getKey()) == null){
	        synchronized (processedFormKeys) {
	            if(processedFormKeys.get(form.getKey()) == null){
	            	// Forms of non-ERP projects return without being recorded, so this check runs
	            	// again on every call for them.
	            	if(!ErpConfig.isErpConfig(form.getProject().getKey())) return;	      			      			 
	            	if(processedFormKeys.containsKey(form.getKey())) return;
	            	// Forms extended by a form of another type are recorded as processed without
	            	// being changed, so the check is not repeated.
	            	if (isExtendTypeMismatch(form)) {
	                	processedFormKeys.put(form.getKey(), form.getKey());
	            		return;
	            	}
            	
	            	MetaBody metaBody = form.getMetaBody();
	            	if (metaBody == null) return;
	            	// Forms of type 8 are left untouched and are not recorded, so this check also
	            	// repeats on each call.
	            	if(form.getFormType() == 8){
	            		return;
	            	}
	            	
	            	// Top-level components are pushed in order and popped in reverse; each
	            	// component's children are pushed only when its case ends with break, not
	            	// continue.
	            	Stack<MetaComponent> componentStack = new Stack<MetaComponent>();	
	            	
	            	for (int i = 0, size = metaBody.size(); i < size; ++i) {
	            		componentStack.push(metaBody.get(i));
	            	}
	            	
	            	while (!componentStack.isEmpty()) {
	            		MetaComponent component = componentStack.pop();
	            		
	            		// Matching components are skipped together with their whole subtree.
	            		if(ERPMetaFormUtil.isOtherField(component.getKey())){
	            			continue;
	            		}
	            		
	            		switch (component.getControlType()) {
	            			
							// These types end with continue: they get no binding and their
							// children are never visited.
							case 216:							
							case 264:
							case 268:							
								continue;
							
							// Type 209 is bound only when it has a default formula and the form
							// extends nothing. Its children are never visited.
							case 209: {							
								final MetaDataBinding metaDataBinding = component.getDataBinding();
								if (metaDataBinding != null && metaDataBinding.getDefaultFormulaValue().length() > 0) {
									if (form.getExtend().isEmpty()) {
										bindNoDBColumn(form, component, metaDataBinding);
									}
								}
							}								
								continue;
								
	                        // Grid rows are handled row by row here, and the continue at the end
	                        // keeps the walk from descending into the grid's own child components.
	                        case 217:
	                            MetaGrid grid = (MetaGrid) component;
	                            for (Iterator<MetaGridRow> it = grid.getRowCollection().iterator(); it.hasNext(); ) {
	                                final MetaGridRow row = it.next();
	                                	                                
	                				// Rows of type 2 share one generated table per grid; rows of
	                				// types 0 and 1 get a table per row type.
	                				if (row.getRowType() == 2) {
	                    				if (StringUtil.isBlankOrNull(row.getTableKey())) {                    					
	                    					String tableKey;
	                    					// Example: form "SO" with grid "Items" and no extend
	                    					// gives "SOItems_NODB"; with extend "Base" it gives
	                    					// "BaseItems_NODB".
	                    					if(StringUtil.isBlankOrNull(form.getExtend()))
	                    						tableKey = form.getKey() + grid.getKey() + STR_NODBTable_Profix;
	                    					else
	                    						tableKey = form.getExtend() + grid.getKey() + STR_NODBTable_Profix;	                    			        
	                    					// The table is created on first use and reused when
	                    					// another row or a later call asks for the same key.
	                    					final MetaTable metaTable = ensureNoDBTable(form, tableKey);
	                						metaTable.setTableMode(1);
	                    					row.setTableKey(metaTable.getKey());
	                    				}
	                    				
	                					// Cells are not null-checked in this branch.
	                					for(int i = 0; i < row.size(); i++){
	                							MetaGridCell gridCell = row.get(i);																					
	                							String tableKey = null, columnKey = null;
	                							MetaDataBinding metaDataBinding = gridCell.ensureDataBinding();
	                							if (metaDataBinding != null) {
	                								columnKey = metaDataBinding.getColumnKey();
	                								tableKey = metaDataBinding.getTableKey();                				
	                							} else {
	                								metaDataBinding = new MetaDataBinding();
	                							} 		    						
	                							// A binding without its own table key falls back to
	                							// the row's table, which the step above has just
	                							// ensured is set.
	                							if (tableKey == null || tableKey.length() == 0) {			    				
	                								tableKey = row.getTableKey();
	                							}		
		                				    		
	                							String cellKey = gridCell.getKey();
	                							
	    		    				    		// A column is generated only when the binding has no
	    		    				    		// column key and the cell has a non-blank key. The
	    		    				    		// cell's type, precision and scale decide the
	    		    				    		// column's shape.
	    		    				    		if (columnKey == null || columnKey.length() == 0) {
	    		    				    			if (!StringUtil.isBlankOrNull(cellKey)) {
	    		    				    				columnKey = ensureNoDBColumn(form, ensureNoDBTable(form, tableKey), cellKey, getCellDataType(gridCell),
	    		    				    						getEditorPrecision(gridCell.getCellType(), gridCell.getProperties()),
	    		    				    						getEditorScale(gridCell.getCellType(), gridCell.getProperties()));
	    		    				    				metaDataBinding.setColumnKey(columnKey);
	    		    				    			}
	    		    				    		}
		    		    				    					    		    				  
		    		    				    	// The cell is marked bound to the row's table
		    		    				    	// whenever a column key is known, whether it was
		    		    				    	// pre-existing or just generated.
		    		    				    	if (!StringUtil.isBlankOrNull(columnKey)) {	    		    				    			
		    		    				    		gridCell.setHasDataBinding(true);
		    		    				    		gridCell.setTableKey(row.getTableKey());
		    		    				    	}
	                					}
	                				} else if ((row.getRowType() == 0) || (row.getRowType() == 1)) {  
	                					// Same naming as above, with the row type inserted, e.g.
	                					// "SOItems0_NODB" for a type-0 row.
	                					if (StringUtil.isBlankOrNull(row.getTableKey())) {
	                						String tableKey = null;
			    		    				if (StringUtil.isBlankOrNull(form.getExtend())) {
			    		    					tableKey = form.getKey() + grid.getKey() + row.getRowType() + STR_NODBTable_Profix;
			    		    				} else {
			    		    					tableKey = form.getExtend() + grid.getKey() + row.getRowType() + STR_NODBTable_Profix;
			    		    				}
			    						    
			    						    final MetaTable metaTable = ensureNoDBTable(form, tableKey);
			    						    metaTable.setTableMode(1);
			    						    row.setTableKey(metaTable.getKey());  						
	                					}
	                					
	                					for(int i = 0; i < row.size(); i++) {
	                						MetaGridCell gridCell = row.get(i);
	                						if (gridCell == null) continue; 		                							
	                						final String cellKey = gridCell.getKey();
	                						// Null cells, cells with empty keys and cells whose
	                						// keys start with "FixCell_" are skipped.
	                						if (cellKey == null || cellKey.length() == 0 || cellKey.startsWith("FixCell_")) continue;		                							
	                						
	                						String tableKey = null, columnKey = null;
	                						MetaDataBinding metaDataBinding = gridCell.ensureDataBinding();
	                						if (metaDataBinding != null) {
	                							columnKey = metaDataBinding.getColumnKey();
	                							tableKey = metaDataBinding.getTableKey();                				
	                						} else {
	                							metaDataBinding = new MetaDataBinding();
	                						} 
		    		    				    
	                						// Type, precision and scale are computed for every
	                						// remaining cell, even when the binding is already
	                						// complete and the values go unused.
	                						final int iDataType = getCellDataType(gridCell); 		    				    
	                						final int iPrecision = getEditorPrecision(gridCell.getCellType(), gridCell.getProperties());
	                						final int iScale = getEditorScale(gridCell.getCellType(), gridCell.getProperties());
		                				    		    				    		
	                						// Filling in happens when either key is missing. A
	                						// missing column defaults to the cell key and a
	                						// missing table to the row table. If that table does
	                						// not end in "_NODB", ensureNoDBColumn suffixes the
	                						// column key.
	                						if (columnKey == null || columnKey.length() == 0 || tableKey == null || tableKey.length() == 0) {	    		    				    					    		    				    		
		    		    				    	String valid_colKey = columnKey;
		    		    				    	if (columnKey == null || columnKey.length() == 0) {
		    		    				    		valid_colKey = gridCell.getKey();
		    		    				    	}
		    		    				    	if (tableKey == null || tableKey.length() == 0) {			    				
		    		    				    		tableKey = row.getTableKey();
		    		    				    	}
		    		    				    	final MetaTable metaTable = ensureNoDBTable(form, tableKey);
		    		    				    	final String key = ensureNoDBColumn(form, metaTable, valid_colKey, iDataType, iPrecision, iScale);
		    		    				    			    		    				    		
		    		    				    	metaDataBinding.setTableKey(tableKey);
		    		    				    	metaDataBinding.setColumnKey(key);
	                						}		
		    		    				    
		                				    // Only bindings that report hasBinding mark the cell
		                				    // as bound, using the binding's own table key.
		                				    if (metaDataBinding != null && metaDataBinding.hasBinding()) {
		                				    	gridCell.setHasDataBinding(true);
		                				    	gridCell.setTableKey(metaDataBinding.getTableKey());                				    
		                				    }	                				    	    				    
	                					}
	                				}
	                            }
	                            continue;
	                        // Plain controls: any control missing either a column or a table key
	                        // gets a generated column. These cases use break, so their children
	                        // are still walked.
	                        case 201:
	                        case 202:
	                        case 204:
	                        case 242:
	                        case 205:
	                        case 206:
	                        case 241:
	                        case 210:                                
	                        case 246:
	                        case 215:
	                        case 254:
	                        case 214:
	                        case 234:
	                        case 233:                   
	                        case 285:
	                        case 213:
	                        case 284:
	                        	final MetaDataBinding metaDataBinding = component.getDataBinding();
	                        	String columnKey = null, tableKey = null;
				        	    
	                        	if (metaDataBinding != null) {
	                        		columnKey = metaDataBinding.getColumnKey();
	                        		tableKey = metaDataBinding.getTableKey();                				
	                        	}
			        					
	                        	if (columnKey == null || columnKey.length() == 0 || tableKey == null || tableKey.length() == 0) {	    		    				    					    		    				    						        		                				    		    		
	                        		bindNoDBColumn(form, component, metaDataBinding);
	                        	}
	                        	break;
						}			                       
						
	                    // Reached by the plain-control cases and by every type without a case, so
	                    // containers are descended into.
	                    int count = component.getComponentCount();
	                    for (int i = 0; i < count; ++i) {
	                        final MetaComponent childComp = component.getComponent(i);
	                        componentStack.add(childComp);
	                    }            
	            	}
	            	
	            	// Post-processing runs once, after all generated tables and columns have been
	            	// added to the data object.
	            	MetaDataSource ds = form.getDataSource();
	            	if (ds != null) {
	            		MetaDataObject mdo = ds.getDataObject();
	            		if (mdo != null) {
	            			mdo.doPostProcess(0, null);
	            		}
	            	}
	            	            
	            	// The form is recorded only after a complete pass; if anything above throws,
	            	// the key stays absent and the next call retries.
	            	processedFormKeys.put(form.getKey(), form.getKey());
	            }
            }
    	}
    }

    /**
     * Returns true when the given form is the base of some form whose declared type differs from
     * the base's type.
     */
    private boolean isExtendTypeMismatch(MetaForm form) throws Throwable {
        // The map is built on the first call and never rebuilt, so forms registered later are not
        // reflected.
        if (mismatchedExtendKeys == null) {
        	mismatchedExtendKeys = new HashMap<String, String>();
        	        	 
        	IMetaFactory factory = MetaFactory.getGlobalInstance();        	           
            MetaFormList formList = factory.getMetaFormList();
            for (Iterator it = formList.iterator(); it.hasNext(); ) {
                MetaFormProfile profile = (MetaFormProfile) it.next();
                String ext = profile.getExtend();
                if (StringUtil.isBlankOrNull(ext)) continue;
                int formType = profile.getFormType();
                // The extended form is loaded through the factory if its profile has not loaded it
                // yet, so its form type can be read.
                MetaFormProfile extProfile = formList.get(ext);
                if (extProfile.getForm() == null) {
                    factory.getMetaForm(ext);
                }
                int extFormType = extProfile.getForm().getFormType();
                // A profile type of -1 never counts as a mismatch; e.g. type 2 extending a base of
                // type 2 is fine, while type 3 marks the base.
                if (formType != -1 && formType != extFormType) {
                    mismatchedExtendKeys.put(ext, ext);
                }
            }
        }
        return mismatchedExtendKeys.containsKey(form.getKey());
    }

	/**
	 * Returns the key actually used, which may differ from the requested one because of the suffix
	 * or numbering. Callers must store the returned key.
	 */
	private String ensureNoDBColumn(MetaForm form, MetaTable table, String strColumnKey, int iColumnDataType, int iColumnPrecision, int iColumnScale) {
		// Columns going into a table not named "_NODB" are suffixed: "Price" becomes "Price_NODB",
		// and a type-1002 "MaterialItemKey" becomes "Material_NODBItemKey".
		if (!table.getKey().endsWith(STR_NODBTable_Profix)) {
			//特殊处理：以“ItemKey”结尾的字符串列保留“ItemKey”后缀
			if (strColumnKey.endsWith("ItemKey") && iColumnDataType == 1002) {
				strColumnKey = strColumnKey.substring(0, strColumnKey.lastIndexOf("ItemKey"))+ "_NODBItemKey";
			} else {
				strColumnKey += STR_NODBTable_Profix;
			}
		}
		
		if (hasColumn(table, strColumnKey)) {
			if (table.get(strColumnKey).isAutoGen()) {
				return strColumnKey;
			}
			else {
				// Otherwise digits are appended until the key is free, e.g. "Amount" then
				// "Amount1", "Amount2"; the comparison ignores case.
				int i = 1;
				String orginalKey = strColumnKey;
				while (hasColumn(table, strColumnKey)) {
					strColumnKey = orginalKey + (i++);
				}
			}
		}
		
		final MetaColumn column = new MetaColumn();
		column.setKey(strColumnKey);
		column.setDataType(iColumnDataType);
		// Precision and scale are stored only for data types 1005, 1006 and 1007; for other types
		// the editor values are ignored.
		if (iColumnDataType == 1005 || iColumnDataType == 1006 || iColumnDataType == 1007) {
			column.setPrecision(iColumnPrecision);
			column.setScale(iColumnScale);
		}            			    					
		column.setAutoGen(true);
		column.setPersist(false);
		column.setIgnoreQuery(true);    			    					
		table.add(column);
		
	    // Any entry keyed by this table is removed from the shared cache, so it is not kept for
	    // the table's old column set.
	    DataTableUtil.cacheMetaDataMap.remove(table);

		return strColumnKey;
	}


	/**
	 * Linear, case-insensitive scan over the table's columns; returns false for an empty table.
	 */
	private Boolean hasColumn(MetaTable table, String strColumnKey) {
		Boolean bExsits = false;
		for (Iterator it = table.iterator(); it.hasNext();) {
			MetaColumn col = (MetaColumn)it.next();
			if (col.getKey().equalsIgnoreCase(strColumnKey)) {
				bExsits = true;
				break;
			}
		}
		return bExsits;
	}
	
	/**
	 * Returns the editor's precision for number-editor properties and -1 for any other properties.
	 * Null properties with type 210 throw a RuntimeException instead.
	 */
	private int getEditorPrecision(int iCellType, AbstractMetaObject Properties) {
		int iPrecision = -1;
		if (Properties == null && iCellType == 210) {
			throw new RuntimeException("配置文件可能不正确");
		}
		
		if (Properties instanceof MetaNumberEditorProperties) {
			iPrecision = ((MetaNumberEditorProperties) Properties).getPrecision();
		}
		
		return iPrecision;
	}
	
	/**
	 * Same rule as getEditorPrecision, applied to the scale.
	 */
	private int getEditorScale(int iCellType, AbstractMetaObject Properties) {
		int iScale = -1;
		if (Properties == null && iCellType == 210) {
			throw new RuntimeException("配置文件可能不正确");
		}
		
		if (Properties instanceof MetaNumberEditorProperties) {
			iScale = ((MetaNumberEditorProperties) Properties).getScale();			
		}
		
		return iScale;
	}
	
	/**
	 * Maps a grid cell's type, and for some types its properties, to a column data type,
	 * defaulting to 1002.
	 */
	private int getCellDataType(MetaGridCell cell) {
		int dataType = 1002;
	    // Type 210 gives 1001 when the scale is 0 and 1005 otherwise. The chain below never
	    // matches 210, so that result stands.
	    if(cell.getCellType()== 210){
	        MetaNumberEditorProperties numberEditor = (MetaNumberEditorProperties) cell.getProperties();
	        if(numberEditor.getScale()==0){
	            dataType = 1001;
	        }else{
	            dataType = 1005;
	        }
	    }
		if (cell.getCellType() == 201) {
			dataType = 1001;
		} else if ((cell.getCellType() == 206) || (cell.getCellType() == 241)) {
		    MetaDictProperties dictProperties = (MetaDictProperties) cell.getProperties();
		    if(dictProperties.isAllowMultiSelection()){
		        dataType = 1002;
		    }else{
		        dataType = 1010;
		    }
		} else if (cell.getCellType() == 254) {
			dataType = 1010;
		} else if (cell.getCellType() == 205) {
			dataType = 1004;
		} else if (cell.getCellType() == 204) {
		    MetaComboBoxProperties comboProperties = (MetaComboBoxProperties) cell.getProperties();
		    if(comboProperties.isIntegerValue()){
		        dataType = 1001;
		    }else{
		        dataType = 1002;
		    }
		}
		return dataType;
	}

	/**
	 * Returns the table with this key, creating the data source, data object and table collection
	 * on the way when the form lacks them.
	 */
	private MetaTable ensureNoDBTable(MetaForm form, String tableKey) {
		MetaDataObject dataObject = null;
		if (form.getDataSource() != null) {
			dataObject = form.getDataSource().getDataObject();
		} else {
			// A form with no data source gets a new data object keyed by the form and bound to the
			// form's project.
			MetaDataSource ds = new MetaDataSource();
			dataObject = new MetaDataObject();
			dataObject.setKey(form.getKey());
			dataObject.setProject(form.getProject());
			ds.setDataObject(dataObject);
			form.setDataSource(ds);						
		}

		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			tableCollection = new MetaTableCollection();
			dataObject.setTableCollection(tableCollection);
		}

		// An existing table is returned unchanged, whether or not it was generated.
		MetaTable metaTable = dataObject.getMetaTable(tableKey);	            			    						
		if (metaTable == null) {
			metaTable = new MetaTable();
			metaTable.setKey(tableKey);
			// Source type -1, persist false and load-in-mid-use true are the same markers reload
			// uses to decide a "_NODB" table may be removed.
			metaTable.setSourceType(-1);
			metaTable.setPersist(false);
			metaTable.setLoadInMidUse(true);
			
			// Each new table starts with the OID, SOID, POID and SelectField columns, all of type
			// 1010.
			MetaColumn column = new MetaColumn();
			column.setKey("OID");
			column.setDataType(1010);
			column.setCaption("对象标识");
			metaTable.add(column);
			column = new MetaColumn();
			column.setKey("SOID");
			column.setDataType(1010);
			column.setCaption("主对象标识");
			metaTable.add(column);
			column = new MetaColumn();
			column.setKey("POID");
			column.setDataType(1010);
			column.setCaption("父对象标识");
			metaTable.add(column);
			column = new MetaColumn();
			column.setKey("SelectField");
			column.setDataType(1010);
			column.setCaption("选择");
			metaTable.add(column);
			
			tableCollection.add(metaTable);
		}
		
		return metaTable;
	}
	
	/**
	 * Falls back from the data object's main table key to the extended form's key, and then to the
	 * form's own key.
	 */
	private String getBaseTableKey(MetaForm form) {
		String key = null;
		if (form.getDataSource() != null) {
			key = form.getDataSource().getDataObject().getMainTableKey();
		}
		if (key == null || key.length() == 0) {
		    if (!StringUtil.isBlankOrNull(form.getExtend())) {
		        key = form.getExtend();
		    } else {	            		    	
		    	key = form.getKey();	            		    				
		    }
		}
		return key;
	}
	
	/**
	 * Binds a single control to a column in a "_NODB" table, keeping any existing keys as the base
	 * for the generated ones.
	 */
	private void bindNoDBColumn(MetaForm form, MetaComponent component, final MetaDataBinding metaDataBinding) {
		String columnKey = null, tableKey = null, defaultValue = "";
		if (metaDataBinding != null) {
			columnKey = metaDataBinding.getColumnKey();
			tableKey = metaDataBinding.getTableKey();         		                				
			defaultValue = metaDataBinding.getDefaultValue();
		}
		final int iDataType = getComponentDataType(component); 		        		
		final int iPrecision = getEditorPrecision(component.getControlType(), component.getProperties());
		final int iScale = getEditorScale(component.getControlType(), component.getProperties());
		columnKey = (columnKey == null || columnKey.length() == 0 )?component.getKey():columnKey;                        	                           		    				                     	
		// Example: an unbound control "Remark" on a form whose main table is "SD_Order" targets
		// table "SD_Order_NODB" and column "Remark". A binding that already names table "Head"
		// targets "Head_NODB".
		tableKey = (tableKey == null || tableKey.length() == 0) ?getBaseTableKey(form):tableKey;
		tableKey = tableKey + STR_NODBTable_Profix;		
		
		MetaTable table = ensureNoDBTable(form, tableKey);	        		    				    
		// The target table always ends in "_NODB" here, so the column key is not suffixed, only
		// numbered on a clash with a non-generated column.
		columnKey = ensureNoDBColumn(form, table, columnKey, iDataType, iPrecision, iScale);
		MetaColumn column = table.get(columnKey);
			    					
		// The binding's default value moves onto the column; with no binding it is the empty
		// string.
		column.setDefaultValue(defaultValue);		    				    
						       		
		// A control without a binding gets a new one attached, so the walk's later checks see it
		// as bound.
		if (metaDataBinding == null) {
			MetaDataBinding dataBinding = new MetaDataBinding();                         			
			component.setDataBinding(dataBinding);
			dataBinding.setTableKey(tableKey);
			dataBinding.setColumnKey(columnKey);
		} else {
			metaDataBinding.setTableKey(tableKey);
			metaDataBinding.setColumnKey(columnKey);
		}   		                        		
	}
	
	/**
	 * Same mapping as getCellDataType, read from the component itself. Type 241 is handled in its
	 * own branch, cast to MetaDynamicDict.
	 */
	private int getComponentDataType(MetaComponent component) {
		int dataType = 1002;
		if(component.getControlType()== 210){
	        MetaNumberEditor numberEditor = (MetaNumberEditor) component;
	        if(numberEditor.getScale()==0){
	            dataType = 1001;
	        }else{
	            dataType = 1005;
	        }
	    }
		if (component.getControlType() == 201) {
			dataType = 1001;
		} else if ((component.getControlType() == 206)) {
		    MetaDict dict = (MetaDict) component;
		    if(dict.isAllowMultiSelection()){
		        dataType = 1002;
		    }else{
		        dataType = 1010;
		    }
		} else if (component.getControlType() == 254) {
			dataType = 1010;
		} else if (component.getControlType() == 205) {
			dataType = 1004;
		} else if (component.getControlType() == 204) {
		    MetaComboBox combox = (MetaComboBox) component;
		    if(combox.isIntegerValue()){
		        dataType = 1001;
		    }else{
		        dataType = 1002;
		    }
		} else if (component.getControlType() == 241) {
		    MetaDynamicDict dict = (MetaDynamicDict) component;
		    if(dict.isAllowMultiSelection()){
		        dataType = 1002;
		    }else{
		        dataType = 1010;
		    }                                
		}
		return dataType;
	}
    
    /**
     * 查看指定的Form是否已在processedFormKeys中处理过(如果处理过了，需从缓存中重新加载一份最初状态的新对象)
     * @param strFormKey
     * @return
     * @throws Throwable 
     */
    private MetaForm reloadIfProcessed(String strFormKey) throws Throwable {
		MetaForm form = null;
    	// Forms not yet processed yield null and are left unchanged.
    	if (processedFormKeys.containsKey(strFormKey)) {
			form = MetaFactory.getGlobalInstance().getMetaForm(strFormKey);
			// Removing the key lets the following processNoDBField call process the form again.
			processedFormKeys.remove(strFormKey);
			form = reload(form);
		}
		return form;
	}
    
	/**
	 * 将Form还原到加载之前的初始状态（去除自动创建的"_NODB"后缀的表和列）
	 * @param form
	 * @return
	 * @throws Throwable 
	 */
    public MetaForm reload(MetaForm form) throws Throwable {
		MetaBody metaBody = form.getMetaBody();
		// Walks the same component tree as processNoDBField, depth-first with an explicit stack.
		Stack<MetaComponent> componentStack = new Stack<MetaComponent>();
		for (int i = 0, size = metaBody.size(); i < size; ++i) {
			componentStack.push(metaBody.get(i));
		}		
		
		while (!componentStack.isEmpty()) {
    		MetaComponent component = componentStack.pop();
    		
    		if(ERPMetaFormUtil.isOtherField(component.getKey())){
    			continue;
    		}
    		
    		switch (component.getControlType()) {
				// Unlike processing, these types only skip the binding step; their children are
				// still walked.
				case 216:							
				case 264:
				case 268:
					break;
            	case 201:
            	case 202:
            	case 204:
            	case 242:
            	case 205:
            	case 206:
            	case 241:
            	case 210:            	
    			case 246:
    			case 215:
    			case 254:
    			case 214:         
                case 234:
                case 233:                   
                case 285:            		
                // Type 209 is cleared unconditionally here, even though processing binds it only
                // under its formula and extend conditions.
                case 209:
            		final MetaDataBinding metaDataBinding = component.getDataBinding();
                	clearNoDBBinding(metaDataBinding);
                	
	    		    break;
	    		// Both row kinds clear a generated row table key and then clear each eligible cell
	    		// binding. Cells are skipped by the same rules processing uses for type-0 and
	    		// type-1 rows.
	    		case 217: {		    				    			
    				MetaGrid grid = (MetaGrid)component;
    				for (Iterator<MetaGridRow> it = grid.getRowCollection().iterator(); it.hasNext(); ) {
    					final MetaGridRow row = it.next();
    					if (row.getRowType() == 2) {
    						// Row table keys that end in
    						// "_NODB" are cleared.
    						if (row.getTableKey() != null && row.getTableKey().endsWith(STR_NODBTable_Profix)) {
    							row.setTableKey("");
    						}
    						
        					for(int i = 0; i < row.size(); i++){
    							MetaGridCell gridCell = row.get(i);
                        		if(gridCell == null) continue;    	    		    					
    							final String cellKey = gridCell.getKey();
                        		if(cellKey == null || cellKey.length() == 0 || cellKey.startsWith("FixCell_")) continue;
                        		
    							final MetaDataBinding metaBinding = gridCell.getDataBinding();
    							clearNoDBBinding(metaBinding);
        					}
    					} else if ((row.getRowType() == 0) || (row.getRowType() == 1)) {
    						if (row.getTableKey() != null && row.getTableKey().endsWith(STR_NODBTable_Profix)) {
    							row.setTableKey("");
    						}
    						
        					for(int i = 0; i < row.size(); i++){
    							MetaGridCell gridCell = row.get(i);
                        		if(gridCell == null) continue;
                        		final String cellKey = gridCell.getKey();
                        		if(cellKey == null || cellKey.length() == 0 || cellKey.startsWith("FixCell_")) continue;    	    		    		
    							
    							final MetaDataBinding metaBinding = gridCell.getDataBinding();
    							
    							clearNoDBBinding(metaBinding);
    						}                					
    					}
    				}
    			}
    				break;
    			default:
    				break;
            }
    		
    		int count = component.getComponentCount();
            for (int i = 0; i < count; ++i) {
                final MetaComponent childComp = component.getComponent(i);
                componentStack.add(childComp);
            }            
		}

		// Metadata is removed only after every binding has been cleared, so nothing is left
		// pointing at a deleted table.
		MetaDataSource ds = form.getDataSource();
    	if (ds != null) {
    		MetaDataObject mdo = ds.getDataObject();
    		if (mdo != null) {
    			MetaTableCollection metaTableCollection = mdo.getTableCollection();
    			if (metaTableCollection != null) {
    				for (Iterator tableIt = metaTableCollection.iterator(); tableIt.hasNext(); ) {
    					final MetaTable table = (MetaTable)tableIt.next();
    					// A table is dropped only when it carries all the markers ensureNoDBTable
    					// sets, so a user-defined table ending in "_NODB" is kept.
    					if (table.getKey().endsWith(STR_NODBTable_Profix) 
    							&& table.getSourceType() == -1 
    							&& table.isPersist() == false 
    							&& table.isLoadInMidUse() == true) {
    						tableIt.remove();	    		        					
						}
    					
    					for (Iterator columnIt = table.iterator(); columnIt.hasNext(); ) {
    						final MetaColumn column = (MetaColumn)columnIt.next();
    						if (column.isAutoGen() && isNoDBColumnKey(column.getKey())) {
    							columnIt.remove();
    						}
    					}                				
    				}
    			}   
    		} 
    	}
		return form;
	}
    
	/**
	 * 是否是自己创建的带"_NODBxx"后缀的列标识：以“_NODB+数字”结尾
	 * @param key
	 * @return
	 */
	private static Pattern pattern1 = null, pattern2 = null;
	/**
	 * Patterns are compiled on first use. Example: "Price_NODB" and "Price_NODB2" match the first
	 * pattern, "Material_NODBItemKey1" matches the second, and "_NODB" alone or "Price" match
	 * neither.
	 */
	private boolean isNoDBColumnKey(String key) {
		if(pattern1==null){
			pattern1 = Pattern.compile("\\S+"+STR_NODBTable_Profix+"\\d*$");
			//添加另一种列标识作为ItemKey特殊处理
			pattern2 = Pattern.compile("\\S+"+STR_NODBTable_Profix+"ItemKey"+"\\d*$");
		}
		return (pattern1.matcher(key)).matches() || pattern2.matcher(key).matches();
	}
	
	private void clearNoDBBinding(MetaDataBinding metaBinding) {
		if (metaBinding != null) {
			final String columnKey = metaBinding.getColumnKey();
			// A binding is cleared when its table key ends in "_NODB" or its column key looks
			// generated.
			if ((metaBinding.getTableKey() != null && metaBinding.getTableKey().endsWith(STR_NODBTable_Profix))
					|| isNoDBColumnKey(columnKey)) {
				// Both keys are reset to empty strings rather than null, and the processing pass
				// treats empty the same as missing.
				metaBinding.setColumnKey("");
				metaBinding.setTableKey("");	
			}
		}
	}

	@Override
	public void changeMetaAll() {
		
	}

	@Override
	public void changeMetaForm(MetaForm metaForm) throws Throwable {
		// Reloading first removes the form from processedFormKeys, so processNoDBField rebuilds
		// the generated metadata rather than returning early.
		reloadIfProcessed(metaForm.getKey());
		processNoDBField(metaForm);
	}

	@Override
	public void changeMetaDataObject(MetaDataObject dataObject)	throws Throwable {
		
	}
}
