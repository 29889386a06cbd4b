"""Stand-in for the news app's server (com.solmevex.news), replacing the real server, which
cannot be had.

Every request is a POST with one form field "p" holding {"h": header, "b": body}. Replies are
computed from the data folder (read fresh on every request) and the request. Article lists are
derived from a small per-channel spec in articles.json.

Usage: python3 stubs/server.py [--port 8731] [--data stubs/data] [--state DIR]
"""
import argparse
import json
import os
import signal
import sys
import tempfile
import threading
import uuid
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


class Fail(Exception):
    """Carries an error code ("-100" or "-101") back to the reply."""


def load(args, name):
    with open(os.path.join(args.data, name), encoding="utf-8") as f:
        return json.load(f)


def articles(args):
    """Returns {channel_id: [article, ...] newest first}, derived from articles.json."""
    spec = load(args, "articles.json")
    paras, imgs, out = spec["paras"], spec["imgs"], {}
    for cid, ch in spec["channels"].items():
        t0, n, topics = datetime.strptime(ch["t0"], "%Y-%m-%d %H:%M:%S"), ch["n"], ch["topics"]
        items = []
        for i in range(n):
            seq = n - i  # newest article has the highest number
            m, k = 2 + seq % 3, (seq + 1) % 3  # 2-4 paragraphs, 0-2 images (k < m)
            ps = [paras[(seq + j) % len(paras)] for j in range(m)]
            # paragraphs are joined by <p>; image j follows the <p> after paragraph j
            content = ps[0]
            for j in range(1, m):
                content += "<p>" + ("<-img->" if j <= k else "") + ps[j]
            docid = "%s%03d" % (cid, seq)
            pics = [{"src": imgs[(seq + j) % len(imgs)]} for j in range(k)]
            items.append({
                "docid": docid, "title": "%s（%d）" % (topics[seq % len(topics)], seq),
                "digest": ps[0],
                "ptime": (t0 - timedelta(minutes=ch["step"] * i)).strftime("%Y-%m-%d %H:%M:%S"),
                "url": "http://news.example/%s.html" % docid, "source": ch["src"],
                "content": content, "imgs": pics, "ico": pics[0]["src"] if pics else ""})
        out[cid] = items
    return out


def update_offer(args, ver):
    size = os.path.getsize(file_path(args, ver["file"]))
    return {"size": str(size), "des": ver["des"], "file": ver["file"]}


def file_path(args, key):
    root = os.path.realpath(os.path.join(args.data, "files"))
    path = os.path.realpath(os.path.join(root, str(key).lstrip("/")))
    return path if path.startswith(root + os.sep) else None


def do_init(args, h, b):
    body = {"init": {"p": uuid.uuid4().hex}}
    ver = load(args, "version.json")
    if b.get("sv") != ver["nv"]:
        return "200", body, update_offer(args, ver)
    return "0", body, None


def do_channel_list(args, h, b):
    return "0", {"channelList": {"channels": load(args, "channels.json")}}, None


def do_art_list(args, h, b):
    cid = b.get("channel_id")
    channel = None
    for cat in load(args, "channels.json"):
        for ch in cat["childs"]:
            if ch["id"] == cid:
                channel = ch
    if channel is None:
        raise Fail("-100")
    entries = articles(args).get(cid, [])
    count = str(b.get("count", ""))
    count = int(count) if count.isdigit() else 20
    ids = [e["docid"] for e in entries]
    target = b.get("target_art_id")
    if target in ids:
        t = ids.index(target)
        picked = entries[t + 1:t + 1 + count] if b.get("new_old") == "old" else entries[:t][:count]
    elif target and b.get("new_old") == "old":
        picked = []
    else:
        picked = entries[:count]
    keys = ("docid", "title", "digest", "ptime", "ico", "url")
    return "0", {"artList": {"name": channel["name"], "id": channel["id"], "ico": channel["ico"],
                             "entryList": [{k: e[k] for k in keys} for e in picked]}}, None


def do_art_content(args, h, b):
    for entries in articles(args).values():
        for e in entries:
            if e["docid"] == b.get("art_id"):
                keys = ("title", "ptime", "source", "content", "imgs")
                return "0", {"artContent": {k: e[k] for k in keys}}, None
    raise Fail("-100")


def do_version(args, h, b):
    ver = load(args, "version.json")
    return "0", {"version": dict(update_offer(args, ver), nv=ver["nv"])}, None


def do_sugg(args, h, b):
    msg = b.get("msg")
    if not isinstance(msg, str):
        raise Fail("-100")
    os.makedirs(args.state, exist_ok=True)
    line = json.dumps({"msg": msg, "p": h.get("p")}, ensure_ascii=False)
    with Handler.lock, open(os.path.join(args.state, "feedback.jsonl"), "a", encoding="utf-8") as f:
        f.write(line + "\n")
    return "0", {"sugg": {"result": "ok"}}, None


HANDLERS = {"init": do_init, "channelList": do_channel_list, "artList": do_art_list,
            "artContent": do_art_content, "version": do_version, "sugg": do_sugg}


class Handler(BaseHTTPRequestHandler):
    args = None
    lock = threading.Lock()

    def log_message(self, *a):
        pass

    def send(self, status, ctype, data):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            form = parse_qs(raw.decode("utf-8"), keep_blank_values=True)
            req = json.loads(form["p"][0])
            h, b = req.get("h") or {}, req.get("b") or {}
            if not isinstance(h, dict) or not isinstance(b, dict):
                raise ValueError
        except (ValueError, KeyError, AttributeError):
            return self.reply("-101", {}, None)
        if h.get("dt") == "2":
            path = file_path(self.args, b.get("file", ""))
            if path is None or not os.path.isfile(path):
                return self.send(404, "text/plain", b"not found")
            with open(path, "rb") as f:
                return self.send(200, "application/octet-stream", f.read())
        handler = HANDLERS.get(h.get("pt"))
        if handler is None:
            return self.reply("-101", {}, None)
        try:
            self.reply(*handler(self.args, h, b))
        except Fail as e:
            self.reply(str(e), {}, None)

    def reply(self, code, body, offer):
        out = {"h": {"is": code}, "b": body}
        if offer:
            out["e"] = offer
        data = json.dumps(out, ensure_ascii=False).encode("utf-8")
        self.send(200, "application/json; charset=utf-8", data)


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the news app's server.")
    ap.add_argument("--port", type=int, default=8731)
    ap.add_argument("--data", default=os.path.join(HERE, "data"))
    ap.add_argument("--state", default=os.path.join(tempfile.gettempdir(), "news-stub"))
    Handler.args = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", Handler.args.port), Handler)
    server.daemon_threads = True
    for sig in (signal.SIGTERM, signal.SIGINT):  # SIGINT too: it may be ignored when started in background
        signal.signal(sig, lambda *a: sys.exit(0))
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except SystemExit:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
