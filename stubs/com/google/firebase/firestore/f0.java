/* Stand-in for a Firestore query snapshot under its short name; every query snapshot made is one of these. */
package com.google.firebase.firestore;

import java.util.List;

public class f0 extends QuerySnapshot {
    f0(List<DocumentSnapshot> documents, List<d_2> changes) {
        super(documents, changes);
    }
}
