package com.quarotix.premediation.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.datastax.driver.core.Session;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.kumuluz.ee.EeApplication;
import com.quarotix.premediation.api.tools.CassandraConnection;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * Starts the service in-process once for all the test classes, and calls it over HTTP on localhost.
 */
public final class ServiceClient {

	public static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	private static final String BASE = "http://localhost:8080/pre-mediation";
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		new EeApplication();
	}

	private ServiceClient() {
	}

	public static HttpResponse<String> call(String method, String path, String jsonBody) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path))
				.header("Content-Type", "application/json").header("Accept", "application/json");
		request.method(method, jsonBody == null ? HttpRequest.BodyPublishers.noBody()
				: HttpRequest.BodyPublishers.ofString(jsonBody));
		return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	public static JsonNode json(HttpResponse<String> response) throws Exception {
		return MAPPER.readTree(response.body());
	}

	/** Calls that must succeed, answering JSON. */
	public static JsonNode ok(String method, String path, String jsonBody) throws Exception {
		HttpResponse<String> response = call(method, path, jsonBody);
		if (response.statusCode() / 100 != 2) {
			throw new AssertionError(method + " " + path + " gave " + response.statusCode() + ": " + response.body());
		}
		return response.body().isEmpty() ? null : json(response);
	}

	public static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** Rows of a select JSON run through the raw CQL job of a keyspace. */
	public static JsonNode select(String keyspace, String query) throws Exception {
		return ok("GET", "/tenants/" + keyspace + "/executeCQL?query=" + encode(query), null);
	}

	/** A session of the service's own Cassandra connection, for what its jobs don't do. */
	public static Session session() {
		return CassandraConnection.getInstance().getSession();
	}
}
