#!/usr/bin/env python3
"""Stand-in for the two servers the app calls, for this machine only (listens on 127.0.0.1).

1. The ad network's server (AdService.baseUrl, system property adservice.url, default
   http://localhost:8765/): register.php (a new user id), aer.php (the ad list, data/ads.json),
   notice.php (the notice list, data/notices.json), aer_install.php, announce_install.php and
   announce_visit.php (reports, answered with 1), files/<name> (icons, apks from files/).
2. The update server behind UpdateChecker's https://update.example/p_info.php?pname=<pkg>, reached
   through the JVM's HTTPS proxy (https.proxyHost=127.0.0.1, https.proxyPort=<port>): a CONNECT
   tunnel is answered with TLS as update.example (update.example.crt, whose key is beside it; the
   tests trust that certificate), then it answers
   "<versioncode>N</versioncode>< file>URL< /file>" from data/update.json and serves the file it names.

"{base}" in the data files becomes http://<host:port>/ (https:// in a tunnel) as the request came in
(Host or proxy URI).
Start: python3 stubs/server.py [--port 8765] [--versioncode N]  (env STUB_PORT, STUB_VERSIONCODE;
port 0 takes a free port). The first line printed names the address.
"""
import argparse
import itertools
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
REPORTS = ("/aer_install.php", "/announce_install.php", "/announce_visit.php")
user_ids = itertools.count(10001)
user_ids_lock = threading.Lock()
versioncode = None


def data(name, base):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.loads(f.read().replace("{base}", base))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        # A proxied request carries the absolute URI (http://update.example/...), a direct one a path.
        url = urlsplit(self.path)
        scheme = "https" if isinstance(self.connection, ssl.SSLSocket) else "http"
        base = "%s://%s/" % (scheme, url.netloc or self.headers.get("Host", "localhost"))
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/register.php":
            with user_ids_lock:
                self.reply(str(next(user_ids)))
        elif url.path == "/aer.php":
            self.reply(json.dumps(data("ads.json", base), ensure_ascii=False), "application/json")
        elif url.path == "/notice.php":
            self.reply(json.dumps(data("notices.json", base), ensure_ascii=False), "application/json")
        elif url.path in REPORTS:
            self.reply("1")
        elif url.path == "/p_info.php":
            update = data("update.json", base)
            code = versioncode if versioncode is not None else update["versioncode"]
            self.reply("<info><pname>%s</pname><versioncode>%s</versioncode>< file>%s< /file></info>"
                       % (query.get("pname", ""), code, update["file"]), "text/xml")
        elif url.path.startswith("/files/") and "/" not in url.path[7:] and \
                os.path.isfile(os.path.join(HERE, "files", url.path[7:])):
            with open(os.path.join(HERE, "files", url.path[7:]), "rb") as f:
                self.reply(f.read(), "application/octet-stream")
        else:
            self.send_error(404)

    def do_CONNECT(self):
        # The tunnel's requests are served on the same socket, wrapped in TLS.
        self.send_response(200, "Connection established")
        self.end_headers()
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(HERE, "update.example.crt"), os.path.join(HERE, "update.example.key"))
        Handler(context.wrap_socket(self.connection, server_side=True), self.client_address, self.server)
        self.close_connection = True

    def reply(self, content, ctype="text/plain"):
        if isinstance(content, str):
            content, ctype = content.encode("utf-8"), ctype + "; charset=utf-8"
        self.send_response(200)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(content)))
        self.end_headers()
        self.wfile.write(content)


def main():
    global versioncode
    parser = argparse.ArgumentParser(description="Stand-in for the ad server and the update server.")
    parser.add_argument("--port", type=int, default=int(os.environ.get("STUB_PORT", 8765)))
    parser.add_argument("--versioncode", default=os.environ.get("STUB_VERSIONCODE"),
                        help="newest version code to announce (default: data/update.json)")
    args = parser.parse_args()
    versioncode = args.versioncode
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("stand-in listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
