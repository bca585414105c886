#!/usr/bin/env python3
"""Writes the asset packs of src/main/assets (run from the project's root).

Pack: short 'A', short n, n x (ubyte length, UTF-8 name), n x int end offset, the
entries' bytes (big-endian, as Data.openPack reads them). The art is missing: each image
is a stand-in, one plain shape per picture or frame, with a word where it is a button or
text, drawn with Debian's python3-pil and the machine's DejaVu font (/usr/bin/python3).
The tables below are the game's database.
"""
import colorsys
import io
import itertools
import struct
from pathlib import Path

from PIL import Image, ImageDraw, ImageFont

OUT = Path("src/main/assets")


def pack(entries):
    head = struct.pack(">hh", ord("A"), len(entries))
    offsets, end, body = b"", 0, b""
    for name, data in entries:
        raw = name.encode()
        head += struct.pack(">B", len(raw)) + raw
        end += len(data)
        offsets += struct.pack(">i", end)
        body += data
    return head + offsets + body


def utf(text):
    raw = text.encode()
    return struct.pack(">h", len(raw)) + raw


FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"
VALUE = {"bg": 0.3, "spot": 0.35, "panel": 0.5}
hues = (i * 0.618 % 1 for i in itertools.count())


def label(draw, word, x, y, w, h, ink, outline=None, low=False):
    size = min(20, h * 2 // 3)
    while True:
        font = ImageFont.truetype(FONT, size)
        left, top, right, bottom = draw.multiline_textbbox((0, 0), word, font=font, align="center",
                                                           stroke_width=1 if outline else 0)
        if right - left <= w - 2 and bottom - top <= h - 2 or size <= 7:
            break
        size -= 1
    y += h - bottom - 2 if low else (h - bottom - top) / 2
    draw.multiline_text((x + (w - right - left) / 2, y), word, fill=ink, font=font,
                        align="center", stroke_width=1 if outline else 0, stroke_fill=outline)


def art(w, h, kind="btn", words=None, cols=1):
    """w x h cells, one shape each (a new colour each), words[k] on cell k (an icon's at its
    foot, clear of the marks set on it), cols cells a row."""
    words = [words] if words is None or isinstance(words, str) else words
    im = Image.new("RGBA", (w * cols, h * -(-len(words) // cols)))
    draw = ImageDraw.Draw(im)
    for k, word in enumerate(words):
        x, y = k % cols * w, k // cols * h
        rgb = tuple(round(c * 255) for c in colorsys.hsv_to_rgb(next(hues), 0.6, VALUE.get(kind, 0.9)))
        luminance = sum(weight * (c / 255) ** 2.2 for weight, c in zip((0.2126, 0.7152, 0.0722), rgb))
        ink = "black" if luminance > 0.18 else "white"
        box, inset = [x, y, x + w - 1, y + h - 1], k * w // 36 if kind == "food" else 0
        if kind == "text":
            ink, rgb = "white", "black"
        elif kind == "bg":
            draw.rectangle(box, rgb)
        elif kind in ("oval", "spot", "food"):
            draw.ellipse([x + inset, y + inset, x + w - 1 - inset, y + h - 1 - inset], rgb)
        elif kind in ("ring", "frame"):
            (draw.ellipse if kind == "ring" else draw.rectangle)(box, outline=rgb, width=max(3, w // 20))
        else:
            draw.rounded_rectangle(box, min(w, h) // 4, rgb)
        if word:
            label(draw, word, x, y, w, h, ink, rgb if kind == "text" else None, kind == "icon")
    out = io.BytesIO()
    im.save(out, "PNG")
    return out.getvalue()


DIGITS = list("0123456789")
BUG_NAMES = ["Ant", "Ladybug", "Beetle", "Ninja bug", "Fly", "Bug king", "Snail", "Bomb bug", "Slug", "Roach",
             "Big fly", "Small fly", "Chest bug", "Bug hole", "Gold bug", "Bug egg", "Iron bug", "Splitter", "", "",
             "Shell bug", "Iron shell", "Mother bug", "Larva", "Spider", "Spiderling", "Hatcher", "Runner",
             "Odd egg", "Spider queen", "Gold king"]
ITEM_NAMES = ["Bomb", "Frog", "Cover", "", "Knife", "E-net", "Toad", "Fog", "Mine", "", "", "Food", "Ice",
              "Nuke x5", "1000", "2500", "6000", "20000", "Unlock", "Super"]
# hit area (side of a square centred on the model) for the sprite pack; 40 unless named
AREA = {5: 90, 20: 44, 21: 48, 22: 48, 26: 60, 29: 60, 30: 48}
# the models' image sizes (group 0): bugs as big as their hit area, then the effects, drops and coins
MODEL = {**{m: AREA.get(m, 40) for m in range(40)}, **{
    40: 16, 41: 16, 42: 16, 43: 16, 44: 120, 45: 44, 46: 44, 47: 28, 48: 50, 49: 300, 50: 300, 51: 44, 52: 16,
    53: 16, 54: 64, 55: 24, 56: 28, 57: 14, 58: 14, 59: 14, 60: 14, 61: 40, 62: 20, 63: 40, 64: 40, 65: 28}}


def plain(*indices):
    """Images no code draws: a plain square each."""
    return {i: art(40, 40) for i in indices}


# the images of each group (Tools.dirNames), every index from 0 to the highest the code draws
IMAGES = {
    "1031e86fe2f955e48a6d3f1e61cbdaf0": {m: art(s, s, "oval") for m, s in MODEL.items()},
    "open": {0: art(533, 320, "bg"), 1: art(172, 69, "btn", "Start"), 2: art(260, 80, "btn", "Bug Dd"),
             3: art(74, 50, "btn", "Setup"), 4: art(47, 47, "btn", "Exit"), **plain(5, 6),
             7: art(52, 52, "btn", ["Sound\non", "Help", "About", "", "Sound\noff"])},
    "logo": {**plain(0), 1: art(240, 120, "btn", "Logo")},
    "rank": {0: art(240, 180, "spot"), 1: art(44, 44, "spot"), 2: art(4, 4, "spot", ["", ""], 2),
             3: art(44, 44, "oval"), 4: art(48, 48, "oval"), 5: art(48, 48, "oval"), 6: art(40, 40, "spot"),
             7: art(180, 90, "btn", "Tap the bugs"), 8: art(64, 16, "oval"), 9: art(260, 70, "btn", "BOSS!"),
             10: art(130, 28, "panel"), 11: art(100, 24, "panel"), 12: art(12, 16, "text", DIGITS, 10),
             13: art(12, 16, "text", DIGITS, 10), 14: art(10, 14, "text", DIGITS, 10),
             15: art(140, 56, "panel", "Score\nCoins"), 16: art(90, 50, "btn", "WIN"), 17: art(50, 50, "oval"),
             18: art(16, 24, "text", DIGITS, 10), 19: art(150, 40, "btn", "-"),
             20: art(88, 34, "btn", ["Menu", "Play"]), 21: art(100, 50, "btn", "FAIL"),
             22: art(14, 20, "text", DIGITS, 10), 23: art(14, 20, "text", DIGITS + ["+"], 11),
             24: art(52, 32, "btn", ["Sound", "Mute"]), 25: art(188, 16, "panel", ["", ""]), **plain(26),
             27: art(103, 26, "btn", BUG_NAMES), **plain(28), 29: art(240, 110, "frame"),
             30: art(300, 70, "btn", "Bonus level!"), 31: art(399, 105, "btn", ["Knife level", "Knife level"]),
             32: art(140, 44, "panel"), 33: art(200, 60, "btn", "Knife!"), 34: art(80, 30, "btn", "Combo"),
             35: art(100, 36, "btn", "Combo!!"), 36: art(16, 22, "text", DIGITS, 10),
             37: art(14, 20, "text", DIGITS, 10), 38: art(42, 42, "btn", ["Pause", "Pause"], 2),
             39: art(140, 44, "btn", ["Resume", "Resume", "Restart", "Restart", "Menu", "Menu"], 2),
             40: art(10, 14, "text", DIGITS, 10), 41: art(84, 10, "oval"), 42: art(18, 18, "oval", ["", "!", "B"], 3),
             43: art(240, 60, "btn", "WARNING"), 44: art(160, 160, "ring"), 45: art(160, 160, "ring"),
             46: art(41, 63, "btn", ["Nuke", "Nuke"], 2), 47: art(200, 50, "btn", "Bonus"), 48: art(300, 220, "panel"),
             49: art(280, 230, "panel"), 50: art(204, 43, "btn", "Buy all 3"), 51: art(60, 60, "oval"),
             52: art(180, 90, "btn", "Swipe to cut"), 53: art(180, 90, "btn", "Use the nuke"),
             54: art(80, 90, "btn", "Tap\nthe nuke")},
    "public": {0: art(60, 60, "btn"), 1: art(52, 54, "btn", ["Back", "Back"], 2),
               2: art(43, 51, "icon", ITEM_NAMES, 20), **plain(3), 4: art(84, 26, "btn", ITEM_NAMES),
               5: art(533, 320, "bg"), **{i: art(45, 45, "oval", [""] * 5, 5) for i in (6, 7, 8)},
               9: art(295, 220, "panel"), 10: art(240, 110, "frame")},
    "bg1": {0: art(533, 320, "bg"), **{i: art(40, 40, "spot") for i in range(1, 5)}},
    "food": {i: art(105, 105, "food", [""] * 12, 4) for i in range(3)},
    "select": {**plain(0), 1: art(480, 260, "panel"), 2: art(12, 18, "text", DIGITS, 10),
               **{3 + c: art(300, 180, "btn", f"Chapter {c + 1}") for c in range(3)},
               6: art(56, 23, "btn", ["\u2606\u2606\u2606", "\u2605", "\u2605\u2605", "\u2605\u2605\u2605"]),
               7: art(50, 50, "oval"), 8: art(50, 50, "oval", ["Boss"] * 3), 9: art(20, 20, "oval"),
               10: art(45, 54, "btn", ">>"), 11: art(170, 62, "btn", "Enter")},
    "shop": {0: art(60, 24, "btn", "Price"), 1: art(122, 54, "btn", ["Items", "Items"]),
             2: art(122, 54, "btn", ["Gold shop", "Gold shop"]), 3: art(89, 60, "btn", "Go"),
             4: art(38, 44, "btn", "<<"), 5: art(48, 38, "btn", "Buy"), 6: art(31, 30, "text", ["\u2713", "\u2717"], 2),
             7: art(48, 38, "btn", "Done"), 8: art(60, 95, "btn"), 9: art(70, 24, "btn", "Opens"),
             **plain(*range(10, 19)), 19: art(20, 23, "text", DIGITS + ["-"], 11), 20: art(24, 24, "oval", "G"),
             21: art(24, 24, "oval", "\u00a5"), 22: art(40, 30, "panel"), 23: art(12, 18, "text", DIGITS, 10),
             24: art(48, 38, "btn", "Locked"), **plain(25, 26), 27: art(180, 90, "btn", "Buy items"),
             28: art(180, 90, "btn", "Gold shop"), 29: art(40, 50, "btn", "Tap"), 30: art(50, 40, "btn", "Tap")},
    "perday": {0: art(280, 180, "panel"), 1: art(230, 50, "btn", "Daily gift"), 2: art(95, 180, "panel", [
        "Day 1\n+100", "Day 2\n+300", "Day 3\nNuke", "Day 4\n+500", "Day 5\n+999"], 5),
               3: art(204, 43, "btn", "Buy gold"), 4: art(48, 40, "oval", "\u2713"), 5: art(60, 24, "btn", "Super"),
               6: art(137, 55, "btn", "Claim"), 7: art(95, 180, "frame"), **plain(8, 9),
               **{10 + i: art(200, 60, "btn", g) for i, g in enumerate(
                   ["+100 gold", "+300 gold", "+1 nuke", "+500 gold", "Super items", "+999 gold"])}},
    "pay": {0: art(533, 320, "bg", "Unlock all levels\n+999 gold"), 1: art(170, 62, "btn", "Buy"),
            2: art(37, 35, "btn", "X")},
    "bg2": {0: art(533, 320, "bg"), **{i: art(40, 40, "spot") for i in range(1, 5)}},
    "bg3": {0: art(533, 320, "bg")}}


def sprite(model):
    side = AREA.get(model, 40)
    script = struct.pack(">Hhhhh", ord("A"), 0, 0, 0, 0)
    script += struct.pack(">hhhh", -side // 2, -side // 2, side, side) * 4
    if model == 5:  # the boss's entrance (status 1) hands on to walking (status 0)
        t_int = 5 << 13
        script += struct.pack(">bbbhhhH", 1, 1, 1, 1, 2, 1, t_int | 0)
    else:
        script += struct.pack(">b", 0)
    script += struct.pack(">hhh", 0, 0, 0)
    # a motion for status 0 that others fall back on, each step moving the image's left and
    # bottom edges by half its size (adjust x and its mirror, adjust y) so it stands centred;
    # one step, four for the coins (Coin starts them at a random step of 0-3)
    half = MODEL[model] // 2
    offsets = (half << 30 | half << 20 | (0x200 | half) << 10).to_bytes(5, "big")
    steps = 4 if model in (55, 56, 65) else 1
    motion = struct.pack(">bbb", 1, 0, steps) + (b"\0\0" + offsets) * steps
    return struct.pack(">bH", 2, ord("s")) + script + struct.pack(">H", ord("m")) + motion


# pay points (Message.PP_*): alias, reBuy, name, info
SMS = [("bugdd01", 0, "关卡解锁", "解锁全部关卡并获得999金币"),
       ("bugdd02", 1, "金币1000", "获得1000金币"),
       ("bugdd03", 1, "金币2500", "获得2500金币和1个核弹"),
       ("bugdd04", 1, "金币6000", "获得6000金币和2个核弹"),
       ("bugdd05", 1, "金币20000", "获得20000金币和3个核弹"),
       ("bugdd06", 0, "道具解锁", "解锁全部道具"),
       ("bugdd07", 1, "核弹X5", "获得5个核弹"),
       ("bugdd08", 0, "超级道具", "道具效果变为3倍"),
       ("bugdd09", 1, "水果刀", "本关可以滑动屏幕切虫"),
       ("bugdd10", 1, "推荐道具", "获得推荐的三个道具"),
       ("bugdd11", 0, "关卡解锁", "解锁全部关卡并获得999金币")]

# bugs: hp, frequency, attackTime, speed(x10), score, ai, pos, as, shandow, info, name, baseBug
BUGS = [(1, 30, 2, 12, 10, 0, 0, 10, 0, "蚂蚁/最常见的虫子，点击即可消灭", 0, 1),
        (1, 30, 2, 14, 15, 1, 0, 10, 0, "瓢虫/会绕着弯接近食物", 1, 1),
        (1, 24, 3, 10, 20, 1, 0, 10, 1, "甲虫/吃得比别的虫子多", 2, 1),
        (1, 24, 2, 12, 30, 0, 0, 10, 0, "忍者虫/隐身前进，只留下脚印", 3, 1),
        (1, 20, 2, 70, 20, 2, 2, 10, 3, "苍蝇/绕着餐盘飞一圈再落下", 4, 1),
        (30, 20, 99, 8, 500, 1, 0, 5, 2, "虫王/皮糙肉厚，打倒它会掉下金币", 5, 1),
        (2, 36, 3, 6, 25, 1, 0, 10, 1, "蜗牛/被点到会滑开", 6, 1),
        (1, 30, 2, 12, 25, 0, 0, 10, 0, "炸弹虫/死后爆炸，波及周围的虫子", 7, 1),
        (1, 30, 2, 10, 10, 1, 0, 10, 0, "鼻涕虫/从虫洞里钻出来", 8, 0),
        (1, 24, 2, 20, 30, 3, 0, 15, 0, "蟑螂/乱跑一通再冲向食物", 9, 1),
        (2, 20, 2, 70, 30, 2, 2, 10, 3, "大苍蝇/打死后会飞出小苍蝇", 10, 1),
        (1, 20, 1, 15, 10, 1, 0, 10, 0, "小苍蝇", -1, 0),
        (1, 30, 1, 20, 50, 0, 0, 10, 0, "宝箱虫/打死后掉下道具", 12, 1),
        (1, 30, 1, 10, 0, 0, 0, 10, 0, "虫洞", -1, 1),
        (1, 30, 1, 25, 50, 0, 0, 10, 0, "金币虫/打死后掉下金币", 14, 1),
        (3, 30, 2, 8, 40, 1, 0, 10, 1, "虫卵/打破后钻出别的虫子", 15, 1),
        (4, 24, 3, 8, 40, 1, 0, 8, 1, "铁甲虫/要多点几下", 16, 1),
        (1, 30, 2, 10, 30, 1, 0, 10, 1, "分裂虫/打死后分成两只", 17, 1),
        (1, 30, 2, 12, 15, 1, 0, 10, 0, "分裂虫", -1, 0),
        (1, 30, 1, 15, 10, 1, 0, 10, 0, "分裂虫", -1, 0),
        (2, 30, 2, 10, 30, 1, 0, 10, 1, "硬壳虫/打掉外壳后跑得更快", 20, 1),
        (3, 30, 2, 10, 40, 1, 0, 10, 1, "重甲虫/有两层外壳", 21, 1),
        (2, 30, 3, 8, 40, 1, 0, 10, 2, "母虫/打死后生出一群幼虫", 22, 1),
        (1, 30, 1, 14, 5, 1, 0, 10, 0, "幼虫", -1, 0),
        (2, 30, 2, 10, 30, 1, 0, 10, 1, "蜘蛛/打死后散出小蜘蛛", 24, 1),
        (1, 30, 1, 14, 5, 1, 0, 10, 0, "小蜘蛛", -1, 0),
        (3, 30, 3, 8, 50, 1, 0, 8, 2, "孵化虫/每被点一下就生出幼虫", 26, 1),
        (1, 20, 2, 25, 30, 0, 0, 10, 0, "飞毛腿/跑得非常快", 27, 1),
        (3, 30, 2, 8, 50, 1, 0, 10, 1, "怪虫蛋/打破后钻出厉害的虫子", 28, 1),
        (5, 30, 3, 6, 80, 1, 0, 8, 2, "蜘蛛女王/被点会散出小蜘蛛", 29, 1),
        (2, 30, 1, 25, 100, 0, 0, 10, 0, "大金币虫/打死后掉下大量金币", 30, 1)]

# items: times, openRank, price, imageId, info
ITEMS = [(5, 0, 80, 0, "炸弹手指/点击屏幕引发爆炸"),
         (1, 1, 150, 0, "青蛙卵/孵出一只青蛙帮你吃虫"),
         (10, 3, 200, 0, "防护罩/保护食物不被啃食"),
         (1, 0, 0, 0, "空"),
         (20, 4, 150, 0, "水果刀/滑动屏幕切虫"),
         (10, 5, 300, 0, "电网/电死靠近食物的虫子"),
         (1, 6, 300, 0, "毒蛙卵/孵出一只毒蛙，一口吃两只"),
         (5, 7, 250, 0, "毒雾/点击屏幕放出毒雾"),
         (1, 8, 300, 0, "地雷/在餐盘周围埋下地雷"),
         (1, 0, 0, 0, "空"),
         (1, 0, 0, 0, "空"),
         (1, 9, 400, 0, "备用食物/多一盘食物"),
         (1, 10, 500, 0, "暴风雪/冻住屏幕上的虫子"),
         (5, 0, 4, 0, "核弹X5/获得5个核弹"),
         (1, 0, 2, 0, "金币1000/获得1000金币"),
         (1, 0, 4, 0, "金币2500/获得2500金币和1个核弹"),
         (1, 0, 6, 0, "金币6000/获得6000金币和2个核弹"),
         (1, 0, 10, 0, "金币20000/获得20000金币和3个核弹"),
         (1, 0, 6, 0, "道具解锁/解锁全部道具"),
         (1, 0, 8, 0, "超级道具/道具效果变为3倍")]

# levels: 3 chapters x 12 (ids 0-35), then the knife levels (36 and up)
# each wave: (gap, "id,count,...", infoType)
NEW = [[0], [1], [3], [4], [6], [7], [13], [9], [12], [14], [2], [5],
       [10], [15], [16], [17], [20], [22], [24], [13], [12], [14], [2], [5],
       [21], [26], [27], [28], [29], [30], [13], [24], [22], [16], [17], [5]]
SPE = {0: 36, 5: 37, 11: 38, 17: 39, 23: 40, 29: 41}
waves, ranks = [], []


def add_wave(gap, team, info):
    waves.append((gap, team, info))
    return len(waves) - 1


for rid in range(36):
    chapter, level = divmod(rid, 12)
    pool = [b for r in NEW[:rid + 1] for b in r if b not in (5, 8)]
    if rid == 0:
        ids = [add_wave(36, "0,3", 0), add_wave(30, "0,4", 1)]
    elif rid == 1:
        ids = [add_wave(30, "0,4,1,2", 0), add_wave(30, "1,3,0,3", 1), add_wave(24, "5,1", 2)]
    else:
        ids, count = [], 2 + level // 3 + chapter
        for w in range(2 + level // 4 + chapter):
            team = [NEW[rid][0] if NEW[rid] != [5] else pool[-1]] + [pool[(rid + w * 3 + k) % len(pool)] for k in range(2)]
            team = ",".join(f"{b},{count + w if b not in (5, 13, 12, 14, 30) else 1}" for b in dict.fromkeys(team))
            ids.append(add_wave(max(12, 30 - rid // 2), team, 0))
        if NEW[rid] == [5]:
            ids.append(add_wave(24, "5,1," + f"{pool[-1]},{count}", 2))
        else:
            gap, team, _ = waves[ids[-1]]
            waves[ids[-1]] = (gap, team, 1)
    ranks.append((chapter, chapter, 0, SPE.get(rid, 0), rid + 1 if rid < 35 else -1, ids))
for knife, source in sorted((v, k) for k, v in SPE.items()):
    count = 4 + (knife - 36) * 2
    ids = [add_wave(20, f"0,{count},1,{count}", 0), add_wave(16, f"27,{count},2,{count}", 1)]
    ranks.append((source // 12, 3, 1, 0, source + 1, ids))


def db():
    sms = struct.pack(">h", len(SMS)) + b"".join(
        utf(a) + struct.pack(">i", r) + utf(n) + utf(i) for a, r, n, i in SMS)
    bug = struct.pack(">h", len(BUGS)) + b"".join(
        struct.pack(">bbbbiibbbb", bid, *b[:9]) + utf(b[9]) + struct.pack(">hb", b[10], b[11])
        for bid, b in enumerate(BUGS))
    wave = struct.pack(">h", len(waves)) + b"".join(
        struct.pack(">bb", 0, g) + utf(t) + struct.pack(">b", i) for g, t, i in waves)
    rank = struct.pack(">h", len(ranks)) + b"".join(
        struct.pack(">bbbbh", bg, bgm, t, spe, nxt) + utf(",".join(map(str, w)))
        for bg, bgm, t, spe, nxt, w in ranks)
    item = struct.pack(">h", len(ITEMS)) + b"".join(
        struct.pack(">ibhb", *i[:4]) + utf(i[4]) for i in ITEMS)
    return pack([("sms", sms), ("bug", bug), ("wave", wave), ("rank", rank), ("item", item)])


if __name__ == "__main__":
    (OUT / "Managed").mkdir(parents=True, exist_ok=True)
    (OUT / "bin").mkdir(parents=True, exist_ok=True)
    for group, images in IMAGES.items():
        (OUT / "Managed" / group).write_bytes(pack([(str(i), images[i]) for i in range(len(images))]))
    (OUT / "bin" / "sharedassets4.assets").write_bytes(pack([(str(m), sprite(m)) for m in range(66)]))
    (OUT / "bin" / "sharedassets0.assets").write_bytes(db())
