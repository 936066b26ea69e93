#!/usr/bin/env bash
# Starts the stand-in game with the mod loaded, after the README build:
#   bash stubs/start.sh client|server WORLD.json [-Ddiamondhitbox.PROPERTY=VALUE ...]
# Runs in run/ (config/ and screenshots/ go there). The client also starts without a world file
# ("" as WORLD): it then stays in its menu.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
side=$1
world=${2:+$(realpath "$2")}
shift 2
case "$side" in
  client) main=net.minecraft.client.main.Main ;;
  server) main=net.minecraft.server.Main ;;
  *) echo "usage: $0 client|server WORLD.json [-D...]" >&2; exit 2 ;;
esac
cp="$top/mod/target/diamondhitbox.jar:$top/stubs/target/stubs.jar:$(cat "$top/stubs/target/classpath.txt")"
mkdir -p "$top/run" && cd "$top/run"
exec java "$@" -javaagent:"$top/stubs/target/stubs.jar=$side" -cp "$cp" "$main" ${world:+"$world"}
