#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build with no Android SDK and no Gradle.
#
# Called by exec-maven-plugin in generate-sources:  android-res.sh BASEDIR TARGETDIR RESOURCE_APK
# Input: TARGETDIR/aar/main-aars.txt and TARGETDIR/aar/test-aars.txt, written just before by
# maven-dependency-plugin:build-classpath (':'-separated absolute paths of the resolved AARs).
#
# It
#  1. unpacks every AAR into TARGETDIR/aar/<m|t>NN-<file name>/ and extracts its classes.jar and
#     libs/*.jar into TARGETDIR/classes (compile-scope AARs) or TARGETDIR/test-classes (test-scope
#     AARs): Maven puts no AAR on a class path, but both folders are on javac's and surefire's;
#  2. runs Debian's aapt (package aapt, framework from package android-framework-res) over
#     src/main/res and every compile-scope AAR's res/, writing
#       - TARGETDIR/generated-sources/r/**/R.java: the app package's R and, with the same final ids,
#         an R for every AAR package that has an R.txt with entries or whose classes use its R;
#       - RESOURCE_APK: resources.arsc + compiled XML + binary AndroidManifest.xml + assets, which
#         Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
# There is no manifest merging: a warning is printed if an AAR's manifest declares components.
set -euo pipefail

base=$1
target=$2
apk=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
aardir=$target/aar
gen=$target/generated-sources/r

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v aapt >/dev/null || die "aapt not found: apt-get install aapt android-framework-res"
[ -f "$fw" ] || die "$fw not found: apt-get install android-framework-res"
[ -f "$manifest" ] || die "$manifest not found"

# extract all of ZIP into DIR, overwriting: unzip if there is one, else the JDK's jar tool
unz() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# read a build-classpath output file into the array named $2
read_list() {
  local content
  [ -f "$1" ] || die "$1 not found (maven-dependency-plugin:build-classpath writes it)"
  content=$(cat "$1")
  IFS=':' read -r -a "$2" <<< "$content"
}

# unpack the AARs in array $1 under prefix $2, extract their classes into $3, print their folders
unpack_all() {
  local -n list=$1
  local prefix=$2 classes=$3 i=0 aar dir jar
  for aar in "${list[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    # the running number keeps resolution order and separates equal file names from different
    # groups (android.arch.core:runtime-1.1.1 and android.arch.lifecycle:runtime-1.1.1)
    dir=$aardir/$prefix$(printf '%02d' "$i")-$(basename "$aar" .aar)
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"
      unz "$aar" "$dir"
      echo "$aar" > "$dir/.unpacked"
    fi
    if [ -f "$dir/classes.jar" ]; then unz "$dir/classes.jar" "$classes"; fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unz "$jar" "$classes"; fi
    done
    echo "$dir"
  done
}

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

mkdir -p "$aardir" "$target/classes" "$target/test-classes"
read_list "$aardir/main-aars.txt" main_aars
read_list "$aardir/test-aars.txt" test_aars
unpack_all main_aars m "$target/classes" > "$aardir/main-dirs.txt"
unpack_all test_aars t "$target/test-classes" > "$aardir/test-dirs.txt"
mapfile -t main_dirs < "$aardir/main-dirs.txt"
mapfile -t test_dirs < "$aardir/test-dirs.txt"

app_pkg=$(manifest_package "$manifest")
[ -n "$app_pkg" ] || die "no package attribute in $manifest"

# aapt takes the first -S folder as the base and the others as overlays (hence --auto-add-overlay);
# on a clash the folder named first wins. So: the app first, then libraries before the libraries
# they depend on. A library's R.txt lists its own resources and all of its dependencies', so sort by
# R.txt length, longest first.
mapfile -t res_order < <(for dir in "${main_dirs[@]}"; do
  n=0
  if [ -f "$dir/R.txt" ]; then n=$(wc -l < "$dir/R.txt"); fi
  printf '%s\t%s\n' "$n" "$dir"
done | sort -s -t $'\t' -k1,1nr | cut -f2)

res_args=()
if [ -d "$base/src/main/res" ]; then res_args+=(-S "$base/src/main/res"); fi
pkgs=()
assets=$aardir/assets
rm -rf "$assets"
mkdir -p "$assets"
for dir in "${res_order[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then cp -R "$dir/assets/." "$assets/"; fi
  p=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
    pdir=$target/classes/${p//.//}
    if [ -s "$dir/R.txt" ] || { [ -d "$pdir" ] && grep -rqa "${p//.//}/R\\$" "$pdir"; }; then
      pkgs+=("$p")
    fi
  fi
  if grep -qE '<(activity|service|receiver|provider|uses-permission)[ >]' "$dir/AndroidManifest.xml"; then
    echo "android-res.sh: warning: $(basename "$dir") declares components or permissions; they are not merged" >&2
  fi
done
# the app's assets last: they win over the libraries'
# com.fentavio.market shares the app's res/: its R gets the same ids
pkgs+=(com.fentavio.market)
if [ -d "$base/src/main/assets" ]; then cp -R "$base/src/main/assets/." "$assets/"; fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

new_gen=$aardir/r-new
rm -rf "$new_gen"
mkdir -p "$new_gen" "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  -A "$assets" \
  -I "$fw" \
  -J "$new_gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$apk"

# copy only R.java files that changed, so that an unchanged build compiles nothing
(cd "$new_gen" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$new_gen/$f" "$gen/$f"; then
    mkdir -p "$(dirname "$gen/$f")"
    cp "$new_gen/$f" "$gen/$f"
  fi
done

n_pkgs=0
if [ -n "$extra" ]; then n_pkgs=$(tr ':' '\n' <<< "$extra" | wc -l); fi
echo "android-res.sh: ${#main_dirs[@]} AARs, ${#test_dirs[@]} test AARs; R for $app_pkg and $n_pkgs library packages; $apk"
