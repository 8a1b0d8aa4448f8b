/*
 * Mirrors dictionary data objects of secondary type 3, 4 or 5 from the database into one
 * Elasticsearch index, and uses that index to find item OIDs before reading the full rows back
 * from the database. The constructor opens a transport client. createIndex builds the index if it
 * is absent. initIndex puts a mapping for each configured dictionary, and loadData bulk-indexes
 * every existing row. dataSave and dataDelete then keep documents in step with saved or deleted
 * rows. lookup and locate search the index and re-query the database under item filters and
 * operator rights to build BaseItems. All methods share the client, the meta and the single index
 * name; a static instance and a use flag are held for callers.
 */
package com.vellelia.yes.es;

import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.search.MetaElasticSearch;
import com.vellelia.yigo.meta.search.MetaElasticSearchDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.elasticsearch.action.admin.indices.create.CreateIndexRequestBuilder;
import org.elasticsearch.action.admin.indices.get.GetIndexRequestBuilder;
import org.elasticsearch.action.admin.indices.mapping.put.PutMappingRequest;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.Requests;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.common.xcontent.XContentFactory;
import org.elasticsearch.index.IndexNotFoundException;
import org.elasticsearch.index.VersionType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;

public class SearchProxy {
	
	// whether or not to use!
	private static boolean use = false;
	// singleton
	private static SearchProxy instance = null;
	// default variable
	private Client client = null;
	/**
	 * Connection details and the list of configured dictionaries, which initIndex and loadData
	 * iterate.
	 */
	private MetaElasticSearch meta = null;
	/**
	 * Every request goes to this one index; each dictionary is a type inside it, named by its
	 * lower-cased data object key.
	 */
	private String indexName = "";
	
	/**
	 * Replaces the shared proxy; getInstance returns null until this has been called.
	 */
	public static void setInstance(SearchProxy setInstance) {
		instance = setInstance;
	}
	
	public static SearchProxy getInstance() {
		return instance;
	}
	
	/**
	 * for construct
	 * @throws UnknownHostException
	 * initial elasticsearch
	 */
	public SearchProxy(MetaElasticSearch elasticSearch) throws UnknownHostException {
		// open elasticsearch
		// builder settings
		this.meta = elasticSearch;
		this.indexName = meta.getIndexName();
		// The cluster name comes from meta and must match the target cluster's name for the
		// transport client to connect; the host from meta is paired with the fixed transport port
		// 9300.
		Settings settings = Settings.settingsBuilder()
				.put("cluster.name", elasticSearch.getClusterName()).build();
	
		// connect elasticsearch endpoint
		client = TransportClient.builder().settings(settings).build().addTransportAddress(
				new InetSocketTransportAddress(InetAddress.getByName(elasticSearch.getHost()), 9300));
	}
	
	public void deleteIndex() {
		// Drops the whole index, with every dictionary type and document in it; actionGet blocks
		// until the cluster answers.
		client.admin().indices().prepareDelete(new String[] {this.indexName}).execute().actionGet();
	}
	
	/**
	 * create the index
	 * @throws IOException 
	 */
	public void createIndex() throws IOException {
		// A get-index request serves as an existence test: when it succeeds nothing is created,
		// and only IndexNotFoundException leads to creation, so repeated calls keep the existing
		// index and its settings.
		try {
			// check index to see if index is exists
			GetIndexRequestBuilder bb = client.admin().indices().prepareGetIndex().setIndices(new String[]{this.indexName});
			bb.execute().actionGet();
		} catch(IndexNotFoundException e) {
			// build the json 
			String[] s1 = new String[1];
			// The mapping char filter rewrites each & into " and" before tokenizing.
			s1[0] = "&=> and";
			// Settings give four primary shards with one replica each, plus the es_std analyzer,
			// which strips HTML, applies the & rewrite and splits on whitespace; the shard count
			// cannot change once the index exists.
			XContentBuilder mapping = XContentFactory.jsonBuilder()
					.startObject()
						.startObject("settings")
							.field("number_of_shards",4)
							.field("number_of_replicas",1)
							.startObject("analysis")
								.startObject("char_filter")
									.startObject("&_to_and")
										.field("type", "mapping")
										.field("mappings", s1)
									.endObject()
								.endObject()
								.startObject("analyzer")
									.startObject("es_std")
										.field("type","custom")
										.field("char_filter",new String[]{"html_strip","&_to_and"})
										.field("tokenizer", "whitespace")
										.field("stopwords", "english")
										.endObject()
								.endObject()
							.endObject()
							
						.endObject()
					.endObject();
			
			CreateIndexRequestBuilder cirb = client.admin().indices().prepareCreate(this.indexName).setSource(mapping);
			cirb.execute().actionGet();
		}
	}
	
