#!/usr/bin/env python3
"""Finds the source files that do not compile yet and writes them, each with the first error that
keeps it out, between the BEGIN/END not-yet-in-build markers of pom.xml (with --check: only prints).
Run after `mvn generate-sources`, from the project's root."""
import os, re, subprocess, sys

ROOTS = ['src/main/java', 'stubs/java', 'target/generated-sources/r']
cp = open('target/cp.txt').read().strip() if os.path.exists('target/cp.txt') else ''
if not cp:
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
    cp = open('target/cp.txt').read().strip()
files = sorted(os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
out, reasons = 'target/build-list', {}
os.makedirs(out, exist_ok=True)
while True:
    proc = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none',
                           '-d', out, '-cp', 'target/classes:' + cp] + files, capture_output=True, text=True)
    bad = {}
    lines = proc.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(.*\.java):\d+: error: (.*)$', line)
        if m and m.group(1) not in bad:
            msg = m.group(2)
            if i + 3 < len(lines) and lines[i + 3].strip().startswith('symbol:'):
                msg += ' ' + lines[i + 3].strip()
            bad[m.group(1)] = msg
    if not bad:
        break
    for f, msg in bad.items():
        reasons.setdefault(f, msg)
    files = [f for f in files if f not in bad]
left = sorted(f for f in reasons if f.startswith('src/main/java/'))
print(f'{len(files)} files compile, {len(reasons)} left out')
entries = ''.join(f'            <exclude>{f[len("src/main/java/"):]}</exclude> <!-- {re.sub("--+", "-", reasons[f]).replace("<", "&lt;").replace(">", "&gt;")[:150]} -->\n'
                  for f in left)
if '--check' in sys.argv:
    print(entries, end='')
    for f in sorted(set(reasons) - set(left)):
        print('not compiling:', f, reasons[f])
else:
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- BEGIN not-yet-in-build -->\n).*?(\s*<!-- END not-yet-in-build -->)',
                 lambda m: m.group(1) + entries.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
