#!/usr/bin/env bash
# Generate R.java (app + every AAR package) and the binary resource APK with Debian aapt v1.
# usage: aapt-r.sh <module dir> <dir of unpacked AARs> <framework-res.apk> <target dir>
set -euo pipefail
MOD=$1; AARS=$2; FW=$3; OUT=$4
WORK=$OUT/aapt; GEN=$OUT/generated-sources/r; CFG=$OUT/generated-test-resources/robolectric/com/android/tools
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK/res" "$GEN" "$CFG"
LSTAR=0x01010647   # android.R.attr.lStar (API 31; read from android-all 15 android.R$attr; NOT 0x0101055b = isFeatureSplit); absent from Debian's API-29 framework-res.apk
RES_ARGS=(-S "$MOD/src/main/res"); PKGS=(); LSTAR_STYLEABLES=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$WORK/res/$n"
  for f in "$WORK/res/$n"/values*/*.xml; do
    [ -f "$f" ] || continue
    # fix 1: <id name="x"/> (AAPT2 syntax) -> <item type="id" name="x"/>
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
    # fix 3: android: attrs re-declared with a format inside declare-styleable ("already been defined")
    sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "$f"
    # fix 2: remember styleables that use android:lStar, then drop the attr (R.java is patched below)
    if grep -q 'name="android:lStar"' "$f"; then
      LSTAR_STYLEABLES+=($(awk '/<declare-styleable/{match($0,/name="[^"]+"/);s=substr($0,RSTART+6,RLENGTH-7)} /name="android:lStar"/{print s}' "$f"))
      sed -i '/<attr name="android:lStar"\/>/d' "$f"
    fi
  done
  # fix 4: layouts that name an id before the view that declares it (aapt2 allows that; aapt v1 wants @+id)
  for f in "$WORK/res/$n"/layout*/*.xml; do [ -f "$f" ] && sed -i 's#"@id/#"@+id/#g' "$f"; done
  RES_ARGS+=(-S "$WORK/res/$n")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$MOD/src/main/assets" ] && ASSETS=(-A "$MOD/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MOD/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FW" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$OUT/resources.ap_" \
  --min-sdk-version 21 --target-sdk-version 29
# fix 2b: put android:lStar back into the styleable arrays (sorted position) and fix their indices
[ ${#LSTAR_STYLEABLES[@]} -gt 0 ] && python3 "$(dirname "$0")/patch-lstar.py" "$GEN" "$LSTAR" "${LSTAR_STYLEABLES[@]}"
# Robolectric binary-resources config (read from the test class path)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MOD/src/main/AndroidManifest.xml" | head -1)
cat > "$CFG/test_config.properties" <<P
android_merged_manifest=$MOD/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$MOD/src/main/assets
android_custom_package=$APP_PKG
P
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java, $(stat -c%s "$OUT/resources.ap_") bytes resources.ap_"
