#!/bin/bash
# Builds the app and runs all its tests under Robolectric, against the stand-ins:
# installs Debian's aapt, framework-res and prosody when missing, starts prosody (XMPP push),
# then runs Maven; the tests start the stand-in server themselves. Arguments go to Maven.
set -e
cd "$(dirname "$0")"
bash stubs/install.sh
bash stubs/prosody/start.sh
mvn -B test "$@"
