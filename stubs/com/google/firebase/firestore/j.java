/* Stand-in for a Firestore document snapshot under its short name; every snapshot made is one of these. */
package com.google.firebase.firestore;

import java.util.Map;

public class j extends DocumentSnapshot {
    j(String id, Map<String, Object> data) {
        super(id, data);
    }
}
