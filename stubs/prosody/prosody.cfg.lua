-- Stand-in for the app's XMPP push server (xmmp/Connection, port 5222), run by start.sh beside it:
-- host localhost (the app's Tools.serverHost), legacy non-SASL login (XEP-0078) over plain TCP,
-- no TLS, account "user" with the password AcceptOrderActivity logs in with.
run_as_root = true
data_path = "/tmp/expressuser-prosody"
pidfile = "/tmp/expressuser-prosody/prosody.pid"
log = { info = "/tmp/expressuser-prosody/prosody.log" }
certificates = "/tmp/expressuser-prosody"
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
modules_enabled = { "legacyauth", "posix" }
-- no stored messages: a push for a user who is gone must not reach the next one who logs in
modules_disabled = { "offline", "s2s" }

VirtualHost "localhost"
