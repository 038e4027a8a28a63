#!/usr/bin/env bash
# Stops the stand-in for the SoundCloud API, raw.githubusercontent.com and the Baidu music API
# started by stubs/server/start.sh.
cd "$(dirname "$0")/../.."
pidfile=target/stubs/server.pid
if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile")
    kill "$pid" 2>/dev/null || true
    for i in $(seq 1 50); do
        kill -0 "$pid" 2>/dev/null || break
        sleep 0.1
    done
    rm -f "$pidfile"
fi
