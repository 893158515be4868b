#!/bin/bash
# A helper's private build, beside the main one (own target dir, own left-out list):
#   build/part-build.sh NAME PREFIX...
# compiles what the main build compiles plus every file under the PREFIXes (paths under src/main/java),
# less the paths listed in /tmp/part-NAME/keep-out.txt (and in the other helpers' keep-out lists); errors of the part land in /tmp/part-NAME/errors.txt.
set -u
name=$1; shift
cd "$(dirname "$0")/.."
dir=/tmp/part-$name; mkdir -p "$dir"; touch "$dir/keep-out.txt"
pattern="^($(IFS='|'; echo "$*"))"
{ sed 's#$#/#' build/left-out.txt | grep -v -E "$pattern" | sed 's#/$##'; for p in start store platform2 auth2 media; do cat /tmp/part-$p/keep-out.txt 2>/dev/null; done; } > "$dir/left-out.txt"
rm -rf "$dir/target/classes" "$dir/target/test-classes"   # no stale classes of files now left out
MAVEN_OPTS="-Xmx5g" mvn -o -B ${GOAL:-compile} -Dbuild.dir="$dir/target" -Dleft.out="$dir/left-out.txt" > "$dir/build.log" 2>&1
rc=$?
grep -E '^\[ERROR\] (file://)?/' "$dir/build.log" | sed "s#file://##; s#$dir/target/src/main/##" > "$dir/errors.txt"
grep -E "^\[ERROR\] ($(IFS='|'; echo "$*"))" "$dir/errors.txt" > "$dir/part-errors.txt"
echo "rc=$rc errors: $(wc -l < "$dir/errors.txt") (in the part: $(wc -l < "$dir/part-errors.txt"), files: $(grep -oE '^\[ERROR\] [^:]+' "$dir/part-errors.txt" | sort -u | wc -l))"
[ $rc = 0 ] || grep -q -E '^\[ERROR\] (file://)?/' "$dir/build.log" || grep -E '^\[ERROR\]' "$dir/build.log" | head -20
exit $rc
