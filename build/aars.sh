#!/bin/bash
# Unzips the classes.jar of every AAR in DIR into CLASSES:  build/aars.sh DIR CLASSES
set -euo pipefail
mkdir -p "$2"
tmp=$(mktemp -d)
for aar in "$1"/*.aar; do
  [ -e "$aar" ] || continue
  unzip -q -o "$aar" classes.jar -d "$tmp" 2>/dev/null || continue
  unzip -qq -o "$tmp/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || true
  rm -f "$tmp/classes.jar"
done
rm -rf "$tmp"
