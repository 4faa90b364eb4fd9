#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the class
# path, makes R for the app and every AAR with Debian's aapt, packs the resources, assets and
# manifest into app.ap_, and tells Robolectric where they are.
set -e
BUILD="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$BUILD/empty" "$BUILD/classes" "$BUILD/test-classes/com/android/tools" "$BUILD/generated-sources/r" "$BUILD/aar-res"
RES_ARGS=(-S "$ROOT/src/main/res")
PACKAGES=com.ixretix.uevideo:in.srain.cube
for aar in "$BUILD"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$BUILD/aars/$name"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  dest="$BUILD/classes"
  case "$name" in monitor-*|espresso-*) dest="$BUILD/test-classes" ;; esac
  if [ ! -f "$dir/.unzipped" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    touch "$dir/.unzipped"
  fi
  [ "$dest" = "$BUILD/classes" ] || continue
  # Only the old support library's classes are used (Fresco's android.support.v4.util.Pools,
  # and the FragmentActivity and Fragment that Glide 3.7's overloads name), not its resources.
  case "$name" in support-*|runtime-1.1.1|viewmodel-1.1.1) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out="$BUILD/aar-res/$name"
    if [ ! -d "$out" ]; then
      cp -r "$dir/res" "$out"
      # aapt 1 reads neither <id name="x"/> in values nor a format on an android: attribute.
      find "$out" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    fi
    RES_ARGS+=(-S "$out")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
  fi
done
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$BUILD/generated-sources/r" -F "$BUILD/app.ap_" --extra-packages "$PACKAGES"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/app.ap_
android_custom_package=com.ixretix.uevideo.activity
PROPS
