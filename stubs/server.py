#!/usr/bin/env python3
# 后台服务器的替身 (stand-in for the app's backend server).
#
# It answers the URLs of text/Port.java and TradeActivity: /cgi/owifi-{get,insert,update,delete}.php
# (lists of rows kept in memory) and /wgyt/*.php (users, properties, shops). Properties, staff
# accounts and shops come from seed.json beside this file; everything else starts empty and goes
# in through owifi-insert.php. Nothing is saved: a restart starts afresh.
#
# Start:  python3 stubs/server.py [port]      (default 127.0.0.1:8080)
# The hosts server.example, www.server.example and www.property.example reach it through
# stubs/hosts (java -Djdk.net.hosts.file=stubs/hosts).

import json
import os
import random
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
	SEED = json.load(f)

lock = threading.Lock()
lists = {}  # key -> rows, oldest first
next_id = 1  # 行的 Id，所有列表共用一个计数
codes = {}  # (tel, propertyid) -> last SMS code sent
users = {}  # tel -> {tel, cname, gender, img, usertype, propertyid}
for s in SEED["staff"]:
	users[s["tel"]] = {"tel": s["tel"], "cname": s["cname"], "gender": "", "img": "",
		"usertype": "1", "propertyid": s["propertyid"]}


def find_row(key, row_id):
	# 按 Id 找行；给了 key 时只在那个列表里找
	for k, rows in lists.items():
		if key and k != key:
			continue
		for row in rows:
			if row["Id"] == row_id:
				return rows, row
	return None, None


def owifi_insert(q, f):
	global next_id
	row = dict(f)
	row["Id"] = str(next_id)
	row["_ctime"] = time.strftime("%Y-%m-%d %H:%M:%S")
	next_id += 1
	lists.setdefault(q.get("key", ""), []).append(row)
	return {"error": 0}


def owifi_get(q, f):
	rows = lists.get(q.get("key", ""), [])[::-1]  # newest first
	if "page" in q:
		n = int(q["page"] or 0)
		rows = rows[n * 10:n * 10 + 10]
	return {"rows": rows}


def owifi_update(q, f):
	rows, row = find_row(q.get("key"), q.get("id"))
	if row is None:
		return {"error": 1, "affected_rows": 0}
	row.update((k, v) for k, v in f.items() if k not in ("Id", "_ctime"))
	return {"error": 0, "affected_rows": 1}


def owifi_delete(q, f):
	rows, row = find_row(q.get("key"), q.get("id"))
	if row is None:
		return {"error": 1, "affected_rows": 0}
	rows.remove(row)
	return {"error": 0, "affected_rows": 1}


def bandin(q, f):
	# 短信网关没有：把验证码打印在控制台上
	code = "%06d" % random.randrange(1000000)
	codes[(f.get("tel"), f.get("propertyid"))] = code
	print("SMS to %s (property %s): %s" % (f.get("tel"), f.get("propertyid"), code), flush=True)
	return {"error": 0}


def authcode(q, f):
	tel, pid = f.get("tel"), f.get("propertyid")
	if not f.get("authcode") or codes.get((tel, pid)) != f.get("authcode"):
		return {"error": 1}
	user = users.setdefault(tel, {"tel": tel, "cname": "", "gender": "", "img": ""})
	user.update(usertype="0", propertyid=pid)
	return {"error": 0}


def password(q, f):
	for s in SEED["staff"]:
		if (s["tel"], s["propertyid"], s["password"]) == (f.get("tel"), f.get("propertyid"), f.get("password")):
			return {"error": 0}
	return {"error": 1}


def api_user(q, f):
	return dict(users.get(q.get("tel"), {"error": 1}))


def set_gender(q, f):
	if q.get("tel") not in users:
		return {"error": 1}
	users[q["tel"]]["gender"] = f.get("gender", "")
	return {"error": 0}


def propertyinfo(q, f):
	for p in SEED["properties"]:
		if p["Id"] == q.get("propertyid"):
			return p
	return {"error": 1}


SHOP_LIST = ("Id", "img", "shopname", "activity2")
SHOP_FULL = SHOP_LIST + ("address", "workingtime", "activity", "notice")


def select_master(q, f):
	for s in SEED["shops"]:
		if s["propertyid"] == q.get("propertyid") and s["Id"] == q.get("id"):
			return {k: s[k] for k in SHOP_FULL}
	return {"error": 1}


def shops_list(q, f):
	return [{k: s[k] for k in SHOP_LIST} for s in SEED["shops"] if s["propertyid"] == q.get("propertyid")]


ROUTES = {
	"/cgi/owifi-insert.php": owifi_insert,
	"/cgi/owifi-get.php": owifi_get,
	"/cgi/owifi-update.php": owifi_update,
	"/cgi/owifi-delete.php": owifi_delete,
	"/wgyt/bandin.php": bandin,
	"/wgyt/authcode.php": authcode,
	"/wgyt/password.php": password,
	"/wgyt/api-user.php": api_user,
	"/wgyt/api-set-user-gender.php": set_gender,
	"/wgyt/api-get-propertyinfo-by-propertyid.php": propertyinfo,
	"/wgyt/api-select-master.php": select_master,
	"/wgyt/api-select-property_shops-list.php": shops_list,
}


def form(text):
	# 每个参数取第一个值
	return {k: v[0] for k, v in parse_qs(text, keep_blank_values=True, encoding="utf-8").items()}


class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		self.answer(b"")

	def do_POST(self):
		self.answer(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

	def answer(self, body):
		url = urlsplit(self.path)
		route = ROUTES.get(url.path)
		if route is None:
			status, result = 404, {"error": 1}
		else:
			with lock:
				status, result = 200, route(form(url.query), form(body.decode("utf-8")))
		data = json.dumps(result, ensure_ascii=False).encode("utf-8")
		self.send_response(status)
		self.send_header("Content-Type", "application/json; charset=utf-8")
		self.send_header("Content-Length", str(len(data)))
		self.end_headers()
		self.wfile.write(data)


if __name__ == "__main__":
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
	server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
	print("stand-in server on 127.0.0.1:%d" % port, flush=True)
	server.serve_forever()
