package com.briterel.mpaymitra.activity;

import android.os.Bundle;

import c.b.c.h_2;

import com.briterel.mpaymitra.R;

/**
 * Shows activity_more only; no data or listeners are set up here.
 */
public class MoreActivity extends h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }
}
