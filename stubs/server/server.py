# Stand-in for the app's server (get_app_data.php, api2.php), written for local runs and tests.
"""Usage: python3 server.py [port]   (or env PORT; default 8765; binds 127.0.0.1)
Env: SERVER_DB = state file (default /tmp/chestionare_server.db),
     SERVER_SETTINGS = settings string file (default settings.txt next to this script).
Every reply is plain text: "1" done, "0" refused or unknown. GET /debug/state shows the stored state."""
import json
import os
import sqlite3
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
SQL = os.path.join(HERE, "..", "..", "src", "main", "data", "data.sql")
SETTINGS = os.environ.get("SERVER_SETTINGS", os.path.join(HERE, "settings.txt"))
STATE = os.environ.get("SERVER_DB", "/tmp/chestionare_server.db")

data = sqlite3.connect(":memory:")
with open(SQL, encoding="utf-8") as f:
    data.executescript(f.read())
# (id, group): questions a-e, legislation "l", signs "i"; the order of GetData.
ITEMS = (data.execute("SELECT id, category FROM questions ORDER BY id").fetchall()
         + [(r[0], "l") for r in data.execute("SELECT id FROM legislatie ORDER BY id")]
         + [(r[0], "i") for r in data.execute("SELECT id FROM indicatoare ORDER BY id")])
CATEGORIES = [{"id": i, "cat": c} for i, c in data.execute("SELECT id, category FROM categories ORDER BY id")]

lock = threading.Lock()
db = sqlite3.connect(STATE, check_same_thread=False)
db.executescript("""
CREATE TABLE IF NOT EXISTS counts(id INTEGER PRIMARY KEY, correct INTEGER DEFAULT 0, wrong INTEGER DEFAULT 0, fav INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS selections(id INTEGER, category INTEGER);
CREATE TABLE IF NOT EXISTS suggestions(app TEXT, message TEXT);
CREATE TABLE IF NOT EXISTS reports(id TEXT, text TEXT);
CREATE TABLE IF NOT EXISTS exams(correct INTEGER, wrong INTEGER, question_correct INTEGER, question_wrong INTEGER, exam_result INTEGER);
""")


def ids(text):
    """ "12,40,,x,12" -> [12, 40, 12]: every occurrence counts once; empty or bad entries are skipped."""
    return [int(s) for s in text.split(",") if s.strip().isdigit()]


def bump(column, values):
    for i in values:
        db.execute("INSERT OR IGNORE INTO counts(id) VALUES (?)", (i,))
        db.execute("UPDATE counts SET %s = %s + 1 WHERE id = ?" % (column, column), (i,))
    return bool(values)


def rows(sql):
    cur = db.execute(sql)
    names = [d[0] for d in cur.description]
    return [dict(zip(names, r)) for r in cur.fetchall()]


def get_data(q):
    counts = {r[0]: r[1:] for r in db.execute("SELECT id, correct, wrong, fav FROM counts")}
    out = []
    for i, group in ITEMS:
        c, w, fav = counts.get(i, (0, 0, 0))
        item = {"name": str(i), "category": group}
        if group not in ("l", "i"):
            item.update(correct=c, wrong=w)
        item["fav"] = fav
        out.append(item)
    return json.dumps(out, ensure_ascii=False)


def update_data(q):
    a = bump("correct", ids(q.get("correct", "")))
    b = bump("wrong", ids(q.get("wrong", "")))
    return a or b


def update_favorites(q):
    return bump("fav", ids(q.get("favorites", "")))


def update_selection(q):
    """categories = "<question id>:<category id>" entries joined by ","."""
    pairs = [p.split(":", 1) for p in q.get("categories", "").split(",") if ":" in p]
    pairs = [(int(a), int(b)) for a, b in pairs if a.strip().isdigit() and b.strip().isdigit()]
    db.executemany("INSERT INTO selections VALUES (?, ?)", pairs)
    return bool(pairs)


def suggestion(q):
    msg = q.get("message", "")
    if msg.strip():
        db.execute("INSERT INTO suggestions VALUES (?, ?)", (q.get("app", ""), msg))
    return bool(msg.strip())


def report(q):
    text = q.get("text", "")
    if text.strip():
        db.execute("INSERT INTO reports VALUES (?, ?)", (q.get("id", ""), text))
    return bool(text.strip())


def exam_answer(q):
    keys = ("correct", "wrong", "question_correct", "question_wrong", "exam_result")
    try:
        vals = [int(q[k]) for k in keys]
    except (KeyError, ValueError):
        return False
    db.execute("INSERT INTO exams VALUES (?, ?, ?, ?, ?)", vals)
    return True


FUNCTIONS = {"GetData": get_data, "UpdateData2": update_data, "UpdateFavorites": update_favorites,
             "UpdateUserSelection": update_selection, "SendSuggestion": suggestion,
             "ReportError": report, "ExamAnswer": exam_answer,
             "GetQuestionCategories": lambda q: json.dumps(CATEGORIES, ensure_ascii=False)}


def state():
    return json.dumps({t: rows("SELECT * FROM %s ORDER BY rowid" % t)
                       for t in ("counts", "selections", "suggestions", "reports", "exams")},
                      ensure_ascii=False)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        # Keys may repeat (app=... twice): the first value is kept.
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True, encoding="utf-8").items()}
        with lock:
            if url.path.endswith("/get_app_data.php"):
                with open(SETTINGS, encoding="utf-8") as f:
                    reply = f.read().rstrip("\r\n")
            elif url.path == "/debug/state":
                reply = state()
            elif url.path.endswith("/api2.php") and q.get("function") in FUNCTIONS:
                r = FUNCTIONS[q["function"]](q)
                reply = r if isinstance(r, str) else ("1" if r else "0")
                db.commit()
            else:
                reply = "0"
        body = reply.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("PORT", 8765))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()
