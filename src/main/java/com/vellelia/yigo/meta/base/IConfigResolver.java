package com.vellelia.yigo.meta.base;

import java.io.InputStream;
import java.util.List;

/**
 * 资源读写接口
 *
 */
public interface IConfigResolver {
	
	/**
	 * 读文件
	 * @param solutionName
	 * @param projectName
	 * @param fileName
	 * @param source
	 * @throws Exception
	 */
	public InputStream read(String solutionName, String projectName, String fileName, int source) throws Exception;
	
	/**
	 * 写文件
	 * @param solutionName
	 * @param projectName
	 * @param fileName
	 * @param content
	 * @throws Exception
	 */
	public boolean write(String solutionName,String projectName,String fileName,byte[] content) throws Exception;
	
	/**
	 * 
	 * @param solutionName : 解决方案名
	 * @param projectName : 项目名
	 * @param path : 资源文件夹路径
	 * @param filter : 过滤,如*.tvd,*.sql
	 * @param namelist : 文件名称列表
	 * @param pathlist ： 文件路径
	 * @param isDir : 是否为文件夹
	 * @throws Exception
	 */
	public int listResource(String solutionName, String projectName,String path,String filter, List<String> namelist, List<String> pathlist, List<Boolean> isDir) throws Exception;
	
	/**
	 * 获取文件路径
	 * @param solutionName
	 * @param projectName
	 * @param path
	 */
	public String getPath(String solutionName, String projectName, String path);
}
