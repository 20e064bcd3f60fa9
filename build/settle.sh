#!/bin/bash
# Developer tool: compile, and put each source file that fails into build/out.txt, until the build
# is green. Run it after a change that makes other files fail; take a file out of build/out.txt by
# hand once it and what it needs compile.
cd "$(dirname "$0")/.."
log=target/settle.log
mkdir -p target
for i in $(seq 1 30); do
  mvn -B -o compile > $log 2>&1
  if grep -aq "BUILD SUCCESS" $log; then echo "settled after $i"; exit 0; fi
  files=$( (grep -aoE "^\[ERROR\] file://$PWD/target/src/[^:]+" $log; grep -aoE "^\[ERROR\] $PWD/target/src/[^:]+\.java" $log) | sed "s#.*target/src/##" | sort -u)
  if [ -z "$files" ]; then echo "failed without file errors"; grep -a ERROR $log | head; exit 1; fi
  echo "iter $i: +$(echo "$files" | wc -l)"
  echo "$files" >> build/out.txt
  sort -u build/out.txt -o build/out.txt
done
