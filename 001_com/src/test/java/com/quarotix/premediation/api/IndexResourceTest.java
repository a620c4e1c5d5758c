/*
 * Checks adding and listing indexes for one pdl whose contract has billing cycle A and three
 * calendar dates set around today. The setup subscribes and updates the contract through the
 * contract endpoint. It writes the calendar rows through the generic row endpoint on the contract
 * keyspace.
 */
package com.quarotix.premediation.api;

import static com.quarotix.premediation.api.ServiceClient.RUN;
import static com.quarotix.premediation.api.ServiceClient.call;
import static com.quarotix.premediation.api.ServiceClient.json;
import static com.quarotix.premediation.api.ServiceClient.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class IndexResourceTest {

	private static final String PDL = "IDX" + RUN;
	private static final String CONTRACT = "CI" + RUN;
	/**
	 * Today is taken in UTC, because the service compares calendar dates with a day derived from
	 * the epoch milliseconds.
	 */
	private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC);

	@BeforeClass
	public static void subscribeWithABillingCalendar() throws Exception {
		String contract = "{\"contractId\":\"" + CONTRACT + "\",\"pdl\":\"" + PDL + "\",\"energy\":\"GAZ\"";
		ok("PUT", "/contrat", contract + ",\"startDate\":\"2026-01-01\"}");
		ok("POST", "/contrat", contract + ",\"rythmeFacturation\":\"A\"}");
		// Traced through the listing: the row three days back is before today and ignored. The row
		// at today+1 comes first and gives dtr, but its facturable is N. The row at today+2 has
		// facturable O and a_estimer N, giving a bill of type R.
		calendar(TODAY.minusDays(3), "O", "O");
		calendar(TODAY.plusDays(1), "N", "N");
		calendar(TODAY.plusDays(2), "O", "N");
	}

	private static void calendar(LocalDate date, String facturable, String aEstimer) throws Exception {
		ok("POST", "/tenants/engie/flux/dyn/calendrier_releve_facturation/row", "{\"billing_cycle\":\"A\",\"date_theoric_rlv\":\""
				+ date + "\",\"facturable\":\"" + facturable + "\",\"a_estimer\":\"" + aEstimer + "\"}");
	}

	private static String index(String contract, String date, String value) {
		return "{\"pdl\":\"" + PDL + "\",\"contrat\":\"" + contract + "\",\"dateIndex\":\"" + date
				+ "\",\"valeurIndex\":\"" + value + "\",\"typeIndex\":\"R\",\"tourCadran\":\"5\"}";
	}

	@Test
	public void addsIndexesAndListsThemWithTheNextBill() throws Exception {
		// The later date goes in first, yet the listing returns the earlier one first, so readings
		// come back in date order, not insertion order.
		assertEquals("Index créé", ok("POST", "/index", index(CONTRACT, "2026-11-02", "150")).get("message").asText());
		ok("POST", "/index", index(CONTRACT, "2026-11-01", "120"));

		// Dates print in UTC whatever the service's default time zone.
		TimeZone zone = TimeZone.getDefault();
		// The service runs in this process, so changing the default zone changes its zone too. The
		// finally block restores it even when the call fails.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		JsonNode list;
		try {
			list = ok("GET", "/index?energy=gaz&pdl=" + PDL + "&contractId=" + CONTRACT, null);
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals(1, list.size());
		JsonNode info = list.get(0);
		assertEquals("A", info.get("rythmeFacturation").asText());
		assertEquals(TODAY.plusDays(1) + "T00:00:00.000Z", info.get("dtr").asText());
		assertEquals(TODAY.plusDays(2) + "T00:00:00.000Z", info.get("dateProchaineFacture").asText());
		assertEquals("R", info.get("typeProchaineFacture").asText());
		JsonNode cadrans = info.get("cadrans");
		assertEquals(2, cadrans.size());
		assertEquals("2026-11-01T00:00:00.000Z", cadrans.get(0).get("indexDate").asText());
		assertEquals("120", cadrans.get(0).get("indexValeur").asText());
		assertEquals("150", cadrans.get(1).get("indexValeur").asText());
		assertEquals("R", cadrans.get(1).get("indexType").asText());
		assertEquals("5", cadrans.get(1).get("tourCadran").asText());
	}

	@Test
	public void refusesAnUnknownEnergyAndAContractOfAnotherPdl() throws Exception {
		HttpResponse<String> energy = call("GET", "/index?energy=FIOUL&pdl=" + PDL + "&contractId=" + CONTRACT, null);
		assertEquals(500, energy.statusCode());
		assertEquals("Paramètre energy FIOUL est différent, les valeurs autorisées sont [GAZ, ELEC]", json(energy).get("message").asText());

		// Adding an index with a contract id not tied to this pdl is refused with the
		// not-associated message.
		HttpResponse<String> other = call("POST", "/index", index("OTHER" + RUN, "2026-11-03", "1"));
		assertEquals(500, other.statusCode());
		assertTrue(json(other).get("message").asText().contains("n'est pas associé au PDL " + PDL));
	}
}
