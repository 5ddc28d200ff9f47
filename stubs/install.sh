#!/bin/bash
# Installs what the build and the stand-ins need from Debian, when missing:
# aapt and android-framework-res (resources), prosody (the XMPP push stand-in).
missing=""
command -v aapt >/dev/null || missing="$missing aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing="$missing android-framework-res"
command -v prosody >/dev/null || missing="$missing prosody"
if [ -n "$missing" ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
	# the system's own prosody would hold port 5222: the tests start theirs (stubs/prosody)
	service prosody stop >/dev/null 2>&1 || true
fi
