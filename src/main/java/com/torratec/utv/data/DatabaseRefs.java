/*
 * Builds Firebase references for the app's data. Realtime Database nodes hold per-device watching
 * state, per-channel watchers, channel names and categories. Firestore collections hold channels
 * with their vcs, loopVcs and ratings subcollections, and per-channel chat messages. key() and
 * name() turn names into node-safe keys and back, and the last methods read the signed-in user's
 * Facebook provider entry to build a picture URL or return its id.
 */
package com.torratec.utv.data;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public class DatabaseRefs {

    public static DatabaseReference userWatchingRef(Context c){
        // The child is the device's Android id, so each device writes under its own node rather
        // than under the signed-in user.
        return FirebaseDatabase.getInstance().getReference("user_watching").child(AppUtils.androidId(c));
    }

    public static DatabaseReference nowWatchingRef(String channelId) {
        return FirebaseDatabase.getInstance().getReference("now_watching").child(channelId);
    }

    public static DatabaseReference channelNamesRef(){
        return FirebaseDatabase.getInstance().getReference("channel_names");
    }

    /**
     * A name as a key under a node. Keys can't hold . # $ [ ] and a / would nest, so each of these
     * becomes its %XX code and the name stays one child.
     */
    public static String key(String name){
        // Example: "a.b/c" becomes "a%2Eb%2Fc"; the inserted codes contain none of the characters
        // replaced later, so later steps cannot re-encode them.
        return name.replace(".", "%2E").replace("#", "%23").replace("$", "%24")
                .replace("[", "%5B").replace("]", "%5D").replace("/", "%2F");
    }

    /** The name that key() made this key from. */
    public static String name(String key){
        // Example: "a%2Eb%2Fc" gives back "a.b/c".
        return key.replace("%2E", ".").replace("%23", "#").replace("%24", "$")
                .replace("%5B", "[").replace("%5D", "]").replace("%2F", "/");
    }

    public static DatabaseReference categoriesRef(){
        return FirebaseDatabase.getInstance().getReference("categories");
    }

    /**
     * This is the document that vcsRef, loopVcsRef and ratingsRef hang their subcollections from.
     */
    public static DocumentReference channelRef(String channelId){
        return channelsRef().document(channelId);
    }

    public static CollectionReference channelsRef(){
        return firestore().collection("channels");
    }

    public static FirebaseFirestore firestore(){
        return FirebaseFirestore.getInstance();
    }

    public static CollectionReference vcsRef(String channelId){
        return channelsRef().document(channelId).collection("vcs");
    }

    public static CollectionReference loopVcsRef(String channelId){
        return channelsRef().document(channelId).collection("loopVcs");
    }

    /**
     * Messages live under chats/{channelId}, not under the channel document itself.
     */
    public static CollectionReference messagesRef(String channelId){
        return chatsRef().document(channelId).collection("messages");
    }

    public static CollectionReference ratingsRef(String channelId){
        return channelRef(channelId).collection("ratings");
    }

    public static CollectionReference chatsRef(){
        return firestore().collection("chats");
    }

    /** NULL safe **/
    public static String facebookPictureUrl(String facebookId){
        if (facebookId != null) {
            return AppUtils.facebookPictureUrl(facebookId);
        }else
            return "";
    }

    /**
     * Scans every provider entry and keeps the last whose provider id contains "facebook" in any case;
     * returns "" when none matches.
     */
    public static String facebookPictureUrl(){
        String facebookUserId = null;
        for (UserInfo user: currentUser().getProviderData()) {
            if (user.getProviderId().toLowerCase().contains("facebook")){
                facebookUserId = user.getUid();
            }
        }

        if (facebookUserId != null) {
            return AppUtils.facebookPictureUrl(facebookUserId);
        }else
            return "";
    }

    /**
     * Unlike facebookPictureUrl(), this returns the first matching provider's uid, and null rather
     * than "" when none matches.
     */
    public static String facebookUserId(){
        for (UserInfo user: currentUser().getProviderData()) {
            if (user.getProviderId().toLowerCase().contains("facebook")){
                return user.getUid();
            }
        }

        return null;
    }

    public static FirebaseUser currentUser(){
        // Null when no user is signed in; the provider loops above call getProviderData on this
        // result directly.
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
