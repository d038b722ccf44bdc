#!/usr/bin/env bash
# Starts the program: the replacement backend on a local port, then the app in Robolectric from
# its launcher, printing the screen it lands on and writing target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8085}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" backend.Backend "$port" &
backend=$!
trap 'kill $backend' EXIT
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dbackend.url="http://localhost:$port/union_crm/api/" | sed -n '/^Screen:/,/^Screenshot:/p;/BUILD/p'
