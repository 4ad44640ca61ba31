#!/usr/bin/env bash
# Starts the server replacement (stubs/server), starts the app under Robolectric, then stops the
# server. Port 80 wants root.
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/server/AppServer.java &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
    sleep 0.2
done
mvn -q test -Dtest=AppLauncher
