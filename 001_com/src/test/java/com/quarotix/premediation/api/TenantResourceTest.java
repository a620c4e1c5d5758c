/*
 * Creates a tenant, reads it back, renames it and reads it again. It then checks that an unknown
 * tenant code answers 404.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.RUN;
import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class TenantResourceTest {

	@Test
	public void addsGetsAndUpdatesATenant() throws Exception {
		String code = "tenant_" + RUN;
		// The RUN suffix gives a code no earlier run has used, so creation starts from nothing.
		assertEquals(204, call("POST", "/tenants", "{\"code\":\"" + code + "\",\"name\":\"First\"}").statusCode());
		assertEquals("First", ok("GET", "/tenants/" + code, null).get("name").asText());

		// The update body repeats the code from the path, and the code read back is unchanged.
		assertEquals(204, call("PUT", "/tenants/" + code, "{\"code\":\"" + code + "\",\"name\":\"Second\"}").statusCode());
		JsonNode tenant = ok("GET", "/tenants/" + code, null);
		assertEquals(code, tenant.get("code").asText());
		assertEquals("Second", tenant.get("name").asText());
	}

	@Test
	public void unknownTenantIsNotFound() throws Exception {
		assertEquals(404, call("GET", "/tenants/unknown_" + RUN, null).statusCode());
	}
}
