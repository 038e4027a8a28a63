#!/usr/bin/env bash
# Starts the stand-in for the SoundCloud API, raw.githubusercontent.com and the Baidu music API
# (stubs/server/StandInServer.java) on 127.0.0.1:443 and :80. Makes a self-signed key pair for the
# names in stubs/hosts and the trust store target/stubs/truststore.p12 (password changeit).
# Optional: STUB_CONFIG=<file> serves that file as the remote config instead of the bundled one.
set -e
cd "$(dirname "$0")/../.."
d=target/stubs
mkdir -p "$d"
if [ -f "$d/server.pid" ] && kill -0 "$(cat "$d/server.pid")" 2>/dev/null; then
    echo "stand-in server already running (pid $(cat "$d/server.pid"))"
    exit 0
fi
san="dns:localhost,ip:127.0.0.1"
for name in $(sed 's/#.*//' stubs/hosts | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u); do
    [ "$name" = localhost ] || san="$san,dns:$name"
done
# The key pair is made once per build folder, so a restart keeps what the test JVM trusts.
if [ ! -f "$d/truststore.p12" ]; then
    rm -f "$d/server.p12" "$d/server.crt" "$d/truststore.p12"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
        -ext "SAN=$san" -storetype PKCS12 -keystore "$d/server.p12" -storepass changeit -keypass changeit 2>/dev/null
    keytool -exportcert -rfc -alias standin -keystore "$d/server.p12" -storepass changeit -file "$d/server.crt" 2>/dev/null
    keytool -importcert -noprompt -alias standin -file "$d/server.crt" -storetype PKCS12 \
        -keystore "$d/truststore.p12" -storepass changeit 2>/dev/null
fi
nohup java -Djava.awt.headless=true stubs/server/StandInServer.java "$d/server.p12" > "$d/server.log" 2>&1 &
echo $! > "$d/server.pid"
for i in $(seq 1 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
        echo "stand-in server running (pid $(cat "$d/server.pid"), log $d/server.log)"
        exit 0
    fi
    kill -0 "$(cat "$d/server.pid")" 2>/dev/null || break
    sleep 0.2
done
echo "stand-in server did not start; see $d/server.log" >&2
exit 1
