package au.com.melmeren.point.net.engine;

//Private exception to the API
class EngineException extends Exception {

    EngineException(String msg) {
        super(msg);
    }
}
