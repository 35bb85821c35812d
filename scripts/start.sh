#!/usr/bin/env bash
# Starts the app under Robolectric (its host): App from the manifest, HomeActivity as the launcher, the
# local stand-in server on loopback answering every request, and prints what the home screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/install-tools.sh
exec mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -Dapp.start.print=true "$@"
