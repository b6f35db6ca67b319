#!/usr/bin/env bash
# Lays out the sources the build compiles, the native libraries runs and tests load, and
# turns the AARs copied by maven-dependency-plugin (target/aars/{main,test}/*.aar)
# into something plain Maven can use, and compiles Android resources with Debian's aapt2:
#   1. classes.jar (+ libs/*.jar) of main AARs  -> unzipped into target/classes
#      classes.jar (+ libs/*.jar) of test AARs  -> unzipped into target/aar-test-classes
#   2. aapt2: app res/ + every AAR's res/ -> R.java for the app package and each AAR package
#      (target/generated-sources/r) and a binary resource APK (target/resources.ap_)
#   3. target/test-classes/com/android/tools/test_config.properties for Robolectric
#   4. target/build-src: src/main/java and stubs/, less the files named in excluded-sources.txt
#   5. target/native: libopencv_java4.so (Debian's OpenCV JNI library) and the plain stand-ins
#      librender.so and libtech_transfer.so
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}

# sources: every .java/.kt below the source roots whose path does not start with a listed entry
SRC="$TARGET/build-src"
rm -rf "$SRC"; mkdir -p "$SRC"
EXCLUDES=$(grep -vE '^[[:space:]]*(#|$)' "$BASEDIR/excluded-sources.txt" || true)
for root in "$BASEDIR/src/main/java" "$BASEDIR/stubs"; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') |
    awk -v ex="$EXCLUDES" 'BEGIN { n = split(ex, e, "\n") }
      { for (i = 1; i <= n; i++) if (e[i] != "" && index($0, e[i]) == 1) next; print }' |
    (cd "$root" && xargs -r cp --parents -t "$SRC")
done

# native libraries that QuickshotApplication loads
NATIVE="$TARGET/native"
mkdir -p "$NATIVE"
OPENCV_JNI=$(ls /usr/lib/jni/libopencv_java4*.so 2>/dev/null | head -1)
[ -n "$OPENCV_JNI" ] || { echo "missing OpenCV JNI library: apt-get install libopencv-java" >&2; exit 1; }
ln -sf "$OPENCV_JNI" "$NATIVE/libopencv_java4.so"
for lib in render tech_transfer; do
  [ -f "$NATIVE/lib$lib.so" ] || ${CC:-cc} -shared -fPIC -o "$NATIVE/lib$lib.so" "$BASEDIR/stubs/native/empty.c"
done
AAPT2=${AAPT2:-aapt2}
command -v "$AAPT2" >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# unzip each AAR next to itself: target/aars/main/foo-1.0.aar -> target/aars/main/foo-1.0/
for d in "$TARGET/aars/main" "$TARGET/aars/test"; do
  [ -d "$d" ] || continue
  for f in "$d"/*.aar; do
    [ -f "$f" ] || continue
    rm -rf "${f%.aar}"; mkdir -p "${f%.aar}"
    (cd "${f%.aar}" && unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true)
  done
done

extract_jars() { # $1 = dir of unpacked AARs, $2 = destination class dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in "$1"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$2" && unzip -qo "$j" -x 'META-INF/*' >/dev/null)
    done
  done
}
extract_jars "$TARGET/aars/main" "$TARGET/classes"
extract_jars "$TARGET/aars/test" "$TARGET/aar-test-classes"

# Resources: app first (wins over libraries), then each AAR that has a non-empty res/
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for aar in "$TARGET"/aars/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    RES_ARGS+=(-S "$aar/res")
    pkg=$(grep -oE 'package="[^"]+"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
# Library packages of the app's own modules whose R classes the code imports
PKGS+=(com.dravelin.common com.dravelin.common.render com.dravelin.common.billing)
EXTRA=$(IFS=:; echo "${PKGS[*]:-}")
GEN="$TARGET/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
# Each res/ folder is compiled with aapt2, then linked: app first, the AARs as overlays under it
FLAT="$TARGET/aapt2-flat"; rm -rf "$FLAT"; mkdir -p "$FLAT"
LINK_ARGS=()
for ((i = ${#RES_ARGS[@]} - 1; i > 0; i -= 2)); do
  "$AAPT2" compile --dir "${RES_ARGS[$i]}" -o "$FLAT/$i.zip"
  LINK_ARGS+=(-R "$FLAT/$i.zip")
done
"$AAPT2" link --auto-add-overlay --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" "${LINK_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} --java "$GEN" -o "$TARGET/resources.ap_" \
  $([ -d "$BASEDIR/src/main/assets" ] && echo -A "$BASEDIR/src/main/assets") \
  2> "$FLAT/link.log" || { grep -v ': warn: ' "$FLAT/link.log" >&2; exit 1; }
echo "android-prep: R.java for app + ${#PKGS[@]} AAR packages; resources.ap_ written"

# Robolectric (binary resources mode) reads this file from the test class path
CFG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_assets=$BASEDIR/src/main/assets
android_custom_package=$(grep -oE 'package="[^"]+"' "$BASEDIR/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
PROPS
