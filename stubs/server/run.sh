#!/usr/bin/env bash
# Starts the stand-in for the app's backend server (REST + socket.io + Google geocode/directions),
# listening on 127.0.0.1 only. Run from anywhere; it works from the project root.
# Settings (env): PAYA_STUB_PORT (HTTP, default 8089), PAYA_STUB_SOCKET_PORT (socket.io, default 8090),
# PAYA_STUB_DATA (data dir, default stubs/server/data), PAYA_STUB_PLACES (default stubs/resources/places.json).
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/stub-server
mkdir -p "$out/classes"
# the server's libraries are the project's test-scope dependencies (netty-socketio, gson)
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$out/classpath.txt"
javac -nowarn -d "$out/classes" -cp "$(cat "$out/classpath.txt")" stubs/server/java/stubserver/*.java
exec java -cp "$out/classes:$(cat "$out/classpath.txt")" stubserver.Main
