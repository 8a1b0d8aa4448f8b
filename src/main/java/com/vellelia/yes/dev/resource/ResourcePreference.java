/*
 * Keeps two lazily loaded, cached property sets: an application-level History.properties under the
 * app path and a workspace-level history file under the workspace path. Each getter reads its file
 * once, and later calls return the same cached instance. setProperty changes only that cache, and
 * the save methods write the whole cached set back to its file. clearWorspaceProperties drops the
 * workspace cache, so the next read reloads from the current workspace path.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.global.GlobalSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ResourcePreference {

	private static Properties properties = null;
	
	public static Properties getProperties() {
		// The path is rebuilt on every call but is read only while the cache is empty.
		String fileName = GlobalSetting.getAppPath()+File.separator+"History.properties";
		if (properties == null) {
			properties = new SortedProperties();
			FileInputStream stream;
			try {
				stream = new FileInputStream(fileName);
				properties.load(stream);
				stream.close();
			} catch (FileNotFoundException e) {
				// A missing file returns the empty instance, which is already cached for later calls.
				return properties;
			} catch (IOException e) {
				// Other read errors are printed, and the instance stays cached with whatever
				// entries were loaded.
				e.printStackTrace();
			}
			
		}
		return properties;		
	}
	
	/**
	 * Callers with no history file get null values, because getProperties() returns an
	 * empty set then.
	 */
	public static String getProperty(String key) {
		return getProperties().getProperty(key);
	}
	
	public static String getProperty(String key, String defaultValue) {
		return getProperties().getProperty(key, defaultValue);
	}
	
	public static boolean getBoolean(String key) {
		// A missing key gives parseBoolean(null), which is false.
		return Boolean.parseBoolean(getProperty(key));
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		String b = getProperty(key);
		// The default applies only to an absent key; a present value such as "yes" parses to
		// false.
		return b == null ? defaultValue : Boolean.parseBoolean(getProperty(key));
	}
	
	public static void setProperty(String key, String value) {
		getProperties().setProperty(key, value);
	}
	
	public static void save() {
		FileOutputStream stream;
		String fileName = GlobalSetting.getAppPath()+File.separator+"History.properties";
		try {
			stream = new FileOutputStream(fileName);
			getProperties().store(stream, "");
			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    private static final String WorspaceHistory = "WorkspaceHistory.yigo.xml";
    private static Properties worspaceP = null;
    
    public static Properties getWorkspaceProperties() {
    	String fileName = GlobalSetting.getWorkspacePath()+File.separator+WorspaceHistory;
        if (worspaceP == null) {
        	worspaceP = new SortedProperties();
            FileInputStream fi;
			try {
				fi = new FileInputStream(fileName);
	            worspaceP.load(fi);
	            fi.close();
			} catch (FileNotFoundException e) {
				return worspaceP;
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return worspaceP; 
    }
    
    public static void clearWorspaceProperties() {
    	worspaceP = null;
    }
    
    /**
     * Writes to the current workspace path, so after a workspace switch call
     * clearWorspaceProperties first, or the previous workspace's entries are written into the new
     * one.
     */
    public static void saveWorkspaceProperties() {
    	FileOutputStream stream;
    	String fileName = GlobalSetting.getWorkspacePath()+File.separator+WorspaceHistory;
        try {
			stream = new FileOutputStream(fileName);
            getWorkspaceProperties().store(stream, "");
            stream.flush();
            stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
