/*
 * Reads and writes rows of arbitrary tables in a tenant's keyspace, returning rows read as JSON
 * text. Reads go through CassandraHelper.fetchRows, which pages over either a raw query or one
 * built from the request. Writes build a statement with prepareQuery and run it on a fresh session
 * that is closed afterwards. The statement kind comes from the request's query type, so the three
 * write methods differ only by what the caller set.
 */
package com.quarotix.premediation.api.services.dao;

import com.datastax.driver.core.Session;
import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.tools.CassandraHelper;
import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.api.tools.QueryType;

import java.util.List;
import java.util.stream.Collectors;

public class DynaTablesDAO {
	/**
	 * Column name the driver gives to the single JSON column of a select JSON result.
	 */
	private static final String JSON = "[json]";

	public static String getDynTable(RequestDTO requestDTO)
			throws Exception {
		List<String> rows = CassandraHelper.fetchRows(requestDTO).stream().map(row -> row.getString(JSON))
				.collect(Collectors.toList());
		return "[" + String.join(",", rows) + "]";
	}

	public static String getDynTableRow(RequestDTO requestDTO) throws Exception {
		List<String> rows = CassandraHelper.fetchRows(requestDTO).stream().map(row -> row.getString(JSON))
				.collect(Collectors.toList());
		// Zero or several matches both yield an empty string.
		if (rows.size() == 1)
			return rows.get(0);
		return "";
	}

	private static void performExecute(RequestDTO requestDTO) throws Exception {
		String mainQuery = CassandraHelper.prepareQuery(requestDTO);
		Session session = CassandraHelper.connectToKeyspace(requestDTO);
		try {
			session.execute(mainQuery);
		} finally {
			session.close();
		}
	}

	public static void updateDynTableRow(RequestDTO requestDTO) throws Exception {
		
		performExecute(requestDTO);
	}

	public static void addDynTableRow(RequestDTO requestDTO) throws Exception {
		
		performExecute(requestDTO);
	}

	public static void deleteDynTableRow(RequestDTO requestDTO) throws Exception {
		
		performExecute(requestDTO);
	}

	public static String executeCQL(RequestDTO requestDTO) throws Exception {
		CassandraHelper.checkRawQuery(requestDTO);
		QueryType queryType = requestDTO.getQueryType();
		// A raw select gets a new paging object, so the request's own start and limit are not
		// used.
		if (queryType != null && queryType.equals(QueryType.FIND)) {
			requestDTO.setPagingAndFiltering(new PagingAndFiltering());
			List<String> rows = CassandraHelper.fetchRows(requestDTO).stream()
					.map(row -> row.getString(JSON))
					.collect(Collectors.toList());
			return "[" + String.join(",", rows) + "]";
		} 
		Session session = CassandraHelper.connectToKeyspace(requestDTO);
		try {
			session.execute(requestDTO.getQuery());
		} finally {
			session.close();
		}
		return "";
	}
}
