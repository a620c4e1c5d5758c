/*
 * Checks the file structure endpoint, which takes a path on the service's own file system and
 * answers the columns of that CSV file with a guessed type for each. Temporary files work as input
 * because the service runs in the test's own process.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.encode;
import static com.quarotix.premediation.api.ServiceClient.json;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class FileResourceTest {

	private static HttpResponse<String> structure(Path file) throws Exception {
		return call("GET", "/file/structure?file=" + encode(file.toString()), null);
	}

	@Test
	public void givesTheColumnsOfACsvFile() throws Exception {
		Path csv = Files.createTempFile("structure", ".csv");
		// The file is semicolon-separated with a header line. Values 1 and 2 make id an integer,
		// first and second make label a string, and 2.50 and 13.75 make amount a double.
		Files.writeString(csv, "id;label;amount\n1;first;2.50\n2;second;13.75\n");
		JsonNode fields = ok("GET", "/file/structure?file=" + encode(csv.toString()), null).get("fields");
		assertEquals(3, fields.size());
		assertEquals("id", fields.get(0).get("name").asText());
		assertEquals("integer", fields.get(0).get("type").asText());
		assertEquals("label", fields.get(1).get("name").asText());
		assertEquals("string", fields.get(1).get("type").asText());
		assertEquals("amount", fields.get(2).get("name").asText());
		assertEquals("double", fields.get(2).get("type").asText());
	}

	@Test
	public void refusesAFileThatIsNotCsvOrIsMissing() throws Exception {
		// An existing but empty .txt file is refused as not csv.
		Path text = Files.createTempFile("structure", ".txt");
		HttpResponse<String> notCsv = structure(text);
		assertEquals(500, notCsv.statusCode());
		assertEquals("File " + text + " is not csv", json(notCsv).get("message").asText());

		// A .csv path that does not exist gets the not-found message, which ends with a space.
		Path missing = new File(text + ".missing.csv").toPath();
		HttpResponse<String> notFound = structure(missing);
		assertEquals(500, notFound.statusCode());
		assertEquals("File " + missing + " not found ", json(notFound).get("message").asText());
	}
}
