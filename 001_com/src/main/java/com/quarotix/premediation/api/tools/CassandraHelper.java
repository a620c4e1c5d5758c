package com.quarotix.premediation.api.tools;

import com.datastax.driver.core.PagingState;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.SimpleStatement;
import com.datastax.driver.core.Statement;
import com.datastax.driver.mapping.Mapper;
import com.datastax.driver.mapping.Result;
import com.quarotix.premediation.api.dto.RequestDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public abstract class CassandraHelper {

	private static final String FIELDS_SEPARATOR = "\\|";
	private static final String SQL_SPACED_WHERE = " where ";
	private static final String SQL_INSERT_VALUES = " values (";
	private static final String SQL_DELETE_FROM = "delete from ";
	private static final String SQL_UPDATE_SET = "set";
	private static final String SQL_UPDATE_ = "update ";
	private static final String SQL_FROM_ = " from ";
	private static final String SPACED_EQUAL = " = ";
	private static final String SPACED_COMMA = ", ";
	private static final String APOSTROPHE = "\'";
	private static final String ESPACE = " ";
	private static final String USE_KEYSPACE = "use ";
	public static final String FUNCTION_KEYWORD = "function";
	// String literals, quoted names and comments, which may hold any text
	private static final Pattern RAW_QUERY_TOKENS = Pattern
			.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|\\$\\$.*?\\$\\$|/\\*.*?\\*/|(?:--|//)[^\n]*", Pattern.DOTALL);
	// How a raw query of each kind starts, up to the name of its table
	private static final Map<QueryType, String> RAW_QUERY_STARTS = Map.of(QueryType.FIND,
			"select\\s(?>.*?\\bfrom\\s)", QueryType.UPDATE, "update\\s", QueryType.INSERT, "insert\\s+into\\s",
			QueryType.DELETE, "delete\\s(?>.*?\\bfrom\\s)");

	/***********************
	 * Cassandra Paging Tools
	 **********************/

	/**
	 * Fetch the statement result and map it to entities according to the paging
	 * parameters
	 */
	public static <T> List<T> fetchRowsWithPage(Statement statement, int start, int size, Mapper<T> mapper,
			Session session) {

		ResultSet resultSet = skipRows(statement, start, size, session);
		if (resultSet != null) {
			Result<T> result = mapper.map(resultSet);
			return getRows(result, start, size);
		}
		return new ArrayList<>(0);

	}

	/**
	 * Fetch query result and return it in rows set according to paging parameters
	 * in request
	 * 
	 * @param query : the query will be executed
	 * @param rdto  : RequestDTO containing paging parameters
	 * @return rows according to paging parameters
	 */
	public static List<Row> fetchRowsWithPage(String query, RequestDTO rdto, Session session) {
		SimpleStatement simpleStatement = new SimpleStatement(query);
		PagingAndFiltering pagingAndFiltering = rdto.getPagingAndFiltering();
		int start = pagingAndFiltering.getStart();
		int limit = pagingAndFiltering.getLimit();
		ResultSet resultSet = skipRows(simpleStatement, start, limit, session);
		return getRows(resultSet, start, limit);

	}

	private static ResultSet skipRows(Statement statement, int start, int size, Session session) {
		ResultSet result = null;
		int skippingPages = getPageNumber(start, size);
		String savingPageState = null;
		// set fetching size
		statement.setFetchSize(size);
		boolean isEnd = false;
		for (int i = 0; i < skippingPages; i++) {
			// skip to the beginningof next page
			if (null != savingPageState) {
				statement = statement.setPagingState(PagingState.fromString(savingPageState));
			}
			// fetching pages
			result = session.execute(statement);

			// save current page state if there are more pages available
			PagingState pagingState = result.getExecutionInfo().getPagingState();
			if (null != pagingState) {
				savingPageState = result.getExecutionInfo().getPagingState().toString();
			}

			// no more result,
			if (result.isFullyFetched() && null == pagingState) {
				if (isEnd)
					// exact mulitples of size
					return null;

				isEnd = true;
			}
		}
		return result;
	}

	/**
	 * Calculate which page the first record is in, pages starts from number 1
	 * 
	 * @param start starting position
	 * @param size  number of records per page
	 * @return page number which containing the first record
	 */
	private static int getPageNumber(int start, int size) {
		if (start < 1)
			throw new IllegalArgumentException("Starting row need to be larger than 1");

		int page = 1;

		if (start > size) {
			/*
			 * If there are more than one page, then the caller needs to skip to the
			 * beginning of the page containing the start position
			 */
			page = (start - 1) / size + 1;
		}
		return page;
	}

	private static <T> List<T> getRows(Result<T> result, int start, int size) {
		List<T> rows = new ArrayList<>(size);
		if (null == result)
			return rows;

		int skippingRows = (start - 1) % size;
		int index = 0;
		Iterator<T> iter = result.iterator();
		while (iter.hasNext() && (rows.size() < size)) {
			T row = iter.next();
			if (index >= skippingRows)
				rows.add(row);

			index++;
		}
		return rows;

	}

	private static List<Row> getRows(ResultSet result, int start, int size) {
		List<Row> rows = new ArrayList<>(size);
		if (null == result)
			return rows;

		int skippingRows = (start - 1) % size;
		int index = 0;
		Iterator<Row> iter = result.iterator();
		while (iter.hasNext() && (rows.size() < size)) {
			Row row = iter.next();
			if (index >= skippingRows)
				rows.add(row);

			index++;
		}
		return rows;

	}

	public static Session connectToKeyspace(RequestDTO requestDTO) {
		return connectToKeyspace(requestDTO.getTenant());
	}

	/**
	 * A new session on the keyspace; it is closed again when the keyspace can't be used.
	 */
	public static Session connectToKeyspace(String keyspace) {

		// get Cassandra Connection
		CassandraConnection cassandraConnection = CassandraConnection.getInstance();

		// get Cassandra Session
		Session session = cassandraConnection.getSession();
		try {
			session.execute(USE_KEYSPACE + keyspace);
		} catch (RuntimeException e) {
			session.close();
			throw e;
		}
		return session;
	}

	/**
	 * A raw query runs only as one query of its endpoint's kind on a table of the tenant's keyspace:
	 * the table may be named alone or after the tenant's keyspace, never after another keyspace.
	 */
	public static void checkRawQuery(RequestDTO requestDTO) {
		String start = RAW_QUERY_STARTS.get(requestDTO.getQueryType());
		String query = RAW_QUERY_TOKENS.matcher(StringUtils.defaultString(requestDTO.getQuery()))
				.replaceAll(token -> token.group().startsWith("\"") ? "\"q\"" : "''");
		if (start == null || !Pattern.compile("\\s*" + start + "\\s*(?:" + Pattern.quote(requestDTO.getTenant())
				+ "\\s*\\.\\s*)?(?:\"q\"|\\w++)(?!\\s*+\\.)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(query)
				.lookingAt()) {
			throw new IllegalArgumentException(String.format(
					"Requête refusée : seule une requête %s sur une table du keyspace %s est permise ici",
					requestDTO.getQueryType(), requestDTO.getTenant()));
		}
	}

	public static List<Row> fetchRows(RequestDTO requestDTO) throws Exception {

		Session session = connectToKeyspace(requestDTO);
		try {
			String mainQuery;
			if (StringUtils.isNotEmpty(requestDTO.getQuery())) {
				mainQuery = requestDTO.getQuery();
			} else {
				mainQuery = prepareQuery(requestDTO);
			}

			return fetchRowsWithPage(mainQuery, requestDTO, session);
		} finally {
			session.close();
		}
	}

	public static String prepareQuery(RequestDTO requestDTO) throws Exception {
		String tableName = requestDTO.getTableName();
		PagingAndFiltering pagingAndFiltering = requestDTO.getPagingAndFiltering();
		QueryType queryType = requestDTO.getQueryType();

		if (QueryType.SELECT_ONE_ROW.equals(queryType)) {
			pagingAndFiltering.prepareOneRowSelect();
		}
		String pkFields = null;
		String pkFilters = null;
		if (!QueryType.INSERT.equals(queryType)) {
			pkFields = pagingAndFiltering.getFields();
			pkFilters = pagingAndFiltering.getFilters();
		}
		String newRow = requestDTO.getNewRow();

		StringBuilder queryBuilder = new StringBuilder();
		switch (queryType) {
		case SELECT_ONE_ROW:
		case FIND:
			buildSelectClause(pkFields, queryBuilder);
			queryBuilder.append(SQL_FROM_).append(tableName).append(ESPACE);

			buildWhereClause(pkFilters, queryBuilder);
			break;
		case UPDATE:
			queryBuilder.append(SQL_UPDATE_).append(tableName).append(ESPACE).append(SQL_UPDATE_SET);

			buildUpdateSetClause(newRow, queryBuilder);

			buildWhereClause(pkFilters, queryBuilder);
			break;
		case INSERT:
			buildInsertColsClause(tableName, newRow, queryBuilder);

			buildInsertValuesClause(newRow, queryBuilder);

			break;
		case DELETE:
			queryBuilder.append(SQL_DELETE_FROM).append(tableName).append(ESPACE);

			buildWhereClause(pkFilters, queryBuilder);
			break;
		default:
			break;
		}
		return queryBuilder.toString();
	}

	private static void buildInsertValuesClause(String newRow, StringBuilder queryBuilder) throws Exception {
		// Adding values clause
		queryBuilder.append(SQL_INSERT_VALUES);

		JSONObject newRowJson = convertStringToJson(newRow);

		Iterator<String> keysIterator = newRowJson.keySet().iterator();
		boolean firstTime = true;
		while (keysIterator.hasNext()) {
			String colName = keysIterator.next();

			queryBuilder.append(firstTime ? "" : SPACED_COMMA);

			Object colValue = newRowJson.get(colName);
			// insert with function
			convertValue(queryBuilder, colValue);
			firstTime = false;
		}
		queryBuilder.append(")");
	}

	private static void convertValue(StringBuilder queryBuilder, Object colValue) {

		if (!(colValue instanceof JSONObject)) {
			if (colValue instanceof Number) {
				queryBuilder.append(colValue).append(ESPACE);
			} else {
				// case of string add ' and escape embedded quotes
				if (colValue instanceof String) {
					String escaped = ((String) colValue).replace(APOSTROPHE, APOSTROPHE + APOSTROPHE);
					queryBuilder.append(APOSTROPHE).append(escaped).append(APOSTROPHE).append(ESPACE);
				} else
					queryBuilder.append(colValue).append(ESPACE);
			}
		} else {
			JSONObject object = (JSONObject) colValue;

			if (object.containsKey(FUNCTION_KEYWORD)) {
				String value = (String) object.get(FUNCTION_KEYWORD);
				queryBuilder.append(value).append(ESPACE);
			} else {
				String value = object.toJSONString().replace(APOSTROPHE, APOSTROPHE + APOSTROPHE).replaceAll("\"", "'");
				queryBuilder.append(value).append(ESPACE);
			}
		}
	}

	private static void buildInsertColsClause(String tableName, String newRow, StringBuilder queryBuilder)
			throws Exception {
		// Adding insert clause
		queryBuilder.append("insert into ").append(tableName).append(" (");

		// Adding columns clause
		JSONObject json = convertStringToJson(newRow);
		Iterator<String> keysIterator = json.keySet().iterator();
		boolean firstTime = true;
		while (keysIterator.hasNext()) {
			String colName = keysIterator.next();

			queryBuilder.append(firstTime ? "" : SPACED_COMMA);
			queryBuilder.append(colName).append(ESPACE);
			firstTime = false;
		}
		queryBuilder.append(")");
	}

	private static void buildUpdateSetClause(String newRow, StringBuilder queryBuilder) throws Exception {
		// Adding set clause
		if (StringUtils.isNotEmpty(newRow)) {

			JSONObject json = convertStringToJson(newRow);
			Iterator<String> keysIterator = json.keySet().iterator();
			boolean firstTime = true;
			while (keysIterator.hasNext()) {
				String colName = keysIterator.next();

				// skip pk_kyes
				if (colName.contains("_pk")) {
					continue;
				}
				queryBuilder.append(firstTime ? " " : SPACED_COMMA);
				queryBuilder.append(colName).append(SPACED_EQUAL);
				Object colValue = json.get(colName);
				convertValue(queryBuilder, colValue);
				firstTime = false;
			}
		}
	}

	private static void buildWhereClause(String pkFilters, StringBuilder queryBuilder) {
		// Adding where clause
		if (StringUtils.isNotEmpty(pkFilters)) {
			queryBuilder.append(SQL_SPACED_WHERE);
			queryBuilder.append(pkFilters);
		}
	}

	private static void buildSelectClause(String pkFields, StringBuilder queryBuilder) {
		queryBuilder.append("select JSON ");

		// Adding projection
		if (StringUtils.isNotEmpty(pkFields)) {
			String[] pkFieldsArray = pkFields.split(FIELDS_SEPARATOR);
			if (pkFieldsArray.length > 0) {
				boolean firstTime = true;
				for (String field : pkFieldsArray) {
					queryBuilder.append(firstTime ? field : SPACED_COMMA).append(!firstTime ? field : "");
					firstTime = false;
				}
			}
		} else {
			queryBuilder.append("* ");
		}
	}

	private static JSONObject convertStringToJson(String newRow) throws Exception {
		JSONParser parser = new JSONParser();
		return (JSONObject) parser.parse(newRow);
	}

}
