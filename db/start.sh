#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it on localhost, creates the
# databases and users that dayu-biz's dayu.properties names and loads schema.sql into them.
set -euo pipefail
cd "$(dirname "$0")/.."
props=dayu-biz/src/main/resources/dayu.properties
prop() { sed -n "s/^$1=//p" "$props"; }

if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    service mariadb start >/dev/null
fi

for prefix in dayu.jdbc dayu.reflow.jdbc; do
    url=$(prop "$prefix.url")
    db=${url##*/}
    db=${db%%\?*}
    user=$(prop "$prefix.username")
    password=$(prop "$prefix.password")
    mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL PRIVILEGES ON \`$db\`.* TO '$user'@'localhost';
SQL
    mariadb -uroot "$db" < dayu-biz/src/main/resources/schema.sql
done
