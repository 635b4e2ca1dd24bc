/*
 * Stand-in for Umeng Social's QQShareContent: the content of a share to QQ.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
