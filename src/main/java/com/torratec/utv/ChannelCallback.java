package com.torratec.utv;

import com.torratec.utv.model.Channel;

/**
 * What the dialogs ask of the main screen: a login, a refresh of the personal zone after the
 * auth state changed, or playing a loaded channel.
 */
public interface ChannelCallback {

  void initLogin();

  void refreshPersonalZone();

  void onChannelLoaded(Channel c);
}
