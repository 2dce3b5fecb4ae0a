package com.torratec.utv;

import android.util.Log;

import com.google.firebase.firestore.DocumentReference;

import d.b.a.a.h.OnCompleteListener;
import d.b.a.a.h.Task;

class CommentCompleteListener implements OnCompleteListener<DocumentReference> {
  final RemoteActivity activity;

  CommentCompleteListener(RemoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(Task<DocumentReference> task) {
    // Reads the activity's channel and current clip when the task completes, not when the write
    // began.
    Log.d("tvbomR", "onComplete: new Comment to " + activity.channel.id + "_" + activity.currentVc.ytPath);
  }
}
