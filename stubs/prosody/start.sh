#!/bin/bash
# Starts the stand-in for the app's XMPP push server: Debian's prosody with prosody.cfg.lua beside
# this script, its data, log and pidfile in /tmp/expressuser-prosody, the account user registered.
# Run as root after stubs/install.sh; running it again keeps a prosody it started before. Stop: kill $(cat /tmp/expressuser-prosody/prosody.pid)
set -e
cd "$(dirname "$0")"
cfg="$PWD/prosody.cfg.lua"
data=/tmp/expressuser-prosody
mkdir -p "$data"
prosodyctl --config "$cfg" register user localhost XMPP_PASSWORD
listening() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if ! { [ -s "$data/prosody.pid" ] && kill -0 "$(cat "$data/prosody.pid")" 2>/dev/null; }; then
	if listening; then
		echo "port 5222 is taken by another XMPP server (the system's prosody? service prosody stop)" >&2
		exit 1
	fi
	prosody --config "$cfg" -D
fi
for i in $(seq 50); do
	if listening; then
		exit 0
	fi
	sleep 0.2
done
echo "prosody is not listening on 5222: see $data/prosody.log" >&2
exit 1
