#!/usr/bin/env bash
# Builds the app and runs every test under Robolectric, from a clean checkout (Debian 12, root).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/install-tools.sh
exec mvn -B clean test "$@"
