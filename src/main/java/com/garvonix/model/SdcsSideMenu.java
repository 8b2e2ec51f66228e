/*
 * Pairs an icon Drawable with a menu name string in two public fields that the constructor sets.
 */
package com.garvonix.model;

import android.graphics.drawable.Drawable;

public class SdcsSideMenu {
    public String mStrMenuName;
    public Drawable mSideMenuIcon;
    public SdcsSideMenu(Drawable _mSideMenuIcon, String _mStrMenuName) {
        mSideMenuIcon=_mSideMenuIcon;
        mStrMenuName=_mStrMenuName;

    }
}
