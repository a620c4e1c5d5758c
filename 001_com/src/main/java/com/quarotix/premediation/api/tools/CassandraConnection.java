package com.quarotix.premediation.api.tools;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Session;
import com.kumuluz.ee.configuration.utils.ConfigurationUtil;

/**
 * The one driver Cluster of the service, built from the cassandra.host and cassandra.port settings
 * of config.yaml.
 */
public class CassandraConnection {

	private static CassandraConnection instance;

	private final Cluster cluster;

	private CassandraConnection() {
		ConfigurationUtil config = ConfigurationUtil.getInstance();
		cluster = Cluster.builder()
				.addContactPoint(config.get("cassandra.host").orElseThrow())
				.withPort(config.getInteger("cassandra.port").orElseThrow())
				.withoutJMXReporting()
				.build();
	}

	public static synchronized CassandraConnection getInstance() {
		if (instance == null) {
			instance = new CassandraConnection();
		}
		return instance;
	}

	/**
	 * A new session at each call: callers close the session that they are handed.
	 */
	public Session getSession() {
		return cluster.connect();
	}
}
