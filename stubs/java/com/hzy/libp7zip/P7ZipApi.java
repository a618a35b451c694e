/*
 * Stand-in for com.hzy.libp7zip (p7zip built for Android's native code, not usable on the JVM):
 * the one command the code runs, "7z x '<archive>' '-o<dir>' '-p<password>' -aoa", extracted with
 * the served Apache Commons Compress. Returns 0 on success, 2 on an error, 7 for an unknown
 * command, as 7z's own exit codes.
 */
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {
    private static final Pattern EXTRACT = Pattern.compile("7z x '([^']*)' '-o([^']*)' '-p([^']*)'.*");

    public static int executeCommand(String command) {
        Matcher m = EXTRACT.matcher(command.trim());
        if (!m.matches()) {
            return 7;
        }
        File out = new File(m.group(2));
        String password = m.group(3);
        try (SevenZFile archive = password.isEmpty() ? new SevenZFile(new File(m.group(1)))
                : new SevenZFile(new File(m.group(1)), password.toCharArray())) {
            for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
                File target = new File(out, entry.getName());
                if (!target.getCanonicalPath().startsWith(out.getCanonicalPath() + File.separator)) {
                    return 2;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = archive.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return 2;
        }
    }
}
