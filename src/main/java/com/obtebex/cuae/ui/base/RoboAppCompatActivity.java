package com.obtebex.cuae.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class RoboAppCompatActivity extends AppCompatActivity {
}
