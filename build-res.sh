#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths, puts a
# copy of the machine's DejaVu Sans Mono in src/main/assets under each font name that the code loads,
# then aapt makes R and the resource package that Robolectric loads.
set -e
T=target
rm -rf $T/aar; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
for k in main test; do
    out=$T/classes; [ $k = main ] || out=$T/test-classes
    for a in $T/aars/$k/*.aar; do
        d=$T/aar/$k/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
        for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $out -x 'META-INF/*'; done
    done
done
for font in $(grep -rhoE '"[^"/]+\.(ttf|TTF|otf|OTF)"' src/main/java | tr -d '"' | sort -u); do
    cp /usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf src/main/assets/$font
done
R=''; for d in $T/aar/main/*; do [ ! -d $d/res ] || R="$R -S $d/res"; [ ! -d $d/assets ] || R="$R -A $d/assets"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -A src/main/assets $R \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout:android.support.transition:yuku.ambilwarna \
    -J $T/generated-sources/r -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.norratra.covermaker\n' \
    $PWD/src/main/AndroidManifest.xml $PWD/$T/app.ap_ > $T/test-classes/com/android/tools/test_config.properties
