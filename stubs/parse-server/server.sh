#!/usr/bin/env bash
# Starts, stops or reports on the local Parse back end (parse-server on PostgreSQL).
#   stubs/parse-server/server.sh start|stop|status
# Needs Debian's postgresql package (server and cluster tools), Node.js >= 20.19 with npm, and
# root (PostgreSQL runs as its own "postgres" user through pg_ctlcluster / runuser). stop ends
# parse-server only; the PostgreSQL cluster keeps running. Log: parse-server.log here.
set -euo pipefail

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$DIR/run"
PIDFILE="$RUN/parse-server.pid"
LOG="$DIR/parse-server.log"
HEALTH_URL="http://127.0.0.1:${PARSE_PORT:-1337}/parse/health"

DB_NAME="${MAPSTR_DB_NAME:-mapstr}"
DB_USER="${MAPSTR_DB_USER:-mapstr}"
DB_PASS="${MAPSTR_DB_PASSWORD:-mapstr}"

log() { echo "server.sh: $*" >&2; }

# Newest installed PostgreSQL server version (the client package alone has no bin/postgres).
pg_version() {
  local v
  for v in $(ls /usr/lib/postgresql 2>/dev/null | sort -rV); do
    if [ -x "/usr/lib/postgresql/$v/bin/postgres" ]; then echo "$v"; return; fi
  done
}

# Prints "<port> <status>" of cluster <version>/main, nothing if it does not exist.
cluster_info() {
  pg_lsclusters -h 2>/dev/null | awk -v v="$1" '$1 == v && $2 == "main" { print $3, $4 }'
}

as_postgres() {
  runuser -u postgres -- "$@"
}

ensure_postgres() {
  local ver info port status
  ver="$(pg_version)"
  if [ -z "$ver" ] || ! command -v pg_ctlcluster >/dev/null; then
    log "PostgreSQL is not installed (apt-get install -y postgresql)"; exit 1
  fi
  info="$(cluster_info "$ver")"
  if [ -z "$info" ]; then
    log "creating PostgreSQL cluster $ver/main"
    pg_createcluster "$ver" main >/dev/null
    info="$(cluster_info "$ver")"
  fi
  port="${info%% *}"
  status="${info#* }"
  if [ "$status" != "online" ]; then
    log "starting PostgreSQL cluster $ver/main on port $port"
    pg_ctlcluster "$ver" main start
  fi
  # Wait until it accepts connections.
  for _ in $(seq 1 30); do
    if as_postgres psql -p "$port" -d postgres -tAc 'SELECT 1' >/dev/null 2>&1; then break; fi
    sleep 1
  done
  as_postgres psql -p "$port" -d postgres -tAc 'SELECT 1' >/dev/null

  # Role and database, created once. Names and password are plain identifiers from this script.
  if [ "$(as_postgres psql -p "$port" -d postgres -tAc "SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'")" != "1" ]; then
    log "creating role $DB_USER"
    as_postgres psql -q -p "$port" -d postgres -c "CREATE ROLE \"$DB_USER\" LOGIN PASSWORD '$DB_PASS'"
  fi
  if [ "$(as_postgres psql -p "$port" -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'")" != "1" ]; then
    log "creating database $DB_NAME"
    as_postgres createdb -p "$port" -O "$DB_USER" "$DB_NAME"
  fi
  # PostGIS (Debian's postgresql-<version>-postgis-3) for the geo queries (whereWithinKilometers).
  as_postgres psql -q -p "$port" -d "$DB_NAME" -c "CREATE EXTENSION IF NOT EXISTS postgis"
  PG_PORT="$port"
}

ensure_modules() {
  if [ ! -d "$DIR/node_modules/parse-server" ]; then
    log "installing node modules (npm ci)"
    (cd "$DIR" && npm ci --no-audit --no-fund --loglevel=error >/dev/null)
  fi
}

healthy() {
  node -e '
    fetch(process.argv[1], { signal: AbortSignal.timeout(2000) })
      .then(r => r.json()).then(j => process.exit(j.status === "ok" ? 0 : 1))
      .catch(() => process.exit(1));' "$HEALTH_URL" 2>/dev/null
}

running_pid() {
  local pid
  [ -f "$PIDFILE" ] || return 1
  pid="$(cat "$PIDFILE")"
  [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && echo "$pid"
}

start() {
  if running_pid >/dev/null && healthy; then
    log "already running (pid $(running_pid))"; return 0
  fi
  ensure_postgres
  ensure_modules
  mkdir -p "$RUN"
  if ! running_pid >/dev/null; then
    if healthy; then
      log "something else already answers on $HEALTH_URL"; exit 1
    fi
    log "starting parse-server (log: $LOG)"
    (
      cd "$DIR"
      export DATABASE_URI="postgres://$DB_USER:$DB_PASS@127.0.0.1:$PG_PORT/$DB_NAME"
      setsid node index.js >>"$LOG" 2>&1 < /dev/null &
      echo $! > "$PIDFILE"
    )
  fi
  for _ in $(seq 1 60); do
    if healthy; then log "ready at http://127.0.0.1:${PARSE_PORT:-1337}/parse"; return 0; fi
    if ! running_pid >/dev/null; then break; fi
    sleep 1
  done
  log "parse-server did not become healthy; last log lines:"
  tail -n 30 "$LOG" >&2 || true
  exit 1
}

stop() {
  local pid
  if pid="$(running_pid)"; then
    log "stopping parse-server (pid $pid)"
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 20); do
      kill -0 "$pid" 2>/dev/null || break
      sleep 0.5
    done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null || true
  else
    log "not running"
  fi
  rm -f "$PIDFILE"
}

status() {
  if running_pid >/dev/null && healthy; then
    echo "running (pid $(running_pid)) at http://127.0.0.1:${PARSE_PORT:-1337}/parse"
  elif running_pid >/dev/null; then
    echo "started (pid $(running_pid)) but not healthy"; return 1
  else
    echo "stopped"; return 3
  fi
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  restart) stop; start ;;
  status) status ;;
  *) echo "usage: $0 start|stop|restart|status" >&2; exit 2 ;;
esac
