#!/usr/bin/env bash
# Starts Cassandra (unless one answers on localhost:9042), then the service on localhost:8080.
set -eu
cd "$(dirname "$0")"
bash cassandra/start.sh
mvn -q -B install -DskipTests
exec mvn -q -B -pl 001_com exec:exec
