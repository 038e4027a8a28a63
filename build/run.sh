#!/usr/bin/env bash
# Starts the stand-in server (stubs/server), runs Maven, stops the server and exits with Maven's
# code. "build/run.sh" runs the tests; "build/run.sh start" starts the app (StartApp).
set -u
cd "$(dirname "$0")/.."
bash stubs/server/start.sh || exit 1
if [ "${1:-test}" = start ]; then
  mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
else
  mvn -B test
fi
rc=$?
bash stubs/server/stop.sh
exit $rc
