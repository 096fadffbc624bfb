"""Stand-in for the app server, which can't be had here: python3 stubs/server.py PORT.
State is kept in memory for one run; fixed data is in data.json, static files under files/."""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json")))
messages, subscriptions, opens = {}, {}, {}


def ok(data=None, success=True, **extra):
    return dict(_success=success, data=data, **extra)


def add(f):
    if not (f.get("title") and f.get("content")):
        return ok(success=False)
    mid = str(max(map(int, messages), default=0) + 1)
    messages[mid] = dict(f, id=mid)
    return ok(mid)


def edit(f):
    messages.get(f.get("id"), {}).update(f)
    return ok(messages.get(f.get("id")), f.get("id") in messages)


def search(keyword=""):
    found = [m for m in messages.values() if keyword in m.get("title", "") + m.get("content", "")]
    return ok(sorted(found, key=lambda m: -int(m["id"])))


def statistics(f):
    types = [m.get("type") for m in messages.values()]
    return ok({"total": len(types), "byType": {t: types.count(t) for t in types}})


def upload(f):
    name, content = f["file"]
    path = "/upload/%d/%s" % (len(ROUTES["GET"]), name)  # served from now on
    ROUTES["GET"][path] = lambda f: content
    return ok("https://app-server.example" + path)


def channels(**match):
    return [c for c in DATA["channels"] if all(c[k] == v for k, v in match.items())]


def subscribe(f):
    mine = subscriptions.setdefault(f["userId"], set())
    mine.add(f["channelId"])
    return ok(sorted(mine))


def open_app(f):
    opens[f["userId"]] = opens.get(f["userId"], 0) + 1
    return ok(opens[f["userId"]])


def site(f):
    return DATA["sites"].get(f.get("siteId"), {})


def records(f):
    return DATA["integral"].get(f["userId"], [])


GOV, CONFIG, INTEGRAL = "/govapi/api/", "/configapi/api/config/", "/integralapi/api/integral/"
ROUTES = {"GET": {
    GOV + "getAppMessageBoradContent": lambda f: ok(messages.get(f["id"]), f["id"] in messages),
    GOV + "getAppMessageBoradLeaderList": lambda f: ok(DATA["leaders"]),
    GOV + "appMessageBoradStatistics": statistics,
    GOV + "getAppMessageBoradDeptList": lambda f: ok(DATA["depts"]),
    GOV + "getAppMessageBoardType": lambda f: ok(DATA["types"]),
    GOV + "getAppMessageBoradList": lambda f: search(),
    CONFIG + "site/getSiteInfo": lambda f: ok(site(f).get("info"), bool(site(f)), id=f.get("siteId")),
    "/operationapi/api/operation/statistics/openApp": open_app,
}, "POST": {
    GOV + "app/image/upload": upload,
    GOV + "getAppMessageBoradDomain": lambda f: ok(DATA["domains"]),
    GOV + "editAppMessageBorad": edit,
    GOV + "getAppMessageBoradSearchList": lambda f: search(f.get("keyword", "")),
    GOV + "addAppMessageBorad": add,
    GOV + "deleteAppMessageBorad/": lambda f: ok(success=messages.pop(f["pathId"], None) is not None),
    CONFIG + "channel/getChannelList": lambda f: ok(list=channels(siteId=f.get("siteId"), parent="")),
    CONFIG + "channel/getChildChannelListByCode": lambda f: ok(children=channels(parent=f.get("code"))),
    CONFIG + "channel/getChannelById": lambda f: ok(*(channels(id=f.get("id")) or [None, False])),
    CONFIG + "appTpl/getClienttplData": lambda f: ok(site(f).get("tpl"), bool(site(f))),
    "/memberapi/api/member/subscribe": subscribe,
    INTEGRAL + "detail/list": lambda f: ok(records(f)),
    INTEGRAL + "user/query": lambda f: ok(sum(r["points"] for r in records(f))),
    INTEGRAL + "rule/display": lambda f: ok(DATA["rules"]),
}}
for folder, _, names in os.walk(os.path.join(HERE, "files")):  # static files, at their paths
    for name in names:
        ROUTES["GET"][folder[len(HERE) + 6:] + "/" + name] = lambda f, file=os.path.join(folder, name): open(file, "rb").read()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition("?")
        form = dict(parse_qsl(query))
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            for part in body.split(b"--" + ctype.split("boundary=")[1].encode())[1:-1]:
                head, _, content = part[2:-2].partition(b"\r\n\r\n")
                name, filename = re.search(rb'name="(.*?)"(?:; filename="(.*?)")?', head).groups()
                form[name.decode()] = (filename.decode(), content) if filename else content.decode()
        else:
            form.update(parse_qsl(body.decode()))
        if path.startswith(GOV + "deleteAppMessageBorad/"):
            path, form["pathId"] = path.rsplit("/", 1)
            path += "/"
        route = ROUTES[self.command].get(path)
        if route is None:
            return self.send(405 if any(path in routes for routes in ROUTES.values()) else 404, b"")
        result = route(form)
        self.send(200, result if isinstance(result, bytes) else json.dumps(result).encode())

    do_POST = do_GET

    def send(self, code, content):
        self.send_response(code)
        self.send_header("Content-Length", str(len(content)))
        self.end_headers()
        self.wfile.write(content)


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
print("stand-in app server on http://127.0.0.1:%d/" % server.server_port, flush=True)
server.serve_forever()
