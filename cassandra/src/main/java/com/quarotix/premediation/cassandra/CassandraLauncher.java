package com.quarotix.premediation.cassandra;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.cassandra.cql3.QueryProcessor;
import org.apache.cassandra.db.ConsistencyLevel;
import org.apache.cassandra.service.CassandraDaemon;

/**
 * Starts a real single-node Cassandra (configured by -Dcassandra.config and -Dcassandra.storagedir)
 * and applies the CQL schema file given as first argument before the CQL port opens.
 */
public class CassandraLauncher {

	public static void main(String[] args) throws Exception {
		CassandraDaemon daemon = new CassandraDaemon();
		daemon.applyConfig();
		daemon.init(null);
		String schema = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		for (String statement : schema.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
			if (!statement.isBlank()) {
				QueryProcessor.process(statement.trim(), ConsistencyLevel.ONE);
			}
		}
		daemon.start();
	}
}
