#!/usr/bin/env python3
"""Keeps aapt2's resource ids equal to the hand-kept R.java.

  rids.py stable R.java OUT      writes aapt2's --stable-ids file from R.java
  rids.py check R.java DUMP      fails when a resource in `aapt2 dump resources` has another id than R.java gives
"""
import re
import sys

PACKAGE = 'com.galvivel.acar'


def read_r(path):
    ids = {}
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            name = m.group(1).replace('_', '.') if kind == 'style' else m.group(1)
            ids['%s:%s/%s' % (PACKAGE, kind, name)] = int(m.group(2), 0)
    return ids


def main():
    mode, r_java, other = sys.argv[1:4]
    ids = read_r(r_java)
    if mode == 'stable':
        with open(other, 'w') as out:
            for name, value in sorted(ids.items(), key=lambda item: item[1]):
                out.write('%s = 0x%08x\n' % (name, value))
        return 0
    wrong = []
    for line in open(other):
        m = re.match(r'\s*resource (0x[0-9a-f]+) (\w+)/(\S+)', line)
        if not m or m.group(2) == 'styleable':
            continue  # aapt2 numbers styleables itself; R.java keeps them as attr arrays
        name, value = '%s:%s/%s' % (PACKAGE, m.group(2), m.group(3)), m.group(1)
        if ids.get(name) != int(value, 16):
            wrong.append('%s = %s (R.java: %s)' % (name, value, hex(ids[name]) if name in ids else 'missing'))
    for line in wrong:
        print('resource id differs from R.java: ' + line, file=sys.stderr)
    return 1 if wrong else 0


if __name__ == '__main__':
    sys.exit(main())
