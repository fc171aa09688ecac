/*
 * Converts between the application's model objects and a compact JSON wire format. In that format
 * each object is a node {"c": class name, "d": {"k": [keys], "v": [values]}}, optionally with an
 * "r" id. Inbound data enters at parseResponse, which picks a parser by the class-name suffix and
 * descends through rule sets, rules, filters, geometry, actions and notifications. Outbound data
 * enters at requestToJson, which builds one of four request nodes from nested helper nodes. One
 * per-instance reference table lets a node sent once with an "r" id be reused wherever a later
 * node carries only that id. Most failures are caught inside each method, logged and collected,
 * and the method returns a partly filled object, an empty node or null.
 */
package au.com.melmeren.point.net.engine;

import android.util.Log;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.action.ApplicationNotificationAction;
import au.com.melmeren.application.model.action.MessageAction;
import au.com.melmeren.application.model.action.SoundAction;
import au.com.melmeren.application.model.action.URLAction;
import au.com.melmeren.application.model.action.VibrationAction;
import au.com.melmeren.application.model.action.ZoneCheckInOutAction;
import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.application.model.action.notification.CheckOutNotification;
import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.Platform;
import au.com.melmeren.application.model.sensor.DeviceConfiguration;
import au.com.melmeren.application.model.sensor.Vector3;
import au.com.melmeren.application.model.trigger.spatial.BeaconTrigger;
import au.com.melmeren.application.model.trigger.spatial.FenceTrigger;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.visit.Visit;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.rules.base.BaseRule;
import au.com.melmeren.rules.base.Rule;
import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.rules.criteria.types.BearingCriterion;
import au.com.melmeren.rules.criteria.types.ConsecutiveCriterion;
import au.com.melmeren.rules.criteria.types.CriteriaGroup;
import au.com.melmeren.rules.criteria.types.Operator;
import au.com.melmeren.rules.criteria.types.PeriodCriterion;
import au.com.melmeren.rules.criteria.types.ProportionCriterion;
import au.com.melmeren.rules.criteria.types.ScheduleCriterion;
import au.com.melmeren.rules.criteria.types.SpeedCriterion;
import au.com.melmeren.rules.criteria.types.TimeOfDayCriterion;
import au.com.melmeren.place.Place;
import au.com.melmeren.place.PlaceCollection;
import au.com.melmeren.calendar.CalendarDate;
import au.com.melmeren.calendar.TimeOfDay;
import au.com.melmeren.timerange.DateRange;
import au.com.melmeren.timerange.DayRange;
import au.com.melmeren.timerange.TimeOfDayRange;
import au.com.melmeren.util.Version;
import au.com.melmeren.version.source.VersionSource;
import au.com.melmeren.version.target.VersionTarget;
import au.com.melmeren.web.api.model.base.AuthenticationErrorResponse;
import au.com.melmeren.backend.protocol.messages.base.AuthenticationItemSet;
import au.com.melmeren.web.api.model.base.AuthenticationSuccessResponse;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.notification.DispatchNotificationResponse;
import au.com.melmeren.web.api.model.notification.DispatchNotificationRequest;
import au.com.melmeren.web.api.model.base.GenericFailureResponse;
import au.com.melmeren.web.api.model.rules.ClientData;
import au.com.melmeren.web.api.model.rules.RulesResponse;
import au.com.melmeren.web.api.model.rules.RulesRequest;
import au.com.melmeren.web.api.model.log.DataLogRequest;
import au.com.melmeren.web.api.model.log.DataLogSuccessResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two pieces of state across calls: the reference table and the error list. Both grow with
 * each parse or serialisation on the same instance, and no method of this class clears either. An
 * id registered while parsing one response can therefore satisfy a bare reference in a later
 * response parsed by the same instance. A fresh instance starts with both empty.
 */
class JsonMapper {

    /**
     * Maps an "r" id to the model object built for that node. storeReference adds an entry before
     * the node's fields are read, so a nested node that refers back to an enclosing object by id
     * receives the same instance while it is still being filled. Storing an id that is already
     * present replaces the earlier object under that id.
     */
    private Map<String, Object> references = new HashMap<>();
    /**
     * Every message passed to logError is appended here as well as written to the Android log. The
     * list only grows, so it holds the failures of every call made on this instance so far.
     */
    private ArrayList<String> errors = new ArrayList<>();

