#!/usr/bin/env bash
# Stops the Cassandra that cassandra/start.sh started, by its pid.
here="$(cd "$(dirname "$0")" && pwd)"
pid="$(cat "$here/target/cassandra.pid" 2>/dev/null)" || exit 0
kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 1; done
rm -f "$here/target/cassandra.pid"
