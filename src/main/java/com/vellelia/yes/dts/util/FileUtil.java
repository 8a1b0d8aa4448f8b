/*
 * Turns files into in-memory FileData and writes FileData or uploaded items into per-day temporary
 * folders under the solution's Data directory. An upload goes through updateLoadFile, which wraps
 * the item's name and bytes in a FileData and passes it to createTempFile, which returns the
 * written file. The caller receives that file's path. The delete methods remove such paths later.
 * Each written file gets a random UUID name, so uploads with the same name never collide, and only
 * the extension of the original name is kept.
 */
package com.vellelia.yes.dts.util;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.struct.filedata.FileData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.fileupload.FileItem;

/**
 * 文件相关的Util
 *
 */
public class FileUtil {

    /**
     * 将File转化为FileData
     *
     * @param file
     * @return
     */
    public static FileData toFileData(File file) throws IOException{
        FileData fileData = new FileData();
        fileData.setFileName(file.getName());
        fileData.setData(com.vellelia.yigo.common.util.FileUtil.File2byte(file));
        return fileData;
    }

    /**
     * 将多个File转化为多个FileData
     *
     * @param files
     * @return
     */
    public static List<FileData> toFileDatas(List<File> files) throws IOException{
        // Null or empty input gives null, not an empty list.
        List<FileData> fileDatas = null;
        if(files != null && !files.isEmpty()){
            fileDatas = new ArrayList<FileData>();
            for(File file : files){
                fileDatas.add(toFileData(file));
            }
        }
        return fileDatas;
    }

    /**
     * 根据FileData在临时文件夹中创建一个对应的文件
     *
     * @param fileData
     * @return
     * @throws Throwable
     */
    public static File createTempFile(FileData fileData, String type) throws Throwable{
    	FileOutputStream fos = null;
        Date today = new Date();
        // The day folder name is in yyyyMMdd form, so the full path is
        // Data/Temp/<type>/<day>/<uuid>.<suffix>.
        String date = (new SimpleDateFormat("yyyyMMdd")).format(today);
        String dataPath = CoreSetting.getInstance().getSolutionPath()
                + File.separator + "Data";
        String dateDirectory = dataPath + File.separator + "Temp"
                + File.separator + type + File.separator + date;
        String suffix = getSuffix(fileData.getFileName());


        String fileName = dateDirectory + File.separator + UUID.randomUUID();
        // The getSuffix result is never null here, so a name without an extension just produces a
        // bare UUID file name.
        if(suffix != null && !suffix.isEmpty()){
            fileName += "." + suffix;
        }

        File file = new File(fileName);
        // mkdirs creates every missing level of the folder path, and its result is not checked.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        try{
            fos = new FileOutputStream(file);
            fos.write(fileData.getData());
        }catch(Throwable e){
            e.printStackTrace();
            return null;
        }finally {
        	if(fos != null) {
        		fos.close();
        	}
        }

        return file;
    }

    /**
     * 将上传的文件保存到临时文件夹，返回保存的路径
     *
     * @param type
     * @param fileItem
     * @return
     * @throws Throwable
     */
    public static String updateLoadFile(String type, FileItem fileItem) throws Throwable{
        FileData fileData = new FileData();
        fileData.setFileName(fileItem.getName());
        fileData.setData(fileItem.get());
        return createTempFile(fileData, type).getPath();
    }

    /**
     * 将多个上传的文件保存到临时文件夹，返回保存的路径
     *
     * @param type
     * @param fileItems
     * @return
     * @throws Throwable
     */
    public static List<String> updateLoadFiles(String type, List<FileItem> fileItems) throws Throwable{
        List<String> paths = new ArrayList<String>();
        // The returned paths keep the same order as the items.
        for(FileItem fileItem : fileItems){
            paths.add(updateLoadFile(type, fileItem));
        }
        return paths;
    }

    /**
     * 获取文件的后缀
     *
     * @param fileName
     * @return
     */
    private static String getSuffix(String fileName){
        String suffix = "";
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        if(name.lastIndexOf(".") > 0){
            suffix = name.substring(name.lastIndexOf(".") + 1);
        }
        return suffix;
    }

    /**
     * 删除指定的文件
     *
     * @param fileName
     */
    public static void deleteFile(String fileName){
        File file = new File(fileName);
        // Paths that do not exist are skipped, and the result of delete is ignored.
        if(file.exists()){
            file.delete();
        }
    }

    public static void deleteFiles(List<String> fileNames){
        for(String fileName : fileNames){
            File file = new File(fileName);
            if(file.exists()){
                file.delete();
            }
        }
    }

}
