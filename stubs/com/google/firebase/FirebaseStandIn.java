/* Host side of the Firebase stand-ins: loads sample data, resets everything between tests, and gives the user-agent string. */
package com.google.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseStandIn {
    private static final String VERSION = "standin-1";

    private FirebaseStandIn() {}

    /** The libraries in use, "name/version" joined by spaces, as published by the user-agent component. */
    public static String userAgent() {
        ComponentRuntime.Builder components = ComponentRuntime.builder(Runnable::run)
                .addComponent(DefaultUserAgentPublisher.component());
        for (String library : new String[] {"fire-fst", "fire-rtdb", "fire-auth"}) {
            components.addComponent(Component.intoSet(new LibraryVersion(library, VERSION), LibraryVersion.class));
        }
        String kotlin = KotlinDetector.detectVersion();
        if (kotlin != null) {
            components.addComponent(Component.intoSet(new LibraryVersion("kotlin", kotlin), LibraryVersion.class));
        }
        return components.build().get(UserAgentPublisher.class).getUserAgent();
    }

    /**
     * Fills both databases from {"firestore": {"coll/doc[/coll/doc...]": {fields}}, "database": {tree}}.
     * JSON whole numbers become Long, others Double.
     */
    @SuppressWarnings("unchecked")
    public static void load(Reader json) {
        JsonObject data = JsonParser.parseReader(json).getAsJsonObject();
        if (data.has("firestore")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("firestore").entrySet()) {
                // Segments pair as collection then document, so "users/u1/posts/p1" gives
                // collection users, document u1, then posts, p1; a key with one segment fails at
                // keys[1], and the loop bound skips an odd final segment.
                String[] keys = entry.getKey().split("/");
                DocumentReference document = FirebaseFirestore.getInstance().collection(keys[0]).document(keys[1]);
                for (int i = 2; i + 1 < keys.length; i += 2) {
                    document = document.collection(keys[i]).document(keys[i + 1]);
                }
                document.set((Map<String, Object>) toJava(entry.getValue()), SetOptions.merge());
            }
        }
        if (data.has("database")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("database").entrySet()) {
                FirebaseDatabase.getInstance().getReference(entry.getKey()).setValue(toJava(entry.getValue()));
            }
        }
    }

    /** Empties both databases, drops their listeners and signs the user out. */
    public static void reset() {
        FirebaseFirestore.getInstance().clear();
        FirebaseDatabase.getInstance().clear();
        FirebaseAuth.getInstance().signOut();
    }

    private static Object toJava(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        } else if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        } else if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        // The text alone decides the type: "42" gives Long 42, while "42.0" and "1e2" give Double;
        // a whole number beyond long range makes Long.valueOf throw.
        boolean whole = !number.contains(".") && !number.contains("e") && !number.contains("E");
        return whole ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
    }
}
