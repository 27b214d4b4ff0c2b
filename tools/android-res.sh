#!/usr/bin/env bash
# Android resources and AAR classes for a plain Maven build (no Android SDK, no Gradle).
# Runs in the generate-sources phase (exec-maven-plugin), after maven-dependency-plugin:build-classpath
# wrote the AARs' paths in the local repository, in Maven's resolution order, to
# target/aars/main.txt (compile+runtime scope) and target/aars/test.txt (test scope only).
#   0. unzips each AAR into target/aars/<scope>/<name>/ and rewrites the aapt2-only forms in its res/;
#   1. puts the AARs' classes.jar (and libs/*.jar) on the class path by unzipping them into
#      target/classes (main AARs) or target/test-classes (test-only AARs);
#   2. runs Debian's aapt over src/main/res + every AAR's res/: R.java for the app package, for the
#      extra packages and for every AAR package, plus the binary resources target/resources.ap_;
#   3. writes com/android/tools/test_config.properties, from which Robolectric loads that apk.
# usage: android-res.sh <basedir> <builddir> <app-package> [<extra-packages, colon-separated>]
# needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; EXTRA=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # API 29
AARS=$OUT/aars
MANIFEST=$BASE/src/main/AndroidManifest.xml

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

# AAR resources are written for aapt2; rewrite the aapt2-only forms that Debian's aapt (v1) rejects:
#   values: <id name="x"/>                          -> <item type="id" name="x"/>   (aapt1: "Found tag id where item is expected")
#   values: <attr format="float" name="android:x"/> -> <attr name="android:x"/>     (aapt1: "Attribute android:x has already been defined")
#   other XML: forward reference "@id/x"             -> "@+id/x"                      (aapt1: "No resource found that matches the given name")
aapt1_fixups() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
}

# 0. unzip the AARs; target/aars/<scope>/order lists their folders in Maven's order
for scope in main test; do
  mkdir -p "$AARS/$scope"; : > "$AARS/$scope/order"
  [ -s "$AARS/$scope.txt" ] || continue
  { tr ':' '\n' < "$AARS/$scope.txt"; echo; } | while IFS= read -r a; do
    [ -n "$a" ] || continue
    v=$(dirname "$a"); art=$(dirname "$v"); grp=$(dirname "$art")
    d=$AARS/$scope/$(basename "$grp").$(basename "${a%.aar}")     # e.g. appcompat.appcompat-1.3.1
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
      aapt1_fixups "$d/res"
    fi
    echo "$d" >> "$AARS/$scope/order"
  done
done

# 1. AAR classes onto the class path
extract() {  # $1 = order file, $2 = class output folder
  mkdir -p "$2"
  while IFS= read -r d; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done < "$1"
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$AARS/main/order" "$OUT/classes"
extract "$AARS/test/order" "$OUT/test-classes"

# 2. resources. aapt's -S order is precedence: the app's res first, then the AARs in Maven's order.
#    src/main/res is copied to target/res-app so that the fixups never touch the sources.
rm -rf "$OUT/res-app"; cp -r "$BASE/src/main/res" "$OUT/res-app"; aapt1_fixups "$OUT/res-app"
res=(-S "$OUT/res-app")
pkgs=()
[ -n "$EXTRA" ] && IFS=: read -r -a pkgs <<<"$EXTRA"
while IFS= read -r d; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an AAR with a non-empty R.txt has classes that read <its package>.R
  [ -n "$p" ] && [ -s "$d/R.txt" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
done < "$AARS/main/order"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

gen=$OUT/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
rc=0
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FW" "${res[@]}" \
  -J "$gen" --custom-package "$APP_PKG" --extra-packages "$extra" \
  -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1 || rc=$?
grep -v '^nothing matches overlay file' "$OUT/aapt.log" >&2 || true   # that notice is harmless
[ $rc -eq 0 ] || { echo "aapt failed (exit $rc), see $OUT/aapt.log" >&2; exit 1; }
echo "android-res: $(( ${#res[@]} / 2 )) res folders; R for $APP_PKG and $(echo "$extra" | tr ':' '\n' | wc -l) more packages"

# 3. Robolectric's build-system API (read by org.robolectric.internal.DefaultManifestFactory)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
