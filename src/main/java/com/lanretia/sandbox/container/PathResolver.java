/*
 * Keeps container paths inside the container's root directory.
 */
package com.lanretia.sandbox.container;

import java.io.File;
import java.io.IOException;

/**
 * 把容器内的相对路径解析到容器根目录下；解析结果离开根目录（如 "../x"）时抛出异常
 */
public class PathResolver {

    public static String resolve(String basePath, String path) {
        try {
            // Canonical forms resolve "..", "." and symbolic links, so the comparison below works
            // on real locations.
            File base = new File(basePath).getCanonicalFile();
            // A null path resolves to the base directory itself.
            File file = new File(base, path == null ? "" : path).getCanonicalFile();
            // The separator is needed: with base "/data/c", the path "/data/c2/x" starts with
            // "/data/c" but is outside it. Only the base itself or paths under "/data/c/" pass.
            if (!file.getPath().equals(base.getPath()) && !file.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IllegalArgumentException("path outside the container: " + path);
            }
            return file.getPath();
        } catch (IOException e) {
            // IOException from canonicalisation is rethrown as IllegalArgumentException, the same
            // type as the outside-root case.
            throw new IllegalArgumentException(e);
        }
    }
}
