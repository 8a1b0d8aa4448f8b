/*
 * Builds and caches a JSON catalogue of callable functions, served as a static string by
 * getFunctionsJson. It tries the cached value first, then the classpath resource
 * /json/endFuns.json, and only then generates the catalogue. Generation scans EntityContextAction
 * subclasses under com.vellelia with reflection and splits them into five groups handled on a
 * thread pool. Each task turns every public declared method into an Exp keyed by its signature in
 * a shared concurrent map, and also collects a space-separated keyword list. Method descriptions
 * come from Javadoc parsed out of the class's .java source, located by mapping target/classes back
 * to the source tree. When not running from a jar, the result is written back into the source
 * resources folder.
 */
package com.vellelia.erp.function.datasource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vellelia.erp.WebDesignerConfiguration;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.design.vo.Exp;
import com.vellelia.yes.design.vo.Para;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.javadoc.Javadoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

public class GenerateFunctionsJsonFile {

    private static final Logger logger = Logger.getLogger(GenerateFunctionsJsonFile.class.getName());

    //线程池的大小
    private static final Integer POOL_SIZE = 5;
    /**
     * Created anew on each generateFunctionsJsonFile call and shut down after the results are
     * read, so it keeps no state between calls.
     */
    private static ThreadPoolExecutor executor;

    //end函数json文件的资源路径
    public static final String END_JSON_FILE = "/json/endFuns.json";

    //函数json字符串
    public static String FunctionsJson;

    /**
     * 获取所有函数方法
     * 1.读取json文件中的函数
     * 2.如果文件中函数为空，则重新生成
     * 3.如果文件中函数不为空，则直接返回
     * @return 所有函数方法
     */
    public static String getFunctionsJson() throws IOException {

        // A blank value means nothing is loaded yet; any non-blank value skips both the resource
        // read and the scan.
        if(StringUtils.isBlank(FunctionsJson)){
            String jsonContent = readFromFile();
            // readFromFile returns an empty string when the resource is not packaged, which sends
            // control to generation.
            if(StringUtils.isNotEmpty(jsonContent)){
                FunctionsJson = jsonContent;
            }else {
                // Generation fills FunctionsJson as a side effect, so it has to run before
                // writeToFile for the fresh text to be the one saved.
                generateFunctionsJsonFile();
                writeToFile(FunctionsJson);
            }
        }

        return FunctionsJson;
    }

    /**
     * 读取本地函数信息文件,并返回内容
     * @return String 本地函数信息
     */
    private static String readFromFile() throws IOException {

        // 读取.json中的函数信息
        StringBuilder jsonFileContent = new StringBuilder();

        // The leading '/' resolves the path from the classpath root; the stream is null when no
        // such resource exists.
        InputStream inputStream = GenerateFunctionsJsonFile.class.getResourceAsStream(END_JSON_FILE);
        if(Objects.nonNull(inputStream)){
            InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String read = "";
            // Every line is re-terminated with a newline, so non-empty content always ends with
            // one.
            while ((read = bufferedReader.readLine()) != null){
                jsonFileContent.append(read).append("\n");
            }
        }

        return jsonFileContent.toString();
    }


