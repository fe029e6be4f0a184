#!/usr/bin/env bash
# Staged build: while com/nordavik/app/DataBinderMapperImpl.java is excluded (it names every
# binding class of the app, and not all of them are built yet), writes the staged sources' copy of
# it with the bindings absent from them left out: the mapper answers null for their layouts, as it
# does for a layout it does not own. With the mapper's exclude line gone this does nothing.
set -euo pipefail
base=$1 src=$2
mapper=com/nordavik/app/DataBinderMapperImpl.java
[ -f "$src/$mapper" ] && exit 0
args=(-e '')
for cls in $(sed -n 's/^import app\.databinding\.\([A-Za-z0-9_]*\);$/\1/p' "$base/src/main/java/$mapper"); do
  if [ ! -f "$src/app/databinding/$cls.java" ]; then
    args+=(-e "/^import app\.databinding\.$cls;\$/d" -e "s/return new $cls(component, view);/return null;/")
  fi
done
[ -f "$src/com/nordavik/app/pay/pay/DataBinderMapperImpl.java" ] ||
  args+=(-e '/new com\.nordavik\.app\.pay\.pay\.DataBinderMapperImpl()/d')
mkdir -p "$(dirname "$src/$mapper")"
sed "${args[@]}" "$base/src/main/java/$mapper" > "$src/$mapper"
