/*
 * Logs under tag tvbomR when a Firestore add of a comment document finishes, naming the activity's
 * channel id and current clip path.
 */
package com.torratec.utv;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;

class CommentCompleteListener implements OnCompleteListener<DocumentReference> {
  final RemoteActivity activity;

  CommentCompleteListener(RemoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(Task<DocumentReference> task) {
    // Runs on success and failure alike; it reads activity.channel and currentVc when the task
    // completes, so both must be non-null then or this throws.
    Log.d("tvbomR", "onComplete: new Comment to " + activity.channel.id + "_" + activity.currentVc.ytPath);
  }
}
