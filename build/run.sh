#!/usr/bin/env bash
# Starts the stand-in server (stubs/server), runs Maven, stops the server and exits with Maven's
# code. "build/run.sh" runs the tests; "build/run.sh start" starts the app (StartApp).
set -u
cd "$(dirname "$0")/.."
if [ "${1:-test}" = start ]; then
  bash stubs/server/start.sh || exit 1
  mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
else
  # The tests get a remote config that differs from the bundled one.
  STUB_CONFIG=src/test/resources/remote-config.json bash stubs/server/start.sh || exit 1
  mvn -B test
fi
rc=$?
bash stubs/server/stop.sh
exit $rc
