#!/usr/bin/env bash
# Builds the service and runs all its tests against a real Cassandra on localhost:9042:
# starts one with cassandra/start.sh when none answers, and stops it (by pid) afterwards.
set -u
cd "$(dirname "$0")"
started=
if ! (exec 3<>/dev/tcp/127.0.0.1/9042) 2>/dev/null; then
  bash cassandra/start.sh || exit 1
  started=yes
fi
mvn -B install
rc=$?
if [ -n "$started" ]; then bash cassandra/stop.sh; fi
exit $rc
