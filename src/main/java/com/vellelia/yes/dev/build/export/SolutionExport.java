/*
 * Copies a solution directory to a target directory and encrypts, inside the copy, the files named
 * in an XML file list. export first reads the list into four name sets, one each for the form,
 * dataobject, datamap and datamigration sections. It then copies the whole source tree and gets
 * the solution's projects from the meta factory. For each project it walks the Form, DataObject,
 * DataMap and DataMigration folders, at any depth, and encrypts each file whose bare name is in
 * that folder's set. File-list and per-file errors are printed and skipped, while a copy failure
 * ends the export.
 */
package com.vellelia.yes.dev.build.export;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.build.cert.AppCert;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SolutionExport {
    private String srcPath = null;
    private String destPath = null;
    private AppCert cert = null;
    private String fileListPath = null;
    private String solutionPath = null;

    /**
     * The sets hold bare file names, not paths, so files with the same name in different
     * subfolders are all encrypted.
     */
    private HashSet<String> formSet = new HashSet<String>();
    private HashSet<String> dataObjectSet = new HashSet<String>();
    private HashSet<String> dataMapSet = new HashSet<String>();
    private HashSet<String> dataMigrationSet = new HashSet<String>();

    public SolutionExport(String srcPath, String destPath, AppCert cert, String fileListPath, String solutionPath) {
        super();
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.cert = cert;
        this.fileListPath = fileListPath;
        this.solutionPath = solutionPath;
    }

    private void readFileList() {
        try {
            // If the list cannot be read, the sets stay empty and the copy still happens with
            // nothing encrypted.
            Document doc = DomHelper.readDocumentFromFile(this.fileListPath);
            if (doc != null) {
                Element root = doc.getDocumentElement();
                Element child = null;
                // Each section fills one set; for example, a file entry under form with FileName
                // Order.xml adds Order.xml to formSet.
                child = DomHelper.getElement(root, "form");
                this.putToSet(child, this.formSet);

                child = DomHelper.getElement(root, "dataobject");
                this.putToSet(child, this.dataObjectSet);

                child = DomHelper.getElement(root, "datamap");
                this.putToSet(child, this.dataMapSet);

                child = DomHelper.getElement(root, "datamigration");
                this.putToSet(child, this.dataMigrationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putToSet(Element root, HashSet<String> targetSet) {
        List<Element> fileList = DomHelper.getChildList(root, "file");
        // A null child list leaves the set unchanged.
        if (fileList != null) {
            for (Element fileElement : fileList) {
                targetSet.add(DomHelper.readAttr(fileElement, "FileName", ""));
            }
        }
    }

    public void export() {
        // 读取文件清单
        this.readFileList();

        // 复制到目标目录
        File srcFile = new File(this.srcPath);
        File destFile = new File(this.destPath);

        try {
            // Copying first means encryption works only on the copy, since FileEncrypt deletes
            // each plain file it encrypts.
            FileUtils.copyDirectory(srcFile, destFile);

            // 查找所有project
            List<String> projectList = this.readProjectList();
            for (String projectKey : projectList) {
                this.encrypt(this.destPath, projectKey);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void encrypt(String targetPath, String projectKey) {
        // For example, destination /out and project Sales give /out/Sales/Form.
        String formPath = targetPath + File.separatorChar + projectKey + File.separatorChar + "Form";
        System.out.println(formPath);
        // Each folder is checked only against its own set, so a name listed under dataobject is
        // not encrypted inside Form.
        this.list(new File(formPath), this.formSet);

        String dataObjectPath = targetPath + File.separatorChar + projectKey + File.separatorChar + "DataObject";
        System.out.println(dataObjectPath);
        this.list(new File(dataObjectPath), this.dataObjectSet);
        
        String dataMapPath = targetPath + File.separatorChar + projectKey + File.separatorChar + "DataMap";
        System.out.println(dataMapPath);
        this.list(new File(dataMapPath), this.dataMapSet);
        
        String dataMigrationPath = targetPath + File.separatorChar + projectKey + File.separatorChar + "DataMigration";
        System.out.println(dataMigrationPath);
        this.list(new File(dataMigrationPath), this.dataMigrationSet);
    }

    private ArrayList<String> readProjectList() {
        MetaProjectCollection projectC = GlobalSetting.getMetaFactory().getProjectCollection(this.solutionPath);
        ArrayList<String> list = new ArrayList<String>();
        Iterator iterator = projectC.iterator();
        while (iterator.hasNext()) {
            MetaProjectProfile projectP = (MetaProjectProfile) iterator.next();
            list.add(projectP.getKey());
        }
        return list;
    }

    private void list(File file, HashSet<String> testSet) {
        // listFiles returns null for a missing folder, so a project without, say, a DataMap folder
        // is skipped; the array is taken before any encryption, so new .bml files are not
        // revisited.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    this.list(child, testSet);
                } else {
                    // Names must match exactly, case included, since HashSet.contains compares
                    // with equals.
                    if (testSet.contains(child.getName())) {
                        FileEncrypt fe = new FileEncrypt(this.cert, child.getAbsolutePath());
                        try {
                            fe.encrypt();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
