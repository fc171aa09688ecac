package com.dalnolor.app.commons;

import android.support.v7.app.AppCompatActivity;

public class CropActivity extends AppCompatActivity {
}
