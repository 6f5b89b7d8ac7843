#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml):  stage-sources.sh BASEDIR BUILDDIR
# Links every .java/.kt file of src/main/java into target/staged-src, the compilers' source root,
# except the files named in tools/left-out.txt (paths relative to src/main/java, one a line, # comments):
# first-commit files that still need a missing own class stay out of the build until their gap is filled.
set -euo pipefail
base=$1 target=$2
src=$base/src/main/java staged=$target/staged-src list=$base/tools/left-out.txt
rm -rf "$staged" && mkdir -p "$staged"
cp -rs "$src/." "$staged/"
if [ -f "$list" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | awk 'NF' | (cd "$staged" && xargs -r rm -f --)
fi
echo "[stage-sources] $(find "$staged" -type l | wc -l) files staged, $(sed -e 's/#.*//' "$list" 2>/dev/null | awk 'NF' | wc -l) left out"
