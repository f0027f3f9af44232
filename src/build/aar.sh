#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/: classes of compile-scope AARs
# go to target/classes, of test-scope AARs to target/test-classes; then aapt compiles the app's res plus the
# compile-scope AARs' res into target/resources.ap_ (for Robolectric) and writes R.java for the app's
# package and for every AAR's package into target/generated-sources/r.
# Usage: sh aar.sh <project dir> <target dir>
set -eu
P=$1 T=$2 pkgs=""
set --
unpack() { # <aar> <classes dir>; leaves the unpacked AAR in $d
  d=$T/aars/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" "$2" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
for a in "$T"/aar/test/*.aar; do
  if [ -f "$a" ]; then unpack "$a" "$T/test-classes"; fi
done
for a in "$T"/aar/compile/*.aar; do
  unpack "$a" "$T/classes"
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  if [ -d "$d/assets" ]; then set -- "$@" -A "$d/assets"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
if [ -d "$P/src/main/assets" ]; then set -- -A "$P/src/main/assets" "$@"; fi
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" "$@" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
