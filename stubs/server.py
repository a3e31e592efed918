#!/usr/bin/env python3
"""Stand-in for the app's API server, which can't be had here.

Serves the two endpoints of com.jalsafen.webservices.ApiInterface from data.json, and the ads'
image, on 127.0.0.1 at the port of the app's base_url setting (src/main/res/values/strings.xml).
"""
import json
import os
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
STRINGS = os.path.join(HERE, '..', 'src', 'main', 'res', 'values', 'strings.xml')
BASE_URL = ET.parse(STRINGS).find("string[@name='base_url']").text
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)


class Handler(BaseHTTPRequestHandler):

    def send(self, body, content_type='application/json'):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path == '/getCategories':
            self.send(json.dumps({'code': 101, 'data': DATA['categories']}).encode())
        elif self.path == '/ad.png':
            with open(os.path.join(HERE, 'ad.png'), 'rb') as f:
                self.send(f.read(), 'image/png')
        else:
            self.send_error(404)

    def do_POST(self):
        if self.path != '/getAdvertiseById':
            return self.send_error(404)
        request = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        ads = [dict(ad, imageName=BASE_URL + ad['imageName'])
               for ad in DATA['ads'] if ad['categoryId'] == request['categoryId']]
        if ads:
            answer = {'code': 101, 'data': ads}
        else:
            answer = {'code': 102, 'message': 'No advertisements in this category yet.'}
        self.send(json.dumps(answer).encode())


if __name__ == '__main__':
    HTTPServer(('127.0.0.1', urlsplit(BASE_URL).port), Handler).serve_forever()
