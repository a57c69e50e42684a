/*
 * Builds the request manager as an AdaptRequestManager, passing its four arguments through
 * unchanged.
 */
package com.bumptech.glide;

import android.content.Context;

import app.logging.AdaptRequestManager;

import e3.i_2;
import e3.m_2;
import e3.n_2;

public final class a_2 implements m_2.b_2 {
    @Override
    public final j_2 a(c_2 batteryAnimations, i_2 host, n_2 firmwareRequirement, Context context) {
        return new AdaptRequestManager(batteryAnimations, host, firmwareRequirement, context);
    }
}
