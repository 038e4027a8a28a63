#!/usr/bin/env bash
# Turns the AARs (target/aar-files, copied there by maven-dependency-plugin) into what javac and
# Robolectric need: their classes.jar contents in target/classes, one aapt run over the app's and
# the libraries' res/ that writes every R and the resource apk, and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res_args=(-S src/main/res)
packages=(com.melrinor.gold.baselibrary)
for file in $T/aar-files/*.aar; do
  aar=$T/aars/$(basename "$file" .aar)
  mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
  # androidx.test:monitor comes with Robolectric: its classes are for the tests alone.
  dest=$T/classes; case "$aar" in *monitor*) dest=$T/test-classes;; esac
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d $dest
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # androidx.core's resources are support-compat's again: only its R is made.
    case "$aar" in *androidx.core.core*) ;; *) res_args+=(-S "$aar/res");; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melrinor.gold.freemusic
PROPS
