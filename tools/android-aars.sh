#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml):
#   android-aars.sh BASEDIR BUILDDIR AAPT FRAMEWORK_RES_APK
# Input : target/aar/main.txt, target/aar/test.txt - the AARs Maven resolved (maven-dependency-plugin:list,
#         lines "group:artifact:aar:version:scope:/abs/path.aar", nearest dependencies first)
# Output: AAR classes unzipped into target/classes (main) and target/test-classes (test-only AARs);
#         R.java for the app package and every AAR package in target/generated-sources/r;
#         the binary resource APK target/android/resources.ap_;
#         target/test-classes/com/android/tools/test_config.properties, read by Robolectric.
set -euo pipefail
base=$1 target=$2 aapt=$3 fwres=$4
aar=$target/aar
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
assets=$base/src/main/assets
gen=$target/generated-sources/r
apk=$target/android/resources.ap_
props=$target/test-classes/com/android/tools/test_config.properties
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
command -v "$aapt" >/dev/null && [ -f "$fwres" ] ||
  { echo "need $aapt and $fwres: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes" "$gen" "$target/android" "$(dirname "$props")"

# 1. unzip each AAR once into target/aar/<group>.<artifact>-<version>/ and its classes.jar (+ libs/*.jar)
#    into the class output dir. Prints the unpacked dirs, in Maven's order.
unpack_aars() { # list-file class-output-dir
  local g a t v s f d j
  [ -f "$1" ] || return 0
  while IFS=: read -r g a t v s f; do
    g=${g##* }; f=${f%% *}
    [ "$t" = aar ] && [ -f "$f" ] || continue
    d=$aar/$g.$a-$v
    if ! { [ -d "$d" ] && [ "$d" -nt "$f" ] && [ -e "$2/.aar-classes" ]; }; then
      rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
      rm -f "$2/META-INF/MANIFEST.MF"
      touch "$d"
    fi
    echo "$d"
  done < "$1"
}
mapfile -t main_aars < <(unpack_aars "$aar/main.txt" "$target/classes")
unpack_aars "$aar/test.txt" "$target/test-classes" >/dev/null
touch "$target/classes/.aar-classes" "$target/test-classes/.aar-classes"

# 2. aapt links app res (highest precedence) + every AAR's res (overlays, nearest dependency first),
#    and writes R.java for the app package plus each AAR package whose R.txt is non-empty
#    (AAR classes.jar have no R classes; their code reads <package>.R at run time).
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$manifest")
S=() pkgs=()
[ -d "$res" ] && S+=(-S "$res")
for d in "${main_aars[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
done
A=(); [ -d "$assets" ] && A=(-A "$assets")
extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

# relink only when the manifest, res/, assets/, this script or the AAR set changed
printf '%s\n' "${main_aars[@]}" > "$target/android/aars.new"
inputs=("$manifest" "$0"); [ -d "$res" ] && inputs+=("$res"); [ -d "$assets" ] && inputs+=("$assets")
if [ -f "$apk" ] && [ -f "$gen/${app_pkg//.//}/R.java" ] && cmp -s "$target/android/aars.new" "$target/android/aars.txt" &&
   [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  echo "[android-aars] resources up to date"
else
  rm -rf "$gen" && mkdir -p "$gen"
  "$aapt" package -f -m --auto-add-overlay \
    -M "$manifest" "${S[@]}" "${A[@]}" -I "$fwres" \
    -J "$gen" -F "$apk.tmp" ${extra:+--extra-packages "$extra"}
  mv "$apk.tmp" "$apk"
  mv "$target/android/aars.new" "$target/android/aars.txt"
  # aapt's R.java is ~80% javadoc: strip it (javac and kotlinc parse these files on every compile)
  find "$gen" -name R.java -exec perl -0777 -pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' '{}' +
  echo "[android-aars] linked ${#main_aars[@]} AARs; R for $app_pkg${extra:+:$extra}" | cut -c1-200
fi

# 3. tell Robolectric (binary resources mode, its default) where the APK and the manifest are
cat > "$props" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
