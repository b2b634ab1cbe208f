#!/bin/bash
# Compiles and links src/main/res with Debian's aapt2, giving every resource the id that R.java gives it.
#   build/resources.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aapt"
python3 "$base/build/rids.py" stable "$base/src/main/java/com/galvivel/acar/R.java" "$target/aapt/stable-ids.txt"
rm -f "$target/aapt/res.zip"
aapt2 compile --dir "$base/src/main/res" -o "$target/aapt/res.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" "${assets[@]}" \
  --stable-ids "$target/aapt/stable-ids.txt" --emit-ids "$target/aapt/emitted-ids.txt" \
  --no-version-vectors -o "$target/aapt/app.ap_" "$target/aapt/res.zip"
aapt2 dump resources "$target/aapt/app.ap_" > "$target/aapt/dump.txt"
python3 "$base/build/rids.py" check "$base/src/main/java/com/galvivel/acar/R.java" "$target/aapt/dump.txt"
