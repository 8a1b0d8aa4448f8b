/*
 * Starts the JavaFX client and hands control to a starter that is loaded by name. start loads the
 * Starter class through the thread's context class loader and reads the local version from
 * version.xml in the launch directory. It stores that version in VersionInfo, deletes older
 * smartclient directories, and then passes the launch path and stage to the starter. init calls
 * Application.launch, which creates this class and calls start on the JavaFX thread.
 */
package com.vellelia.yes.start;

import com.vellelia.yes.PathUtil;
import com.vellelia.yes.start.common.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javafx.application.Application;
import javafx.stage.Stage;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppStart extends Application {
	@Override
    public void start(Stage primaryStage) throws Exception {
    	// The class is loaded and initialized by name. It must implement IStarter and have an
    	// accessible no-argument constructor, or newInstance or the cast fails.
    	Class<?> clazz = Class.forName("com.vellelia.yes.launcher.Starter", true,
					Thread.currentThread().getContextClassLoader());
    	IStarter starter = (IStarter)clazz.newInstance();

		String path = PathUtil.getAppPath(starter.getClass());
		
		// The launch directory is everything before the first "smartclient":
		// "/opt/x/smartclient-2.0/bin/" gives "/opt/x/". If the word is missing, indexOf returns
		// -1 and substring throws.
		String launchPath = path.substring(0, path.indexOf("smartclient"));
		
		// 取当前版本
		double version = getLocalVersion(launchPath);
		// The version must be stored before deleteOldVersion runs, because that method reads it
		// back from VersionInfo.
		VersionInfo.setLocalVer(version);
		
		// 清理旧版本目录。
		deleteOldVersion(path);

		// The path must be set before load, so the starter already knows its launch directory when
		// it builds the stage.
		starter.setPath(launchPath);
		starter.load(primaryStage);
	}

	public static void init(String[] args)
	{
		Application.launch(args);
	}	
	
    // 取本地版本号。
    private static double getLocalVersion(String path) throws Exception
    {
    	// This default is used when version.xml is absent or its root element is not Version.
    	double ver = 1.0;
		
	    File version = new File(path + File.separator + "version.xml");
	    if ( version.exists()) {
	    	InputStream in = new FileInputStream(version);
	    	
	    	Document document = createDocument(in);
	    	Element root = document.getDocumentElement();
			if (root != null) {
				String tagName = root.getTagName();
				if ("Version".equals(tagName)) {
			    	String value = root.getAttribute("no");
			    	// For <Version no="3.0"/> the result is 3.0. A non-numeric attribute makes
			    	// parseDouble throw, and the exception propagates out of start.
			    	ver = Double.parseDouble( value );			    		
				}				
			}	
	    }
		return ver;
    }	
    
    // 清理旧版本目录。
    private static void deleteOldVersion(String path)
    {
    	
	    double version = VersionInfo.getLocalVer();
	    // With version 3.0 the loop tries "smartclient-1.0" and "smartclient-2.0", because the
	    // double gives the ".0" suffix. Version 2.5 tries 1.0 and 2.0, and version 1.0 or lower
	    // deletes nothing.
	    for ( double i = 1.0; i < version; i ++ )
	    {
		    File oldFile = new File(path + File.separator + "smartclient-" + i);
		    if( oldFile.exists() && oldFile.isDirectory() ) {
		    	deleteDir( oldFile );
		    }
	    }		
    }
    
    // 递归删除文件夹
    private static void deleteDir(File dir) {
        // Children are deleted depth-first before their parent, because File.delete cannot remove
        // a directory that still has contents.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();

            for (int i = 0; i < children.length; i++) {
                deleteDir(children[i]);
            }
        }
        dir.delete();
    }
    
    private static Document createDocument(InputStream in) throws Exception {
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Entity references are left as nodes instead of being expanded into their content.
		factory.setExpandEntityReferences(false);
		// The features above must be set before this call, because a builder takes the factory's
		// configuration when it is created.
		DocumentBuilder builder = factory.newDocumentBuilder();
		document = builder.parse(in);
		return document;
	}    
    
}
