/*
 * Declares the app's own Getui push service, inheriting PushService unchanged.
 */
package com.zenrevo.welcome.service.getui;

import com.igexin.sdk.PushService;

public class GWGetuiService extends PushService {
}
