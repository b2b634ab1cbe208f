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
# The AARs' resources, linked under the app's (the app's win), so that the classes of the AARs find their own R
# classes: only those packages' R.java are kept (build-helper compiles them), never a second app R.
libs=() pkgs=()
rm -rf "$target/aapt/libs" "$target/aapt/r"
for aar in "$target"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aapt/libs/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -d "$dir/res" ] || continue
  # Framework attributes newer than framework-res.apk (android:lStar of API 31) are left out of the styleables.
  find "$dir/res" -path "*/values*/*.xml" -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
  libs+=("$dir/res.zip")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/aapt/r"
if [ ${#libs[@]} -gt 0 ]; then
  aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" "${assets[@]}" \
    --stable-ids "$target/aapt/stable-ids.txt" --no-version-vectors --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --java "$target/aapt/r" \
    -o "$target/aapt/app.ap_" "${libs[@]}" -R "$target/aapt/res.zip"
  rm -f "$target/aapt/r/com/galvivel/acar/R.java"
fi
