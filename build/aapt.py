#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt for Robolectric.

R.java stays the app's R class, so this writes res/values/public.xml (into the build
folder, not the tree) giving every resource that exists the id R.java holds for it,
then runs aapt and tells Robolectric where the package is (test_config.properties).
It also takes the classes.jar out of the AARs that Robolectric depends on, for the tests.
Usage: aapt.py BUILD_DIR FRAMEWORK_RES_APK MAVEN_REPOSITORY
"""
import os, re, subprocess, sys, zipfile, xml.etree.ElementTree as ET

out, framework, repo = sys.argv[1], sys.argv[2], sys.argv[3]
for name, aar in (('monitor', 'androidx/test/monitor/1.8.0/monitor-1.8.0.aar'),
                  ('idling', 'androidx/test/espresso/espresso-idling-resource/3.7.0/espresso-idling-resource-3.7.0.aar')):
    os.makedirs(os.path.join(out, 'aar', name), exist_ok=True)
    with zipfile.ZipFile(os.path.join(repo, aar)) as z:
        z.extract('classes.jar', os.path.join(out, 'aar', name))
main = 'src/main'
rjava = open(main + '/java/com/cc/expressuser/R.java', encoding='utf-8').read()

# resources that exist: R name -> resource name, per type
have = {}
for folder in sorted(os.listdir(main + '/res')):
    kind = folder.split('-')[0]
    path = os.path.join(main, 'res', folder)
    for f in os.listdir(path):
        if kind != 'values':
            name = f.split('.')[0]
            have.setdefault(kind, {})[name] = name
            continue
        for e in ET.parse(os.path.join(path, f)).getroot():
            t = e.get('type') if e.tag == 'item' else e.tag
            t = {'string-array': 'array', 'integer-array': 'array'}.get(t, t)
            if e.get('name') and t != 'declare-styleable':
                have.setdefault(t, {})[e.get('name').replace('.', '_')] = e.get('name')

public, ids = [], []
for kind, body in re.findall(r'class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for name, value in re.findall(r'int (\w+)=(0x[0-9a-f]+);', body):
        if kind == 'id':
            ids.append('<item type="id" name="%s"/>' % name)
            have.setdefault('id', {})[name] = name
        if name in have.get(kind, {}):
            public.append('<public type="%s" name="%s" id="%s"/>' % (kind, have[kind][name], value))

gen = os.path.join(out, 'generated-res', 'values')
os.makedirs(gen, exist_ok=True)
with open(os.path.join(gen, 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<resources>\n%s\n%s\n</resources>\n' % ('\n'.join(ids), '\n'.join(public)))

apk = os.path.abspath(os.path.join(out, 'resources.ap_'))
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', main + '/AndroidManifest.xml',
       '-S', os.path.dirname(gen), '-S', main + '/res', '-I', framework, '-F', apk]
if os.path.isdir(main + '/assets'):
    cmd += ['-A', main + '/assets']
subprocess.run(cmd, check=True)

config = os.path.join(out, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_custom_package=com.cc.expressuser\n' % apk)
