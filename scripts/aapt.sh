#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied to target/aar into target/classes,
# makes R and target/app.ap_ with Debian's aapt from the app's and the AARs' resources, and
# compiles R (with a small R for every library package, reading the app's ids) before Kotlin runs.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aarx" "$t/r"
mkdir -p "$t/classes" "$t/r" "$t/aarx"
res=(-S src/main/res)
packages=""
for aar in "$t"/aar/*.aar; do
  d="$t/aarx/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=" $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/app.ap_"
app="$t/r/com/gallabex/pomodoro/R.java"
sed -i 's/public static final class/public static class/' "$app"
kinds=$(sed -n 's/^ *public static class \([a-z_]*\) .*/\1/p' "$app")
for p in $packages; do
  mkdir -p "$t/r/${p//.//}"
  {
    echo "package $p; public final class R {"
    for k in $kinds; do echo "public static final class $k extends com.gallabex.pomodoro.R.$k {}"; done
    echo "}"
  } > "$t/r/${p//.//}/R.java"
done
javac -nowarn -d "$t/classes" $(find "$t/r" -name '*.java')
