#!/usr/bin/env bash
# What the Android build does before compiling: unpacks each AAR's classes onto the class path
# (test-only AARs into test-classes), rewrites the few library resource forms that Debian's aapt v1
# rejects, and links the app's and libraries' resources into R sources and a resource package that
# Robolectric reads. Usage: android-resources.sh TARGET_DIR GENERATED_SOURCES_DIR
set -euo pipefail
target=$1
gen=$2
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"

res_dirs=()
packages=()
unpack() { # AAR, classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$unpacked/$name
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  if [ "$2" = "$target/classes" ]; then
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# aapt v1 takes neither <id name=".."/> nor format= on android: attributes in values files, nor
# forward references written as "@id/..." in other resource files.
find "$unpacked" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{(<attr\b[^>]*>)}{my $t = $1; $t =~ s/\s+format="[^"]*"//g if $t =~ /name="android:/; $t}ge;'
find "$unpacked" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 \
  | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"
