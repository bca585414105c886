#!/usr/bin/env python3
"""Writes the asset packs of src/main/assets (run from the project's root).

Pack: short 'A', short n, n x (ubyte length, UTF-8 name), n x int end offset, the
entries' bytes (big-endian, as Data.openPack reads them). The art is missing: every
image is a blank 1x1 placeholder. The tables below are the game's database.
"""
import struct
import zlib
from pathlib import Path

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


def blank_png():
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 1, 1, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"\0\0\0\0\0")) + chunk(b"IEND", b""))


# highest index drawn from each image group (Tools.dirNames)
IMAGES = {"1031e86fe2f955e48a6d3f1e61cbdaf0": 65, "open": 7, "logo": 1, "rank": 54, "public": 10,
          "bg1": 4, "food": 2, "select": 11, "shop": 30, "perday": 15, "pay": 2, "bg2": 4, "bg3": 0}

# hit area (side of a square centred on the model) for the sprite pack; 40 unless named
AREA = {5: 90, 20: 44, 21: 48, 22: 48, 26: 60, 29: 60, 30: 48}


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
    return struct.pack(">b", 1) + struct.pack(">H", ord("s")) + script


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
    png = blank_png()
    for group, last in IMAGES.items():
        (OUT / "Managed" / group).write_bytes(pack([(str(i), png) for i in range(last + 1)]))
    (OUT / "bin" / "sharedassets4.assets").write_bytes(pack([(str(m), sprite(m)) for m in range(66)]))
    (OUT / "bin" / "sharedassets0.assets").write_bytes(db())
