#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin): puts the AARs' classes on the class path and links resources.
#  1. empties target/classes (stale classes there would hide Dagger's own output from kapt);
#  2. unzips every AAR copied to target/aar-files into target/aars/<group.artifact>/, and its classes.jar and
#     libs/*.jar, plus the jetified Glide jar, into target/classes (the one folder on every class path);
#  3. unzips the test-only AARs' classes into target/test-aar-classes (Surefire adds it);
#  4. runs Debian's aapt on the app's manifest, res and assets with every AAR's res and assets:
#     R.java for the app package and for each library package whose classes read R, and target/resources.ap_
#     (Robolectric's binary resources).
set -euo pipefail

basedir=$1; target=$2; classes=$3; package=$4; extra_r=$5; aapt=$6; framework=$7; rdir=$8

command -v "$aapt" >/dev/null || { echo "android-prepare: '$aapt' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prepare: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }

unjar() { # unzip a jar's classes into a folder, without its manifest
  unzip -qo "$1" -d "$2"
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}

rm -rf "$classes" "$target/aars" "$target/test-aar-classes" "$rdir"
mkdir -p "$classes" "$target/aars" "$target/test-aar-classes" "$rdir"

shopt -s nullglob
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" "$classes"
  for lib in "$dir"/libs/*.jar; do unjar "$lib" "$classes"; done
done
unjar "$target/jetify-out/glide.jar" "$classes"

for aar in "$target"/test-aar-files/*.aar; do
  dir="$target/aars/test/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" "$target/test-aar-classes"
  for lib in "$dir"/libs/*.jar; do unjar "$lib" "$target/test-aar-classes"; done
done

# aapt v1: the first -S wins, so the app's res comes first; several -S need --auto-add-overlay.
args=(package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" -I "$framework")
[ -d "$basedir/src/main/res" ] && args+=(-S "$basedir/src/main/res")
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")
packages=()
for dir in "$target"/aars/*/; do
  dir=${dir%/}
  [ "$(basename "$dir")" = test ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then args+=(-A "$dir/assets"); fi
  # a library whose R.txt is non-empty (or absent) has classes that read its R class
  if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$package" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
[ -n "$extra_r" ] && extra="${extra:+$extra:}$extra_r"
args+=(-J "$rdir" -F "$target/resources.ap_" --custom-package "$package")
[ -n "$extra" ] && args+=(--extra-packages "$extra")

"$aapt" "${args[@]}"
echo "android-prepare: $(ls "$target"/aar-files/*.aar | wc -l) AARs unpacked; R for $package${extra:+:$extra}"
