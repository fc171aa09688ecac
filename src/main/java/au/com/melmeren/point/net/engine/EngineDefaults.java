package au.com.melmeren.point.net.engine;

class EngineDefaults {
    /**
     * The SQLite schema version of the engine's database. Mutable static shared by every class
     * that reads it.
     */
    static int DATABASE_VERSION = 4;
}
