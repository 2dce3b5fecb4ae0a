/*
 * Gives the Cast framework its options: no extra session providers, and a receiver application id
 * taken from a fixed string in the code.
 */
package com.torratec.utv;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public final class CastOptionsProvider implements OptionsProvider {

  @Override
  public List<SessionProvider> getAdditionalSessionProviders(Context context) {
    // Null here adds no session providers beyond the framework's default ones.
    return null;
  }

  @Override
  public CastOptions getCastOptions(Context context) {
    CastOptions.Builder builder = new CastOptions.Builder();
    String casId = "YOUR_CAST_APP_ID";
    builder.setReceiverApplicationId(casId);
    return builder.build();
  }
}
