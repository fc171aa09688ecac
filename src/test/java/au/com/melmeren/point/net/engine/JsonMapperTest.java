package au.com.melmeren.point.net.engine;

import static au.com.melmeren.point.net.engine.Wire.M;
import static au.com.melmeren.point.net.engine.Wire.filter;
import static au.com.melmeren.point.net.engine.Wire.obj;
import static au.com.melmeren.point.net.engine.Wire.point;
import static au.com.melmeren.point.net.engine.Wire.ref;
import static au.com.melmeren.point.net.engine.Wire.set;
import static au.com.melmeren.point.net.engine.Wire.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.action.MessageAction;
import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.application.model.action.notification.CheckOutNotification;
import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.trigger.spatial.BeaconTrigger;
import au.com.melmeren.application.model.trigger.spatial.FenceTrigger;
import au.com.melmeren.backend.protocol.messages.base.ErrorResponse;
import au.com.melmeren.backend.protocol.messages.base.FailureResponse;
import au.com.melmeren.backend.protocol.messages.base.SuccessResponse;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.notification.DispatchNotificationRequest;
import au.com.melmeren.web.api.model.rules.RulesResponse;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.place.Place;
import au.com.melmeren.rules.criteria.RuleTarget;
import au.com.melmeren.util.Version;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class JsonMapperTest {

    /**
     * Turns a wire object's "d" into a map: the i-th key of "k" pairs with the i-th value of "v".
     * opt gives null, not an exception, when "v" is shorter.
     */
    private static Map<String, Object> fields(JSONObject json) throws Exception {
        JSONObject d = json.getJSONObject("d");
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < d.getJSONArray("k").length(); i++) {
            map.put(d.getJSONArray("k").getString(i), d.getJSONArray("v").opt(i));
        }
        return map;
    }

    /**
     * Rules come back as places in a set, so they are found by name. A name that isn't there fails
     * the test.
     */
    private static Place placeNamed(RulesResponse rules, String name) {
        for (Place place : rules.getRulesSet().getPlaces()) {
            if (name.equals(place.getName())) {
                return place;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void readsRulesResponseWithFencesBeaconsActionsAndSharedReferences() throws Exception {
        // The "r" id lets a later {"r": "f1"} stand for this same fence. Accuracy 1 reads back as
        // Fence.Accuracy.High.
        JSONObject fence = ref(obj(M + "geo.Fence", "ID", "F1", "name", "Shop", "applicationId", "app", "accuracy", 1,
                "geometry", obj(M + "geo.Polygon", "vertices", set(point(0, 0), point(0, 0.01), point(0.01, 0.01), point(0.01, 0)))), "f1");
        // txPower -59 is read back as getProximityValue, and the location's point becomes the
        // beacon's geometry.
        JSONObject beacon = obj(M + "beacon.Beacon", "ID", "B1", "name", "Door", "macAddress", "AA:BB:CC:DD:EE:FF",
                "txPower", -59, "type", 1, "proximityUuid", "f7826da6-4fa2-4e98-8024-bc5b71e0893e",
                "location", obj(M + "geo.Location", "point", point(0.005, 0.005), "accuracy", 3.0));
        // Beacon proximity 2 reads back as Proximity.Near. The zone action carries the id, name
        // and checkOut flag, and suppressionSeconds 15.0 comes back from
        // ZoneConverter.getDistance.
        JSONObject enter = obj(M + "rules.Rule", "name", "Enter shop",
                "filter", filter("CompositeFilter", "id", "g1", "operator", 1, "filters", set(
                        filter("FenceFilter", "id", "ff1", "fence", fence),
                        filter("BeaconFilter", "id", "bf1", "proximity", 2, "beacon", beacon))),
                "actions", set(
                        obj(M + "actions.ZoneCheckInOutAction", "zoneId", "Z1", "zoneName", "Shop zone",
                                "zoneDescription", "the shop", "checkOut", true, "suppressionSeconds", 15.0),
                        obj(M + "actions.ApplicationNotificationAction", "ID", "A1",
                                "customData", obj("java.util.HashMap", "type", "quest")),
                        obj(M + "actions.MessageAction", "ID", "A2", "title", "Hello", "message", "Welcome")));
        // This rule's fence is only a reference to "f1", so parsing must reuse the object built
        // for the first rule.
        JSONObject again = obj(M + "rules.Rule", "name", "Again",
                "filter", filter("FenceFilter", "id", "ff2", "fence", new JSONObject().put("r", "f1")),
                "actions", set());
        // The 300-second validDateRange interval becomes the window's upper bound. endpointUrl is
        // read back as getLabel, and triggeringOnGpsAccuracyThreshold as getAccuracyThreshold.
        JSONObject response = obj("au.com.melmeren.web.api.model.rules.RulesResponse",
                "rulesSet", obj(M + "rules.RuleSet", "ID", "RS1",
                        "validDateRange", obj(M + "DateRange", "start", 1000L, "interval", 300.0),
                        "validArea", obj(M + "geo.Circle", "center", point(0.005, 0.005), "radius", 1000.0),
                        "rules", set(enter, again)),
                "version", version(1, 9, 4),
                "configuration", obj(M + "DeviceConfiguration", "triggeringOnGpsAccuracyThreshold", 25.0,
                        "endpointUrl", "https://127.0.0.1/", "filteringEnabled", true));

        RulesResponse rules = (RulesResponse) new JsonMapper().parseResponse(response);

        assertEquals(new Version(1, 9, 4), rules.getVersion());
        assertEquals(300.0, (Double) rules.getRulesSet().getWindow().getUpper(), 0);
        assertEquals(1000.0, ((Circle) rules.getRulesSet().getGeometry()).getRadius(), 0);
        assertEquals(25.0, rules.getConfiguration().getAccuracyThreshold(), 0);
        assertEquals("https://127.0.0.1/", rules.getConfiguration().getLabel());
        assertTrue(rules.getConfiguration().isLocationFilterEnabled());
        assertEquals(2, rules.getRulesSet().getPlaces().size());

        Place shop = placeNamed(rules, "Enter shop");
        assertEquals("Z1", ZoneConverter.getFenceId(shop));
        assertEquals("Shop zone", ZoneConverter.getFenceName(shop));
        assertTrue(ZoneConverter.isFenceEnabled(shop));
        assertEquals(15.0, ZoneConverter.getDistance(shop), 0);
        assertEquals("quest", ZoneConverter.findFenceType(shop).getInfo().get("type"));
        // The targets come in a set, so they are picked out by type rather than by position.
        FenceTrigger fenceTrigger = null;
        BeaconTrigger beaconTrigger = null;
        for (RuleTarget target : ZoneConverter.getBeacons(shop)) {
            if (target instanceof FenceTrigger) fenceTrigger = (FenceTrigger) target;
            if (target instanceof BeaconTrigger) beaconTrigger = (BeaconTrigger) target;
        }
        Fence parsedFence = fenceTrigger.getFence();
        assertEquals(Fence.Accuracy.High, parsedFence.getAccuracy());
        assertEquals(4, ((Polygon) parsedFence.getGeometry()).getVerticesSize());
        Beacon parsedBeacon = beaconTrigger.getBeacon();
        assertEquals(Proximity.Near, beaconTrigger.getProximity());
        assertEquals(-59, parsedBeacon.getProximityValue());
        assertEquals(new Point(0.005, 0.005), parsedBeacon.getGeometry());
        // Only the MessageAction's body is checked among the actions.
        for (Object action : shop.getItems()) {
            if (action instanceof MessageAction) assertEquals("Welcome", ((MessageAction) action).getBody());
        }

        FenceTrigger second = (FenceTrigger) placeNamed(rules, "Again").getBounds();
        // Same instance, not an equal copy: the reference resolved to the first fence.
        assertSame(parsedFence, second.getFence());
    }

    @Test
    public void writesCheckInAsDispatchedAndReadsItBack() throws Exception {
        Date when = new Date(1500000000000L);
        CheckInNotification checkIn = new CheckInNotification();
        PositionSample sample = new PositionSample();
        Location location = new Location();
        location.setPoint(new Point(-33.87, 151.21));
        sample.setLocation(location);
        sample.setTime(when);
        checkIn.setTimestamp(when);
        checkIn.setSample(sample);
        checkIn.setRequestId("C1");
        checkIn.setReferenceId("F1");
        checkIn.setZoneId("Z1");
        checkIn.setZoneKey("Enter shop");
        checkIn.setProximity(Proximity.Near);
        checkIn.setPlatform("android");
        DeviceCredentials tag = new DeviceCredentials();
        tag.setApiKey("key");
        tag.setPackageName("com.example");
        tag.setUserName("someone@example.com");
        tag.setPlatformName("Android");
        DispatchNotificationRequest itemSet = new DispatchNotificationRequest();
        itemSet.setCredentials(tag);
        itemSet.setVersion(new Version(1, 9, 4));
        itemSet.setNotifications(Collections.<Alert>singleton(checkIn));

        // The envelope carries the class in "c", "Java" in "p" and ShortKeys in "o", beside the
        // k/v body in "d".
        JSONObject request = new JsonMapper().requestToJson(itemSet);

        assertEquals("au.com.melmeren.web.api.model.notification.DispatchNotificationRequest", request.getString("c"));
        assertEquals("Java", request.getString("p"));
        assertTrue(request.getJSONObject("o").getBoolean("ShortKeys"));
        Map<String, Object> body = fields(request);
        Map<String, Object> credentials = fields((JSONObject) body.get("credentials"));
        assertEquals("key", credentials.get("apiKey"));
        assertEquals("com.example", credentials.get("packageName"));
        assertEquals("someone@example.com", credentials.get("userName"));
        assertEquals("Android", credentials.get("platformName"));
        assertEquals(9, fields((JSONObject) body.get("version")).get("minor"));
        JSONObject notifications = (JSONObject) body.get("notifications");
        // A set is written as "c" plus a plain array in "d", with no k/v pairs.
        assertEquals("java.util.HashSet", notifications.getString("c"));
        JSONArray items = notifications.getJSONArray("d");
        assertEquals(1, items.length());
        JSONObject sent = items.getJSONObject(0);
        assertEquals("au.com.melmeren.application.model.action.notification.CheckInNotification", sent.getString("c"));
        Map<String, Object> sentFields = fields(sent);
        // Wire names differ from the setters: requestId goes out as checkInNotificationId,
        // referenceId as fenceId, zoneKey as ruleId, Near as 2, and the timestamp as creationDate
        // in milliseconds.
        assertEquals("C1", sentFields.get("checkInNotificationId"));
        assertEquals("F1", sentFields.get("fenceId"));
        assertEquals("Enter shop", sentFields.get("ruleId"));
        assertEquals(2, sentFields.get("proximity"));
        assertEquals(when.getTime(), sentFields.get("creationDate"));

        // It is parsed from a fresh copy of the text, so nothing is shared with the written
        // object. Read back, getZoneKey gives "Z1", the value passed to setZoneId.
        CheckInNotification back = (CheckInNotification) new JsonMapper().parseNotification(new JSONObject(sent.toString()));
        assertEquals("C1", back.getRecordId());
        assertEquals("F1", back.getFenceId());
        assertEquals("Z1", back.getZoneKey());
        assertEquals(Proximity.Near, back.getProximity());
        assertEquals(when, back.getCheckinTime().getTime());
        assertEquals(-33.87, back.getPositionSample().getLocation().getPoint().getLatitude(), 0);

        CheckOutNotification checkOut = new CheckOutNotification();
        checkOut.setRecordId("C1");
        checkOut.setCheckinTime(when);
        checkOut.setCheckoutTime(when);
        // The check-out uses the same checkInNotificationId key as the check-in it closes.
        // checkoutTime is written as checkOutTime in milliseconds.
        JSONObject out = new JsonMapper().alertToJson(checkOut);
        assertEquals("au.com.melmeren.application.model.action.notification.CheckOutNotification", out.getString("c"));
        assertEquals("C1", fields(out).get("checkInNotificationId"));
        assertEquals(when.getTime(), fields(out).get("checkOutTime"));
    }

    @Test
    public void authenticationRepliesMapToTheOutcomesTheEngineActsOn() throws Exception {
        String base = "au.com.melmeren.web.api.model.base.";
        JsonMapper mapper = new JsonMapper();
        // Success maps to SuccessResponse. The error's message comes from "description", and the
        // failure's from "reason".
        assertTrue(mapper.parseResponse(obj(base + "AuthenticationSuccessResponse", "message", "ok")) instanceof SuccessResponse);
        ErrorResponse refused = (ErrorResponse) mapper.parseResponse(
                obj(base + "AuthenticationErrorResponse", "description", "Invalid API key", "name", "AUTH"));
        assertEquals("Invalid API key", refused.getMessage());
        FailureResponse failed = (FailureResponse) mapper.parseResponse(
                obj(base + "GenericFailureResponse", "reason", "Unknown package", "name", "FAIL"));
        assertEquals("Unknown package", failed.getMessage());
    }
}
