/*
 * Static helpers that talk to the server servlet, record the local starter version and clean up
 * local files. Each request goes to the base URL plus /servlet with a service name, and failures
 * are logged and turned into default results instead of exceptions. The other helpers delete files
 * and directories and find the window that owns an object.
 */
package com.vellelia.yes.launcher;

import com.vellelia.yes.launcher.i18n.DomHelper;
import com.vellelia.yes.start.common.Settings;
import com.vellelia.yes.start.data.UpdateData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javafx.scene.Node;
import javafx.stage.Window;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Utils {
	public static boolean connect(String URL){
		Request request = new Request(URL + "/" + "servlet");
		boolean connect = false;
		// Any exception or non-Boolean reply counts as not connected; only a Boolean true returns
		// true.
		Object result = false;
		try {
			result = request.doRequest(new Object[][]{
				{"service","TestConnection"}			
			});
		} catch (Throwable e) {
			System.out.println("connect failed... ");
			result = false;
		}
		if(result instanceof Boolean){
			connect = (Boolean)result;
			if(connect){
				System.out.println("connect server success !");
			}
		}
		
		return connect;
	}
	
	public static double getSvrStarterVersion(String URL){
		URL = URL + "/" + "servlet";
		Request request = new Request(URL);
		Object result = null;
		// Stays 0 when the request fails or the reply is not a JSON object.
		double ver = 0;
		try {
			result = request.doRequest(new Object[][]{				
				{"service","GetStarterVersion"}			
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if(result instanceof JSONObject){
			JSONObject json = (JSONObject)result;
			ver = json.getDouble("version");
		}
		return ver;
	}
	
	public static void extractStarterFileInfo(String URL,double version,UpdateData update){
		URL = URL + "/" + "servlet";
		Request request = new Request(URL);
		Object result = null;
		try {
			result = request.doRequest(new Object[][]{				
				{"service","GetStarterFileList"},		
				{"version",version}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if(result instanceof JSONObject){
			JSONObject json = (JSONObject)result;
			// Each key and its string value are copied into the update with putStartFile; a failed
			// request leaves the update untouched.
			Iterator<String> it = json.keys();
			while(it.hasNext()){
				String key = it.next();
				update.putStartFile(key,json.getString(key));
			}
		}
	}
	
	public static void setLocalStarterVer(String launcherPath,double version) throws Throwable{
		File file = new File(launcherPath+"version.xml");
		Document document = null;
		// A new file gets a Version root carrying the no attribute. An existing file keeps its
		// structure and only has the root's no attribute rewritten, for example to 2.0 for version
		// 2.
		if(!file.exists()){
			document =  DomHelper.createDocument();
			Element root = document.createElement("Version");
			root.setAttribute("no",String.valueOf(version));
			document.appendChild(root);
		}else{
			InputStream in = new FileInputStream(file);
			document = DomHelper.createDocument(in);
			Element root = document.getDocumentElement();
			if(root != null){
				DomHelper.writeAttribute(root, "no", String.valueOf(version), "1.0");
			}
			in.close();
		}
		// The whole document is written back over the file after the input stream has been closed.
		OutputStream out = new FileOutputStream(file);
		DomHelper.writeDocument(document, out);
		out.close();
	}
	
	public static void deleteDir(File dir){ 
        // Children are removed first because File.delete does not remove a directory that is not
        // empty.
        if(dir.isDirectory()){ 
            File[] children = dir.listFiles(); 
            for(int i=0;i<children.length;i++){ 
                deleteDir(children[i]); 
            } 
        } 
        dir.delete(); 
    }
	
	/**
	 * Missing files are skipped, and the results of delete are ignored.
	 */
	public static void deleteMD5() {
		File appMD5 = new File(Settings.app_md5_path);
		if(appMD5.exists()){
			appMD5.delete();
		}
		File configMD5 = new File(Settings.config_md5_path);
		if(configMD5.exists()){
			configMD5.delete();
		}
	}

	public static Window getWindow(Object owner)throws IllegalArgumentException{
		if (owner instanceof Window) {
			return (Window) owner;
		} else if (owner instanceof Node) {
			// The node must already be in a scene, since getScene returns null otherwise.
			return ((Node) owner).getScene().getWindow();
		} else {
			throw new IllegalArgumentException("Unknown owner: "+owner.getClass());
		}
	}
}