    /**
     * Parses a server response of any supported type.
     * @param json {@link org.json.JSONObject} representation of the response
     * @return the parsed response, or null if it could not be parsed
     */
    public VersionTarget parseResponse(JSONObject json) {
        // A response node that is only a reference is answered from the table. The cast sits
        // outside the try, so a stored object of another type reaches the caller as a
        // ClassCastException instead of being logged.
        if (hasReference(json)) {
            return (VersionTarget) lookupReference(json);
        } else {
            VersionTarget retval = null;
            try {
                // Dispatch uses the class-name suffix with its leading dot, so any package prefix
                // is accepted: "a.b.RulesResponse" goes to parseRulesResponse. The dispatcher does
                // not store the node's reference itself. The chosen parser checks the node again
                // and registers it.
                String classType = json.getString("c");
                if (classType.endsWith(".AuthenticationSuccessResponse")) {
                    retval = parseAuthenticationSuccessResponse(json);
                } else if (classType.endsWith(".RulesResponse")) {
                    retval = parseRulesResponse(json);
                } else if (classType.endsWith(".DispatchNotificationResponse")) {
                    retval = parseDispatchNotificationResponse(json);
                } else if (classType.endsWith(".AuthenticationErrorResponse")) {
                    retval = parseAuthenticationErrorResponse(json);
                } else if (classType.endsWith(".DataLogSuccessResponse")) {
                    retval = parseDataLogSuccessResponse(json);
                } else if (classType.endsWith(".GenericFailureResponse")) {
                    retval = parseGenericFailureResponse(json);
                } else {
                    // An unrecognised class is raised as an exception so it goes through the same
                    // logging path as a malformed node, and the result stays null.
                    throw new JSONException("unknown response " + classType);
                }
            } catch (Exception e) {
                // Any failure that reaches here leaves the result null after logging. The concrete
                // parsers catch their own errors, so null comes mainly from a missing "c" or an
                // unknown class name. A partial parse is returned as a non-null object.
                logError("getResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // DataLogSuccessResponse
    private VersionTarget parseDataLogSuccessResponse(JSONObject json) {
        if (hasReference(json)) {
            return (DataLogSuccessResponse) lookupReference(json);
        } else {
            // Each concrete parser follows the same steps: build an empty object, register it
            // under the node's "r" id, check the class suffix, then copy fields by key. Because
            // registration comes first, a reference inside the fields that points back to this
            // node resolves to this same instance.
            DataLogSuccessResponse retval = new DataLogSuccessResponse();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".DataLogSuccessResponse")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    // Keys and values are parallel arrays: the key at index i names the value at
                    // index i. The loop is bounded by the value array, so a key array that is
                    // shorter throws on k.getString. That stops the loop and keeps the fields
                    // already set. Keys not listed below are skipped, and a repeated key
                    // overwrites the earlier value.
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("remoteDeviceDataLogEntries")) {
                            // The log entries sent back by the server are not read. The entries are
                            // set to null whatever the value holds.
                            retval.setRemoteDeviceDataLogEntries((Set) null);
                        } else if (key.equals("version")) {
                            // The version node goes through parseVersion, which resolves it from
                            // the reference table if it is a bare reference and otherwise requires
                            // the full Version class name.
                            retval.setVersion(parseVersion(v.getJSONObject(i)));
                        }
                    }
                } else {
                    // A class mismatch is raised so it reaches the common catch. The object
                    // already registered under the node's id stays in the table, empty.
                    throw new JSONException("wrong class; expected .DataLogSuccessResponse");
                }
            } catch (Exception e) {
                // On failure the partly filled object is returned, not null. A caller can tell a
                // complete parse from a partial one only through the error list.
                logError("getDataLogSuccessResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // DeviceConfiguration
    private DeviceConfiguration parseDeviceConfiguration(JSONObject json) {
        if (hasReference(json)) {
            return (DeviceConfiguration) lookupReference(json);
        } else {
            // Built empty and registered first, like the other concrete parsers, so a rules
            // response that shares one configuration node by id gets a single instance.
            DeviceConfiguration retval = new DeviceConfiguration();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".DeviceConfiguration")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    // Each known key is copied into a DeviceConfiguration setter whose name
                    // differs from the key, so the branches below are the only record of which
                    // wire field lands where. Numeric values arrive as doubles and are narrowed to
                    // float.
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("beaconActivationCoefficient")) {
                            // For example, a value of 0.25 under beaconActivationCoefficient is
                            // stored through setAccuracyScale as 0.25f. getDouble also accepts a
                            // numeric string such as "0.25".
                            retval.setAccuracyScale((float) v.getDouble(i));
                        } else if (key.equals("beaconActivationDistance")) {
                            retval.setMinimumRadius((float) v.getDouble(i));
                        } else if (key.equals("beaconReevaluationDistance")) {
                            retval.setBeaconRefreshDistance((float) v.getDouble(i));
                        } else if (key.equals("checkoutDistanceAccuracy")) {
                            retval.setMinDistance((float) v.getDouble(i));
                        } else if (key.equals("checkoutTimeAccuracy")) {
                            // The time value is narrowed to float in the same way as the
                            // distances, and no unit conversion happens here.
                            retval.setMaxCheckoutAgeSeconds((float) v.getDouble(i));
                        } else if (key.equals("endpointUrl")) {
                            // endpointUrl goes through toStringValue, so a JSON null or a
                            // non-string value stores null instead of failing.
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("filteringEnabled")) {
                            // getBoolean accepts a JSON boolean or the strings "true" and "false"
                            // in any case. Any other value throws, and the keys after it are not
                            // read.
                            retval.setLocationFilterEnabled(v.getBoolean(i));
                        } else if (key.equals("trackingOnGpsAccuracyThreshold")) {
                            retval.setMinSafeDistance((float) v.getDouble(i));
                        } else if (key.equals("triggeringOnGpsAccuracyThreshold")) {
                            retval.setAccuracyThreshold((float) v.getDouble(i));
                        } else if (key.equals("triggeringOnWifiAccuracyThreshold")) {
                            retval.setBeaconAccuracyThreshold((float) v.getDouble(i));
                        } else if (key.equals("applicationLoggingEnabled")) {
                            retval.setDebugLoggingEnabled(v.getBoolean(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .DeviceConfiguration");
                }
            } catch (Exception e) {
                logError("getDeviceConfigurationFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    /**
     * Adds the top-level header: "p" set to Java and an "o" options object. Only the four request
     * serialisers call it, so nested nodes never carry it. A failure here is only logged, so a
     * request can be returned without a header.
     */
    private void appendTelegraphHeader(JSONObject json) {
        try {
            json.put("p", "Java");
            JSONObject o = new JSONObject();
            // These option values are constants sent with every request. No method in this class
            // reads them back.
            o.put("StringLookup", false);
            o.put("ShortKeys", true);
            o.put("MapOrdering", 1);
            o.put("Profile", "Mobile");
            json.put("o", o);
        } catch (Exception e) {
            logError("appendTelegraphHeaderToJSON(): " + e.toString());
        }
    }

    /**
     * Returns true only when the node has an "r" id that is already in the table. An id not yet
     * seen returns false, so the caller parses the node inline and then registers it under that
     * id. If such a node also lacks "c", it can't be parsed either. That case is logged here, the
     * caller's parse then fails on the missing class, and an empty object ends up stored under the
     * id.
     */
    private boolean hasReference(JSONObject json) {
        boolean retval = false;
        try {
            if (json.has("r")) {
                final String ref = json.getString("r");
                retval = references.containsKey(ref);
                if (!retval) {
                    if (! json.has("c")) {
                        logError("hasReference(): must have reference but not found for object: " + json.toString());
                    }
                }
            }
        } catch (Exception e) {
            // nothing to do
        }
        return retval;
    }

    /**
     * Returns the table entry for the node's "r" id, or null if the node has no id. Callers use it
     * only after hasReference has returned true, so the entry exists at that point.
     */
    private Object lookupReference(JSONObject json) {
        Object retval = null;
        try {
            if (json.has("r")) {
                final String ref = json.getString("r");
                retval = references.get(ref);
            }
        } catch (Exception e) {
            // nothing to do
        }
        return retval;
    }

    /**
     * Wire codes are 0 for Unknown, 1 for Immediate, 2 for Near and 3 for Far, and toProximity
     * maps them back. A null argument throws in the switch, so both callers check for null first.
     */
    private int toProximityCode(Proximity proximity) {
        int retval = 0;
        switch (proximity) {
            case Immediate: retval = 1; break;
            case Near: retval = 2; break;
            case Far: retval = 3; break;
            case Unknown: retval = 0; break;
        }
        return retval;
    }

    /**
     * Any code outside 0 to 3, for example 7, falls back to Unknown instead of failing.
     */
    private Proximity toProximity(int code) {
        Proximity retval = Proximity.Unknown;
        switch (code) {
            case 0: retval = Proximity.Unknown; break;
            case 1: retval = Proximity.Immediate; break;
            case 2: retval = Proximity.Near; break;
            case 3: retval = Proximity.Far; break;
        }
        return retval;
    }

    /**
     * Only an actual String passes through. JSON null, numbers, booleans and nested nodes all
     * become null, so a number sent where text was expected is dropped rather than converted.
     */
    private String toStringValue(Object o) {
        String retval = null;
        if (o instanceof String) {
            retval = (String) o;
        }
        return retval;
    }

    /**
     * Writes the visit as a RemoteDeviceDataLogEntry node. Each value is put immediately before
     * its key, so both arrays grow in step and index i in one always matches index i in the other.
     * A new field has to be added as such a pair.
     */
    private JSONObject visitToJson(Visit visit) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            v.put(visit.getApiKey());
            k.put("apiKey");
            v.put(visit.getInstallationRef());
            k.put("installationRef");
            v.put(visit.getLocationMethod());
            k.put("locationMethod");
            v.put(visit.getBatteryStatus());
            k.put("batteryStatus");
            v.put(visit.getUserName());
            k.put("userName");
            v.put(visit.getBackLightStatus());
            k.put("backLightStatus");
            v.put(visit.getPlatform());
            k.put("platform");
            v.put(visit.getSpeed());
            k.put("speed");
            v.put(visit.getDeviceType());
            k.put("deviceType");
            v.put(visit.getOsVersion());
            k.put("osVersion");
            v.put(visit.getSdkVersion());
            k.put("sdkVersion");
            v.put(visit.getExceptionTraceLog());
            k.put("exceptionTraceLog");
            v.put(visit.getDebugLog());
            k.put("debugLog");
            v.put(visit.getPackageName());
            k.put("packageName");
            // The timestamp is sent as epoch milliseconds. A null timestamp throws here and the
            // catch logs it. Because "d" and "c" are added only after all fields, the node
            // returned in that case is empty.
            v.put(visit.getTimeStamp().getTime());
            k.put("timeStamp");
            // The location is nested through locationToJson, which catches its own failures and
            // always returns a node, empty if the location or its point is missing.
            v.put(locationToJson(visit.getGeoLocation()));
            k.put("geoLocation");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.application.model.log.RemoteDeviceDataLogEntry");
        } catch (Exception e) {
            logError("getJSONForRemoteDeviceDataLogEntry(): " + e.toString());
        }
        return retval;
    }

    /**
     * Builds the top-level data log request from credentials, version and one log entry, each
     * serialised by its own helper. The helpers catch their own errors, so a bad nested value
     * shows up as an empty node in its slot instead of aborting this request.
     */
    private JSONObject dataLogRequestToJson(DataLogRequest dataLogRequest) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            v.put(deviceCredentialsToJson(dataLogRequest.getCredentials()));
            k.put("credentials");
            v.put(versionToJson(dataLogRequest.getVersion()));
            k.put("version");
            v.put(visitToJson(dataLogRequest.getRemoteDeviceDataLogEntry()));
            k.put("remoteDeviceDataLogEntry");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            appendTelegraphHeader(retval);
            retval.put("c", "au.com.melmeren.web.api.model.log.DataLogRequest");
        } catch (Exception e) {
            logError("getJSONForDataLogRequest(): " + e.toString());
        }

        return retval;
    }

    /**
     * Registers the object under the node's "r" id if it has one. A node without an id is not
     * tracked, so each occurrence of it is parsed into a separate object.
     */
    private void storeReference(Object target, JSONObject json) {
        try {
            if (json.has("r")) {
                final String ref = json.getString("r");
                references.put(ref, target);
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * Every parse and serialisation failure in this class ends here. The message is kept in the
     * error list and written to the Android log under one fixed tag.
     */
    private void logError(String msg) {
        errors.add(msg);
        Log.e("TelegraphSimplifiedEngine", msg);
    }

    /**
     * 0 maps to Low and 1 to High. Any other code, such as 5, also yields High because High is the
     * starting value.
     */
    private Fence.Accuracy toAccuracy(int code) {
        Fence.Accuracy retval = Fence.Accuracy.High;
        switch (code) {
            case 0:
                retval = Fence.Accuracy.Low;
                break;
            case 1:
                retval = Fence.Accuracy.High;
                break;
        }
        return retval;
    }

    /**
     * Codes 0 to 2 give IOS, Android and Both. Any other code gives null, which parseBeacon stores
     * as the beacon's type.
     */
    private Platform toPlatform(int code) {
        Platform retval = null;
        switch (code) {
            case 0:
                retval = Platform.IOS;
                break;
            case 1:
                retval = Platform.Android;
                break;
            case 2:
                retval = Platform.Both;
                break;
        }
        return retval;
    }

    /**
     * Codes 0 to 4 give AND, OR, XOR, NAND and NOR in that order. An unknown code gives null,
     * which parseCompositeFilter passes straight to setOperator.
     */
    private Operator toOperator(int code) {
        Operator retval = null;
        switch (code) {
            case 0:
                retval = Operator.AND;
                break;
            case 1:
                retval = Operator.OR;
                break;
            case 2:
                retval = Operator.XOR;
                break;
            case 3:
                retval = Operator.NAND;
                break;
            case 4:
                retval = Operator.NOR;
                break;
        }
        return retval;
    }

    // Fence
    public Fence parseFence(JSONObject json) {
        if (hasReference(json)) {
            return (Fence) lookupReference(json);
        } else {
            // Registered before its fields are read, so any fence filter elsewhere in the same
            // response that refers to this fence by id receives this same instance.
            Fence retval = new Fence();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Fence")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("color")) {
                            retval.setColor(toStringValue(v.get(i)));
                        } else if (key.equals("decription")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("ID")) {
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("applicationId")) {
                            retval.setApplicationId(toStringValue(v.get(i)));
                        } else if (key.equals("geometry")) {
                            // The geometry has no null check. A JSON null here makes getJSONObject
                            // throw, which ends the loop and leaves later keys unread on this
                            // fence.
                            retval.setGeometry(parseGeometry(v.getJSONObject(i)));
                        } else if (key.equals("accuracy")) {
                            // A null accuracy keeps the Fence default. A present code goes through
                            // toAccuracy, where anything other than 0 means High.
                            if (! v.isNull(i)) {
                                retval.setAccuracy(toAccuracy(v.getInt(i)));
                            }
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Fence");
                }
            } catch (Exception e) {
                logError("getFenceFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    public Geometry parseGeometry(JSONObject json) {
        if (hasReference(json)) {
            return (Geometry) lookupReference(json);
        } else {
            // Chooses the geometry kind by class suffix and delegates to its parser, which
            // registers the reference. For example, "a.b.Circle" goes to parseCircle. An unknown
            // kind is logged and gives null.
            Geometry retval = null;
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Polygon")) {
                    retval = parsePolygon(json);
                } else if (classType.endsWith(".Circle")) {
                    retval = parseCircle(json);
                } else if (classType.endsWith(".BoundingBox")) {
                    retval = parseBoundingBox(json);
                } else if (classType.endsWith(".LineString")) {
                    retval = parseLineString(json);
                } else {
                    throw new JSONException("unknown geometry " + classType);
                }
            } catch (Exception e) {
                logError("getGeometryFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // BoundingBox
    public BoundingBox parseBoundingBox(JSONObject json) {
        if (hasReference(json)) {
            return (BoundingBox) lookupReference(json);
        } else {
            BoundingBox retval = new BoundingBox();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".BoundingBox")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // Each corner is parsed by parsePoint. A corner sent earlier with an "r"
                        // id may arrive as a bare reference and then reuses that Point instance.
                        if (key.equals("northEast")) {
                            retval.setNorthEast(parsePoint(v.getJSONObject(i)));
                        } else if (key.equals("southWest")) {
                            retval.setSouthWest(parsePoint(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .BoundingBox");
                }
            } catch (Exception e) {
                logError("getBoundingBoxFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Circle
    public Circle parseCircle(JSONObject json) {
        if (hasReference(json)) {
            return (Circle) lookupReference(json);
        } else {
            Circle retval = new Circle();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Circle")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("center")) {
                            retval.setCenter(parsePoint(v.getJSONObject(i)));
                        } else if (key.equals("radius")) {
                            // The radius is read as a double with no unit conversion or range
                            // check, so a negative radius is stored as given.
                            retval.setRadius(v.getDouble(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Circle");
                }
            } catch (Exception e) {
                logError("getCircleFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Polygon
    public Polygon parsePolygon(JSONObject json) {
        if (hasReference(json)) {
            return (Polygon) lookupReference(json);
        } else {
            Polygon retval = new Polygon();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Polygon")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // The vertices value is a collection wrapper whose own "d" is a plain
                        // array of point nodes with no k/v pairs. The order of that array becomes
                        // the vertex order.
                        if (key.equals("vertices")) {
                            ArrayList<Point> vertices = new ArrayList<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                // never null
                                vertices.add(parsePoint(p.getJSONObject(j)));
                            }
                            // The list replaces any earlier vertices. An empty array gives an
                            // empty list, not null.
                            retval.setVertices(vertices);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Polygon");
                }
            } catch (Exception e) {
                logError("getPolygonFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // BeaconTrigger
    public BeaconTrigger parseBeaconFilter(JSONObject json) {
        if (hasReference(json)) {
            return (BeaconTrigger) lookupReference(json);
        } else {
            BeaconTrigger retval = new BeaconTrigger();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                // The wire class is BeaconFilter and the object built is a BeaconTrigger. The "id"
                // key is stored through setLabel, the same pattern the filter parsers below use.
                if (classType.endsWith(".BeaconFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("proximity")) {
                            // Proximity arrives as an integer code decoded by toProximity. There
                            // is no null check here, so JSON null throws and the keys after it are
                            // not read.
                            retval.setProximity(toProximity(v.getInt(i)));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        } else if (key.equals("beacon")) {
                            // The nested beacon goes through parseBeacon, so one beacon node
                            // shared by several triggers by id becomes one Beacon instance.
                            retval.setBeacon(parseBeacon(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .BeaconFilter");
                }
            } catch (Exception e) {
                logError("getBeaconFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // TimeOfDayRange
    public TimeOfDayRange parseTimeOfDayRange(JSONObject json) {
        if (hasReference(json)) {
            return (TimeOfDayRange) lookupReference(json);
        } else {
            TimeOfDayRange retval = new TimeOfDayRange();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".TimeOfDayRange")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // The interval is stored as the upper bound as a double, and the start
                        // TimeOfDay as the lower bound. Each key sets its own field, so the order
                        // of the two keys in the node does not matter.
                        if (key.equals("interval")) {
                            retval.setUpper(v.getDouble(i));
                        } else if (key.equals("start")) {
                            retval.setLower(parseTimeOfDay(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .TimeOfDayRange");
                }
            } catch (Exception e) {
                logError("getTimeOfDayRangeFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // CalendarDate
    public CalendarDate parseCalendarDate(JSONObject json) {
        if (hasReference(json)) {
            return (CalendarDate) lookupReference(json);
        } else {
            CalendarDate retval = new CalendarDate();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".CalendarDate")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("day")) {
                            // Day, month and year are copied as plain integers with no range
                            // check, so a day of 32 is stored as given.
                            retval.setDay(v.getInt(i));
                        } else if (key.equals("year")) {
                            retval.setYear(v.getInt(i));
                        } else if (key.equals("month")) {
                            retval.setMonth(v.getInt(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .TimeOfDayRange");
                }
            } catch (Exception e) {
                logError("getCalendarDateFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // CalendarDateRange
    public DayRange parseCalendarDateRange(JSONObject json) {
        if (hasReference(json)) {
            return (DayRange) lookupReference(json);
        } else {
            DayRange retval = new DayRange();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".CalendarDateRange")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("interval")) {
                            // The interval is read with getInt here, whereas the time-of-day and
                            // date ranges read it as a double. getInt truncates, so 2.9 becomes 2.
                            retval.setUpper(v.getInt(i));
                        } else if (key.equals("start")) {
                            retval.setLower(parseCalendarDate(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .TimeOfDayRange");
                }
            } catch (Exception e) {
                logError("getCalendarDateRangeFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // ScheduleCriterion
    public ScheduleCriterion parseCalendarDateRangeFilter(JSONObject json) {
        if (hasReference(json)) {
            return (ScheduleCriterion) lookupReference(json);
        } else {
            ScheduleCriterion retval = new ScheduleCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                // parseFilter sends CalendarDateRangeFilter nodes here. The parsed calendar range
                // becomes the criterion's schedule through setSchedule.
                if (classType.endsWith(".CalendarDateRangeFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        } else if (key.equals("calendarDateRange")) {
                            retval.setSchedule(parseCalendarDateRange(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .TimeOfDayRange");
                }
            } catch (Exception e) {
                logError("getCalendarDateRangeFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Beacon
    public  Beacon parseBeacon(JSONObject json) {
        if (hasReference(json)) {
            return (Beacon) lookupReference(json);
        } else {
            Beacon retval = new Beacon();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Beacon")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("range")) {
                            retval.setRange(v.getInt(i));
                        } else if (key.equals("status")) {
                            final String element = toStringValue(v.get(i));
                            retval.setStatus(element);
                        } else if (key.equals("location")) {
                            // The beacon's location is nested through parseLocation, which in turn
                            // parses its point. A reference at either level reuses the registered
                            // object.
                            retval.setLocation(parseLocation(v.getJSONObject(i)));
                        } else if (key.equals("minor")) {
                            retval.setMinor(v.getInt(i));
                        } else if (key.equals("txPower")) {
                            retval.setTxPower(v.getInt(i));
                        } else if (key.equals("macAddress")) {
                            final String element = toStringValue(v.get(i));
                            retval.setMacAddress(element);
                        } else if (key.equals("type")) {
                            // type is a platform code. An unknown code stores null through
                            // toPlatform.
                            retval.setType(toPlatform(v.getInt(i)));
                        } else if (key.equals("private")) {
                            retval.setPrivate(v.getBoolean(i));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        } else if (key.equals("ID")) {
                            final String element = toStringValue(v.get(i));
                            retval.setID(element);
                        } else if (key.equals("proximityUuid")) {
                            // An empty or non-string UUID is skipped, and the field keeps its
                            // default. A malformed string makes UUID.fromString throw
                            // IllegalArgumentException. The outer catch logs it, and the keys
                            // after it are not read.
                            final String element = toStringValue(v.get(i));
                            if (element != null && element.length()>0) {
                                retval.setProximityUuid(UUID.fromString(element));
                            }
                        } else if (key.equals("major")) {
                            // Major, minor, range and txPower are read with getInt, which
                            // truncates a fractional number and converts a numeric string.
                            retval.setMajor(v.getInt(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Beacon");
                }
            } catch (Exception e) {
                logError("getBeaconFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Location
    public Location parseLocation(JSONObject json) {
        if (hasReference(json)) {
            return (Location) lookupReference(json);
        } else {
            Location retval = new Location();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Location")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("point")) {
                            retval.setPoint(parsePoint(v.getJSONObject(i)));
                        } else if (key.equals("altitude")) {
                            // Altitude is narrowed to float, while accuracy and altitudeAccuracy
                            // stay double.
                            retval.setAltitude((float) v.getDouble(i));
                        } else if (key.equals("accuracy")) {
                            retval.setAccuracy(v.getDouble(i));
                        } else if (key.equals("altitudeAccuracy")) {
                            retval.setAltitudeAccuracy(v.getDouble(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Location");
                }
            } catch (Exception e) {
                logError("getLocationFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // TimeOfDay
    public TimeOfDay parseTimeOfDay(JSONObject json) {
        if (hasReference(json)) {
            return (TimeOfDay) lookupReference(json);
        } else {
            TimeOfDay retval = new TimeOfDay();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".TimeOfDay")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // Hour, minute and seconds are stored without a range check. A key that is
                        // missing leaves that component at its TimeOfDay default.
                        if (key.equals("hour")) {
                            retval.setHour(v.getInt(i));
                        } else if (key.equals("minute")) {
                            retval.setMinute(v.getInt(i));
                        } else if (key.equals("seconds")) {
                            retval.setSecond(v.getInt(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .TimeOfDay");
                }
            } catch (Exception e) {
                logError("getTimeOfDayFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Point
    public Point parsePoint(JSONObject json) {
        if (hasReference(json)) {
            return (Point) lookupReference(json);
        } else {
            Point retval = new Point();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Point")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // Only latitude and longitude are read. A node carrying neither yields a
                        // Point with its constructor defaults.
                        if (key.equals("latitude")) {
                            retval.setLatitude(v.getDouble(i));
                        } else if (key.equals("longitude")) {
                            retval.setLongitude(v.getDouble(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Point");
                }
            } catch (Exception e) {
                logError("getPointFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // CheckInNotification
    public CheckInNotification parseCheckInNotification(JSONObject json) {
        if (hasReference(json)) {
            return (CheckInNotification) lookupReference(json);
        } else {
            // Read by parseNotification for inbound nodes, and the mirror of
            // checkInNotificationToJson, which writes the same keys.
            CheckInNotification retval = new CheckInNotification();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".CheckInNotification")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("deviceInterfaceOrientation")) {
                            retval.setDeviceInterfaceOrientation(toStringValue(v.get(i)));
                        } else if (key.equals("ruleId")) {
                            retval.setRuleId(toStringValue(v.get(i)));
                        } else if (key.equals("deviceType")) {
                            retval.setDeviceType(toStringValue(v.get(i)));
                        } else if (key.equals("beaconId")) {
                            retval.setBeaconId(toStringValue(v.get(i)));
                        } else if (key.equals("beaconName")) {
                            retval.setBeaconName(toStringValue(v.get(i)));
                        } else if (key.equals("devicePhysicalOrientation")) {
                            // A null orientation is skipped. This matches
                            // checkInNotificationToJson, which writes JSON null when there is no
                            // orientation.
                            if (! v.isNull(i)) {
                                retval.setDevicePhysicalOrientation(
                                        parseOrientation(v.getJSONObject(i)));
                            }
                        } else if (key.equals("os")) {
                            retval.setOs(toStringValue(v.get(i)));
                        } else if (key.equals("positionSample")) {
                            // positionSample has no null check. A JSON null throws here and stops
                            // the keys after it.
                            retval.setPositionSample(parsePositionSample(v.getJSONObject(i)));
                        } else if (key.equals("applicationBundleId")) {
                            retval.setApplicationBundleId(toStringValue(v.get(i)));
                        } else if (key.equals("fenceId")) {
                            retval.setFenceId(toStringValue(v.get(i)));
                        } else if (key.equals("fenceName")) {
                            retval.setFenceName(toStringValue(v.get(i)));
                        } else if (key.equals("speed")) {
                            retval.setSpeed((float) v.getDouble(i));
                        } else if (key.equals("zoneName")) {
                            retval.setZoneName(toStringValue(v.get(i)));
                        } else if (key.equals("zoneId")) {
                            retval.setZoneId(toStringValue(v.get(i)));
                        } else if (key.equals("bluedotId")) {
                            retval.setBluedotId(toStringValue(v.get(i)));
                        } else if (key.equals("osVersion")) {
                            retval.setOsVersion(toStringValue(v.get(i)));
                        } else if (key.equals("creationDate")) {
                            // creationDate is epoch milliseconds passed straight to Date, so 60000
                            // becomes one minute after the epoch.
                            Date date = new Date(v.getLong(i));
                            retval.setCreationDate(date);
                        } else if (key.equals("proximity")) {
                            // A null proximity leaves the default. A code goes through
                            // toProximity, so an unknown number becomes Unknown rather than
                            // failing.
                            if (! v.isNull(i)) {
                                retval.setProximity(toProximity(v.getInt(i)));
                            }
                        } else if (key.equals("applicationId")) {
                            retval.setApplicationId(toStringValue(v.get(i)));
                        } else if (key.equals("checkInNotificationId")) {
                            retval.setCheckInNotificationId(toStringValue(v.get(i)));
                        } else if (key.equals("appBuildVersion")) {
                            retval.setAppBuildVersion(toStringValue(v.get(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .CheckInNotification");
                }
            } catch (Exception e) {
                logError("getCheckInNotificationFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // CheckOutNotification
    public CheckOutNotification parseCheckOutNotification(JSONObject json) {
        if (hasReference(json)) {
            return (CheckOutNotification) lookupReference(json);
        } else {
            CheckOutNotification retval = new CheckOutNotification();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".CheckOutNotification")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("checkInNotificationId")) {
                            retval.setCheckInNotificationId(toStringValue(v.get(i)));
                        } else if (key.equals("checkOutTime")) {
                            // Both times are epoch milliseconds. A JSON null in either throws on
                            // getLong, and the keys after it are not read.
                            Date date = new Date(v.getLong(i));
                            retval.setCheckOutTime(date);
                        } else if (key.equals("creationDate")) {
                            Date date = new Date(v.getLong(i));
                            retval.setCreationDate(date);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .CheckOutNotification");
                }
            } catch (Exception e) {
                logError("getCheckOutNotificationFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Notification
    public Alert parseNotification(JSONObject json) {
        if (hasReference(json)) {
            return (Alert) lookupReference(json);
        } else {
            // Dispatcher for the two notification kinds. It does not register the node; the chosen
            // parser does. Any other class is logged and gives null.
            Alert retval = null;
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".CheckInNotification")) {
                    retval = parseCheckInNotification(json);
                } else if (classType.endsWith(".CheckOutNotification")) {
                    retval = parseCheckOutNotification(json);
                } else {
                    throw new JSONException("unknown action " + classType);
                }
            } catch (Exception e) {
                logError("getNotificationFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // PositionSample
    public PositionSample parsePositionSample(JSONObject json) {
        if (hasReference(json)) {
            return (PositionSample) lookupReference(json);
        } else {
            PositionSample retval = new PositionSample();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".PositionSample")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("bearing")) {
                            // Bearing and positionAccuracy are narrowed to float, and time is
                            // epoch milliseconds turned into a Date.
                            retval.setBearing((float) v.getDouble(i));
                        } else if (key.equals("location")) {
                            retval.setLocation(parseLocation(v.getJSONObject(i)));
                        } else if (key.equals("positionAccuracy")) {
                            retval.setPositionAccuracy((float) v.getDouble(i));
                        } else if (key.equals("time")) {
                            retval.setTime(new Date(v.getLong(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .PositionSample");
                }
            } catch (Exception e) {
                logError("getPositionSampleFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Orientation
    public Vector3 parseOrientation(JSONObject json) {
        if (hasReference(json)) {
            return (Vector3) lookupReference(json);
        } else {
            Vector3 retval = new Vector3();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Orientation")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // azimuth, pitch and roll fill X, Y and Z of the Vector3.
                        // orientationToJson writes them back under the same keys.
                        if (key.equals("azimuth")) {
                            retval.setX((float) v.getDouble(i));
                        } else if (key.equals("pitch")) {
                            retval.setY((float) v.getDouble(i));
                        } else if (key.equals("roll")) {
                            retval.setZ((float) v.getDouble(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .PositionSample");
                }
            } catch (Exception e) {
                logError("getOrientationFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Version
    public Version parseVersion(JSONObject json) {
        if (hasReference(json)) {
            return (Version) lookupReference(json);
        } else {
            Version retval = new Version();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                // This parser checks the whole class name as the suffix rather than a dot and the
                // short name, so a Version node from another package is rejected and an empty
                // Version is returned.
                if (classType.endsWith("au.com.melmeren.util.Version")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("revision")) {
                            // The revision value feeds setPatch. versionToJson writes getPatch
                            // back under "revision", so reading and writing stay symmetric.
                            retval.setPatch(v.getInt(i));
                        } else if (key.equals("major")) {
                            retval.setMajor(v.getInt(i));
                        } else if (key.equals("minor")) {
                            retval.setMinor(v.getInt(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected au.com.melmeren.util.Version");
                }
            } catch (Exception e) {
                logError("getVersionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // PeriodCriterion
    public PeriodCriterion parseDateRangeFilter(JSONObject json) {
        if (hasReference(json)) {
            return (PeriodCriterion) lookupReference(json);
        } else {
            PeriodCriterion retval = new PeriodCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".DateRangeFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            retval.setLabel(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("dateRange")) {
                            // The date range becomes the criterion's schedule. A JSON null there
                            // throws and stops the keys after it.
                            retval.setSchedule(parseDateRange(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .DateRangeFilter");
                }
            } catch (Exception e) {
                logError("getDateRangeFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // CheckInNotification
    public JSONObject checkInNotificationToJson(CheckInNotification checkInNotification) {
        // Builds a CheckInNotification node with no header and no "r" id. Nodes built this way are
        // nested inside a dispatch request through alertToJson.
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            v.put(checkInNotification.getDeviceInterfaceOrientation());
            k.put("deviceInterfaceOrientation");
            v.put(checkInNotification.getRuleId());
            k.put("ruleId");
            v.put(checkInNotification.getDeviceType());
            k.put("deviceType");
            v.put(checkInNotification.getBeaconId());
            k.put("beaconId");
            v.put(checkInNotification.getBeaconName());
            k.put("beaconName");
            Vector3 orientation = checkInNotification.getDevicePhysicalOrientation();
            // A null orientation is written as JSON null, so the slot still exists and stays
            // aligned with its key.
            v.put(orientation != null ? orientationToJson(orientation) : null);
            k.put("devicePhysicalOrientation");
            v.put(checkInNotification.getOs());
            k.put("os");
            // positionSample is passed on without a null check. positionSampleToJson catches the
            // resulting failure itself and returns an empty node.
            v.put(positionSampleToJson(checkInNotification.getPositionSample()));
            k.put("positionSample");
            v.put(checkInNotification.getApplicationBundleId());
            k.put("applicationBundleId");
            v.put(checkInNotification.getFenceId());
            k.put("fenceId");
            v.put(checkInNotification.getFenceName());
            k.put("fenceName");
            v.put(checkInNotification.getSpeed());
            k.put("speed");
            v.put(checkInNotification.getZoneName());
            k.put("zoneName");
            v.put(checkInNotification.getZoneId());
            k.put("zoneId");
            v.put(checkInNotification.getBluedotId());
            k.put("bluedotId");
            v.put(checkInNotification.getOsVersion());
            k.put("osVersion");
            // A null creation date throws here. The catch logs it, and because "d" and "c" are put
            // only after all fields, the method returns an empty node.
            v.put(checkInNotification.getCreationDate().getTime());
            k.put("creationDate");
            v.put(checkInNotification.getSdkVersion());
            k.put("sdkVersion");
            v.put(checkInNotification.getAppBuildVersion());
            k.put("appBuildVersion");
            final Proximity proximity = checkInNotification.getProximity();
            // The proximity code is 0 to 3 from toProximityCode, or JSON null when no proximity is
            // set.
            v.put(proximity != null ? toProximityCode(proximity) : null);
            k.put("proximity");
            // applicationId is always sent as JSON null, whatever the notification holds.
            v.put(null);
            k.put("applicationId");
            v.put(checkInNotification.getCheckInNotificationId());
            k.put("checkInNotificationId");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.application.model.action.notification.CheckInNotification");
        } catch (Exception e) {
            logError("getJSONForCheckInNotification(): " + e.toString());
        }
        return retval;
    }

    // CheckOutNotification
    public JSONObject checkOutNotificationToJson(CheckOutNotification checkoutNotification) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {

            v.put(checkoutNotification.getCheckInNotificationId());
            k.put("checkInNotificationId");
            // checkOutTime must be set: a null value throws, and the result is an empty node. A
            // missing creation date is instead filled with the current clock time, so two calls on
            // the same notification can send different values.
            v.put(checkoutNotification.getCheckOutTime().getTime());
            k.put("checkOutTime");
            v.put(checkoutNotification.getCreationDate() != null
                    ? checkoutNotification.getCreationDate().getTime()
                    : System.currentTimeMillis());
            k.put("creationDate");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.application.model.action.notification.CheckOutNotification");
        } catch (Exception e) {
            logError("getJSONForCheckOutNotification(): " + e.toString());
        }
        return retval;
    }

    // Notification
    public JSONObject alertToJson(Alert notification) {
        // Only the two notification kinds are serialised. Any other Alert, or null, gives null,
        // which dispatchNotificationRequestToJson skips.
        JSONObject retval = null;
        if (notification instanceof CheckInNotification) {
            retval = checkInNotificationToJson((CheckInNotification) notification);
        } else if (notification instanceof CheckOutNotification) {
            retval = checkOutNotificationToJson((CheckOutNotification) notification);
        }
        return retval;
    }

    // Orientation
    public JSONObject orientationToJson(Vector3 vector3) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // The components are written in Z, Y, X order. parseOrientation matches values by key,
            // not by position, so this order is read back correctly.
            v.put(vector3.getZ());
            k.put("roll");
            v.put(vector3.getY());
            k.put("pitch");
            v.put(vector3.getX());
            k.put("azimuth");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.application.model.device.Orientation");
        } catch (Exception e) {
            logError("getJSONForOrientation(): " + e.toString());
        }
        return retval;
    }

    // PositionSample
    public JSONObject positionSampleToJson(PositionSample positionSample) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // A null time throws on getTime. The catch logs it and the returned node is empty,
            // because "d" and "c" are added last.
            v.put(positionSample.getTime().getTime());
            k.put("time");
            v.put(locationToJson(positionSample.getLocation()));
            k.put("location");
            v.put(positionSample.getBearing());
            k.put("bearing");
            v.put(positionSample.getPositionAccuracy());
            k.put("positionAccuracy");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.application.model.geo.PositionSample");
        } catch (Exception e) {
            logError("getJSONForPositionSample(): " + e.toString());
        }
        return retval;
    }

    // Request
    public JSONObject requestToJson(VersionSource versionSource) {
        // Picks the serialiser by the request's runtime type. Only these four request builders add
        // the header. An unsupported type is logged and gives null. A null request fails on
        // getClass inside the try and is logged the same way.
        JSONObject retval = null;
        try {
            if (versionSource instanceof AuthenticationItemSet) {
                retval = authenticationRequestToJson((AuthenticationItemSet) versionSource);
            } else if (versionSource instanceof RulesRequest) {
                retval = rulesRequestToJson((RulesRequest) versionSource);
            } else if (versionSource instanceof DispatchNotificationRequest) {
                retval = dispatchNotificationRequestToJson((DispatchNotificationRequest)versionSource);
            } else if (versionSource instanceof DataLogRequest) {
                retval = dataLogRequestToJson((DataLogRequest) versionSource);
            } else {
                throw new JSONException("unknown request " + versionSource.getClass().getName());
            }
        } catch (Exception e) {
            logError("getJSONForRequest(): " + e.toString());
        }
        return retval;
    }

    // Version
    public JSONObject versionToJson(Version version) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // Writes major, minor and patch, the last under "revision". A null version throws on
            // getMajor, and an empty node is returned.
            v.put(version.getMajor());
            k.put("major");
            v.put(version.getMinor());
            k.put("minor");
            v.put(version.getPatch());
            k.put("revision");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.util.Version");
        } catch (Exception e) {
            logError("getJSONForVersion(): " + e.toString());
        }
        return retval;
    }

    // DeviceCredentials
    public JSONObject deviceCredentialsToJson(DeviceCredentials credentials) {
        // Each field is sent under the key of its own name. Reordering these pairs is harmless, but
        // re-pairing them changes what the server receives.
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // Credentials are nested in every request without an "r" id, so they are serialised in
            // full each time. A null credentials object yields an empty node.
            v.put(credentials.getUserName());
            k.put("userName");
            v.put(credentials.getPlatformName());
            k.put("platformName");
            v.put(credentials.getPackageName());
            k.put("packageName");
            v.put(credentials.getApiKey());
            k.put("apiKey");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials");
        } catch (Exception e) {
            logError("getJSONForDeviceCredentials(): " + e.toString());
        }
        return retval;
    }

    // AuthenticationRequest
    public JSONObject authenticationRequestToJson(AuthenticationItemSet authenticationRequest) {
        // The node's class is AuthenticationRequest, while the Java type passed in is
        // AuthenticationItemSet. requestToJson routes that type here.
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            v.put(deviceCredentialsToJson(authenticationRequest.getCredentials()));
            k.put("credentials");
            v.put(versionToJson(authenticationRequest.getVersion()));
            k.put("version");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            appendTelegraphHeader(retval);
            retval.put("c", "au.com.melmeren.web.api.model.authentication.AuthenticationRequest");
        } catch (Exception e) {
            logError("getJSONForAuthenticationRequest(): " + e.toString());
        }
        return retval;
    }

    // DispatchNotificationRequest
    public JSONObject dispatchNotificationRequestToJson(DispatchNotificationRequest alerts) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        // Notifications are wrapped in a collection node of class java.util.HashSet whose "d" is a
        // plain array. The parsers read the same wrapper shape for polygon vertices and rule
        // lists.
        JSONObject notifications = new JSONObject();
        JSONArray notificationArray = new JSONArray();
        try {
            // Alerts that alertToJson cannot serialise are dropped without a log entry. An empty
            // notification set sends an empty array.
            for (Alert alert : alerts.getNotifications()) {
                JSONObject jobj = alertToJson(alert);
                if (jobj != null) {
                    notificationArray.put(jobj);
                }
            }
            notifications.put("d", notificationArray);
            notifications.put("c", "java.util.HashSet");
            v.put(notifications);
            k.put("notifications");
            v.put(deviceCredentialsToJson(alerts.getCredentials()));
            k.put("credentials");
            v.put(versionToJson(alerts.getVersion()));
            k.put("version");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            appendTelegraphHeader(retval);
            retval.put("c", "au.com.melmeren.web.api.model.notification.DispatchNotificationRequest");
        } catch (Exception e) {
            logError("getJSONForDispatchNotificationRequest(): " + e.toString());
        }
        return retval;
    }

    // ClientData
    public JSONObject clientDataToJson(ClientData info) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // ClientData values are put as returned by their getters, with no conversion, each
            // followed by its key.
            v.put(info.getBackLightStatus());
            k.put("backLightStatus");
            v.put(info.getInstallationRef());
            k.put("installationRef");
            v.put(info.getLocationMethod());
            k.put("locationMethod");
            v.put(info.getBatteryStatus());
            k.put("batteryStatus");
            v.put(info.getDeviceType());
            k.put("deviceType");
            v.put(info.getOsVersion());
            k.put("osVersion");
            v.put(info.getSpeed());
            k.put("speed");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.web.api.model.rules.ClientData");
        } catch (Exception e) {
            logError("getJSONForClientData(): " + e.toString());
        }
        return retval;
    }

    // RulesRequest
    public JSONObject rulesRequestToJson(RulesRequest rulesRequest) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // The maximum fence count and the radius are sent as plain numbers, and the position
            // as a Point node through pointToJson.
            v.put(rulesRequest.getMaxFences());
            k.put("maxNumberOfFencesToReturn");
            v.put(pointToJson(rulesRequest.getPosition()));
            k.put("currentDevicePosition");
            v.put(deviceCredentialsToJson(rulesRequest.getCredentials()));
            k.put("credentials");
            v.put(rulesRequest.getRadius());
            k.put("radius");
            v.put(versionToJson(rulesRequest.getVersion()));
            k.put("version");
            // clientDataToJson catches its own failures, so missing client data becomes an empty
            // node in this slot and the request is still built.
            v.put(clientDataToJson(rulesRequest.getClientData()));
            k.put("clientData");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            appendTelegraphHeader(retval);
            retval.put("c", "au.com.melmeren.web.api.model.rules.RulesRequest");
        } catch (Exception e) {
            logError("getJSONForRulesRequest(): " + e.toString());
        }
        return retval;
    }

    // Location
    public JSONObject locationToJson(Location location) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // A null location or point makes pointToJson or this method log and return an empty
            // node. Altitude and accuracies are written as the getters return them.
            v.put(pointToJson(location.getPoint()));
            k.put("point");
            v.put(location.getAltitude());
            k.put("altitude");
            v.put(location.getAccuracy());
            k.put("accuracy");
            v.put(location.getAltitudeAccuracy());
            k.put("altitudeAccuracy");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.model.geo.Location");
        } catch (Exception e) {
            logError("getJSONForLocation(): " + e.toString());
        }
        return retval;
    }

    // Point
    public JSONObject pointToJson(Point point) {
        JSONObject retval = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray v = new JSONArray();
        JSONArray k = new JSONArray();
        try {
            // A null point throws on getLatitude. The catch logs it, and the caller receives an
            // empty node in its place.
            v.put(point.getLatitude());
            k.put("latitude");
            v.put(point.getLongitude());
            k.put("longitude");
            d.put("v", v);
            d.put("k", k);
            retval.put("d", d);
            retval.put("c", "au.com.melmeren.model.geo.Point");
        } catch (Exception e) {
            logError("getJSONForPoint(): " + e.toString());
        }
        return retval;
    }

    // TimeOfDayCriterion
    public TimeOfDayCriterion parseTimeOfDayRangeFilter(JSONObject json) {
        if (hasReference(json)) {
            return (TimeOfDayCriterion) lookupReference(json);
        } else {
            TimeOfDayCriterion retval = new TimeOfDayCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".TimeOfDayRangeFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            retval.setLabel(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("timeOfDayRange")) {
                            // The time-of-day range becomes the criterion's schedule through
                            // parseTimeOfDayRange, whose interval is read as a double.
                            retval.setSchedule(parseTimeOfDayRange(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .TimeOfDayRangeFilter");
                }
            } catch (Exception e) {
                logError("getTimeOfDayRangeFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // LineString
    public LineString parseLineString(JSONObject json) {
        if (hasReference(json)) {
            return (LineString) lookupReference(json);
        } else {
            LineString retval = new LineString();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".LineString")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // Vertices use the same collection wrapper as polygons: the wrapper's "d"
                        // is a plain array of point nodes, read in order.
                        if (key.equals("vertices")) {
                            ArrayList<Point> vertices = new ArrayList<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                // never null
                                vertices.add(parsePoint(p.getJSONObject(j)));
                            }
                            retval.setVertices(vertices);
                        } else if (key.equals("start")) {
                            parsePoint(v.getJSONObject(i));
                        } else if (key.equals("end")) {
                            parsePoint(v.getJSONObject(i));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .LineString");
                }
            } catch (Exception e) {
                logError("getLineStringFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // GenericFailureResponse
    public GenericFailureResponse parseGenericFailureResponse(JSONObject json) {
        if (hasReference(json)) {
            return (GenericFailureResponse) lookupReference(json);
        } else {
            GenericFailureResponse retval = new GenericFailureResponse();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".GenericFailureResponse")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // The failure's description, name and reason are text through
                        // toStringValue, so a non-string value among them is stored as null.
                        if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("reason")) {
                            retval.setReason(toStringValue(v.get(i)));
                        } else if (key.equals("version")) {
                            retval.setVersion(parseVersion(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .GenericFailureResponse");
                }
            } catch (Exception e) {
                logError("getGenericFailureResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // AuthenticationErrorResponse
    public AuthenticationErrorResponse parseAuthenticationErrorResponse(JSONObject json) {
        if (hasReference(json)) {
            return (AuthenticationErrorResponse) lookupReference(json);
        } else {
            AuthenticationErrorResponse retval = new AuthenticationErrorResponse();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".AuthenticationErrorResponse")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("description")) {
                            // Description and name become null if they are not strings, and the
                            // version is parsed as in the other responses.
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("version")) {
                            retval.setVersion(parseVersion(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .AuthenticationErrorResponse");
                }
            } catch (Exception e) {
                logError("getAuthenticationErrorResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // DispatchNotificationResponse
    public DispatchNotificationResponse parseDispatchNotificationResponse(JSONObject json) {
        if (hasReference(json)) {
            return (DispatchNotificationResponse) lookupReference(json);
        } else {
            DispatchNotificationResponse retval = new DispatchNotificationResponse();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".DispatchNotificationResponse")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("responseMessage")) {
                            retval.setResponseMessage(toStringValue(v.get(i)));
                        } else if (key.equals("success")) {
                            // success is read with getBoolean, so a missing or non-boolean value
                            // throws and the keys after it are not read.
                            retval.setSuccess(v.getBoolean(i));
                        } else if (key.equals("version")) {
                            retval.setVersion(parseVersion(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .DispatchNotificationResponse");
                }
            } catch (Exception e) {
                logError("getDispatchNotificationResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // AuthenticationSuccessResponse
    public AuthenticationSuccessResponse parseAuthenticationSuccessResponse(JSONObject json) {
        if (hasReference(json)) {
            return (AuthenticationSuccessResponse) lookupReference(json);
        } else {
            AuthenticationSuccessResponse retval = new AuthenticationSuccessResponse();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".AuthenticationSuccessResponse")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("message")) {
                            // Only message and version are read. Every other key of the success
                            // response is skipped.
                            retval.setMessage(toStringValue(v.get(i)));
                        } else if (key.equals("version")) {
                            retval.setVersion(parseVersion(v.getJSONObject(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .AuthenticationSuccessResponse");
                }
            } catch (Exception e) {
                logError("getAuthenticationSuccessResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // RulesResponse
    public RulesResponse parseRulesResponse(JSONObject json) {
        if (hasReference(json)) {
            return (RulesResponse) lookupReference(json);
        } else {
            RulesResponse retval = new RulesResponse();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".RulesResponse")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // rulesSet goes through parseRuleSet, which builds the whole tree of
                        // places, filters and actions. Every object in that tree shares this
                        // instance's reference table.
                        if (key.equals("rulesSet")) {
                            retval.setRulesSet(parseRuleSet(v.getJSONObject(i)));
                        } else if (key.equals("version")) {
                            retval.setVersion(parseVersion(v.getJSONObject(i)));
                        } else if (key.equals("configuration")) {
                            // The configuration may be null. The response then keeps whatever
                            // configuration RulesResponse has by default.
                            if (! v.isNull(i)) {
                                retval.setConfiguration(parseDeviceConfiguration(v.getJSONObject(i)));
                            }
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .RulesResponse");
                }
            } catch (Exception e) {
                logError("getRulesResponseFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // DateRange
    public DateRange parseDateRange(JSONObject json) {
        if (hasReference(json)) {
            return (DateRange) lookupReference(json);
        } else {
            DateRange retval = new DateRange();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".DateRange")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("interval")) {
                            // interval becomes the upper bound as a double, and start, in epoch
                            // milliseconds, becomes a Date for the lower bound.
                            retval.setUpper(v.getDouble(i));
                        } else if (key.equals("start")) {
                            retval.setLower(new Date(v.getLong(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .DateRange");
                }
            } catch (Exception e) {
                logError("getDateRangeFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // RuleSet
    public PlaceCollection parseRuleSet(JSONObject json) {
        if (hasReference(json)) {
            return (PlaceCollection) lookupReference(json);
        } else {
            PlaceCollection retval = new PlaceCollection();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".RuleSet")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("teardownActions")) {
                            // not parsed
                        } else if (key.equals("ID")) {
                            // The rule set's ID is text through toStringValue. Setup and teardown
                            // actions are skipped entirely, so no references inside them are
                            // registered.
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("setupActions")) {
                            // not parsed
                        } else if (key.equals("validDateRange")) {
                            retval.setWindow(parseDateRange(v.getJSONObject(i)));
                        } else if (key.equals("validArea")) {
                            // A null valid area leaves the geometry unset. validDateRange has no
                            // such guard, so a null there throws and stops the keys after it.
                            if (! v.isNull(i)) {
                                retval.setGeometry(parseGeometry(v.getJSONObject(i)));
                            }
                        } else if (key.equals("rules")) {
                            // Places are collected in a HashSet, so array order is lost and places
                            // that are equal under Place.equals collapse into one. A Place reached
                            // twice through the same reference id is kept once.
                            HashSet<Place> rules = new HashSet<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                // never null
                                rules.add(parseRule(p.getJSONObject(j)));
                            }
                            retval.setPlaces(rules);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .RuleSet");
                }
            } catch (Exception e) {
                logError("getRuleSetFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Rule
    public Place parseRule(JSONObject json) {
        if (hasReference(json)) {
            return (Place) lookupReference(json);
        } else {
            Place retval = new Place();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".Rule")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setLabel(toStringValue(v.get(i)));
                        } else if (key.equals("filter")) {
                            // The filter is parsed by parseFilter, which dispatches by class
                            // suffix. An unknown filter kind comes back null and is stored as the
                            // bounds.
                            retval.setBounds(parseFilter(v.getJSONObject(i)));
                        } else if (key.equals("actions")) {
                            // Actions keep array order in an ArrayList. An action of unknown class
                            // comes back null from parseAction and is still added, so the list can
                            // hold null entries.
                            ArrayList<Rule> actions = new ArrayList<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                actions.add(parseAction(p.getJSONObject(j)));
                            }
                            retval.setItems(actions);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .Rule");
                }
            } catch (Exception e) {
                logError("getRuleFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // ZoneCheckInOutAction
    public ZoneCheckInOutAction parseZoneCheckInOutAction(JSONObject json) {
        if (hasReference(json)) {
            return (ZoneCheckInOutAction) lookupReference(json);
        } else {
            ZoneCheckInOutAction retval = new ZoneCheckInOutAction();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".ZoneCheckInOutAction")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("checkOut")) {
                            // checkOut and notifyApplication are booleans. A missing or
                            // non-boolean value throws, the outer catch logs it, and the keys
                            // after it are not read.
                            retval.setCheckOut(v.getBoolean(i));
                        } else if (key.equals("notifyApplication")) {
                            retval.setNotifyApplication(v.getBoolean(i));
                        } else if (key.equals("suppressRules")) {
                            // Errors inside suppressRules are caught here, so a bad rule list is
                            // logged but the keys after it are still read. Elsewhere in this loop,
                            // a failure ends it.
                            try {
                                JSONObject o = v.getJSONObject(i);
                                JSONArray p = o.getJSONArray("d");
                                for (int j = 0; j < p.length(); j++) {
                                    // never null
                                    parseRule(p.getJSONObject(j));
                                }
                            } catch (Exception e) {
                                logError("getZoneCheckInOutActionFromJSON(): referenced HashSet: " + e.toString()
                                        + "> " + json.toString());
                            }
                        } else if (key.equals("suppressionSeconds")) {
                            // suppressionSeconds is kept as a double, so a fractional value such
                            // as 1.5 is stored unchanged.
                            retval.setSuppressionSeconds(v.getDouble(i));
                        } else if (key.equals("zoneId")) {
                            retval.setZoneId(toStringValue(v.get(i)));
                        } else if (key.equals("zoneName")) {
                            retval.setZoneName(toStringValue(v.get(i)));
                        } else if (key.equals("zoneDescription")) {
                            retval.setZoneDescription(toStringValue(v.get(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .ZoneCheckInOutAction");
                }
            } catch (Exception e) {
                logError("getZoneCheckInOutActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // VibrationAction
    public VibrationAction parseVibrationAction(JSONObject json) {
        if (hasReference(json)) {
            return (VibrationAction) lookupReference(json);
        } else {
            VibrationAction retval = new VibrationAction();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".VibrationAction")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        // Action parsers read the name from the key "actionName", not "name". A
                        // node that uses "name" leaves the action's name unset.
                        if (key.equals("ID")) {
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("actionName")) {
                            retval.setName(toStringValue(v.get(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .VibrationAction");
                }
            } catch (Exception e) {
                logError("getVibrationActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // ApplicationNotificationAction
    public ApplicationNotificationAction parseApplicationNotificationAction(JSONObject json) {
        if (hasReference(json)) {
            return (ApplicationNotificationAction) lookupReference(json);
        } else {
            ApplicationNotificationAction retval = new ApplicationNotificationAction();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".ApplicationNotificationAction")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("ID")) {
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("actionName")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("customData")) {
                            // A JSON null leaves customData at its default. A present value is a
                            // map node with its own k/v arrays, read in the nested try below.
                            if (!v.isNull(i)) {
                                try {
                                    HashMap<String, String> value = new HashMap<>();
                                    JSONObject o = v.getJSONObject(i);
                                    JSONObject d2 = o.getJSONObject("d");
                                    JSONArray v2 = d2.getJSONArray("v");
                                    JSONArray k2 = d2.getJSONArray("k");
                                    // The loop runs over the keys. A value array shorter than the
                                    // keys throws, and extra values are ignored. getString turns
                                    // numbers and booleans into text, and a repeated key keeps its
                                    // last value.
                                    for (int j = 0; j < k2.length(); j++) {
                                        value.put(k2.getString(j), v2.getString(j));
                                    }
                                    retval.setCustomData(value);
                                } catch (Exception f) {
                                    logError("getApplicationNotificationActionFromJSON():Customdata "
                                            + f.toString() + "> " + json.toString());
                                    // On failure the map is set to null, so a partial map is never
                                    // kept. The other keys of the action are still read, because
                                    // this catch sits inside the loop.
                                    retval.setCustomData(null);
                                }
                            }
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .ApplicationNotificationAction");
                }
            } catch (Exception e) {
                logError("getApplicationNotificationActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // URLAction
    public URLAction parseUrlAction(JSONObject json) {
        if (hasReference(json)) {
            return (URLAction) lookupReference(json);
        } else {
            URLAction retval = new URLAction();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".URLAction")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("ID")) {
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("actionName")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("url")) {
                            // The URL is stored as given, with no parsing or validation. A
                            // non-string value becomes null.
                            retval.setUrl(toStringValue(v.get(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .URLAction");
                }
            } catch (Exception e) {
                logError("getURLActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // SoundAction
    public SoundAction parseSoundAction(JSONObject json) {
        if (hasReference(json)) {
            return (SoundAction) lookupReference(json);
        } else {
            SoundAction retval = new SoundAction();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".SoundAction")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("ID")) {
                            // Sound actions carry only ID, description and action name. Any other
                            // key is skipped.
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("actionName")) {
                            retval.setName(toStringValue(v.get(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .SoundAction");
                }
            } catch (Exception e) {
                logError("getSoundActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // MessageAction
    public MessageAction parseMessageAction(JSONObject json) {
        if (hasReference(json)) {
            return (MessageAction) lookupReference(json);
        } else {
            MessageAction retval = new MessageAction();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".MessageAction")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("ID")) {
                            retval.setID(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("actionName")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("title")) {
                            // Title, icon URL and message are text fields through toStringValue,
                            // so a non-string value becomes null.
                            retval.setTitle(toStringValue(v.get(i)));
                        } else if (key.equals("iconUrl")) {
                            retval.setIconUrl(toStringValue(v.get(i)));
                        } else if (key.equals("message")) {
                            retval.setMessage(toStringValue(v.get(i)));
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .MessageAction");
                }
            } catch (Exception e) {
                logError("getMessageActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Action
    public BaseRule parseAction(JSONObject json) {
        if (hasReference(json)) {
            return (BaseRule) lookupReference(json);
        } else {
            // Dispatcher for the six action kinds, matched by suffix. For example, "a.b.URLAction"
            // goes to parseUrlAction. The chosen parser registers the node, and an unknown kind
            // gives null.
            BaseRule retval = null;
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".MessageAction")) {
                    retval = parseMessageAction(json);
                } else if (classType.endsWith(".SoundAction")) {
                    retval = parseSoundAction(json);
                } else if (classType.endsWith(".VibrationAction")) {
                    retval = parseVibrationAction(json);
                } else if (classType.endsWith(".URLAction")) {
                    retval = parseUrlAction(json);
                } else if (classType.endsWith(".ZoneCheckInOutAction")) {
                    retval = parseZoneCheckInOutAction(json);
                } else if (classType.endsWith(".ApplicationNotificationAction")) {
                    retval = parseApplicationNotificationAction(json);
                } else {
                    throw new JSONException("unknown action " + classType);
                }
            } catch (Exception e) {
                logError("getActionFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // CompositeFilter
    public CriteriaGroup parseCompositeFilter(JSONObject json) {
        if (hasReference(json)) {
            return (CriteriaGroup) lookupReference(json);
        } else {
            CriteriaGroup retval = new CriteriaGroup();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".CompositeFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            retval.setLabel(toStringValue(v.get(i)));
                        } else if (key.equals("description")) {
                            retval.setDescription(toStringValue(v.get(i)));
                        } else if (key.equals("name")) {
                            retval.setName(toStringValue(v.get(i)));
                        } else if (key.equals("operator")) {
                            // The operator code is decoded by toOperator. An unknown code stores a
                            // null operator.
                            retval.setOperator(toOperator(v.getInt(i)));
                        } else if (key.equals("filters")) {
                            // Child filters are parsed recursively through parseFilter, so groups
                            // can nest other groups. A HashSet drops order and duplicates, and can
                            // hold one null from a child of unknown kind.
                            HashSet<Criterion> filters = new HashSet<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                // never null
                                filters.add(parseFilter(p.getJSONObject(j)));
                            }
                            retval.setCriteria(filters);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .CompositeFilter");
                }
            } catch (Exception e) {
                logError("getCompositeFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // ProportionCriterion
    public ProportionCriterion parsePercentageCrossedFilter(JSONObject json) {
        if (hasReference(json)) {
            return (ProportionCriterion) lookupReference(json);
        } else {
            ProportionCriterion retval = new ProportionCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".PercentageCrossedFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("timeOutSeconds")) {
                            // timeOutSeconds is read with getLong, which truncates, so 2.5 becomes
                            // 2. percentage stays a double and becomes the threshold.
                            retval.setDuration(v.getLong(i));
                        } else if (key.equals("percentage")) {
                            retval.setThreshold(v.getDouble(i));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        } else if (key.equals("filters")) {
                            // A LinkedHashSet keeps the children in the order they first appear
                            // and drops later duplicates, unlike the HashSet used by composite
                            // filters.
                            LinkedHashSet<Criterion> filters = new LinkedHashSet<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                // never null
                                filters.add(parseFilter(p.getJSONObject(j)));
                            }
                            retval.setCriteria(filters);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .PercentageCrossedFilter");
                }
            } catch (Exception e) {
                logError("getPercentageCrossedFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // BearingCriterion
    public BearingCriterion parseBearingFilter(JSONObject json) {
        if (hasReference(json)) {
            return (BearingCriterion) lookupReference(json);
        } else {
            BearingCriterion retval = new BearingCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".BearingFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("fromAngle")) {
                            // Both angles are stored as doubles with no normalisation, so 370 is
                            // kept as 370.
                            retval.setStart(v.getDouble(i));
                        } else if (key.equals("toAngle")) {
                            retval.setEnd(v.getDouble(i));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .BearingFilter");
                }
            } catch (Exception e) {
                logError("getBearingFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // SpeedCriterion
    public SpeedCriterion parseSpeedFilter(JSONObject json) {
        if (hasReference(json)) {
            return (SpeedCriterion) lookupReference(json);
        } else {
            SpeedCriterion retval = new SpeedCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".SpeedFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("minimumSpeed")) {
                            // The minimum speed is read with getLong, which truncates, so 2.7
                            // becomes 2. The maximum is read as a double, so 2.7 stays 2.7.
                            retval.setMinSpeed(v.getLong(i));
                        } else if (key.equals("maximumSpeed")) {
                            retval.setMaxSpeed(v.getDouble(i));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .SpeedFilter");
                }
            } catch (Exception e) {
                logError("getSpeedFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // ConsecutiveCriterion
    public ConsecutiveCriterion parseSequenceFilter(JSONObject json) {
        if (hasReference(json)) {
            return (ConsecutiveCriterion) lookupReference(json);
        } else {
            ConsecutiveCriterion retval = new ConsecutiveCriterion();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".SequenceFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("timeOutSeconds")) {
                            // Uses the same keys and the same reading as the percentage filter: a
                            // truncated long duration, a double threshold and an ordered set of
                            // child filters.
                            retval.setDuration(v.getLong(i));
                        } else if (key.equals("percentage")) {
                            retval.setThreshold(v.getDouble(i));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        } else if (key.equals("filters")) {
                            // Child order is kept as in the array through the LinkedHashSet. Each
                            // child comes from parseFilter and may be a reference to a filter
                            // parsed earlier.
                            LinkedHashSet<Criterion> filters = new LinkedHashSet<>();
                            JSONObject o = v.getJSONObject(i);
                            JSONArray p = o.getJSONArray("d");
                            for (int j = 0; j < p.length(); j++) {
                                // never null
                                filters.add(parseFilter(p.getJSONObject(j)));
                            }
                            retval.setCriteria(filters);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .SequenceFilter");
                }
            } catch (Exception e) {
                logError("getSequenceFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

    // Criterion
    public Criterion parseFilter(JSONObject json) {
        if (hasReference(json)) {
            return (Criterion) lookupReference(json);
        } else {
            // Dispatcher for the ten filter kinds. The leading dot in each suffix keeps kinds
            // apart: "a.b.CalendarDateRangeFilter" does not end with ".DateRangeFilter", so it
            // reaches parseCalendarDateRangeFilter. An unknown kind is logged and gives null.
            Criterion retval = null;
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".FenceFilter")) {
                    retval = parseFenceFilter(json);
                } else if (classType.endsWith(".BeaconFilter")) {
                    retval = parseBeaconFilter(json);
                } else if (classType.endsWith(".PercentageCrossedFilter")) {
                    retval = parsePercentageCrossedFilter(json);
                } else if (classType.endsWith(".CompositeFilter")) {
                    retval = parseCompositeFilter(json);
                } else if (classType.endsWith(".TimeOfDayRangeFilter")) {
                    retval = parseTimeOfDayRangeFilter(json);
                } else if (classType.endsWith(".DateRangeFilter")) {
                    retval = parseDateRangeFilter(json);
                } else if (classType.endsWith(".CalendarDateRangeFilter")) {
                    retval = parseCalendarDateRangeFilter(json);
                } else if (classType.endsWith(".SequenceFilter")) {
                    retval = parseSequenceFilter(json);
                } else if (classType.endsWith(".BearingFilter")) {
                    retval = parseBearingFilter(json);
                } else if (classType.endsWith(".SpeedFilter")) {
                    retval = parseSpeedFilter(json);
                } else {
                    throw new JSONException("unknown filter " + classType);
                }
            } catch (Exception e) {
                logError("getFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return  retval;
        }
    }

    // FenceTrigger
    public FenceTrigger parseFenceFilter(JSONObject json) {
        if (hasReference(json)) {
            return (FenceTrigger) lookupReference(json);
        } else {
            FenceTrigger retval = new FenceTrigger();
            storeReference(retval, json);
            try {
                String classType = json.getString("c");
                if (classType.endsWith(".FenceFilter")) {
                    JSONObject d = json.getJSONObject("d");
                    JSONArray v = d.getJSONArray("v");
                    JSONArray k = d.getJSONArray("k");
                    for (int i = 0; i < v.length(); i++) {
                        final String key = k.getString(i);
                        if (key.equals("id")) {
                            final String element = toStringValue(v.get(i));
                            retval.setLabel(element);
                        } else if (key.equals("fence")) {
                            // The fence goes through parseFence, so fence filters that share one
                            // fence by reference id point to the same Fence instance.
                            retval.setFence(parseFence(v.getJSONObject(i)));
                        } else if (key.equals("description")) {
                            final String element = toStringValue(v.get(i));
                            retval.setDescription(element);
                        } else if (key.equals("name")) {
                            final String element = toStringValue(v.get(i));
                            retval.setName(element);
                        }
                    }
                } else {
                    throw new JSONException("wrong class; expected .FenceFilter");
                }
            } catch (Exception e) {
                logError("getFenceFilterFromJSON(): " + e.toString() + "> " + json.toString());
            }
            return retval;
        }
    }

}
