#!/usr/bin/env bash
# Builds the app, starts the API server stand-in and runs the app in Robolectric from its launcher,
# reading commands from the file given as $1, or else from standard input, until input ends.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >&2 </dev/null
commands=${1:-}
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -Dcommands="$commands" -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.telrirex.xinghuo.AppDriver
