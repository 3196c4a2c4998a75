#!/bin/sh
# usage: [AAPT_DROP_ATTRS=.. AAPT_ASSETS=.. AAPT_CUSTOM_PACKAGE=..] aapt-res.sh <AndroidManifest.xml> <app res dir> <framework apk/jar> <out dir> <gen-src dir> <aar dir>...
# Builds the app's resource package with Debian's aapt (aapt1) from the app's res/ plus every
# unpacked AAR's res/, and generates R.java for the app package and for every library package
# (--extra-packages), all with the same ids. public.xml in the app's res/values pins app ids.
set -eu
manifest=$1; appres=$2; framework=$3; out=$4; gen=$5; shift 5
rm -rf "$out/lib-res" "$gen"; mkdir -p "$out/lib-res" "$gen"
libres=""; pkgs=""; n=0
for aars in "$@"; do
  for m in $(find "$aars" -name AndroidManifest.xml | sort); do
    d=$(dirname "$m")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
    pkgs="$pkgs${pkgs:+:}$pkg"
    if [ -d "$d/res" ]; then
      n=$((n+1)); cp -r "$d/res" "$out/lib-res/$n"
      libres="$libres -S $out/lib-res/$n"
    fi
  done
done
# aapt1 does not know aapt2's <id name="x"/> shorthand
find "$out/lib-res" -path '*/values*' -name '*.xml' \
  -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
# optional: drop <attr name="android:X"/> uses the framework lacks (e.g. android:lStar, API 31,
# when linking against Debian's API 29 framework-res.apk)
for a in ${AAPT_DROP_ATTRS:-}; do
  find "$out/lib-res" -path '*/values*' -name '*.xml' -exec sed -i "\#<attr name=\"$a\"[[:space:]]*/>#d" {} +
done
# optional: the app's assets folder (AAPT_ASSETS), and the package of the app's R (AAPT_CUSTOM_PACKAGE):
# that R is not generated here, since the sources hold it with the same ids (public.xml pins them)
assets=""; [ -n "${AAPT_ASSETS:-}" ] && [ -d "$AAPT_ASSETS" ] && assets="-A $AAPT_ASSETS"
custom=""; [ -n "${AAPT_CUSTOM_PACKAGE:-}" ] && custom="--custom-package $AAPT_CUSTOM_PACKAGE"
# -S order = overlay priority: app first, then libraries
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$appres" $libres -I "$framework" $assets $custom \
  --extra-packages "$pkgs" -J "$gen" --output-text-symbols "$out" \
  -F "$out/resources.ap_"
if [ -n "${AAPT_CUSTOM_PACKAGE:-}" ]; then rm -f "$gen/$(echo "$AAPT_CUSTOM_PACKAGE" | tr . /)/R.java"; fi
echo "aapt-res: $n library res dirs, $(echo "$pkgs" | tr ':' '\n' | wc -l) R packages -> $out/resources.ap_"
