#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies copied the
# AARs to target/aar/<scope>/ (plexus-archiver has no 'aar' unarchiver, so unpack here).
set -e
T=target; P=$PWD
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
S=
for a in $(find $T/aar -name '*.aar' | sort); do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf "$P/$a")
  # classes.jar (+ libs/*.jar) -> target/classes or target/test-classes: both are on the
  # javac / surefire class paths.
  case $a in $T/aar/test/*) c=test-classes ;; *) c=classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f "$j" ] && (cd $T/$c && jar xf "$P/$j")
  done
  [ -d $d/res ] && [ $c = classes ] && S="$S -S $d/res"
done
# App res first (it wins), then each AAR res dir as overlay. R for the app + the AAR packages
# whose classes reference their own R (see each AAR's AndroidManifest.xml package).
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat
