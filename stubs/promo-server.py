#!/usr/bin/env python3
"""Stand-in for the promo server promo-host.example, which can't be had here.

Serves the cross-promotion feed and its icons from stubs/promo/ over HTTP on 127.0.0.1:80; the
tests and the start point promo-host.example at 127.0.0.1 with -Djdk.net.hosts.file=src/test/hosts.
"""
import functools
import http.server
import os

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "promo")
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=root)
http.server.ThreadingHTTPServer(("127.0.0.1", 80), handler).serve_forever()
