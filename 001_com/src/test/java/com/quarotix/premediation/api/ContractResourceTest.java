/*
 * Drives the contract endpoint over HTTP: PUT creates a contract and POST updates it. Stored rows
 * are then checked through raw CQL selects on the contract keyspace. Every id carries the RUN
 * suffix, so repeated runs against the same database never collide.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.RUN;
import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.json;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static com.quarotix.premediation.api.ServiceClient.select;
import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;

import org.junit.Test;

public class ContractResourceTest {

	/**
	 * Builds the request JSON by string concatenation, so extra must begin with a comma, or be
	 * empty, to keep the object valid.
	 */
	private static String contract(String contractId, String pdl, String energy, String extra) {
		return "{\"contractId\":\"" + contractId + "\",\"pdl\":\"" + pdl + "\",\"energy\":\"" + energy + "\"" + extra + "}";
	}

	/**
	 * The service reports a refused request as status 500, with the reason in the message field of
	 * the JSON body.
	 */
	private static void assertRefused(HttpResponse<String> response, String message) throws Exception {
		assertEquals(500, response.statusCode());
		assertEquals(message, json(response).get("message").asText());
	}

	@Test
	public void subscribesAndSetsTheBillingCycle() throws Exception {
		String pdl = "PDL" + RUN;
		assertEquals("Contrat créé",
				ok("PUT", "/contrat", contract("C" + RUN, pdl, "gaz", ",\"startDate\":\"2026-01-01\"")).get("message").asText());
		JsonNode contrat = select("engie", "select JSON * from contrat where pdl='" + pdl + "'");
		assertEquals(1, contrat.size());
		assertEquals("C" + RUN, contrat.get(0).get("contrat_id").asText());
		// The energy sent in lower case comes back in upper case from the pdla_gaz row.
		assertEquals("GAZ", select("engie", "select JSON * from pdla_gaz where pdla_id='" + pdl + "'").get(0).get("energie_type").asText());

		assertEquals("Contrat mis à jour",
				ok("POST", "/contrat", contract("C" + RUN, pdl, "GAZ", ",\"rythmeFacturation\":\"B\"")).get("message").asText());
		assertEquals("B", select("engie", "select JSON * from contrat where pdl='" + pdl + "'").get(0).get("billing_cycle").asText());
	}

	@Test
	public void refusesWhatTheRulesForbid() throws Exception {
		String pdl = "PDLR" + RUN;
		assertRefused(call("PUT", "/contrat", contract("E" + RUN, pdl, "FIOUL", ",\"startDate\":\"2026-01-01\"")),
				"Paramètre energy FIOUL est différent, les valeurs autorisées sont [GAZ, ELEC]");

		ok("PUT", "/contrat", contract("A" + RUN, pdl, "ELEC", ",\"startDate\":\"2026-01-01\""));
		// A second ELEC contract on the same pdl is refused while the first is active. The message
		// names the new contract, not the one already there.
		assertRefused(call("PUT", "/contrat", contract("B" + RUN, pdl, "ELEC", ",\"startDate\":\"2026-06-01\"")),
				"Le contrat B" + RUN + " est toujours actif pour le pdl " + pdl);

		// Only A and B are accepted as billing cycles, so C is refused.
		assertRefused(call("POST", "/contrat", contract("A" + RUN, pdl, "ELEC", ",\"rythmeFacturation\":\"C\"")),
				"Paramètre rythme de facturation C est différent, les valeurs autorisées sont A, B");
	}
}