    /**
     * 将函数写入文件
     * @param functionsJson 函数json字符串
     */
    private static void writeToFile(String functionsJson) {
        try {
            // Inside a jar there is no source tree to write into, so saving only happens when
            // classes are loaded from a directory.
            if(isJar(WebDesignerConfiguration.class)){
                return;
            }
            String resourcePath = getJsonFilePath();
            OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(resourcePath), StandardCharsets.UTF_8);
            fileWriter.write(functionsJson);
            fileWriter.close();
            logger.info("JSON 写入文件成功。");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取json文件路径
     * @return String json文件路径
     */
    private static String getJsonFilePath(){
        String classPath = getAbsolutePath(WebDesignerConfiguration.class);
        // Cuts the source path at the first occurrence of "java". For example,
        // /p/src/main/java/com/vellelia/erp/WebDesignerConfiguration.java gives /p/src/main/, and
        // the returned path is /p/src/main/resources + separator + /json/endFuns.json.
        String resourcePath = classPath.substring(0,classPath.indexOf("java"));
        return resourcePath + "resources" + File.separator + END_JSON_FILE;
    }

    /**
     * 根据.java（包括该项目jar包中的.java）文件生成表达式，并用JSON.toJSONString保存
     */
    public static void generateFunctionsJsonFile()  {
        // Shared by all worker tasks, hence concurrent. Keys are signatures such as Cls.m(a,b)
        // with Exp values, plus one "keyWords" string entry added after the workers finish.
        final Map<String, Object> map = new ConcurrentHashMap<>();
        final StringBuilder buf= new StringBuilder();
        try{
            // Only subclasses of EntityContextAction under the "com.vellelia" package prefix are
            // collected.
            Reflections reflections = new Reflections("com.vellelia", new Scanner[0]);
            //找到所有子类
            Set<Class<? extends EntityContextAction>> classes = reflections.getSubTypesOf(EntityContextAction.class);

            // splitClasses always returns POOL_SIZE groups, some possibly empty, so the latch
            // count equals the number of tasks submitted.
            final ArrayList<Set> sets = splitClasses(classes, POOL_SIZE);
            // Counted down in a finally block, so await returns even when a task throws.
            final CountDownLatch latch = new CountDownLatch(sets.size());

            List<Future> futures = new ArrayList<>();//task 加入多线程
            // Five fixed threads match the five tasks, so none wait in the queue or are rejected.
            executor = new ThreadPoolExecutor(POOL_SIZE,POOL_SIZE,0L, TimeUnit.MILLISECONDS
                    ,new LinkedBlockingQueue<>(1024),new ThreadPoolExecutor.AbortPolicy());

            for (Set set : sets){
                Future<String> future = executor.submit(new Callable<String>()
                {
                    @Override
                    public String call() throws Exception
                    {
                        // Each task owns its keyword builder, so only the concurrent map is
                        // written from several threads.
                        StringBuilder keywords = new StringBuilder();
                        try {
                            generateFunctionMap(set,keywords,map);
                        } finally {
                            // The latch is counted down whether or not generateFunctionMap
                            // returns normally.
                            latch.countDown();
                        }
                        return keywords.toString();
                    }
                });
                futures.add(future);
            }

            // After this returns every task has finished, so each get below returns at once or
            // rethrows a task's failure as ExecutionException, which reaches the outer catch.
            latch.await();

            // Keyword text is joined in group order; each piece lists that group's keys, each
            // followed by a space.
            for (Future future:futures){
                buf.append(future.get());
            }

            map.put("keyWords",buf.toString());

            executor.shutdown();

            // DisableCircularReferenceDetect writes repeated objects out in full instead of as
            // $ref references; PrettyFormat indents the output.
            FunctionsJson = JSON.toJSONString(map,
                    SerializerFeature.DisableCircularReferenceDetect,
                    SerializerFeature.PrettyFormat);

        }catch (Throwable e){
            // Any failure is only logged, so FunctionsJson keeps whatever value it had before.
            logger.warning(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * 分割classes集合, set的数量由形参subNum确定
     */
    private static ArrayList<Set> splitClasses (Set<Class<? extends EntityContextAction>> classes, Integer subNum){
        ArrayList<Set> classesArr = new ArrayList<>();
        int size = classes.size();

        // Integer division gives the last group the remainder. For example, 12 classes into 5
        // groups gives perSize 2, so the groups are [0,2), [2,4), [4,6), [6,8) and [8,12). With 3
        // classes perSize is 0, so the first four groups are empty and the last holds all 3.
        int perSize = size / subNum;

        //子set开始下标
        int start = 0;
        //子set结束下标
        int end = 0;

        //循环分割集合
        for(int i = 0; i < subNum; i ++){
            start = i * perSize;
            end = (i + 1) * perSize;
            //最后一个子set分割时取剩余量
            if(i == subNum - 1){
                end = size;
            }
            //子set
            Set<Class<? extends EntityContextAction>> subClasses = new HashSet<>();
            //遍历原set
            Iterator<Class<? extends EntityContextAction>> iterator = classes.iterator();
            // 从子set开始下标到子set的结束下标之间遍历添加
            int j = 0;
            // The whole set is walked again for every group, keeping elements whose position j
            // falls in [start, end); this relies on the set iterating in the same order on each
            // pass.
            while (iterator.hasNext()){
                Class<? extends EntityContextAction> next = iterator.next();
                if(j >= start && j < end){
                    subClasses.add(next);
                }
                j ++;
            }
            classesArr.add(subClasses);
        }
        return classesArr;
    }

    //根据类的公开方法生成函数表达式并放入map
    private static void generateFunctionMap(Set<Class<? extends EntityContextAction>> classes, StringBuilder buf, Map<String,Object> map) throws FileNotFoundException {

        for(Class<? extends EntityContextAction> clazz: classes){
            // Only methods declared in the class itself are seen, not inherited ones.
            Method[] methods = clazz.getDeclaredMethods();
            if(methods.length > 0){
                //表达式
                Exp exp = null;
                //一个参数
                Para para = null;
                //参数集合
                List<Para> paras = null;
                //classes方法描述map key:方法名,value:注释
                Map<String, String> methodExpMap = extSetDescDetail(clazz);

                for(Method method: methods){
                    // Method.toString starts with the modifiers, so this keeps public methods,
                    // static ones included.
                    if(method.toString().startsWith("public ")) {

                        //表达式
                        exp = new Exp();
                        // The short-name class contributes bare names such as foo; every other
                        // class contributes the qualified form com.vellelia.erp.X.foo.
                        if("com.vellelia.erp.ShortNameFunction".equals(clazz.getName())){
                            //短名函数只用方法名
                            exp.setKey(method.getName());
                        }else {
                            exp.setKey(clazz.getName() + "." + method.getName());
                        }
                        exp.setDesc("");
                        //方法的添加提示内容
                        buf.append(exp.getKey());
                        buf.append(" ");

                        //参数集合
                        paras = new ArrayList<>();
                        StringBuilder paraSBuilder = new StringBuilder();

                        Class<?>[] getTypeParameters = method.getParameterTypes();

                        //参数
                        if(getTypeParameters.length == 0){
                            // Always overwritten after the parameter loop, where descDetail is set
                            // on both branches.
                            exp.setDescDetail("此方法无参数");
                        }
                        StringBuilder params = new StringBuilder();//获取参数列表

                        // Parameter names are the source names only if the classes were compiled
                        // with -parameters; otherwise they are arg0, arg1 and so on.
                        Parameter[] getParameters= method.getParameters();
                        if (null != getParameters && getParameters.length > 0) {
                            String parameterTypeName = "";
                            for (int i = 0; i < getParameters.length; i++) {
                                para = new Para();
                                if(getTypeParameters.length > 0){
                                    parameterTypeName = getTypeParameters[i].getName();
                                }
                                para.setKey(getParameters[i].getName());
                                para.setOptional("true");
                                if(StringUtils.isNotEmpty(parameterTypeName)){
                                    para.setType(parameterTypeName.replaceAll("\\[L","")
                                            .replaceAll("\\;",""));
                                    para.setDesc("参数" + (i + 1) + "：" + getParameters[i].getName() + ", 参数类型:"
                                            + para.getType() + "; ");
                                    paraSBuilder.append(para.getDesc());
                                    // Names gathered here form the map key, each followed by a
                                    // comma that is trimmed when the key is built.
                                    params.append(getParameters[i].getName()).append(",");
                                }else {
                                    para.setType("");
                                    para.setDesc("");
                                }
                                paras.add(para);
                            }
                        }
                        //返回值种类
                        Type t= method.getAnnotatedReturnType().getType();
                        // getTypeName keeps generic arguments, e.g.
                        // java.util.List<java.lang.String>.
                        exp.setReturnValueType(t.getTypeName());
                        exp.setPlatform("All");

                        //exp
                        String descDetail;
                        // Javadoc wins when the source has a non-empty description for this name;
                        // overloads share one entry because that map is keyed by method name only.
                        if(methodExpMap.containsKey(method.getName()) && StringUtils.isNotEmpty(descDetail = methodExpMap.get(method.getName()))){
                            exp.setDescDetail(descDetail);
                        }else{
                            // Fallback text, e.g. for String foo(String a): 参数1：a,
                            // 参数类型:java.lang.String; 返回类型：java.lang.String.
                            exp.setDescDetail(paraSBuilder + "返回类型：" + t.getTypeName());
                        }

                        exp.setParas(paras);

                        String functionName = "";
                        if("com.vellelia.erp.ShortNameFunction".equals(clazz.getName())){
                            functionName = method.getName();
                        }else{
                            functionName = clazz.getName() + "." + method.getName();
                        }

                        // Example: params "a,b," gives the key com.vellelia.erp.X.foo(a,b), and a
                        // method with no parameters gives com.vellelia.erp.X.foo(). Overloads with
                        // the same parameter names produce the same key, so the later put replaces
                        // the earlier one.
                        if(params.length() > 0){
                            map.put(functionName + "(" + params.substring(0,params.toString().lastIndexOf(",")) + ")",exp);
                        }else{
                            map.put(functionName + "()",exp);
                        }


                    }
                }
            }
        }
    }

    /**
     * 获取类中的所有方法集合
     * @param cls 类
     * @return Map方法map,key:方法名,value:方法注释
     */
    public static Map<String,String> extSetDescDetail(Class<?> cls) throws FileNotFoundException {
        // An empty path or a missing file yields an empty map, so every method then falls back to
        // the generated description.
        String absolutePath = getAbsolutePath(cls);
        Map<String,String> methodMap = new HashMap<>();
        File file;
        if(StringUtils.isNotBlank(absolutePath) && (file = new File(absolutePath)).exists()){
            // Every method declaration in the file is visited, including those of nested types,
            // and a later declaration with the same name replaces an earlier one's text.
            CompilationUnit cu = StaticJavaParser.parse(file);

            // 遍历所有方法
            cu.findAll(MethodDeclaration.class).forEach(method -> {
                String methodName = method.getName().asString();

                // 获取方法的JavaDoc注释
                Javadoc javadoc = method.getJavadoc().orElse(null);
                String comment = "";
                if (javadoc != null) {
                    // Only the description part is read, so block tags such as @param are left
                    // out. Newlines, carriage returns, tabs, slashes and asterisks are then
                    // stripped.
                    comment = javadoc.getDescription().toText().replaceAll("[\\n\\r\\t/*]","").trim();
                }
                methodMap.put(methodName,comment);
            });

        }
        return methodMap;
    }

    /**
     * 获取类的绝对路径
     * @param cls 类
     * @return java文件的绝对路径
     */
    public static String getAbsolutePath(Class<?> cls) {
        try{
            //得到该路径的真实绝对路径(编译后)
            String classFileParentPath = new File(Objects.requireNonNull(cls.getResource(cls.getSimpleName() + ".class")).getFile()).getParent();
            // 将目标路径中的"target\classes"替换为"src\main\java"
            String sourceFileParentPath = classFileParentPath.replace("target" + File.separator + "classes",
                    "src" + File.separator + "main" + File.separator + "java");
            File dir = new File(sourceFileParentPath);

            if (dir.exists()) {
                //如果存在则返回java文件的绝对路径
                return sourceFileParentPath + File.separator + cls.getSimpleName() + ".java";
            } else {
                //遍历获取该文件存在的模块
                if (!isJar(cls)) {
                    if (classFileParentPath.contains("target")) {
                        //如果是源码
                        String modulePath = classFileParentPath.substring(0, classFileParentPath.indexOf("target"));
                        List<String> parentPaths = findFilePaths(modulePath, "com.vellelia");
                        for (String parentPath : parentPaths) {
                            //判断存在该文件且是该文件目录下
                            String sourcePath = parentPath + File.separator + cls.getName().replace(".", File.separator) + ".java";
                            File sourceFile = new File(sourcePath);
                            if (sourceFile.exists()) {
                                return sourcePath;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public static Boolean isJar(Class<?> cls) {
        // Looks for ".jar" in the parent path of the .class resource. It throws
        // NullPointerException when that resource cannot be found.
        String classFileParentPath = new File(Objects.requireNonNull(cls.getResource(cls.getSimpleName() + ".class")).getFile()).getParent();
        return classFileParentPath.contains(".jar");
    }

    /**
     * 通过文件父目录path和文件仓库包名
     * @param modulePath 该项目mudel文件目录
     * @param packageName 包名
     * @return 包含该包的源码目录列表
     */
    public static List<String> findFilePaths(String modulePath, String packageName) {
        List<String> filePaths = new ArrayList<>();
        // listFiles returns null when src/main is missing or is not a directory, which gives an
        // empty list.
        File[] modulePaths = new File(modulePath + "src" + File.separator + "main").listFiles();

        if(Objects.isNull(modulePaths)){
            return filePaths;
        }

        for (File module : modulePaths) {
            // Any directory other than resources counts as a source root if it contains the
            // package path, e.g. src/main/java/com/vellelia.
            if (module.isDirectory() && !StringUtils.equals(module.getName(), "resources")) {
                String packagePath = module + File.separator + packageName.replace(".", File.separator);
                File packageDir = new File(packagePath);
                if (packageDir.exists() && packageDir.isDirectory()) {
                    filePaths.add(module.getAbsolutePath());
                }
            }
        }

        return filePaths;
    }
}
