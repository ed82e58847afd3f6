#!/bin/bash
# Starts the news stand-in server standalone on http://127.0.0.1:8089/ (the app's app_global_address).
# Needs Gson in the local Maven repository (any build of the project fetches it).
set -e
cd "$(dirname "$0")/../.."
GSON=$(ls ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar)
OUT=${TMPDIR:-/tmp}/stubserver-classes
rm -rf "$OUT" && mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -d "$OUT" -cp "$GSON" $(find stubs/server/java -name '*.java')
exec java -cp "$OUT:$GSON" com.galvovex.stubserver.NewsServer "$@"
