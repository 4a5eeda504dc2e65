#!/usr/bin/env python3
"""Writes res/values/ids.xml (every @+id of the layouts and R.id of the code) and res/values/public.xml,
which pins each resource that res/ defines to its id in zenlaria/stu/a/R.java, so that
the R classes that aapt writes agree with it. Run after adding resources:
python3 tools/public_xml.py"""
import os, re, glob

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
res = os.path.join(root, 'res')
ids = {}
kind = None
for line in open(os.path.join(root, 'java', 'zenlaria', 'stu', 'a', 'R.java'), encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+)=(-?\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2))

defined = set()
layout_ids = set()
for d in os.listdir(res):
    base = d.split('-')[0]
    for f in glob.glob(os.path.join(res, d, '*')):
        name = os.path.basename(f)
        text = open(f, encoding='utf-8', errors='ignore').read()
        if base == 'values':
            if name in ('public.xml', 'ids.xml'):
                continue
            for t, n in re.findall(r'<(string|color|dimen|style|bool|integer|attr|string-array|integer-array|array)\s+name="([^"]+)"', text):
                t = {'string-array': 'array', 'integer-array': 'array'}.get(t, t)
                defined.add((t, n.replace('.', '_')))
            for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                defined.add((t, n))
            for n in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                defined.add((n[1], n[0]))
        else:
            defined.add((base, name.split('.')[0]))
        layout_ids.update(re.findall(r'@\+id/(\w+)', text))

for f in glob.glob(os.path.join(root, 'java', '**', '*.java'), recursive=True):
    if not f.endswith(os.path.join('zenlaria', 'stu', 'a', 'R.java')):
        layout_ids.update(re.findall(r'\bR\.id\.(\w+)', open(f, encoding='utf-8').read()))

with open(os.path.join(res, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(layout_ids):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
defined.update(('id', n) for n in layout_ids)

with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(defined, key=lambda k: ids.get(k, 0)):
        if (t, n) in ids:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[(t, n)]))
    out.write('</resources>\n')
