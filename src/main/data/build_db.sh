#!/usr/bin/env bash
# Builds src/main/assets/data.db from data.sql the way DBHelper.unzip reads it:
# SQLite file -> zip with one entry "data.db" -> AES/ECB/PKCS5 (Java "AES") keyed with the UTF-8 bytes of PS.
# Needs sqlite3, zip, openssl. Usage: build_db.sh [PS]
set -euo pipefail
# Must equal string "PS" in src/main/res/values/strings.xml (16 characters).
PS="${1:-chestionare2026!}"
cd "$(dirname "$0")"
out=../assets/data.db
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
sqlite3 "$tmp/data.db" < data.sql
# DBHelper re-unpacks a file under 324000 bytes at every start: a dropped zero blob leaves free pages that keep the file big (no VACUUM).
sqlite3 "$tmp/data.db" "CREATE TABLE pad(b BLOB); INSERT INTO pad VALUES(zeroblob(330000)); DROP TABLE pad;"
TZ=UTC touch -t 202001010000 "$tmp/data.db"  # fixed entry time: same SQL, same asset
(cd "$tmp" && TZ=UTC zip -q -X data.zip data.db)
mkdir -p ../assets
openssl enc -aes-128-ecb -nosalt -K "$(printf %s "$PS" | od -An -tx1 | tr -d ' \n')" -in "$tmp/data.zip" -out "$out"
echo "built $out ($(wc -c < "$tmp/data.db") byte database, $(wc -c < "$out") byte asset)"
