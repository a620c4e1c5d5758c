#!/usr/bin/env bash
# Starts the real single-node Cassandra (cassandra-all) in the background on localhost:9042, with
# its data in cassandra/target/data, wiped at each start, and the service's schema applied.
# Does nothing when a Cassandra already answers there. Waits until the CQL port opens.
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
up() { (exec 3<>/dev/tcp/127.0.0.1/9042) 2>/dev/null; }
if up; then echo "Cassandra already answers on localhost:9042"; exit 0; fi
mvn -q -B -f "$here/pom.xml" compile dependency:build-classpath -Dmdep.outputFile="$here/target/classpath.txt"
rm -rf "$here/target/data"
java -Xms256m -Xmx1G \
  --add-exports java.base/jdk.internal.ref=ALL-UNNAMED \
  --add-opens java.base/sun.nio.ch=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED \
  -Dcassandra.config="file://$here/src/main/resources/cassandra.yaml" \
  -Dcassandra.storagedir="$here/target/data" -Dcassandra-foreground=yes \
  -Dlogback.configurationFile="$here/src/main/resources/logback.xml" \
  -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" \
  com.quarotix.premediation.cassandra.CassandraLauncher "$here/../001_com/src/main/resources/schema.cql" \
  > "$here/target/cassandra.log" 2>&1 &
echo $! > "$here/target/cassandra.pid"
for _ in $(seq 1 180); do
  if up; then echo "Cassandra answers on localhost:9042 (pid $(cat "$here/target/cassandra.pid"))"; exit 0; fi
  if ! kill -0 "$(cat "$here/target/cassandra.pid")" 2>/dev/null; then
    tail -50 "$here/target/cassandra.log"; echo "Cassandra did not start"; exit 1
  fi
  sleep 1
done
tail -50 "$here/target/cassandra.log"; echo "Cassandra did not open localhost:9042 in time"; exit 1
