#!/usr/bin/env python3
"""Finds the source files that do not compile yet and writes them, each with the first error that
keeps it out, between the BEGIN/END not-yet-in-build markers of pom.xml (with --check: only prints).
Run after `mvn generate-sources`, from the project's root."""
import os, re, shutil, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs/java', 'target/generated-sources/r']
TESTS = 'src/test/java'
cp = open('target/cp.txt').read().strip() if os.path.exists('target/cp.txt') else ''
if not cp:
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
    cp = open('target/cp.txt').read().strip()
def java_files(roots):
    return sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))

def fixpoint(files, out, classpath):
    os.makedirs(out, exist_ok=True)
    reasons = {}
    while files:
        bad = errors(subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none',
                                     '-d', out, '-cp', classpath] + files, capture_output=True, text=True))
        if not bad:
            break
        for f, msg in bad.items():
            reasons.setdefault(f, msg)
        files = [f for f in files if f not in bad]
    return files, reasons

def errors(proc):
    bad = {}
    lines = proc.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(.*\.java):\d+: error: (.*)$', line)
        if m and m.group(1) not in bad:
            msg = m.group(2)
            if i + 3 < len(lines) and lines[i + 3].strip().startswith('symbol:'):
                msg += ' ' + lines[i + 3].strip()
            bad[m.group(1)] = msg
    return bad

out = tempfile.mkdtemp(prefix='build-list')
files, reasons = fixpoint(java_files(ROOTS), out, 'target/aar-classes:' + cp)
tests, treasons = fixpoint(java_files([TESTS]), out + '-test', out + ':target/aar-classes:' + cp)
shutil.rmtree(out, ignore_errors=True)
shutil.rmtree(out + '-test', ignore_errors=True)
print(f'{len(files)} files compile, {len(reasons)} left out; {len(tests)} test files compile, {len(treasons)} left out')
left = sorted(f for f in reasons if f.startswith('src/main/java/'))

def entry(f, root, why):
    return f'            <exclude>{f[len(root):]}</exclude> <!-- {re.sub("--+", "-", why).replace("<", "&lt;").replace(">", "&gt;")[:150]} -->\n'
entries = ''.join(entry(f, 'src/main/java/', reasons[f]) for f in left)
tentries = ''.join(entry(f, TESTS + '/', treasons[f]) for f in sorted(treasons))
if '--check' in sys.argv:
    print(entries + tentries, end='')
    for f in sorted(set(reasons) - set(left)):
        print('not compiling:', f, reasons[f])
else:
    pom = open('pom.xml').read()
    for name, text in (('not-yet-in-build', entries), ('tests-not-yet-in-build', tentries)):
        pom = re.sub(r'(<!-- BEGIN %s -->\n).*?[ \t]*(<!-- END %s -->)' % (name, name),
                     lambda m: m.group(1) + text + '            ' + m.group(2), pom, count=1, flags=re.S)
    open('pom.xml', 'w').write(pom)
