#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files and puts their classes on the class path
# (target/classes), then builds the resource apk (target/app.ap_) and the libraries' R classes with
# Debian's aapt, from src/main/res and the AARs' resources. Run by the pom (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."

aars=target/aar
res=target/aar-res
gen=target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
# Packages with an R that no AAR brings: those of the tree's own code.
packages=(com.bun.miitmdid com.tencent.ysdkshell com.tencent.tmgp.brdz67)

rm -rf "$aars" "$res" "$gen"
mkdir -p "$aars" "$res" "$gen" target/classes
for file in target/aar-files/*.aar; do
  dir="$aars/$(basename "$file" .aar)"
  unzip -q -o "$file" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes; fi
done
overlays=()
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$res/$name"
  overlays+=(-S "$res/$name")
done

# What Debian's aapt does not read in newer AARs.
find "$res" -path '*/values*/*.xml' -exec perl -pi -e '
  s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
  s{(<attr\b[^>]*>)}{ my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge;
' {} +
find "$res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  --auto-add-overlay -I "$framework" "${assets[@]}" -F target/app.ap_ --extra-packages "$extra"

# The R classes that stand in the tree keep their own numbers: drop the generated ones.
for r in $(cd "$gen" && find . -name R.java); do
  if [ -f "src/main/java/$r" ]; then rm "$gen/$r"; fi
done
