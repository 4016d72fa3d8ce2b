#!/usr/bin/env bash
# Starts the updater (SATVersionInfo) on this machine against the stand-ins: stubs/UpdateServer.java serving
# the sample update site stubs/site, and the Windows programs of stubs/ first on PATH.
# Lays out a sample installation (version 1.0) in FOLDER (default /tmp/sat-sample) when there is none,
# and runs the updater from its "SAT\update" folder. Build first: mvn -q -B package -DskipTests
set -euo pipefail
stubs=$(cd "$(dirname "$0")" && pwd)
inst=${1:-/tmp/sat-sample}
if [ ! -d "$inst/SAT\\update" ]; then
	mkdir -p "$inst/SAT\\update"
	printf '[SAT]\nversion=1.0\n' > "$inst/SAT\\update\\version.ini"
	cp "$stubs/Rar.exe" "$inst/SAT\\update\\Rar.exe"
	echo "SAT 1.0" > "$inst/SAT\\SAT.exe"
fi
port=$(mktemp)
java "$stubs/UpdateServer.java" "$stubs/site" 0 > "$port" &
trap "kill $!; rm -f '$port'" EXIT
until [ -s "$port" ]; do sleep 0.2; done
cd "$inst/SAT\\update"
PATH="$stubs:$PATH" java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$(cat "$port")" \
	-cp "$stubs/../target/classes:$stubs/../target/lib/*" org.tn.qa.automation.tools.update.SATVersionInfo
