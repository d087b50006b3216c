#!/bin/sh
# Build step of pom.xml: unpacks the aar libraries given after $1, their classes into $1; for the
# app's own classes (target/classes) it also makes R with Debian's aapt from the app's and the
# libraries' resources, and target/app.ap_ for Robolectric.
set -e
out=$1; shift
mkdir -p "$out" target/gen
res=""; pkgs=""
for aar in "$@"; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$out"; fi
  done
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
[ "$out" = target/classes ] || exit 0
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/app.ap_ --extra-packages "$pkgs"
javac -nowarn -encoding UTF-8 -d "$out" $(find target/gen -name R.java)
