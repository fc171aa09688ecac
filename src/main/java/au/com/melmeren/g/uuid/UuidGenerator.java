/*
 * One shared instance hands out random UUID strings through IdGenerator; the private constructor
 * leaves getInstance as the only way to reach it.
 */
package au.com.melmeren.g.uuid;

import java.util.UUID;

/**
 * Generates random (version 4) UUID strings.
 */
public final class UuidGenerator implements IdGenerator {
    private static final UuidGenerator instance = new UuidGenerator();

    private UuidGenerator() {
    }

    public static IdGenerator getInstance() {
        return instance;
    }

    @Override
    public String generate() {
        return UUID.randomUUID().toString();
    }
}
