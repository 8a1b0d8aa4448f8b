/*
 * Stages two files for a later deployment in the JVM temporary directory: the Base64-decoded
 * process configuration under the given fileName and the decoded BPM configuration as BPM.xml,
 * then returns that directory's path. These are the names DeployCmd reads from the same directory.
 */
package com.vellelia.yes.mid.cmd.deploy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

public class CreateFileCmd extends DefaultServiceCmd {
	private String fileName; //文件名称
	private String processStr; //流程配置
	private String bpmStr;    //BPM配置

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		fileName = TypeConvertor.toString(args.get("fileName"));
		processStr = TypeConvertor.toString(args.get("processStr"));
		bpmStr = TypeConvertor.toString(args.get("bpmStr"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String tmpDir = System.getProperty("java.io.tmpdir");
		Base64.Decoder decoder = Base64.getDecoder();
		// Base64.Decoder.decode throws IllegalArgumentException on invalid input before that file
		// is written; a second call overwrites both files, since FileOutputStream truncates.
		writeFile(tmpDir, fileName, decoder.decode(processStr));
		System.out.println("create file: " + fileName);
		writeFile(tmpDir, "BPM.xml", decoder.decode(bpmStr));
		System.out.println("create file: " + "BPM.xml");
		return tmpDir;
	}

	/**
	 * Errors while creating or writing the file are printed and not rethrown, so doCmd still
	 * returns the directory.
	 */
	private static void writeFile(String filePath, String fileName, byte[] data) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			File dir = new File(filePath);
			if (!dir.exists()) 
			{
				dir.mkdirs();
			}
			File file = new File(filePath + "/" + fileName);
			// Rejects names such as "../x" that resolve outside dir once canonicalized.
			if (!isInside(dir, file)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing bos first flushes its buffered bytes into fos before fos itself is closed.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator keeps "/tmp/ab" from counting as inside "/tmp/a", and a file
		// equal to dir itself fails as well.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CreateFileCmd();
	}

	@Override
	public String getCmd() {
		return "CreateFile";
	}
}
