// Stand-in for the AutoLayout library (com.zhy.autolayout): a plain AppCompatActivity; the
// library's scaling of layouts to the screen size is left out.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
