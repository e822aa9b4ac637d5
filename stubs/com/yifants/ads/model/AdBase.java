// Stand-in for the ad SDK's description of one ad, which SDKAgent hands to the AdListener.
package com.yifants.ads.model;

public class AdBase {
    public String type;
    public String page;
    public String name;
    public String adId;
}
