#!/bin/bash
# Starts the app under Robolectric, against the stand-ins, as the launcher would on a device with
# the IMEI given (default 860000000000000), and prints the screen that WelcomActivity moves to.
# "./start.sh IMEI registered" registers a user from that device on the stand-in server first.
set -e
cd "$(dirname "$0")"
bash stubs/install.sh
bash stubs/prosody/start.sh
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
	-Dstart.imei="${1:-860000000000000}" -Dstart.registered="$([ "$2" = registered ] && echo yes || echo no)" | grep -E "WelcomActivity ->|ERROR|FAIL"
