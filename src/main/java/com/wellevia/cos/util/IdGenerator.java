/*
 * Random ids for temporary files: a UUID without dashes.
 */
package com.wellevia.cos.util;

import java.util.UUID;

public final class IdGenerator {

    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
