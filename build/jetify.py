#!/usr/bin/env python3
"""Does Jetifier's work for ARouter, which is built against the old support library: rewrites the android.support
names in the constant pools of its class files to their androidx names. Arguments: folders of class files."""
import pathlib
import struct
import sys

NAMES = [("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
         ("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"),
         ("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"),
         ("android/support/annotation/", "androidx/annotation/")]
PAIRS = [(a.encode(), b.encode()) for a, b in NAMES] + [(a.replace("/", ".").encode(), b.replace("/", ".").encode())
                                                        for a, b in NAMES]
SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, k = bytearray(data[:10]), 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + n]
            for old, new in PAIRS:
                text = text.replace(old, new)
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            i += 3 + n
        else:
            out += data[i:i + SIZES[tag]]
            i += SIZES[tag]
            k += 1 if tag in (5, 6) else 0
        k += 1
    return bytes(out + data[i:])


for folder in sys.argv[1:]:
    for path in pathlib.Path(folder).rglob("*.class"):
        data = path.read_bytes()
        if b"android/support" in data or b"android.support" in data:
            path.write_bytes(rewrite(data))
