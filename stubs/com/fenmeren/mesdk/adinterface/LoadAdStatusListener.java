/*
 * Stand-in for the maker's ad SDK (com.fenmeren.mesdk), which can't be had: the callback of one ad
 * request. See README, "Stand-ins".
 */
package com.fenmeren.mesdk.adinterface;

public interface LoadAdStatusListener {

    /** the slot filled */
    void success();

    /** no params, closed slot or no fill */
    void fail();

    /** the user clicked the ad */
    void adclick();

    /** the user closed the full-screen ad */
    void close();
}
