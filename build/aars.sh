#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks each AAR that the pom copied into $1, puts the
# classes of its jars into $2 (the build's class folder), and builds the resources with Debian's
# aapt: R.java for com.alianza.partner and for every library package into $3, and the resource
# apk $4 that Robolectric loads.
# usage: build/aars.sh <aar files> <classes dir> <R source dir> <resource apk>
set -euo pipefail
files=$1 classes=$2 gen=$3 apk=$4
here=$(cd "$(dirname "$0")/.." && pwd)
aars=$files.unpacked
mkdir -p "$classes" "$gen" "$(dirname "$apk")"
find "$files" -name '*.aar' | sort | while IFS= read -r aar; do
  dir=$aars/${aar#"$files"/}
  dir=${dir%.aar}
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"; fi
  done
done
res=(-S "$here/src/main/res")
pkgs=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # androidx parts carry the support library's resource names: the support 28 tables serve them.
  case "$dir" in "$aars"/androidx/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
done < <(find "$aars" -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.alianza.partner | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$here/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "$extra"
