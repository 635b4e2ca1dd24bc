/*
 * Stand-in for Umeng Social's SinaShareContent: the content of a share to Sina Weibo.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
