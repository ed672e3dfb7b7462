#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# every AAR dependency to target/aar. It
#  1. unzips each AAR and its classes.jar (+ libs/*.jar) into target/classes, so that kotlinc,
#     javac and surefire see them (Maven itself puts no usable AAR on a class path);
#  2. links the app's res and every AAR's res with aapt (v1) against Android 10's framework-res.apk
#     into target/resources.ap_ (what Robolectric loads) and R.java for the app package and for
#     every AAR package (--extra-packages), all with the same ids.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
T=target; res=(); pkgs=()
fix_res() { # turn aapt2-era resources into what aapt v1 accepts
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}
rm -rf $T/res; mkdir -p $T/classes $T/generated-sources/r
cp -r src/main/res $T/res; fix_res $T/res
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then fix_res "$d/res"; res+=(-S "$d/res"); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" com.umeng.umzid | sort -u | paste -sd:)" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_
