/*
 * Extends the file resolver with module index constants, relative folder paths, image loading and
 * saving, and config creation. The index constants number the config kinds from 0 to 7. Each path
 * constant joins folder names with File.separator and ends with a separator.
 */
package com.vellelia.yes.xml.dom;

import java.awt.Image;
import java.io.File;

public abstract interface IMetaResourceResolver extends IFileResolver{

	public static final int BILL_CONFIG = 0;
	public static final int ALL_MENU_DEF = 1;
	public static final int SUB_SYSTEM_DEF = 2;
	public static final int SCM_CONFIG = 3;
	public static final int ITEM_CONFIG = 4;
	public static final int DS_CONFIG = 5;
	public static final int MAP_CONFIG = 6;
	public static final int BPM_CONFIG = 7;

	static final String Module = "Module";
	/**
	 * Where the separator is a slash this is Module/SCM/Bill/; DS_PATH_POSTFIX adds DataSource/ to
	 * the same path, and BMC_PATH_POSTFIX adds bmc/ to SCM_PATH_POSTFIX.
	 */
	public static final String BILL_PATH_POSTFIX = Module + File.separator + "SCM"  + File.separator + "Bill" + File.separator;
	public static final String ALLMENU_PATH_POSTFIX = "System"  + File.separator + "flash" + File.separator;
	public static final String SUBSYSTEM_PATH_POSTFIX = "SubSystem" + File.separator;
	public static final String SCM_PATH_POSTFIX = Module + File.separator + "SCM"  + File.separator;
	public static final String BMC_PATH_POSTFIX = SCM_PATH_POSTFIX + "bmc"  + File.separator;
	public static final String ITEM_PATH_POSTFIX = Module + File.separator + "Item" + File.separator;
	public static final String DS_PATH_POSTFIX = Module + File.separator + "SCM"  + File.separator + "Bill" + File.separator + "DataSource" + File.separator;
	public static final String MAP_PATH_POSTFIX = Module + File.separator + "SCM"  + File.separator + "Map" + File.separator;
	public static final String BPM_PATH_POSTFIX = Module + File.separator + "SCM"  + File.separator + "BPM" + File.separator;
	
	
	public boolean createNewFile(String relativePath, int moduleIndex);
		
	public Image loadImage(String name);
	
	public boolean saveImage(String name, byte[] imageBytes);
	
	public String getConfigURL();
	
	public boolean createNewConfig(String configName);
	
	public boolean isLocalDesign();
}
