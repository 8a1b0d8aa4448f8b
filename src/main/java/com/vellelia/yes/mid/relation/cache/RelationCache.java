/*
 * Stores and queries relation records in MongoDB, with one collection per path string; each record
 * holds a lineID, a source id and a set of target values. insert writes a new record, search reads
 * the targets for one source on one line, update replaces the targets, and delete and drop remove
 * one record or the whole collection.
 */
package com.vellelia.yes.mid.relation.cache;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;

import java.util.ArrayList;
import java.util.TreeSet;

import org.bson.Document;

/**
 * relation 缓存相关操作
 */
public class RelationCache {

	public void insert(MongoDatabase mongoDB, String paths, Integer lineID, Object id, TreeSet<Object> valueSet) {
		mongoDB.getCollection("CacheTable").find(Filters.eq("PathKey", paths)).iterator().hasNext();
		
		MongoCollection<Document> collection = mongoDB.getCollection(paths);
		Document document = new Document();  
		document.put("lineID", lineID);  
		document.put("source", id);  	
		document.put("target", valueSet);  
		collection.insertOne(document); 
	}
	
	public ArrayList<Object> search(MongoDatabase mongoDB, String paths, Object id, Integer lineID) {
		MongoCollection<Document> collection = mongoDB.getCollection(paths);
		// Both lineID and source must match; only the first matching document is read, and with no
		// match an empty list is returned.
		FindIterable<Document> findIter = collection.find(Filters.and(Filters.eq("lineID", lineID), Filters.eq("source", id)));
		MongoCursor<Document> cursor = findIter.iterator();
		ArrayList<Object> targetList = new ArrayList<Object>();  
        if (cursor.hasNext()) {  
            Document doc = cursor.next();
            // The target set was stored as a BSON array and comes back as a list, which is cast
            // here to ArrayList.
            targetList = (ArrayList<Object>)doc.get("target");
        }  
        return targetList;
	}
	
	public void update(MongoDatabase mongoDB, String paths, Object id, Integer lineID, TreeSet<Object> valueSet) {
		MongoCollection<Document> collection = mongoDB.getCollection(paths);
		Document document = new Document().append("$set", new Document().append("target", valueSet));  
        // The filter matches on source alone, so when the same source appears on several lines
        // only the first matching document gets the new targets.
        collection.updateOne(new Document().append("source", id), document);
	}
	
	/**
	 * Deletes the first record of the given line.
	 */
	public void delete(MongoDatabase mongoDB, String paths, Integer lineID) {
		MongoCollection<Document> DBCollection = mongoDB.getCollection(paths);
		DBCollection.deleteOne(Filters.eq("lineID", lineID));
	}
	
	public void drop(MongoDatabase mongoDB, String paths) {
		MongoCollection<Document> collection = mongoDB.getCollection(paths);
		collection.drop();
	}
	
}