	/**
	 * add new mapping to elasticsearch index
	 * @param typeName - type name you index
	 * @param fieldName - a column list of meta define
	 * @param fieldType - a type list of meta define
	 * @throws IOException 
	 */
	public void addType(String typeName, List<String> fieldName, List<String> fieldType) throws IOException {
		// prepare mapping
		XContentBuilder mapping = XContentFactory.jsonBuilder()
					.startObject()
						.startObject(typeName)
							.startObject("properties");
		// fieldName and fieldType are parallel lists: entry i of one pairs with entry i of the
		// other, so fieldType needs at least as many entries as fieldName.
		for (int i = 0;i < fieldName.size(); ++i) {
			// field names are stored as given, matching the document keys
			String name = fieldName.get(i);
			String type = fieldType.get(i);
			
			
			// default store yes
			// analyer english - support split words
			mapping.startObject(name).field("type", type).field("store", "yes");
			// equalsIgnoreCase gives the english analyzer both to the default "String" and to the
			// "string" produced by data type 1002; for example, a 1001 column maps to integer and
			// gets no analyzer.
			if (type.equalsIgnoreCase("String")) {
				mapping.field("analyzer", "english");
			}
			mapping.endObject();
			
		}
		// add tleft and tright
		mapping.startObject("tleft").field("type", "integer").field("store", "yes").endObject();
		mapping.startObject("tright").field("type", "integer").field("store", "yes").endObject();
		
		
		// Closes properties, the type object and the outer object, in that order.
		mapping.endObject().endObject().endObject();
		
		// build mapping request
		PutMappingRequest mappingRequest = Requests.putMappingRequest(new String[] {this.indexName})
				.type(typeName).source(mapping);
		
		// Blocks until the cluster answers; the index must already exist, so createIndex runs
		// before this.
		client.admin().indices().putMapping(mappingRequest).actionGet();
	}
	
	/**
	 * add data to index
	 * @param typeName - type name you index
	 * @param id - the id 
	 * @param fieldName - a column list of meta define
	 * @param value - column value list
	 * @throws IOException 
	 */
	public void addData(String typeName, String id, List<String> fieldName, List<String> value) throws IOException {
		// build the document, values in upper case
		XContentBuilder data = XContentFactory.jsonBuilder().startObject();
		// Each value is upper-cased before storing, and value needs an entry at every index of
		// fieldName.
		for (int i = 0;i < fieldName.size(); ++i) {
			data.field(fieldName.get(i), value.get(i).toUpperCase());
		}
		data.endObject();
		
		// The id becomes the document id, so indexing again with the same id replaces the
		// document.
		client.prepareIndex(this.indexName, typeName, id).setSource(data).get();
		
	}
	
