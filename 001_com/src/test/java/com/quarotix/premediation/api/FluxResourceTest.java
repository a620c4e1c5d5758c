/*
 * Checks the per-tenant flux endpoints on two keyspaces created for this run, each holding the
 * flow_types_config table copied from the shipped schema. The tests cover adding, paging, reading,
 * updating and deleting flux, and check that each tenant lists only its own. They also check that
 * repeated listings open no new Cassandra connections.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.RUN;
import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.datastax.driver.core.Session;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

public class FluxResourceTest {

	private static final String FIRST = "flux_a_" + RUN;
	private static final String SECOND = "flux_b_" + RUN;

	/** Two more tenant keyspaces, each with the flow_types_config table of the shipped schema. */
	@BeforeClass
	public static void createTenantKeyspaces() throws Exception {
		String schema;
		try (InputStream in = FluxResourceTest.class.getResourceAsStream("/schema.cql")) {
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Cuts the tenant1 table statement out of schema.cql, from its CREATE TABLE text to the
		// next semicolon. If that exact text is absent, indexOf gives -1, substring throws, and
		// the class fails before any test runs.
		int start = schema.indexOf("CREATE TABLE IF NOT EXISTS tenant1.flow_types_config");
		String table = schema.substring(start, schema.indexOf(';', start));
		try (Session session = ServiceClient.session()) {
			for (String keyspace : new String[] { FIRST, SECOND }) {
				// The keyspaces are created without IF NOT EXISTS, which works only because the
				// RUN suffix gives new names on each run.
				session.execute("CREATE KEYSPACE " + keyspace + " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
				// Replacing the tenant1. prefix points the copied table at the new keyspace.
				session.execute(table.replace("tenant1.", keyspace + "."));
			}
		}
	}

	private static String flux(String code, String description) {
		return "{\"code\":\"" + code + "\",\"fileType\":\"csv\",\"description\":\"" + description + "\",\"zipped\":true}";
	}

	@Test
	public void addsListsGetsUpdatesAndDeletesFlux() throws Exception {
		String path = "/tenants/" + FIRST + "/flux";
		for (String code : new String[] { "F1", "F2", "F3" }) {
			assertEquals(204, call("POST", path, flux(code, "first")).statusCode());
		}
		assertEquals(3, ok("GET", path, null).size());
		// Over three flux, start=2 with limit=2 gives two and start=3 gives one, so start counts
		// from 1 and limit caps the page.
		assertEquals(2, ok("GET", path + "?start=2&limit=2", null).size());
		assertEquals(1, ok("GET", path + "?start=3&limit=2", null).size());

		JsonNode f1 = ok("GET", path + "/F1", null);
		assertEquals("csv", f1.get("fileType").asText());
		assertEquals(true, f1.get("zipped").asBoolean());

		assertEquals(204, call("PUT", path + "/F1", flux("F1", "changed")).statusCode());
		assertEquals("changed", ok("GET", path + "/F1", null).get("description").asText());

		assertEquals(204, call("DELETE", path + "/F2", null).statusCode());
		assertEquals(2, ok("GET", path, null).size());
	}

	@Test
	public void eachTenantListsItsOwnFlux() throws Exception {
		// tenant1 is shared with other tests and runs, so its listing is only checked to contain
		// this run's flux. The fresh SECOND keyspace must hold exactly one.
		ok("POST", "/tenants/tenant1/flux", flux("T1_" + RUN, "first"));
		String first = ok("GET", "/tenants/tenant1/flux", null).toString();
		ok("POST", "/tenants/" + SECOND + "/flux", flux("T2_" + RUN, "second"));

		JsonNode second = ok("GET", "/tenants/" + SECOND + "/flux", null);
		assertEquals(1, second.size());
		assertEquals("T2_" + RUN, second.get(0).get("code").asText());
		assertTrue(first.contains("T1_" + RUN));
		assertFalse(ok("GET", "/tenants/tenant1/flux", null).toString().contains("T2_" + RUN));
	}

	@Test
	public void listingFluxOpensNoNewCassandraConnection() throws Exception {
		String path = "/tenants/" + FIRST + "/flux";
		// The first listing runs before counting, so any connection opened on first use already
		// exists. The test's own session is open during both counts, so equal counts mean the five
		// listings opened no new client.
		ok("GET", path, null);
		try (Session session = ServiceClient.session()) {
			int before = session.execute("select * from system_views.clients").all().size();
			for (int i = 0; i < 5; i++) {
				ok("GET", path, null);
			}
			assertEquals(before, session.execute("select * from system_views.clients").all().size());
		}
	}
}
