package com.torratec.utv;

import com.torratec.utv.model.Channel;

/**
 * Receives the result of a channel load: the loaded channel, a retry, or a dismissal.
 */
public interface ChannelCallback {

  void onDismiss();

  void onRetry();

  void onChannelLoaded(Channel c);
}
