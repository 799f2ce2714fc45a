-- Stand-in chat server config: Debian's prosody as the app's XMPP server (no TLS, plain auth,
-- c2s on 127.0.0.1:5222 only, one VirtualHost). Runtime files go to stubs/xmpp/run/ (started by stubs/start).
local lfs = require "lfs"
local here = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$") or "."
if here:sub(1, 1) ~= "/" then here = lfs.currentdir() .. "/" .. here end
local run = here .. "/run"
lfs.mkdir(run); lfs.mkdir(run .. "/prosody"); lfs.mkdir(run .. "/certs")

run_as_root = true
daemonize = false
modules_disabled = { "posix"; "s2s"; "tls" }
certificates = run .. "/certs"
pidfile = run .. "/prosody.pid"
data_path = run .. "/prosody"
log = { info = run .. "/prosody.log" }

modules_enabled = {
	"roster"; "saslauth"; "disco"; "carbons"; "private"; "vcard_legacy"; "version"; "uptime";
	"time"; "ping"; "register"; "offline"; "blocklist";
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
storage = "internal"

VirtualHost "localhost"
