/*
 * Builds MD5 manifest files in which each line is a path relative to a base directory, an asterisk
 * and the hex MD5 of that file. Each public method opens one UTF-8 writer on its manifest, feeds
 * it entries from plain loops or from recursive walkers that share the writer and flush after
 * every line, then closes it. generateMD5 hashes one file for all of them. The walkers make
 * relative paths by cutting the base path plus one separator off each File path and turning
 * backslashes into slashes, so each base must be the exact prefix of the paths walked.
 */
package com.vellelia.yes.init;

import com.vellelia.yes.struct.md5.RefFile;
import com.vellelia.yes.struct.md5.RefProject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Generator {
	/**
	 * Writes App.md5 for the jars and theme files under the web app's bin directory.
	 * @param web_app_path
	 * @throws Throwable
	 */
	public static void generateServerAppMD5(String web_app_path)throws Throwable {
		// App.md5 is joined to the path by plain concatenation, so web_app_path must already end
		// with a separator, and the same holds for bin_path below.
		String md5_path = web_app_path+"App.md5";
		File md5File = new File(md5_path);
		//获取应用文件列表
		File file = new File(web_app_path, "bin");
		

		//流
		FileOutputStream fos = new FileOutputStream(md5File);
		OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
		BufferedWriter writer = new BufferedWriter(osw);
		
		// The manifest has already been created or truncated, so a missing bin directory still
		// leaves an App.md5 file, just without jar entries.
		if(file.exists() && file.isDirectory()){
			// Only jars directly inside bin are listed; subdirectories are not searched, and each
			// entry uses the bare file name rather than a path.
			File[] files =  file.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".jar");
				}
			});
			for(int i=0;i<files.length;i++){
				File appFile = files[i];
				if(appFile.isDirectory()) continue;
				if(appFile.isHidden()) continue;
				String md5Str = generateMD5(appFile);
				StringBuilder md5_msg = new StringBuilder();
				md5_msg.append(appFile.getName()).append("*").append(md5Str).append("\n");
				//写dc_form_processinfor.jar*b7f6e63c029e18f0c574ad8bcc88b716
				writer.write(md5_msg.toString());
				writer.flush();
			}
		}
		
		//write theme md5
		File themeFile = new File(web_app_path,"bin/theme");
		String bin_path = web_app_path+"bin";
		if(themeFile.exists()&&themeFile.isDirectory()){
			
			// Theme entries follow the jars in the same writer; bin_path is the base they are made
			// relative to, so "/app/bin/theme/a/b.css" becomes "theme/a/b.css".
			generateTheme(themeFile,bin_path,writer);
			
		}
		
		if(writer!=null){writer.close();}
		if(osw!=null){osw.close();}
		if(fos!=null){fos.close();}
	}
	
	private static String generateMD5(File file) throws Throwable{
		FileInputStream in = new FileInputStream(file); 
		// md5Hex reads the stream to its end and returns the 32-character lowercase hex digest.
		String md5Str = DigestUtils.md5Hex(in);
		in.close();
		return md5Str;
	}
	
	
	private static void generateTheme(File themeFile,String bin_path,BufferedWriter writer) throws Throwable{
		
		// A hidden entry is skipped, and for a hidden directory that means its whole subtree.
		if(themeFile.isHidden()) return;
		if(themeFile.isDirectory()){
			File[] files = themeFile.listFiles();
			for(int i=0;i<files.length;i++){
				generateTheme(files[i],bin_path,writer);
			}
		}else{
			String relativePath = themeFile.getPath().substring(bin_path.length()+1);
			// On Windows File paths use backslashes; the regex matches one backslash, so
			// "theme\a\b.css" becomes "theme/a/b.css".
			relativePath = relativePath.replaceAll("\\\\", "/");
			String md5Str = generateMD5(themeFile);
			StringBuilder md5_msg = new StringBuilder();
			md5_msg.append(relativePath).append("*").append(md5Str).append("\n");
			
			writer.write(md5_msg.toString());
			writer.flush();
		}
		
	}
	
	public static void generateServerConfigMD5(String solutionPath) throws Throwable{
		
		// One trailing separator is stripped so that length()+1 in generateFileMD5 skips exactly
		// the separator, e.g. "C:\sol\" becomes "C:\sol" and "C:\sol\Form\a.xml" yields
		// "Form/a.xml".
		if(solutionPath.endsWith("\\")){
			solutionPath = solutionPath.substring(0, solutionPath.lastIndexOf("\\"));
		}else if(solutionPath.endsWith("/")){
			solutionPath = solutionPath.substring(0, solutionPath.lastIndexOf("/"));
		}
		
		File file = new File(solutionPath);
		String md5Name = "Config.md5";
		// The manifest lives inside the tree it describes; generateFileMD5 skips any entry named
		// Config.md5, ignoring case, so the file is not hashed into itself.
		String config_md5_path = solutionPath+"/"+md5Name;
		File config_md5 = new File(config_md5_path);
		//流
		FileOutputStream fos = new FileOutputStream(config_md5);
		OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
		BufferedWriter writer = new BufferedWriter(osw);
		generateFileMD5(md5Name,file,solutionPath,writer);
		if(writer!=null){writer.close();}
		if(osw!=null){osw.close();}
		if(fos!=null){fos.close();}
	}
	
	private static void generateFileMD5(String md5Name,File file ,String solutionPath, BufferedWriter writer) throws Throwable{
		if(file.isHidden()||file.getName().equalsIgnoreCase(md5Name)) return;
		
		// Any directory named exactly Data, at any depth, is excluded together with everything
		// below it.
		if(file.isDirectory()&&file.getName().equals("Data")){
			return;
		}
		
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i=0;i<files.length;i++){
				generateFileMD5(md5Name,files[i],solutionPath,writer);
			}
		}else{
			String relativePath = file.getPath().substring(solutionPath.length()+1);
			relativePath = relativePath.replaceAll("\\\\", "/");
			String md5Str = generateMD5(file);
			StringBuilder md5_msg = new StringBuilder();
			md5_msg.append(relativePath).append("*").append(md5Str).append("\n");
			writer.write(md5_msg.toString());
			//写dc_form_processinfor.jar*b7f6e63c029e18f0c574ad8bcc88b716
			writer.flush();
		}
	}
	
	
	public static void generateSpecialProjectsMD5(String solutionPath,String appKey,List<RefProject> projects) throws Throwable{
		if(solutionPath.endsWith("\\")){
			solutionPath = solutionPath.substring(0, solutionPath.lastIndexOf("\\"));
		}else if(solutionPath.endsWith("/")){
			solutionPath = solutionPath.substring(0, solutionPath.lastIndexOf("/"));
		}
		
		// The manifest is named after appKey and written in the solution directory; passing
		// md5Name to the walker lets it skip that file.
		String md5Name = appKey+".md5";
		String config_md5_path = solutionPath+"/"+md5Name;
		File config_md5 = new File(config_md5_path);
		//流
		FileOutputStream fos = new FileOutputStream(config_md5);
		OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
		BufferedWriter writer = new BufferedWriter(osw);
		
		//第一次加载solution下Resource和文件
		File solutionDir = new File(solutionPath);
		File[] files = solutionDir.listFiles();
		for(File file:files){
			// The first pass covers the solution's top-level plain files plus the Resource
			// directory tree; other top-level directories are reached only through the projects
			// below.
			if(file.isHidden()||(file.isDirectory()&&!file.getName().equals("Resource"))) continue;
			if(!file.isDirectory()){
				String prefix = file.getName().substring(file.getName().lastIndexOf(".")+1);
				// Files whose extension is md5, in any case, are skipped, which keeps this
				// manifest and any others out of the listing.
				if(prefix.equalsIgnoreCase("md5")) continue;
			}
			generateFileMD5(md5Name, file, solutionPath, writer);
		}
		
		
		//第二次根据Form加载
		List<String> paths = new ArrayList<String>();
		for(RefProject project:projects){
			String projectPath = solutionPath+"/"+project.getKey();
			File dir = new File(projectPath);
			// A project with no listed files is hashed as a whole directory, minus Data subtrees;
			// a missing directory aborts with a RuntimeException.
			if(project.isEmpty()){
				if(!dir.exists()){
					throw new RuntimeException("Dir "+projectPath+" not exists!");
				}
				generateFileMD5(md5Name, dir, solutionPath, writer);
			}else{
				for(RefFile file:project.getFiles()){
					
					String filePath = solutionPath+"/"+project.getKey()+"/"+file.getPath();
					File fileDir = new File(filePath);
					if(!fileDir.exists())
						throw new RuntimeException("Dir "+filePath+" not exists!");
					generateFileMD5(md5Name,fileDir,solutionPath,writer);	
					// Each listed path is remembered so the loose-file scan below does not hash it
					// twice; only a listed path equal to a bare file name can match there.
					paths.add(file.getPath());
				}
				// plain files directly under the project that were not listed above
				files = dir.listFiles();
				for(File file:files){
					if(file.isHidden()||file.isDirectory()||paths.contains(file.getName())){
						continue;
					}
					generateFileMD5(md5Name, file, solutionPath, writer);
				}
			}
			//reset
			paths.clear();
		}
		//两次合并写入
		if(writer!=null){writer.close();}
		if(osw!=null){osw.close();}
		if(fos!=null){fos.close();}
		
		
	}

}
