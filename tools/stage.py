#!/usr/bin/env python3
"""Staging: link the source files that a build list names into one folder, which the app module compiles.
usage: stage.py <build.list> <source root> <out dir>
build.list: one glob a line, relative to the source root ('**' spans folders); '!glob' leaves files out; '#' comments;
'@folder' makes the globs after it relative to that folder (relative to the list's own folder)."""
import os, pathlib, shutil, sys
listing, root, out = pathlib.Path(sys.argv[1]), pathlib.Path(sys.argv[2]).resolve(), pathlib.Path(sys.argv[3])
chosen = set()
for line in listing.read_text().splitlines():
    line = line.split('#', 1)[0].strip()
    if not line:
        continue
    if line.startswith('@'):
        root = (listing.parent / line[1:]).resolve()
        continue
    drop = line.startswith('!')
    pattern = line.lstrip('!') + ('/*' if line.endswith('**') else '')
    found = {(p, root) for p in root.glob(pattern) if p.is_file() and p.suffix in ('.java', '.kt')}
    if not found and not drop:
        sys.exit(f'stage.py: {line} names no source file')
    chosen = chosen - found if drop else chosen | found
shutil.rmtree(out, ignore_errors=True)
out.mkdir(parents=True)
for p, base in chosen:
    link = out / p.relative_to(base)
    link.parent.mkdir(parents=True, exist_ok=True)
    os.symlink(p, link)
print(f'stage.py: {len(chosen)} source files in the build')
