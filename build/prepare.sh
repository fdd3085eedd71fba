#!/usr/bin/env bash
# Build step run by Maven in generate-sources:
#  1. unpacks the AARs (copied to target/aar by maven-dependency-plugin) into target/classes;
#  2. links the resources with Debian's aapt2 into target/resources.apk and compiles R;
#  3. mirrors src/main/java into target/src, less the files named in build/out-of-build.txt,
#     so that kotlinc and javac compile the same set.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt2 >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

# Packages whose R the code uses, besides the manifest's own.
APP_PACKAGES="com.example.module_setting:com.example.module_shop:com.example.module_gallery:module.shop.res:lib.shop.res:lib.pro.banner:sticker.module.res:mobi.alriro.common:mobi.alriro.textsticker:mobi.alriro.newsticker:mobi.alriro.lib.sticker:mobi.alriro.lib.dialog:midatix.github.com.diy_sticker"

mkdir -p $T/classes $T/aarx $T/res-zip src/main/assets
stamp_src=$( (ls -l --time-style=+%s $T/aar; find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml build/prepare.sh -type f -printf '%p %T@ %s\n' 2>/dev/null) | sort | md5sum | cut -d' ' -f1)
if [ "$(cat $T/res.stamp 2>/dev/null)" != "$stamp_src" ]; then
  rm -rf $T/aarx $T/res-zip $T/r && mkdir -p $T/aarx $T/res-zip $T/r
  extra="$APP_PACKAGES"
  rflags=()
  for aar in $T/aar/*.aar; do
    n=$(basename "$aar" .aar)
    d=$T/aarx/$n
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      rm -rf "$d"/res/*-v3[0-9]*
      # Android 10's aapt2 knows neither <macro> nor android:lStar.
      python3 - "$d/res" <<'EOF'
import os, re, sys
root = sys.argv[1]
macros = {}
for dp, _, fs in os.walk(root):
    for f in fs:
        if f.endswith('.xml'):
            t = open(os.path.join(dp, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                macros[m.group(1)] = m.group(2).strip()
for dp, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(dp, f)
        t = open(p, encoding='utf-8').read()
        o = t
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        for _ in range(3):
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        t = t.replace('<attr name="android:lStar" />', '<attr name="android_lStar" format="float"/>')
        t = t.replace('<item name="android:lStar">', '<item name="android_lStar">')
        if t != o:
            open(p, 'w', encoding='utf-8').write(t)
EOF
      aapt2 compile --dir "$d/res" -o $T/res-zip/$n.zip
      rflags+=(-R $T/res-zip/$n.zip)
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then extra="$extra:$pkg"; fi
    fi
  done
  aapt2 compile --dir src/main/res -o $T/res-zip/app.zip
  aapt2 link -o $T/resources.apk -I "$FW" --manifest src/main/AndroidManifest.xml \
    --java $T/r --extra-packages "$extra" --auto-add-overlay -A src/main/assets \
    "${rflags[@]}" -R $T/res-zip/app.zip
  find $T/r -name R.java > $T/r-files.txt
  javac -nowarn -d $T/classes @$T/r-files.txt
  echo "$stamp_src" > $T/res.stamp
fi

# The compiled source set: src/main/java less build/out-of-build.txt.
rm -rf $T/src && mkdir -p $T/src
( cd src/main/java && find . -name '*.java' -o -name '*.kt' ) | sed 's|^\./||' | sort > $T/all-sources.txt
grep -v '^\s*\(#\|$\)' build/out-of-build.txt | sed 's/\s.*//' | sort > $T/out-sources.txt || true
comm -23 $T/all-sources.txt $T/out-sources.txt | while read -r f; do
  mkdir -p "$T/src/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/src/$f"
done
