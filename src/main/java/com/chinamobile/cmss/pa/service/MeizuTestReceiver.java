package com.chinamobile.cmss.pa.service;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 该类是支持集成flyme推送功能注册的
 */
public class MeizuTestReceiver extends MeizuPushReceiver {
}
