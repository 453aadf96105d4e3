#!/usr/bin/env bash
# Builds the stand-ins for the game's own programs into the launcher's working folder, the
# repository's root: Libraries/CTZ-Server.jar, Libraries/CTZ-Client.jar,
# Libraries/RunPythonClient.py and the blank placeholder maps Maps/SmallMap1.png and Maps/BigMap1.png.
set -euo pipefail
stubs=$(cd "$(dirname "$0")" && pwd)
work=$(dirname "$stubs")
classes=$(mktemp -d)
trap 'rm -rf "$classes"' EXIT

javac -d "$classes/server" "$stubs/game/GameServer.java" "$stubs/game/Preset.java"
javac -d "$classes/client" "$stubs/game/RunClient.java" "$stubs/game/Preset.java"
mkdir -p "$work/Libraries" "$work/Maps"
jar --create --file "$work/Libraries/CTZ-Server.jar" --main-class GameServer -C "$classes/server" .
jar --create --file "$work/Libraries/CTZ-Client.jar" -C "$classes/client" .
cp "$stubs/game/RunPythonClient.py" "$work/Libraries/"
cp "$stubs/game/blank.png" "$work/Maps/SmallMap1.png"
cp "$stubs/game/blank.png" "$work/Maps/BigMap1.png"
