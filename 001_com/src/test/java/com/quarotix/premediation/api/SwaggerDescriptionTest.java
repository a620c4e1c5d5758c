/*
 * Checks the generated Swagger 2.0 description: its version, title and base path, and that each
 * resource path listed in the loop is present.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class SwaggerDescriptionTest {

	@Test
	public void describesEveryResource() throws Exception {
		JsonNode swagger = ok("GET", "/swagger.json", null);
		assertEquals("2.0", swagger.get("swagger").asText());
		assertEquals("Pre-MediationAPI", swagger.get("info").get("title").asText());
		assertEquals("/pre-mediation", swagger.get("basePath").asText());
		JsonNode paths = swagger.get("paths");
		for (String path : new String[] { "/contrat", "/index", "/file/structure", "/tenants", "/tenants/{tenantCode}",
				"/tenants/{tenantCode}/flux", "/tenants/{tenantCode}/processedFiles/file",
				"/tenants/{tenantCode}/flux/dyn/{tableName}", "/tenants/{tenantCode}/executeCQL" }) {
			// Passing the path as the assertion message names the missing one when the check
			// fails.
			assertTrue(path, paths.has(path));
		}
	}
}
