/*
 * Checks the generic row endpoints under flux/dyn, which read and write a tenant table as JSON
 * keyed by column names. It also checks the executeCQL endpoint, which runs raw CQL. All rows use
 * RUN-suffixed codes in tenant1's file_processing_status table, so data from earlier runs stays
 * apart.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.RUN;
import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.encode;
import static com.quarotix.premediation.api.ServiceClient.json;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static com.quarotix.premediation.api.ServiceClient.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;

import org.junit.Test;

public class DynaResourceTest {

	private static final String TABLE = "/tenants/tenant1/flux/dyn/file_processing_status";
	private static final String CODE = "DYN" + RUN;

	/**
	 * Addresses one row by the full key of code, file_type and file_seq, written as a condition
	 * and URL-encoded into the filters parameter.
	 */
	private static String row(int fileSeq) {
		return "/row?filters=" + encode("code='" + CODE + "' and file_type='csv' and file_seq=" + fileSeq);
	}

	@Test
	public void listsReadsInsertsUpdatesAndDeletesRows() throws Exception {
		// Writes three rows under one code. The apostrophe in the file name checks that a quote
		// survives both the write and the read back below.
		for (int fileSeq = 1; fileSeq <= 3; fileSeq++) {
			ok("POST", TABLE + "/row", "{\"code\":\"" + CODE + "\",\"file_type\":\"csv\",\"file_seq\":" + fileSeq
					+ ",\"status\":\"PROCESSING\",\"file_name\":\"it's.csv\"}");
		}
		// With three rows, start=2 and limit=2 return rows 2 and 3, so start counts from 1. The
		// fields parameter keeps only the two listed columns in each row.
		JsonNode page = ok("GET", TABLE + "?filters=" + encode("code='" + CODE + "'") + "&fields=" + encode("file_seq|status") + "&start=2&limit=2", null);
		assertEquals(2, page.size());
		assertEquals(2, page.get(0).get("file_seq").asInt());
		assertEquals(3, page.get(1).get("file_seq").asInt());
		assertEquals(2, page.get(1).size());

		JsonNode one = ok("GET", TABLE + row(1), null);
		assertEquals("it's.csv", one.get("file_name").asText());

		// A PUT with a partial body sets the status of the addressed row.
		ok("PUT", TABLE + row(1), "{\"status\":\"PROCESSED\"}");
		assertEquals("PROCESSED", ok("GET", TABLE + row(1), null).get("status").asText());

		// Deleting row 3 leaves rows 1 and 2 under the code.
		ok("DELETE", TABLE + row(3), null);
		assertEquals(2, ok("GET", TABLE + "?filters=" + encode("code='" + CODE + "'"), null).size());
	}

	@Test
	public void executesSelectAndModifyingCql() throws Exception {
		String code = "CQL" + RUN;
		// A raw insert goes through POST and a raw update through PUT. The select afterwards sees
		// the single updated row.
		ok("POST", "/tenants/tenant1/executeCQL?query=" + encode("insert into file_processing_status (code, file_type, file_seq, status) values ('"
				+ code + "', 'xml', 7, 'PROCESSING')"), null);
		ok("PUT", "/tenants/tenant1/executeCQL?query=" + encode("update file_processing_status set status = 'REJECTED' where code = '"
				+ code + "' and file_type = 'xml' and file_seq = 7"), null);
		JsonNode rows = select("tenant1", "select JSON * from file_processing_status where code = '" + code + "'");
		assertEquals(1, rows.size());
		assertEquals("REJECTED", rows.get(0).get("status").asText());
	}

	@Test
	public void refusesRawCqlOnAnotherKeyspaceOrOfAnotherKind() throws Exception {
		// A select naming another keyspace is refused, even through GET.
		HttpResponse<String> otherKeyspace = call("GET", "/tenants/tenant1/executeCQL?query="
				+ encode("select JSON * from masterkeyspace.tenants"), null);
		assertEquals(500, otherKeyspace.statusCode());
		assertTrue(json(otherKeyspace).get("message").asText().startsWith("Requête refusée"));

		String code = "REF" + RUN;
		// An insert sent with PUT is refused and writes no row, unlike the same kind of insert
		// sent with POST above.
		assertEquals(500, call("PUT", "/tenants/tenant1/executeCQL?query=" + encode("insert into file_processing_status (code, file_type, file_seq) values ('"
				+ code + "', 'xml', 1)"), null).statusCode());
		assertEquals(0, select("tenant1", "select JSON * from file_processing_status where code = '" + code + "'").size());
	}
}
