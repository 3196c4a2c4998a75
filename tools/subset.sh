#!/usr/bin/env bash
# usage: subset.sh <source root> <lists dir> <out dir>
# Links the files that the lists in <lists dir>/*.list name (paths or globs relative to the source
# root, ** included) into <out dir>, keeping their paths; a line starting with '!' leaves the files
# it matches out, whatever list named them. '#' starts a comment.
set -euo pipefail
shopt -s globstar nullglob
src=$(cd "$1" && pwd); lists=$2; out=$3
rm -rf "$out"; mkdir -p "$out"
includes=(); excludes=(); declare -A excluded=()
for list in "$lists"/*.list; do
  while IFS= read -r line || [ -n "$line" ]; do
    line=${line%%#*}; line=$(echo "$line" | xargs)
    [ -z "$line" ] && continue
    if [[ $line == !*[*?[]* ]]; then excludes+=("${line#!}")
    elif [[ $line == !* ]]; then excluded[${line#!}]=1; else includes+=("$line"); fi
  done < "$list"
done
cd "$src"
n=0
declare -A seen=()
for pattern in "${includes[@]}"; do
  matched=0
  for f in $pattern; do
    [ -f "$f" ] || continue
    matched=1
    [ -n "${seen[$f]:-}" ] && continue
    seen[$f]=1
    skip=${excluded[$f]:-0}
    for ex in "${excludes[@]}"; do
      # shellcheck disable=SC2053
      if [[ $f == $ex ]]; then skip=1; break; fi
    done
    [ $skip = 1 ] && continue
    mkdir -p "$out/$(dirname "$f")"
    ln -s "$src/$f" "$out/$f"
    n=$((n+1))
  done
  [ $matched = 1 ] || echo "subset: WARNING: nothing matches $pattern"
done
echo "subset: $n source files linked into $out"
