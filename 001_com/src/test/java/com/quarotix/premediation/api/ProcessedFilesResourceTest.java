/*
 * Checks the processed files endpoints of tenant1. Rows written through the generic row endpoint
 * with snake_case columns are read back with camelCase fields, fetched one at a time by key, and
 * updated.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.RUN;
import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class ProcessedFilesResourceTest {

	private static final String PATH = "/tenants/tenant1/processedFiles";
	private static final String CODE = "PF" + RUN;

	@Test
	public void listsGetsAndUpdatesFileStatuses() throws Exception {
		for (int fileSeq = 1; fileSeq <= 2; fileSeq++) {
			ok("POST", "/tenants/tenant1/flux/dyn/file_processing_status/row", "{\"code\":\"" + CODE
					+ "\",\"file_type\":\"csv\",\"file_seq\":" + fileSeq + ",\"status\":\"PROCESSING\"}");
		}
		// Other tests and runs also write to tenant1's table, so only rows carrying this run's
		// code are counted.
		int listed = 0;
		for (JsonNode status : ok("GET", PATH, null)) {
			listed += CODE.equals(status.get("code").asText()) ? 1 : 0;
		}
		assertEquals(2, listed);

		String file = PATH + "/file?code=" + CODE + "&fileType=csv&fileSeq=2";
		JsonNode second = ok("GET", file, null);
		assertEquals(2, second.get("fileSeq").asInt());
		assertEquals("PROCESSING", second.get("status").asText());

		// The update answers 204, and its nested failReason is read back as stored.
		assertEquals(204, call("PUT", file, "{\"code\":\"" + CODE + "\",\"fileType\":\"csv\",\"fileSeq\":2,\"status\":\"PROCESSED\","
				+ "\"failReason\":{\"failureComment\":\"none\"}}").statusCode());
		JsonNode updated = ok("GET", file, null);
		assertEquals("PROCESSED", updated.get("status").asText());
		assertEquals("none", updated.get("failReason").get("failureComment").asText());
		// Row 1 still shows PROCESSING, so the update touched only the addressed row.
		assertEquals("PROCESSING", ok("GET", PATH + "/file?code=" + CODE + "&fileType=csv&fileSeq=1", null).get("status").asText());
	}

	@Test
	public void unknownFileIsNotFound() throws Exception {
		// A key with no row answers 404.
		assertTrue(call("GET", PATH + "/file?code=" + CODE + "&fileType=xml&fileSeq=9", null).statusCode() == 404);
	}
}
