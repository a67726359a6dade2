#!/bin/sh
# Unpacks the AARs that pom.xml copies into target/aar (and target/aar-test) onto the class paths,
# and links the app's and the AARs' resources with aapt2 into target/app.ap_ for Robolectric.
set -e
cd target
rm -rf res && mkdir -p res r
pkgs=
for a in aar/*.aar aar-test/*.aar; do
  x=res/$(basename "$a" .aar) && unzip -qo "$a" -d "$x"
  to=classes && case $a in aar-test/*) to=test-classes;; esac
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $to; done
  if [ $to = classes ] && [ -d "$x/res" ] && [ -s "$x/R.txt" ]; then
    # framework-res.apk is API 29: drop androidx.core's android:lStar (API 31).
    sed -i '/android:lStar/d' "$x"/res/values/values.xml 2>/dev/null || true
    aapt2 compile --dir "$x/res" -o "$x.zip"
    set -- "$@" -R "$x.zip"
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")
  fi
done
aapt2 compile --dir ../src/main/res -o res/app.zip
aapt2 link -o app.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
  --auto-add-overlay --non-final-ids "$@" -R res/app.zip --java r --extra-packages "${pkgs#:}"
# The libraries' R classes; the app's own R is src/main/java/.../R.java.
javac -nowarn -d classes $(find r -name R.java ! -path '*/michelsoninterferometersimulator/*')
