/*
 * Lazily builds one process-wide MongoClient from the URI entry of a MongoDB.properties bundle and
 * returns that client to every caller of getMongoDB. The first caller reads the bundle, preferring
 * the classpath copy and falling back to a fixed file-system path, and later calls return the
 * cached field without locking.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yes.common.util.StringUtil;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

public class MongoFactory {
	
	public static MongoClient mongoClient = null;
	
	/**
	 * 获取MongoDB实例
	 */
	public static MongoClient getMongoDB(){
		if (mongoClient == null)  
        {  
            synchronized (MongoFactory.class)  
            {  
                if (mongoClient == null)  
                {  
                    try {
                    	// read from properties file
						String fileName = "D://yes//trunk//project//yes-mid-base//MongoDB.properties";
						InputStream stream = MongoFactory.class.getResourceAsStream("/MongoDB.properties");
						if (stream == null) {
							stream = new FileInputStream(fileName);
						}
						PropertyResourceBundle bundle = new PropertyResourceBundle(stream);  
						stream.close();
						
						String uri = null;
						if (bundle.containsKey("URI")) {
							uri = bundle.getString("URI");
						}
						// A missing or blank URI returns null without caching anything, so each
						// later call reads the file again.
						if (StringUtil.isBlankOrNull(uri)) {
							return null;
						}
						MongoClientURI connectionString = new MongoClientURI(uri);  
                		mongoClient = new MongoClient(connectionString);  
					} catch (Exception e) {
						mongoClient = null;
						e.printStackTrace();
					} 
                          
                }  
            }  
        }  
        return mongoClient; 
	}
}