	/**
	 * create index according to meta define
	 * @param metaFactory
	 * @throws Throwable
	 */
	public void initIndex(IMetaFactory metaFactory) throws Throwable {
		// walk the meta and create mapping
		// consider the types! define in meta define
		for (MetaElasticSearchDict dict : this.meta) {
			// Only data objects of secondary type 3, 4 or 5 get a mapping; all others are passed
			// over.
			MetaDataObject dataObject = metaFactory.getDataObject(dict.getKey());
			if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 4 || dataObject.getSecondaryType() == 5) {
				// only index dictType
				String tableKey = dataObject.getMainTableKey();
				MetaTable mainTable = dataObject.getTableCollection().get(tableKey);
				// A data object whose main table key resolves to no table is skipped without
				// error.
				if (mainTable == null) {
					continue;
				}
				
				List<String> columnNames = new ArrayList<String>();
				List<String> columnType = new ArrayList<String>();
				
				// append to columnNames and columnType
				for (MetaColumn column : mainTable) {
					String name = column.getKey();
					int type = column.getDataType();
					// The default stays "String" for any data type code not listed below, so such
					// columns are still mapped as analyzed text.
					String type_s = "String";
					// For example, 1003 and 1004 both map to date, and 1005 and 1006 both map to
					// double.
					switch(type) {
					case 1001:
						type_s = "integer";
						break;
					case 1002:
						type_s = "string";
						break;
					case 1003:
					case 1004:
						type_s = "date";
						break;
					case 1005:
					case 1006:
						type_s = "double";
						break;
					case 1007:
						type_s = "float";
						break;
					case 1008:
						type_s = "binary";
						break;
					case 1009:
						type_s = "boolean";
						break;
					case 1010:
						type_s = "long";
						break;
					default: break;
					}
					columnNames.add(name);
					columnType.add(type_s);
				}
				
				// try to create index
				if (columnNames.size() != 0)
					this.addType(dataObject.getKey().toLowerCase(), columnNames,columnType);
			}
		}
		
	}
	
	/**
	 * search according to the value
	 * @param type - type name you want to search
	 * @param field - field name you want to match
	 * @param isString - does value is string
	 * @param value - value
	 * @return OIDs
	 */
	public List<Long> get(String type, String field, boolean isString, Object value) {
		// Holds OIDs parsed from document ids; an id that is not numeric makes Long.valueOf throw.
		List<Long> ans = new ArrayList<Long>();
		// if value is a string, wrap it in double quotes
		if (isString)
			value = "\"" +value.toString() + "\"";
		
		
		// For string values the match query gets the value in double quotes, so ABC is sent as
		// "ABC". At most 2000 hits, starting from the first, are returned, and further matches are
		// dropped; setExplain asks for a scoring explanation on each hit.
		SearchResponse response = client.prepareSearch(this.indexName)
				.setTypes(type)
				.setSearchType(SearchType.DEFAULT)
				.setQuery(QueryBuilders.matchQuery(field, value))
				.setFrom(0).setSize(2000).setExplain(true)
				.execute().actionGet();
		
		// add to ans
		for (SearchHit hit : response.getHits().getHits()) {
			ans.add(Long.valueOf(hit.getId()));
		}
		
		return ans;
		
	}
	
	/**
	 * in data save, update the es data
	 * @param dataObject - metaobject
	 * @param table - datatable in dbdata
	 * @throws IOException 
	 */
	public void dataSave(MetaDataObject dataObject, DataTable table) throws IOException {
		// based on mainTable to upload the data
		
		// check type
		if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 4 || dataObject.getSecondaryType() == 5) {
		} else {
			// Only dictionary data objects of secondary type 3, 4 or 5 are mirrored; for any other
			// object the index is left untouched.
			return;
		}
		
		// The lower-cased key matches the type name that initIndex mapped.
		String typeName = dataObject.getKey().toLowerCase();
		
		// One bulk request collects every changed row, so the index is updated in a single call.
		BulkRequestBuilder bulkRequest = client.prepareBulk();
		
		// Rewinds the cursor so all rows are visited, wherever the caller left it.
		table.beforeFirst();
		while (table.next()) {
			int rowState = table.getState();
			// do nothing rows
			if (rowState == 0) {
				// Rows in state 0 produce no request.
				continue;
			}
			
			// The OID column value must be a Long; its string form is the document id.
			String oid = String.valueOf((Long)table.getObject(dataObject.getMainTable().getOIDColumn().getBindingDBColumnName()));
			
			// different types
			switch (rowState) {
			// States 1 and 2 both rebuild and reindex the whole document.
			case 1:
			case 2: {
				// get all data
				List<Object> values = new ArrayList<Object>();
				// The first pass reads the bound database column of each main-table column in
				// order; the second pass pairs each column with its value through the same counter
				// i.
				for (MetaColumn column : dataObject.getMainTable()) {
					values.add(table.getObject(column.getBindingDBColumnName()));
				}
				
				XContentBuilder mapping = XContentFactory.jsonBuilder().startObject();
				int i = 0;
				for (MetaColumn column : dataObject.getMainTable()) {
					String field = column.getKey();
					Object value = values.get(i);
					++i;
					// A null value is left out, so the field is absent from the document rather
					// than stored as null.
					if (value == null)
						continue;
					// Values of data type 1002 are upper-cased, in line with addData and loadData.
					if (column.getDataType() == 1002)
						value = value.toString().toUpperCase();
					mapping.field(field, value);
				}
				// The version comes from the VERID column and is sent with external versioning, so
				// Elasticsearch applies the write only when that version is higher than the stored
				// one.
				mapping.endObject();
				
				// get version and -> bulk version add same
				int ver = (Integer) table.getObject(dataObject.getMainTable().getVERIDColumn().getDBColumnName());
				
				// index(rows);
				bulkRequest.add(client.prepareIndex(this.indexName, typeName, oid)
						.setSource(mapping).setVersion(ver).setVersionType(VersionType.EXTERNAL));
				
			} break;
			// State 3 deletes the document that has the row's OID.
			case 3: {
				// delete!
				bulkRequest.add(client.prepareDelete(this.indexName, typeName, oid));
			} break;
			}
		}
		// All rows go out in one bulk call. The bulk is sent only when at least one row was added.
		if (bulkRequest.numberOfActions() > 0) {
			bulkRequest.get();
		}
	}
	
	/**
	 * delete handler
	 * @param dataObject - metaobject
	 * @param table - datatable in dbdata
	 * @throws InterruptedException, ExecutionException
	 */
	public void dataDelete(MetaDataObject dataObject, DataTable table) throws InterruptedException, ExecutionException {
		// delete rows
		
		// check type
		if (dataObject.getSecondaryType() != 3 && dataObject.getSecondaryType() != 4 && dataObject.getSecondaryType() != 5) {
			// Uses the same dictionary-type test as dataSave.
			return;
		}
		
		String typeName = dataObject.getKey().toLowerCase();
		
		BulkRequestBuilder bulkRequest = client.prepareBulk();
		
		// Rewinds the cursor so every row is visited.
		table.beforeFirst();
		while (table.next()) {
			
			String oid = String.valueOf((Long)table.getObject(dataObject.getMainTable().getOIDColumn().getBindingDBColumnName()));
			// Every row is deleted, whatever its row state.
			bulkRequest.add(client.prepareDelete(this.indexName, typeName, oid));
		}
		bulkRequest.get();
		
		// Leaves the cursor before the first row, so the caller can iterate the table again.
		table.beforeFirst();
	}
	
	/**
	 * close elastic search
	 */
	public void close() {
		// Releases the transport client; the proxy can send no requests after this.
		client.close();
	}
	
	/**
	 * Finds dictionary items page by page. Elasticsearch supplies candidate OIDs in growing
	 * windows, and the database re-reads those rows under the item filter and the operator's
	 * dictionary rights. Rows are collected until startRow+maxRows of them are accepted, and the
	 * slice from startRow is returned.
	 */
	public List<BaseItem> lookup(DefaultContext context, String itemKey, String fuzzyFields, String fuzzyValue, IItemFilter filter, ItemData root, int stateMask, int startRow, int maxRows) throws Throwable {
		List<BaseItem> list = new ArrayList<BaseItem>();
		// Sets the context's data object to this dictionary before anything else, and the context
		// keeps it after the method returns.
		context.setDataObject(context.getVE().getMetaFactory().getDataObject(itemKey));
		MetaDataObject dataObj = context.getDataObject();
		String typeName = context.getDataObject().getKey().toLowerCase();
		
		// build query
		BoolQueryBuilder base = QueryBuilders.boolQuery();
		
		// left and right
		if (root != null && root.getOID() > 1L) {
			// get root
			GetResponse getRoot = client.prepareGet(this.indexName, typeName, String.valueOf(root.getOID())).get();
			// get root left and right
			int rootLeft = Integer.valueOf(getRoot.getSource().get("tleft").toString());
			// A root with OID above 1 keeps only documents whose tleft and tright both lie
			// strictly inside the root's pair; for example, root values 1 and 10 keep nodes within
			// 2 to 9. The root document must exist and hold both fields.
			int rootRight = Integer.valueOf(getRoot.getSource().get("tright").toString());
			
			// filter 
			base.filter(QueryBuilders.rangeQuery("tleft").from(rootLeft+1).to(rootRight-1))
			.filter(QueryBuilders.rangeQuery("tright").from(rootLeft+1).to(rootRight-1));
		}
		
		// The policy later supplies the sort columns for database paging and the cached columns
		// copied into each item.
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		if(fuzzyFields==null||fuzzyFields.isEmpty())
		{
			// Without explicit fields, the data object's query columns string is used; the list is
			// split on semicolons.
			fuzzyFields =  dataObj.getQueryColumnsStr();
		}
		String[] columns = fuzzyFields.split(";");

		// fetch hits in windows that double in size until enough rows are collected
		int start = 0;
				 // start takes the old end and end doubles, so the windows are [0,1), [1,2),
				 // [2,4), [4,8) and so on, with sizes 1, 1, 2, 4.
				 int end = 1;
				 
				 // Counts rows accepted from the database across all windows, not hits from the
				 // index.
				 int count = 0;
				 // Set when a window returns fewer hits than it asked for, which means the index
				 // has no more matches.
				 boolean flag = false;
				 // For example, startRow 10 with maxRows 5 keeps fetching windows until 15 rows
				 // are accepted or the hits run out.
				 while(count<startRow+maxRows)
				 {
					 
					// state
					 if (stateMask != 7 || stateMask != 0) {
						 // Bit 1 of stateMask accepts enable value 1, bit 2 accepts 0 and bit 4
						 // accepts -1; as should clauses inside a filter, any one set bit's value
						 // is enough.
						 BoolQueryBuilder stateQuery = QueryBuilders.boolQuery();
						 
						 String enable = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(),itemKey).getMainTable().getEnableColumnName();
						 if ((stateMask & 1) != 0) {
							 stateQuery.should(QueryBuilders.termQuery(enable, 1));
						 }
						 if ((stateMask & 2) != 0) {
							 stateQuery.should(QueryBuilders.termQuery(enable, 0));
						 }
						 if ((stateMask & 4) != 0) {
							 stateQuery.should(QueryBuilders.termQuery(enable, -1));
						 }
						 
						 base.filter(stateQuery);
					 }
					 
					 // fuzzy query
					 BoolQueryBuilder fuzzyQuery = null;
					 // The fuzzy value is wrapped in * on both sides, so a column matches when it
					 // contains the value anywhere, and one matching column is enough for a hit.
					 if (fuzzyValue != null && fuzzyValue.length() > 0) {
						 fuzzyQuery = QueryBuilders.boolQuery();
						 // TODO query columnKeys or others??
						 for (String column : columns) {
							 fuzzyQuery.should(QueryBuilders.wildcardQuery(column, "*" + fuzzyValue + "*"));
						 }
					 }
					 
					 if (fuzzyQuery != null)
						 base.filter(fuzzyQuery);
					 
					 SearchRequestBuilder query = client.prepareSearch(this.indexName)
							 .setTypes(typeName)
							 .setQuery(base);
					 // Columns with sort code 1 add an ascending sort and those with code 2 a
					 // descending one, in column order, so every window is taken from the same
					 // ordering.
					 Iterator<MetaColumn> it = dataObj.getMainTable().iterator();
					 while (it.hasNext())
					 {
						 MetaColumn column = it.next();
						 if (column.getSort() == 1)
						 {
							 query.addSort(SortBuilders.fieldSort(column.getKey()).order(SortOrder.ASC));
						 } else if(column.getSort() == 2)
						 {
							 query.addSort(SortBuilders.fieldSort(column.getKey()).order(SortOrder.DESC));
						 }
					 }
							 
					 // Requests only the hits of the current window.
					 query.setFrom(start).setSize(end-start);
					 
					 SearchResponse response = query.execute().actionGet();
					 // An empty window ends the search.
					 if(response.getHits().getHits().length == 0)
					 {
						 //list is empty, query over.
						 break;
					 }
					 
					 // Builds "(id1,id2,...)" for the SQL IN clause.
					 StringBuffer baseOIDs  =new StringBuffer();
					 
					 baseOIDs.append("(");
					 
					 for(SearchHit hit:response.getHits().getHits())
					 {
						 baseOIDs.append(hit.getId());
						 baseOIDs.append(",");
					 }
					 
					 if(response.getHits().getHits().length < (end-start))
					 {
						 flag = true;
					 }
					 
					 
					 
					 // Removes the trailing comma; at least one hit exists at this point, so the
					 // buffer holds more than "(".
					 baseOIDs.delete(baseOIDs.length()-1,baseOIDs.length());
					 baseOIDs.append(")");
					 
					 List<Object> values = new ArrayList<Object>();
					 ItemTableMetaData mainTable = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(),itemKey).getMainTable();
					 StringBuffer sql = new StringBuffer();
					 String OID = mainTable.getOIDColumnName();
					 
					 sql.append("SELECT ");
					 sql.append(mainTable.getSelectColumns());
					 sql.append(" FROM ");
					 sql.append(mainTable.getTableName());
					 // For example, the result reads SELECT cols FROM table WHERE OID IN (3,7),
					 // followed by the optional filter and rights clauses.
					 sql.append(" WHERE "+ OID +" IN ");
					 sql.append(baseOIDs);
					 
					 // The filter SQL is appended with AND, and its parameters are added in the
					 // same order as its placeholders.
					 PrepareSQL filterSQL = ItemFilterUtil.getFilterSQL(context, filter);
					 if (filterSQL != null) 
					 {
						 sql.append(" AND ");
						 sql.append(filterSQL.getSQL());
						 values.addAll(filterSQL.getPrepareValues());
					 }
					 
					 IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
					 // An operator without all rights on the dictionary is limited to the OIDs
					 // returned by the rights subquery.
					 if (!operatorRights.getDictRights(itemKey).hasAllRights()) {
						 PrepareSQL dictSQL =OperatorRightsUtil.getDictRightSQL(context.getVE(), itemKey);
						 if(dictSQL != null){
							 sql.append(" and oid in (");
							 sql.append(dictSQL.getSQL());
							 sql.append(")");
							 values.addAll(dictSQL.getPrepareValues());
						 }							
					 }
					 
					 
					 PrepareSQL prepareSQL = new PrepareSQL();
					 prepareSQL.setSQL(sql.toString());
					 prepareSQL.addAllValue(values);
					 
					 String orderby = policy.getItemTableMetaDatas(itemKey).getMainTable().getSortColumns();
					 System.out.println((new Date()).getTime());
					 // Asks the database for at most the rows still needed,
					 // startRow+maxRows-count; for example, 15 needed with 12 already accepted
					 // gives a limit of 3. The limit's own parameters are appended after the
					 // filter and rights values.
					 prepareSQL = context.getDBManager().getLimitString(prepareSQL.getSQL(), orderby, true, 0, startRow+maxRows-count);
					 System.out.println((new Date()).getTime());
					 values.addAll(prepareSQL.getPrepareValues());
					 
					 DataTable dt = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(), values);
					 
					 // When the result has an ITEMKEY column at an index above zero, each row's
					 // own item key is used in place of itemKey.
					 boolean exists = dt.getMetaData().findColumnIndexByKey("ITEMKEY") > 0;
					 String layerItemKey = itemKey;
					 Long id = 0L;
					 BaseItem baseItem = null;
					 String caption ="";
					 List<MetaColumn> sysColKeys = policy.getItemTableMetaDatas(layerItemKey).getMainTable().getCachedColumns();
					 dt.beforeFirst();
					 while(dt.next()) 
					 {
						 if(exists)
						 {
							 layerItemKey = dt.getString("ITEMKEY");
						 }
						 // The OID column is converted to a Long for the item id.
						 id = TypeConvertor.toLong(dt.getObject("OID"));
						 baseItem = new BaseItem(layerItemKey,id);
						 
						 for(MetaColumn col:sysColKeys)
						 {
							 baseItem.setValue(col.getKey(), dt.getObject(col.getBindingDBColumnName()));
						 }
						 
						 caption = getCaption(baseItem,dataObj.getDisplayColumns());
						 baseItem.setCaption(caption);
						 list.add(baseItem);
						 // Only rows that survive the filter and rights count, so hits removed in
						 // the database can make another window necessary.
						 ++count;
					 }
					 
					 if(count>=startRow+maxRows)
					 {
						 break;
					 }
					 if(flag)
					 {
						 break;
					 }
					 
					 // Moves to the next, doubled window.
					 start = end;
					 end *= 2;
				 }
				 // max is clamped to the list size, so a startRow at or beyond the number of
				 // collected rows yields an empty list.
				 int max = startRow+maxRows;
				 if (max > list.size()) 
				 {
					 max = list.size();
				 }
				 
				 List<BaseItem> ans = new ArrayList<BaseItem>();
				 for (int i = startRow;i < max;++i) 
				 {
					 ans.add(list.get(i));
				 }
				 System.out.println((new Date()).getTime());
				 return ans;
	}
	/**
	 * Joins the display column values with single spaces; without display columns it falls back to
	 * code and name, so code A1 and name Box give "A1 Box".
	 */
	private String getCaption(BaseItem item, List<MetaColumn> displayFields)
	{
		StringBuffer sb = new StringBuffer();
		if(displayFields != null && displayFields.size()>0)
		{
			for(int i=0;i<displayFields.size();i++)
			{
				if(i>0)
				{
					sb.append(" ");
				}
				sb.append(TypeConvertor.toString(item.getValue(displayFields.get(i).getKey())));
			}
		}else
		{
			sb.append(TypeConvertor.toString(item.getValue("code"))).append(" ").append(TypeConvertor.toString(item.getValue("name")));
		}
		return sb.toString();
	}
	
	/**
	 * Finds the one item whose field equals value, ignoring case, in the index, then reads its row
	 * from the database under the item filter; it returns null when nothing matches.
	 */
	public BaseItem locate(DefaultContext context, String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask) throws Throwable {
		
		context.setDataObject(context.getVE().getMetaFactory().getDataObject(itemKey));
		String typeName = context.getDataObject().getKey().toLowerCase();
		
		VE ve = context.getVE();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		// Without a field, the first query column of the data object is used.
		if (field == null || field.isEmpty())
			field = dataObj.getQueryColumns().get(0).getKey();
		
		BaseItem itemData = null;
		
		// build query
		BoolQueryBuilder base = QueryBuilders.boolQuery();
		
		// left and right
		if (root != null && root.getOID() > 1L) {
			// get root
			GetResponse getRoot = client.prepareGet(this.indexName, typeName, String.valueOf(root.getOID())).get();
			// get root left and right
			int rootLeft = Integer.valueOf(getRoot.getSource().get("tleft").toString());
			int rootRight = Integer.valueOf(getRoot.getSource().get("tright").toString());
			
			// filter 
			base.filter(QueryBuilders.rangeQuery("tleft").from(rootLeft+1).to(rootRight-1))
			.filter(QueryBuilders.rangeQuery("tright").from(rootLeft+1).to(rootRight-1));
		}
		// state
		if (stateMask != 7 || stateMask != 0) {
			BoolQueryBuilder stateQuery = QueryBuilders.boolQuery();
			
			String enable = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(),itemKey).getMainTable().getEnableColumnName();
			if ((stateMask & 1) != 0) {
				stateQuery.should(QueryBuilders.termQuery(enable, 1));
			}
			if ((stateMask & 2) != 0) {
				stateQuery.should(QueryBuilders.termQuery(enable, 0));
			}
			if ((stateMask & 4) != 0) {
				stateQuery.should(QueryBuilders.termQuery(enable, -1));
			}
			
			base.filter(stateQuery);
		}
		
		// The value must match the field, on top of the root and state filters.
		base.filter(QueryBuilders.matchQuery(field, value));
		
		SearchResponse response = client.prepareSearch(this.indexName)
				.setTypes(typeName)
				.setQuery(base)
				.execute().actionGet();
		// All hits are fetched, up to the index's default result window of 10000, which a larger
		// size would make the search refuse.
		long totalHits = Math.min(response.getHits().getTotalHits(), 10000);
		// The first search returns only the default page, so a second search with the capped total
		// fetches the remaining hits.
		if (totalHits > response.getHits().getHits().length) {
			response = client.prepareSearch(this.indexName)
					.setTypes(typeName)
					.setQuery(base)
					.setSize((int) totalHits)
					.execute().actionGet();
		}
		
		long oid = -1;
		int count = 0;
		// Match queries are analyzed and can return near matches, so each hit's stored field is
		// compared with value ignoring case. When several hits qualify, the last one's OID is kept
		// and count records how many qualified.
		for (SearchHit hit : response.getHits().getHits()) {
			// check the real result
			if (hit.getSource().get(field).toString()
					.equalsIgnoreCase(value.toString())) {
				oid = Long.valueOf(hit.getId());
				++count;
			}
		}
		
		// No exact match gives null.
		if (count == 0) {
			return itemData;
		}
		
		//fetch data
		String oid_str = "("+oid+")";
		List<Object> values = new ArrayList<Object>();
		ItemTableMetaData mainTable = DictMetaDatasFactory.getInstance().getDictMetaDatas(context.getVE(),itemKey).getMainTable();
		 StringBuffer sql = new StringBuffer();
		 String OID = mainTable.getOIDColumnName();
		 
		 sql.append("SELECT ");
		 sql.append(mainTable.getSelectColumns());
		 sql.append(" FROM ");
		 sql.append(mainTable.getTableName());
		 sql.append(" WHERE "+ OID +" IN ");
		 sql.append(oid_str);
		
		 PrepareSQL filterSQL = ItemFilterUtil.getFilterSQL(context, filter);
		 if (filterSQL != null) 
		 {
			 sql.append(" AND ");
			 sql.append(filterSQL.getSQL());
			 values.addAll(filterSQL.getPrepareValues());
		 }
		 PrepareSQL prepareSQL = new PrepareSQL();
		 prepareSQL.setSQL(sql.toString());
		 prepareSQL.addAllValue(values);
		 System.out.println(sql.toString());
		 
		 DataTable dt = context.getDBManager().execPrepareQuery(sql.toString(), values);
		 
		 // More than one row for the value throws, with a message naming the dictionary, field and
		 // value.
		 if (dt.size() > 1) {
			throw new RuntimeException("字典"+itemKey+"查找字段["+field+"="+value+"]时发现多个值.");
		}
		 
		 String caption ="";
		 List<MetaColumn> sysColKeys = mainTable.getCachedColumns();
		 // An empty result, for example when the filter excludes the row, leaves itemData null.
		 if (dt.first())
		 { 
			 itemData = new BaseItem(itemKey,oid);
			 for (MetaColumn col: sysColKeys) {
				 itemData.setValue(col.getKey(), dt.getObject(col.getBindingDBColumnName()));
			 }
			 caption = getCaption(itemData, dataObj.getDisplayColumns());
			 itemData.setCaption(caption);
		 
		 }

		return itemData;
	}
	
	/**
	 * index all rows of the configured dictionaries
	 * @param context
	 * @throws Throwable
	 */
	public void loadData(DefaultContext context) throws Throwable {
		// For each configured dictionary, bulk-indexes every main-table row with oid above 0,
		// using one bulk request per dictionary.
		for (MetaElasticSearchDict dict : this.meta) {
			MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dict.getKey());
			if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 4 || dataObject.getSecondaryType() == 5) {
				// only index dictType
				String tableKey = dataObject.getMainTableKey();
				MetaTable mainTable = dataObject.getTableCollection().get(tableKey);
				if (mainTable == null) {
					continue;
				}
				
				StringBuffer selectColumns = new StringBuffer();
				for (MetaColumn col : mainTable) {
					selectColumns.append(col.getBindingDBColumnName());
					selectColumns.append(", ");
				}
				// Drops the comma of the final ", " separator and keeps its trailing space, so "A,
				// B, " becomes "A, B ".
				selectColumns.delete(selectColumns.length() - 2, selectColumns.length() - 1);
				
				StringBuffer sb = new StringBuffer();
				sb.append("select ");
				sb.append(selectColumns);
				sb.append(" from ");
				sb.append(mainTable.getDBTableName());
				// Only rows with oid above 0 are indexed.
				sb.append(" where oid > 0");
				DataTable dataTable = context.getDBManager().execQuery(sb.toString());
				
				BulkRequestBuilder bulkRequest = client.prepareBulk();
				String typeName = dataObject.getKey().toLowerCase();
				dataTable.beforeFirst();
				boolean has = false;
				while(dataTable.next()) {
					String oid = dataTable.getObject(mainTable.getOIDColumn().getBindingDBColumnName()).toString();
					// The version is cast to Integer and sent with external versioning, as in
					// dataSave, so reloading rows whose versions are unchanged is rejected as a
					// version conflict for those items.
					int ver = (Integer) dataTable.getObject(dataObject.getMainTable().getVERIDColumn().getDBColumnName());
					
					XContentBuilder mapping = XContentFactory.jsonBuilder().startObject();
					for (MetaColumn column : mainTable) {
						Object value = dataTable.getObject(column.getBindingDBColumnName());
						if (value == null)
							continue;
						String columnKey = column.getKey();
						// Dates are sent as dates; every other value, including numbers, is sent as upper-cased text.
						if (value instanceof Date) {
							mapping.field(columnKey, value);
						} else {
							mapping.field(columnKey, value.toString().toUpperCase());
						}
					}
					// Set once a row is added; the bulk is sent only when it holds at least one
					// request.
					has = true;
					mapping.endObject();
					
					bulkRequest.add(client.prepareIndex(this.indexName, typeName, oid).setSource(mapping).setVersion(ver).setVersionType(VersionType.EXTERNAL));
				}
				if (has) {
					bulkRequest.get();
				}
			} else {
				continue;
			}
		}
	}
	/**
	 * A static switch shared by all instances; it is stored here and read back through getUse.
	 */
	public static void setUse(boolean use) {
		SearchProxy.use = use;
	}
	
	public static boolean getUse() {
		return use;
	}
}
