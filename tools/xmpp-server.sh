#!/bin/bash
# Starts or stops the XMPP server the app chats through: Debian's ejabberd on 127.0.0.1:5222 for
# host localhost, run from tools/ejabberd/ejabberd.yml with a folder of its own (XMPP_RUN_DIR,
# default /tmp/uevideo-xmpp) as spool, logs and TLS home. At start it makes the TLS chain (a CA of
# its own signing a certificate for localhost) and the accounts in tools/ejabberd/accounts.
# Both commands are safe to repeat. Run as root (ejabberdctl then runs ejabberd as its own user).
#   tools/xmpp-server.sh start|stop
set -e

TOOLS="$(cd "$(dirname "$0")" && pwd)"
RUN_DIR="${XMPP_RUN_DIR:-/tmp/uevideo-xmpp}"
NODE=uevideo@localhost
HOST=localhost

ctl() {
    ejabberdctl --node "$NODE" --ctl-config "$RUN_DIR/ejabberdctl.cfg" \
        --config "$TOOLS/ejabberd/ejabberd.yml" --logs "$RUN_DIR/logs" --spool "$RUN_DIR" "$@" 9>&-
}

running() {
    [ -f "$RUN_DIR/ejabberdctl.cfg" ] && ctl status >/dev/null 2>&1
}

# The system service that the package may have started holds port 5222.
stop_system_service() {
    if ejabberdctl status >/dev/null 2>&1; then
        if [ -d /run/systemd/system ]; then
            systemctl stop ejabberd || true
        fi
        ejabberdctl stop >/dev/null 2>&1 || true
        ejabberdctl stopped >/dev/null 2>&1 || true
    fi
}

make_tls() {
    local tls="$RUN_DIR/tls"
    [ -f "$tls/server.pem" ] && return
    mkdir -p "$tls"
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=uevideo test CA" \
        -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" \
        -keyout "$tls/ca.key" -out "$tls/ca.pem" 2>/dev/null
    openssl req -newkey rsa:2048 -nodes -subj "/CN=$HOST" \
        -keyout "$tls/server.key" -out "$tls/server.csr" 2>/dev/null
    printf 'subjectAltName=DNS:%s\nbasicConstraints=CA:FALSE\nextendedKeyUsage=serverAuth\n' "$HOST" \
        >"$tls/server.ext"
    openssl x509 -req -in "$tls/server.csr" -CA "$tls/ca.pem" -CAkey "$tls/ca.key" \
        -CAcreateserial -days 3650 -extfile "$tls/server.ext" -out "$tls/server.crt" 2>/dev/null
    cat "$tls/server.crt" "$tls/ca.pem" "$tls/server.key" >"$tls/server.pem"
}

make_accounts() {
    local user pass out
    while read -r user pass; do
        case "$user" in ''|'#'*) continue ;; esac
        out="$(ctl register "$user" "$HOST" "$pass" </dev/null 2>&1)" ||
            case "$out" in *"already registered"*) ;; *) echo "$out" >&2; return 1 ;; esac
    done <"$TOOLS/ejabberd/accounts"
}

start() {
    if ! running; then
        stop_system_service
        mkdir -p "$RUN_DIR/logs"
        : >"$RUN_DIR/ejabberdctl.cfg"
        make_tls
        chown -R ejabberd: "$RUN_DIR" 2>/dev/null || true
        ctl start
        ctl started
    fi
    make_accounts
}

stop() {
    if running; then
        ctl stop >/dev/null
        ctl stopped
    fi
}

mkdir -p "$RUN_DIR"
exec 9>"$RUN_DIR.lock"
flock 9
case "$1" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
