// Stand-in for a rooted device's shell as the app reaches it: the `su` binary (su -c "<script>"),
// with the device commands the app's scripts call through it: `pm` (list packages, path <pkg>),
// `settings` (get/put <namespace> <key>), `id` (root's, as su grants it), `chown` (a no-op: the copies already belong to the
// caller) and `killall` (the device ends the named processes: each name is appended to <deviceRoot>/killed, which killed() reads). install(deviceRoot) writes them as shell scripts into <deviceRoot>/bin and returns the
// su to name in the system property chidao.su, which the app reads where it builds the su command.
// Device paths under /data/adb/ in a script are read under <deviceRoot>/data/adb/. The device's
// packages are the lines of <deviceRoot>/packages.txt, each installed APK sits at
// <deviceRoot>/data/app/<pkg>/base.apk, and settings live in <deviceRoot>/settings/<ns>/<key>.
// deny(deviceRoot, true) makes su refuse (exit 1), as when root is not granted.
package stubs.root;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

public final class RootShell {
    private RootShell() {}

    private static final String SU = "#!/bin/sh\n"
        + "ROOT=\"$(cd \"$(dirname \"$0\")/..\" && pwd)\"\n"
        + "[ -e \"$ROOT/deny\" ] && { echo 'Permission denied' >&2; exit 1; }\n"
        + "[ \"$1\" = \"-c\" ] || { echo 'usage: su -c <script>' >&2; exit 1; }\n"
        + "script=$(printf '%s' \"$2\" | sed \"s#/data/adb/#$ROOT/data/adb/#g\")\n"
        + "PATH=\"$ROOT/bin:$PATH\" exec sh -c \"$script\"\n";

    private static final String PM = "#!/bin/sh\n"
        + "ROOT=\"$(cd \"$(dirname \"$0\")/..\" && pwd)\"\n"
        + "case \"$1\" in\n"
        + "  list) [ \"$2\" = packages ] || exit 1; sed -e '/^$/d' -e 's/^/package:/' \"$ROOT/packages.txt\" ;;\n"
        + "  path) apk=\"$ROOT/data/app/$2/base.apk\"; [ -f \"$apk\" ] || exit 1; echo \"package:$apk\" ;;\n"
        + "  *) echo \"pm: unknown command $1\" >&2; exit 1 ;;\n"
        + "esac\n";

    private static final String SETTINGS = "#!/bin/sh\n"
        + "ROOT=\"$(cd \"$(dirname \"$0\")/..\" && pwd)\"\n"
        + "f=\"$ROOT/settings/$2/$3\"\n"
        + "case \"$1\" in\n"
        + "  get) if [ -f \"$f\" ]; then cat \"$f\"; else echo null; fi ;;\n"
        + "  put) mkdir -p \"$(dirname \"$f\")\"; printf '%s\\n' \"$4\" > \"$f\" ;;\n"
        + "  *) exit 1 ;;\n"
        + "esac\n";

    // The device's own killall: it records each process name it was asked to end, so nothing on this machine is killed.
    private static final String KILLALL = "#!/bin/sh\n"
        + "ROOT=\"$(cd \"$(dirname \"$0\")/..\" && pwd)\"\n"
        + "[ $# -gt 0 ] || { echo 'usage: killall <name>...' >&2; exit 1; }\n"
        + "for name in \"$@\"; do echo \"$name\" >> \"$ROOT/killed\"; done\n";

    private static final String CHOWN = "#!/bin/sh\nexit 0\n";

    // A granted su's shell is root's: `id` tells the uid the device gives it.
    private static final String ID = "#!/bin/sh\necho 'uid=0(root) gid=0(root) groups=0(root)'\n";

    /** Writes su, pm, settings, chown, id and killall under deviceRoot/bin; returns the su path. */
    public static String install(File deviceRoot) throws IOException {
        File bin = new File(deviceRoot, "bin");
        bin.mkdirs();
        write(new File(bin, "su"), SU);
        write(new File(bin, "pm"), PM);
        write(new File(bin, "settings"), SETTINGS);
        write(new File(bin, "chown"), CHOWN);
        write(new File(bin, "id"), ID);
        write(new File(bin, "killall"), KILLALL);
        File pkgs = new File(deviceRoot, "packages.txt");
        if (!pkgs.exists()) write(pkgs, "");
        return new File(bin, "su").getAbsolutePath();
    }

    /** The device's package list, as root's `pm list packages` sees it (hidden ones included). */
    public static void packages(File deviceRoot, Collection<String> packages) throws IOException {
        write(new File(deviceRoot, "packages.txt"), String.join("\n", packages) + "\n");
    }

    /** Places an installed package's APK where `pm path` finds it. */
    public static File apk(File deviceRoot, String pkg, byte[] bytes) throws IOException {
        File f = new File(deviceRoot, "data/app/" + pkg + "/base.apk");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** A setting as `settings get` reads it, or null. */
    public static String setting(File deviceRoot, String namespace, String key) throws IOException {
        File f = new File(deviceRoot, "settings/" + namespace + "/" + key);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : null;
    }

    /** The process names the device's killall was asked to end, in order. */
    public static java.util.List<String> killed(File deviceRoot) throws IOException {
        File f = new File(deviceRoot, "killed");
        return f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : java.util.Collections.emptyList();
    }

    public static void deny(File deviceRoot, boolean deny) throws IOException {
        File f = new File(deviceRoot, "deny");
        if (deny) write(f, ""); else f.delete();
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        f.setExecutable(true);
    }
}
